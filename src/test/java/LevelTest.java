/*
 * Tests levels as a player would meet them, each starting from Play.level and driven by key codes
 * and the Play stepping helpers. One group puts the hero on level 0 with its enemies removed and
 * checks walking, jumping, the '1' leap, ledges, walls, the pole and spikes against known tile
 * positions. Another group drives the menus: death through the game-over scene, the pause menu and
 * its confirmation, and a saved level that Continue restores together with the hero's hit points.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Levels load from the packs and play: the hero's moves and the terrain rules on a loaded map,
 * death and its menu, and the save that Continue resumes.
 */
@RunWith(EmulatorRunner.class)
public class LevelTest {
    /**
     * 18 * 16 - 1 = 287, the bottom pixel row of tile row 17 for 16 px tiles; the hero's posY when
     * he stands on level 0's floor.
     */
    static final int FLOOR = 18 * 16 - 1;
    /** Level n in play, its enemies left out when alone is set. */
    static GameScreen level(int n, boolean alone) {
        GameScreen game = Play.level(n);
        assertEquals(GameScreen.SCENE_PLAY, game.scene);
        if (alone) {
            game.entities.removeAllElements();
        }
        return game;
    }

    @Test
    public void newGameReachesLevelZeroAndTheHeroWalksJumpsAndLeapsWithTheViewFollowing() {
        GameScreen game = level(0, true);
        Player2 hero = game.hero;
        assertEquals(40, hero.posX);
        assertEquals(FLOOR, hero.posY);
        Play.play(game, 1);
        int[] pixel = new int[1];
        // The world position is turned into a screen position by subtracting the camera, and one
        // pixel 20 px above the hero's feet is read; the alpha bits are masked off before it is
        // compared.
        Play.screen.getRGB(pixel, 0, 1, hero.posX - GameScreen.cameraX, hero.posY - 20 - GameScreen.cameraY, 1, 1);
        assertEquals(0x3060ff, pixel[0] & 0xffffff);

        game.keyPressed(-4);
        Play.step(game, 20);
        game.keyReleased(-4);
        // Twenty steps take the hero from 40 to 140, 5 px a step, and the camera has moved off 0.
        assertEquals(140, hero.posX);
        assertTrue(GameScreen.cameraX > 0);

        game.keyPressed(-1);
        Play.step(game, 5);
        assertTrue(hero.posY < FLOOR - 20);
        Play.step(game, 20);
        assertEquals(FLOOR, hero.posY);
        assertEquals(0, hero.state);

        // The '1' leap ends on the floor more than 40 px left of where it started at 140.
        game.keyPressed('1');
        Play.step(game, 20);
        assertEquals(FLOOR, hero.posY);
        assertTrue(hero.posX < 100);
    }

    @Test
    public void theHeroLandsOnALedgeFallsOffItAndIsStoppedByWalls() {
        GameScreen game = level(0, true);
        Player2 hero = game.hero;
        Play.put(game, 200, 150, 1);
        Play.fall(game);
        Play.step(game, 20);
        // 15 * 16 - 1 = 239 is the top of the ledge below the drop point at (200, 150).
        assertEquals(15 * 16 - 1, hero.posY);
        assertEquals(0, hero.state);

        game.keyPressed(-4);
        Play.step(game, 30);
        game.keyReleased(-4);
        assertEquals(FLOOR, hero.posY);

        Play.put(game, 24, FLOOR, 1);
        game.keyPressed(-3);
        Play.step(game, 5);
        game.keyReleased(-3);
        // Five steps to the left from 24 stop at 19 against the wall.
        assertEquals(19, hero.posX);
    }

    @Test
    public void aJumpIntoAPoleSlidesDownItAndDownDropsOff() {
        GameScreen game = level(0, true);
        Player2 hero = game.hero;
        Play.put(game, 392, FLOOR, 1);
        game.keyPressed(-1);
        Play.step(game, 15);
        assertEquals(18, hero.state);
        // The pole grab sets x to 384, the left edge of tile column 24 (24 * 16), puts the hero in
        // state 18 and clears his vertical speed.
        assertEquals(24 * 16, hero.posX);
        assertEquals(0, hero.velY);
        Play.step(game, 5);
        assertTrue(hero.posY < FLOOR - 30);

        // The down key (-2) lets go of the pole, and the hero comes down to the floor in state 0.
        game.keyPressed(-2);
        Play.step(game, 15);
        assertEquals(FLOOR, hero.posY);
        assertEquals(0, hero.state);
    }

