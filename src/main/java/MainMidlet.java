import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet that starts the game. It creates the GameScreen once and shows it; the screen's own
 * loop calls exit() once GameScreen.stopped is set.
 */
public class MainMidlet extends MIDlet {
    GameScreen game;

    protected void startApp() {
        if (game == null) {
            game = new GameScreen(this);
        }
        Display.getDisplay(this).setCurrent(game);
    }

    /**
     * MicroEmulator pauses the MIDlet when its window is iconified without hiding the canvas, so
     * the game is paused here as when it is hidden.
     */
    protected void pauseApp() {
        if (game != null) {
            game.hideNotify();
        }
    }

    protected void destroyApp(boolean unconditional) {
    }

    /**
     * Called by GameScreen.run once its loop has stopped.
     */
    public void exit() {
        destroyApp(true);
        notifyDestroyed();
    }

    /**
     * The 退出 key of the more-games screen: like the other ways out of MenuScreen, it stops the
     * game loop, which then calls exit().
     */
    public void leaveMoreGame() {
        GameScreen.stopped = true;
    }
}
