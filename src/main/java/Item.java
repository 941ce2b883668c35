/**
 * A level object (kind 4): portal, lift, hook, spring, platform, plate, jar, hazard or block,
 * told apart by role.
 */
public class Item extends Actor {
    byte variant;
    int knockbackX;
    int knockbackY;

    public Item(GameScreen game) {
        super(game);
    }

    public void tick() {
    }
}
