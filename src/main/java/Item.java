/**
 * A level object (kind 4): portal, lift, hook, spring, platform, plate, jar, hazard or block,
 * told apart by role. Player2.collideWithEntity starts an item's states when the hero touches it;
 * tick, which GameScreen.updateScene runs after that, ends them, and GameScreen removes an item
 * in state 26. The rows in /mapData give each item its rest state:
 * <ul>
 * <li>role 0, lift: 1 ready; 2 carrying the hero who grabbed it, toward its facing (0 right, 1
 * left), until its animation ends or its next step would enter a solid tile in its row; 3
 * stopped, for good.</li>
 * <li>role 12, hook: 30 ready; 27 holding the hanging hero, ready again once he has left it.</li>
 * <li>role 2, plate: 4 up; 5 pressed, up again when its animation ends.</li>
 * <li>role 6, spring: 13 ready; 14 thrown, ready again when its animation ends.</li>
 * <li>role 7, platform that gives way: 16; 15 landed on, given way (26) when its animation
 * ends.</li>
 * <li>roles 8, 10 and 13, platform, crate and ledge: 10, 11 and 12.</li>
 * <li>role 9, jar: 20; 21 opened (or 26 with an enemy in it).</li>
 * <li>role 1 hazard 22, role 3 decoration 25, role 4 block 23, role 5 portal 24.</li>
 * </ul>
 */
public class Item extends Actor {
    byte variant;
    // A spring throws the hero 6 px a tick sideways and 20 px a tick up while his state 20 rises
    // (half its animation, 4 ticks: 80 px). Every spring throws alike, so the row's variant is
    // not read for it.
    int knockbackX = 6;
    int knockbackY = 20;

    public Item(GameScreen game) {
        super(game);
    }

    public void tick() {
        Player2 hero = this.game.hero;
        if (this.role == 0) {
            if (this.state == 2) {
                int step = this.facing == 1 ? -4 : 4;
                if (this.animFinished || this.game.map.tiles[this.posY / 16][(this.posX + step) / 16] == 1) {
                    this.setState(3);
                }
                else {
                    // 4 px a tick; the hero hangs below the lift only while he stays in state 9.
                    this.posX += step;
                    if (hero.state == 9 && this.hitBoxOverlaps(hero)) {
                        hero.posX = this.posX;
                    }
                }
            }
        }
        else if (this.role == 12) {
            if (this.state == 27 && !this.hitBoxOverlaps(hero)) {
                this.setState(30);
            }
        }
        else if (this.role == 2) {
            if (this.state == 5 && this.animFinished) {
                this.setState(4);
            }
        }
        else if (this.role == 6) {
            if (this.state == 14 && this.animFinished) {
                this.setState(13);
            }
        }
        else if (this.role == 7) {
            if (this.state == 15 && this.animFinished) {
                this.setState(26);
            }
        }
        // Landing on a platform (roles 7, 8, 10, 13) clears both onGround flags, so that
        // Player2.checkTerrain does not drop the hero through it. Once he has left it, or it has
        // given way under him, the platform sets them back and the tiles hold him again.
        // overlapsWithMargin grows his box a pixel down: roles 8 and 10 leave his feet a pixel
        // above their top.
        if (!this.onGround && (this.state == 26 || !this.overlapsWithMargin(hero))) {
            this.onGround = true;
            hero.onGround = true;
        }
        this.updateBoxes();
    }
}
