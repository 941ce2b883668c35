/**
 * An enemy (kinds 5 and 6), a boss (kinds 7 and 8) or a boss's thrown sprite.
 */
public class Sprite extends Actor {
    Flags flags = new Flags();
    int extra;

    /**
     * Effects set on a sprite by Player2.
     */
    static class Flags {
        byte hidden;
        byte paused;
    }

    public Sprite(GameScreen game) {
        super(game);
    }

    public void updateOnGround() {
    }

    public void tickSprite() {
    }
}
