/*
 * Tests the main menu through the same key and pointer calls the device sends: wrapping selection,
 * the help and about boxes, music, exit and more games, pausing, touch soft keys, new game and
 * continue. Each test builds its screen through Play, whose game loop does nothing, so a test
 * drives updateScene and paint itself. Static flags such as GameScreen.musicOn and
 * GameScreen.stopped carry over between tests, so tests that change them set them back.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.microemu.MIDletBridge;

@RunWith(EmulatorRunner.class)
public class MenuTest {
    /**
     * One off-screen 240x320 surface shared by every paint call; painting is what advances the box
     * animations.
     */
    static Graphics g = Image.createImage(240, 320).getGraphics();

    /** A new screen past the first screen (music left off) and the intro, on the main menu. */
    static GameScreen menu() {
        GameScreen game = Play.screen();
        // The right soft key leaves the first screen with music still off, and 50 steps are enough
        // for the intro to reach the menu.
        game.keyPressed(-7);
        Play.step(game, 50);
        assertEquals(GameScreen.SCENE_MENU, game.scene);
        return game;
    }

    static void keys(GameScreen game, int key, int n) {
        for (int i = 0; i < n; i++) {
            game.keyPressed(key);
        }
    }

    static void paint(GameScreen game, int n) {
        for (int i = 0; i < n; i++) {
            game.paint(g);
        }
    }

    @Test
    public void upAndDownWrapOverTheSevenEntries() {
        GameScreen game = menu();
        assertEquals(false, GameScreen.musicOn);
        MenuScreen menu = game.menuScene;
        assertEquals(1, menu.selected);
        // Up from entry 1 wraps to 7, and down from 7 wraps back to 1.
        game.keyPressed(-1);
        assertEquals(7, menu.selected);
        game.keyPressed('8');
        assertEquals(1, menu.selected);
        keys(game, -2, 6);
        assertEquals(7, menu.selected);
        game.keyPressed('2');
        assertEquals(6, menu.selected);
    }

    @Test
    public void helpAndAboutOpenScrollToTheirLastLineAndClose() {
        GameScreen game = menu();
        MenuScreen menu = game.menuScene;
        TextPanel[] texts = {menu.helpPanel, menu.aboutPanel};
        int[] entries = {4, 6};
        for (int t = 0; t < 2; t++) {
            // Starting from entry 1, pressing down entries[t] - 1 times lands on entry 4 (help) or
            // entry 6 (about).
            keys(game, -2, entries[t] - 1);
            game.keyPressed(-5);
            // Keys wait until the box has opened.
            game.keyPressed(-2);
            assertEquals(0, menu.scrollOffset);
            // Six paints finish the opening animation, and subState becomes 1.
            paint(game, 6);
            assertEquals(1, menu.subState);
            keys(game, -2, 20);
            assertTrue(menu.scrollOffset > 0);
            // Scrolled to the end, the last line is still whole below the box's clip top (40).
            TextPanel text = texts[t];
            // Text rows move 20 px for each scroll step from y 30. After 20 presses down, draw
            // must still report the last line as fully below 40.
            assertTrue(text.draw(g, 120, 30 - menu.scrollOffset * 20, Graphics.TOP | Graphics.LEFT, 40 + text.lineHeight, 240, 1));
            keys(game, -1, 20);
            assertEquals(0, menu.scrollOffset);
            game.keyPressed(-7);
            // Thirteen paints let the closing animation end, so the state returns to 0.
            paint(game, 13);
            assertEquals(0, menu.state);
            // Reset so that the next pass counts its entry from 1 again.
            menu.selected = 1;
        }
    }

    @Test
    public void musicLeftSoftKeyTogglesAndRightGoesBack() {
        GameScreen game = menu();
        MenuScreen menu = game.menuScene;
        // Four presses down from entry 1 reach entry 5, the music entry.
        keys(game, -2, 4);
        game.keyPressed(-5);
        assertEquals(MenuScreen.STATE_MUSIC, menu.state);
        // Each press of the left soft key flips musicOn and starts or stops the player.
        game.keyPressed(-6);
        assertEquals(true, GameScreen.musicOn);
        assertEquals(Player.STARTED, game.soundPlayer.player.getState());
        game.keyPressed(-6);
        assertEquals(false, GameScreen.musicOn);
        assertTrue(Player.STARTED != game.soundPlayer.player.getState());
        game.keyPressed(-7);
        assertEquals(0, menu.state);
    }

    @Test
    public void exitAsksThenMoreGamesQuitsAndSoDoesMoreGames() throws Exception {
        MainMidlet midlet = Play.midlet();
        try {
            GameScreen game = menu();
            MenuScreen menu = game.menuScene;
            // Up from entry 1 wraps to entry 7, exit.
            game.keyPressed(-1);
            game.keyPressed(-5);
            assertEquals(MenuScreen.STATE_EXIT_CONFIRM, menu.state);
            // The left soft key declines the exit question and returns to the menu. The right soft
            // key then opens the more-games box.
            game.keyPressed(-6);
            assertEquals(0, menu.state);
            game.keyPressed(-5);
            game.keyPressed(-7);
            assertEquals(MenuScreen.STATE_MORE_GAME, menu.state);
            paint(game, 1);
            assertEquals(false, GameScreen.stopped);
            game.keyPressed(-7);
            assertEquals(true, GameScreen.stopped);
            // The MIDlet's own loop ends and calls exit(); MicroEmulator then starts its launcher.
            for (int i = 0; i < 50 && MIDletBridge.getCurrentMIDlet() == midlet; i++) {
                Thread.sleep(20);
            }
            assertTrue(MIDletBridge.getCurrentMIDlet() != midlet);
            // The flag is static, so it is cleared before the left soft key is checked on the same
            // box, and again before entry 3 is checked from a new menu.
            GameScreen.stopped = false;
            game.keyPressed(-6);
            assertEquals(true, GameScreen.stopped);
            GameScreen.stopped = false;
            game = menu();
            keys(game, -2, 2);
            game.keyPressed(-5);
            assertEquals(true, GameScreen.stopped);
        } finally {
            // Cleared even when an assertion fails, so later tests do not start stopped.
            GameScreen.stopped = false;
        }
    }

    @Test
    public void hidingPausesUntilFireResumesWithTheMusic() {
        GameScreen game = Play.screen();
        // Music is turned on here so that resuming can be shown to restart the player.
        game.keyPressed(-6);
        Play.step(game, 50);
        // MicroEmulator pauses the MIDlet when its window is iconified.
        Play.midlet().pauseApp();
        assertEquals(true, game.paused);
        assertNull(game.soundPlayer.player);
        // Neither the right soft key nor '2' ends the pause; only fire does.
        game.keyPressed(-7);
        game.keyPressed('2');
        assertEquals(true, game.paused);
        game.keyPressed(-5);
        assertEquals(false, game.paused);
        assertEquals(Player.STARTED, game.soundPlayer.player.getState());
    }

    @Test
    public void tappingTheBottomCornersActsAsTheSoftKeys() {
        GameScreen game = menu();
        MenuScreen menu = game.menuScene;
        keys(game, -2, 4);
        game.keyPressed(-5);
        // Taps near the bottom left and bottom right corners act as the left and right soft keys.
        // Taps higher at 95 and 145 give the keys '1' and '3'.
        game.pointerPressed(10, 310);
        assertEquals(true, GameScreen.musicOn);
        game.pointerPressed(230, 310);
        assertEquals(0, menu.state);
        game.pointerPressed(95, 300);
        assertEquals('1', game.lastKey);
        game.pointerPressed(145, 300);
        assertEquals('3', game.lastKey);
    }

    @Test
    public void newGameShowsTheStoryAndTwoSkipsReachLoading() {
        GameScreen game = menu();
        // Fire on entry 1 starts a new game, mode 1, with the story. One skip advances the story
        // and a second skip ends it.
        game.keyPressed(-5);
        assertEquals(GameScreen.SCENE_STORY, game.scene);
        assertEquals(1, game.mode);
        game.keyPressed(-7);
        Play.step(game, 1);
        assertEquals(GameScreen.SCENE_STORY, game.scene);
        game.keyPressed(-7);
        Play.step(game, 1);
        assertEquals(GameScreen.SCENE_LOADING, game.scene);
    }

    @Test
    public void continueStartsANewGameWithoutASaveAndLoadsTheSaveWithOne() {
        GameScreen game = menu();
        // Entry 2, continue. With no save, it falls back to the new-game path with mode 1.
        game.keyPressed(-2);
        game.keyPressed(-5);
        assertEquals(GameScreen.SCENE_STORY, game.scene);
        assertEquals(1, game.mode);
        keys(game, -7, 2);
        // Loading level 0 runs loadStage 1 to 6 and does not save it.
        Play.step(game, 43);
        assertEquals(GameScreen.SCENE_PLAY, game.scene);
        assertEquals(false, game.recordStore.hasSave());
        game.level = 5;
        game.hero.hitPoints = 17;
        // Reloading stage 5 with level 5 and 17 hit points stores the save that continue reads
        // later.
        game.loadStage(5);
        // Back to the main menu through the pause menu's last row and its question.
        game.keyPressed(-6);
        game.keyPressed(-1);
        game.keyPressed(-5);
        game.keyPressed(-7);
        assertEquals(GameScreen.SCENE_MENU, game.scene);
        game.keyPressed(-2);
        game.keyPressed(-5);
        assertEquals(GameScreen.SCENE_LOADING, game.scene);
        // With a save present, continue loads with mode 2 and keeps level 5 and 17 hit points
        // through the loading steps.
        assertEquals(2, game.mode);
        assertEquals(5, game.level);
        Play.step(game, 8);
        assertEquals(5, game.level);
        assertEquals(17, game.hero.hitPoints);
    }
}
