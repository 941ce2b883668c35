/*
 * Checks that the left soft key on the first screen turns music on and starts the intro, and that
 * 50 loop steps then reach the main menu.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(EmulatorRunner.class)
public class StartTest {
    @Test
    public void leftSoftKeyTurnsMusicOnAndTheIntroLeadsToTheMenu() {
        GameScreen game = Play.screen();
        assertEquals(GameScreen.SCENE_FIRST_SCREEN, game.scene);
        game.keyPressed(-6);
        assertEquals(true, GameScreen.musicOn);
        assertEquals(GameScreen.SCENE_INTRO, game.scene);
        Play.step(game, 50);
        assertEquals(GameScreen.SCENE_MENU, game.scene);
    }
}