    @Test
    public void spikesHurtOnceWhileInvulnerableAndKillAtNoHitPoints() {
        GameScreen game = level(0, true);
        Player2 hero = game.hero;
        Play.put(game, 520, FLOOR, 1);
        Play.step(game, 1);
        // A single step on the spikes costs 30 (1000 to 970) and makes the hero invulnerable; ten
        // more steps take nothing while that lasts.
        assertEquals(970, hero.hitPoints);
        assertTrue(hero.invulnerable);
        Play.step(game, 10);
        assertEquals(970, hero.hitPoints);

        hero.invulnerable = false;
        hero.hitPoints = 20;
        Play.step(game, 1);
        // A 30 hit on 20 leaves exactly 0, not -10; the hero goes to state 16 and the wipe starts.
        assertEquals(0, hero.hitPoints);
        assertEquals(16, hero.state);
        assertTrue(game.wipeActive);
    }

    @Test
    public void deathWipesToTheRestartMenuWhichRestartsTheLevelOrLeavesForTheMainMenu() {
        GameScreen game = level(0, true);
        game.hero.hitPoints = 0;
        game.wipeActive = true;
        Play.play(game, 13);
        assertEquals(GameScreen.SCENE_GAME_OVER, game.scene);
        // Fire on the first entry restarts the same level at full hit points; the second round
        // takes the entry below, which goes to the main menu and sets hero to null.
        game.keyPressed(-5);
        Play.step(game, 48);
        assertEquals(GameScreen.SCENE_PLAY, game.scene);
        assertEquals(0, game.level);
        assertEquals(game.hero.maxHitPoints, game.hero.hitPoints);

        game.hero.hitPoints = 0;
        game.wipeActive = true;
        Play.play(game, 13);
        game.keyPressed(-2);
        game.keyPressed(-5);
        assertEquals(GameScreen.SCENE_MENU, game.scene);
        assertEquals(null, game.hero);
    }

    @Test
    public void theLeftSoftKeyInPlayOpensThePauseMenuWhichResumesTogglesMusicAndAsksBeforeLeaving() {
        GameScreen game = level(0, true);
        game.keyPressed(-6);
        assertEquals(GameScreen.SCENE_PAUSE_MENU, game.scene);
        game.keyPressed(-5);
        assertEquals(GameScreen.SCENE_PLAY, game.scene);

        game.keyPressed(-6);
        for (int i = 0; i < 3; i++) {
            game.keyPressed(-2);
        }
        // Three downs and fire reach the music entry; one more down and fire opens a confirmation
        // (overlay state 9), which -6 cancels back to state 0 while the pause menu stays open.
        game.keyPressed(-5);
        assertTrue(GameScreen.musicOn);
        game.keyPressed(-2);
        game.keyPressed(-5);
        assertEquals(9, game.overlayScene.state);
        game.keyPressed(-6);
        assertEquals(0, game.overlayScene.state);
        assertEquals(GameScreen.SCENE_PAUSE_MENU, game.scene);
    }

    @Test
    public void theNextLevelIsSavedAndContinueResumesItWithItsHitPoints() {
        GameScreen game = level(0, true);
        game.hero.hitPoints = 700;
        game.wipeActive = true;
        // Finishing level 0 with 700 hit points saves level 1, and after the 48 loading steps
        // level 1 is in play.
        Play.play(game, 13);
        Play.step(game, 48);
        assertEquals(1, game.level);
        assertEquals(GameScreen.SCENE_PLAY, game.scene);

        game.keyPressed(-6);
        for (int i = 0; i < 4; i++) {
            game.keyPressed(-2);
        }
        game.keyPressed(-5);
        // The fifth entry and the right soft key (-7) leave for the main menu, which resets level
        // to 0.
        game.keyPressed(-7);
        assertEquals(GameScreen.SCENE_MENU, game.scene);
        assertEquals(0, game.level);

        // The entry below the first, chosen with fire, resumes level 1 with the saved 700 hit
        // points, not the full amount.
        game.keyPressed(-2);
        game.keyPressed(-5);
        Play.step(game, 48);
        assertEquals(GameScreen.SCENE_PLAY, game.scene);
        assertEquals(1, game.level);
        assertEquals(700, game.hero.hitPoints);
    }
}
