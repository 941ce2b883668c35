import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.microemu.MIDletBridge;

/**
 * What the tests share: the running MainMidlet, and game screens built for it whose loop thread
 * does nothing, so that a test steps updateScene and sends keys itself.
 */
public class Play {
    static MainMidlet midlet;
    /** The off-screen 240x320 image play paints into. */
    static Image screen = Image.createImage(240, 320);

    static MainMidlet midlet() {
        if (midlet == null) {
            midlet = (MainMidlet) MIDletBridge.getCurrentMIDlet();
        }
        return midlet;
    }

    /** A new screen on the first screen, with no save and music off. */
    static GameScreen screen() {
        try {
            RecordStore.deleteRecordStore("YUESHI_L7");
        } catch (Exception e) {
        }
        GameScreen.musicOn = false;
        GameScreen game = new GameScreen(midlet()) {
            public void run() {
            }
        };
        midlet().game = game;
        return game;
    }

    /** Steps the game loop n times. */
    static void step(GameScreen game, int n) {
        for (int i = 0; i < n; i++) {
            game.updateScene();
        }
    }

    /** A new game on level n, loaded as MenuScreen starts one (loadStage 1 to 6), in play. */
    static GameScreen level(int n) {
        GameScreen game = screen();
        game.spriteSheets = new Actor2[10];
        game.mode = 1;
        game.level = n;
        game.setScene(GameScreen.SCENE_LOADING);
        step(game, 48);
        return game;
    }

    /** Runs the game loop n times: an update, then a paint, which steps the animations. */
    static void play(GameScreen game, int n) {
        for (int i = 0; i < n; i++) {
            game.updateScene();
            game.paint(screen.getGraphics());
        }
    }

    /** The hero standing at (x, y), facing, with the view on him. */
    static void put(GameScreen game, int x, int y, int facing) {
        game.hero.posX = x;
        game.hero.posY = y;
        game.hero.setState(0);
        game.hero.setVelocity(0, 0);
        game.hero.setFacing(facing);
        game.focus = game.hero;
        game.centerCameraOn(game.hero);
    }

    /** The hero falling from where he is, as off a ledge. */
    static void fall(GameScreen game) {
        game.hero.setState(23);
        game.hero.velY = 6;
    }
}
