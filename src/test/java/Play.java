import javax.microedition.rms.RecordStore;

import org.microemu.MIDletBridge;

/**
 * What the tests share: the running MainMidlet, and game screens built for it whose loop thread
 * does nothing, so that a test steps updateScene and sends keys itself.
 */
public class Play {
    static MainMidlet midlet;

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
        GameScreen.muted = false;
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
}
