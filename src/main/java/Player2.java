/*
 * Drives the controllable hero through integer states. handleKeyPress turns key codes into states,
 * velocities and camera settings. update advances motion for each state and ends finished
 * animations, checkTerrain checks the next position against map tiles, and collideWithEntity
 * resolves contact with one entity. Tile lookups divide world coordinates by 16, and a landed
 * position sits on the last pixel row of the tile above the ground. The static
 * GameScreen.riseDistance is shared by jumps and leaps: it is zeroed when one starts and grows
 * while rising, and the setState override clears it when leaving state 2 or 26.
 */
import java.util.Random;

/**
 * Player actor with hit-point stats, temporary invulnerability, a queued strike combo, and
 * collision against entities and map tiles. States are plain ints that index the sprite sequences.
 */
public class Player2 extends Actor {
    /**
     * Turned on with a 16-tick timer after tile 3 damage; while it is set, checkTerrain skips tile
     * 3 damage, and update counts the timer down and clears the flag once it reaches zero or
     * below.
     */
    boolean invulnerable;
    int invulnerableTimer;
    int attackPower;
    int jumpTimer;
    /**
     * Set by the fire key; while true, a finished strike step chains to the next step instead of
     * taking nextState.
     */
    boolean strikeHeld;
    /**
     * Read and cleared in update when state 22 finishes.
     */
    boolean dashing;
    
    public Player2(final GameScreen game) {
        super(game);
        this.invulnerable = false;
        this.invulnerableTimer = 0;
        this.strikeHeld = false;
        this.dashing = false;
    }
    
    /**
     * Resolves contact with game.entities at index: first the player's attack, then body overlap.
     * Kinds 5 to 8 are cast to Sprite and kind 4 to Item. An entity whose class disagrees with
     * its kind throws ClassCastException.
     */
    public void collideWithEntity(final int index) {
        // The player's attack box against the entity's hit box
        if ((this.attackBox[0] != 0 || this.attackBox[1] != 0 || this.attackBox[2] != 0 || this.attackBox[3] != 0) && this.attackHitsActor((Actor)this.game.entities.elementAt(index))) {
            // Kind 5 ignores hits in states 8, 15 and 7. Player state 22 sets it to 13 only once,
            // 24 sends it to 9, 17 sends it to 11 with 0 hit points, and 6 sends it to 6 only from
            // state 0. Any other player state except 6 deals damage unless the sprite is in state
            // 1.
            if (((Actor)this.game.entities.elementAt(index)).kind == 5) {
                final Sprite sprite = (Sprite)this.game.entities.elementAt(index);
                if (sprite.state == 8 || sprite.state == 15 || sprite.state == 7) {
                    return;
                }
                sprite.setFacing(this.facing);
                if (this.state == 22) {
                    if (sprite.state != 13) {
                        sprite.setState(13);
                        sprite.flags.alerted = 1;
                        sprite.setVelocity(0, 0);
                    }
                }
                else if (this.state == 24) {
                    sprite.setState(9);
                }
                else if (this.state == 17) {
                    sprite.setState(11);
                    sprite.hitPoints = 0;
                }
                else if (this.state == 6 && sprite.state == 0) {
                    sprite.setFacing(this.facing);
                    sprite.setState(6);
                }
                else if (this.state != 6 && sprite.state != 1) {
                    // With attackPower 10 the hit removes 10 to 19 points. Hit points are clamped
                    // to 0 before state 8.
                    this.applyDamage(this.attackPower, sprite);
                    GameScreen.addEffect(1, index, this.damage, 0);
                    if (sprite.hitPoints <= 0) {
                        sprite.hitPoints = 0;
                        sprite.setState(8);
                    }
                }
            }
            else if (((Actor)this.game.entities.elementAt(index)).kind == 6) {
                final Sprite sprite = (Sprite)this.game.entities.elementAt(index);
                if (sprite.state == 8 || sprite.state == 15 || sprite.state == 7) {
                    return;
                }
                sprite.setFacing(this.facing);
                if (this.state == 22) {
                    if (sprite.state != 13) {
                        sprite.setState(13);
                        sprite.flags.alerted = 1;
                        sprite.setVelocity(0, 0);
                    }
                }
                else if (this.state == 24) {
                    sprite.setState(9);
                }
                else if (this.state == 17) {
                    sprite.setState(11);
                    sprite.hitPoints = 0;
                }
                else if (this.state == 6 && sprite.state == 0) {
                    sprite.setFacing(this.facing);
                    sprite.setState(6);
                }
                else if (this.state != 6 && sprite.state != 1) {
                    sprite.setState(12);
                    sprite.setVelocity(0, 0);
                    sprite.flags.alerted = 1;
                }
                // Damage follows the reaction above: a sprite in state 0 hit during player state 4
                // is first set to 12 and then takes damage in the same call. A sprite left in 13
                // by an earlier state 22 hit takes damage from later hits of other states.
                if (this.state != 22 && (sprite.state == 13 || sprite.state == 12)) {
                    this.applyDamage(this.attackPower, sprite);
                    GameScreen.addEffect(1, index, this.damage, 0);
                    if (sprite.hitPoints <= 0) {
                        sprite.hitPoints = 0;
                        sprite.setState(8);
                    }
                }
            }
            else if (((Actor)this.game.entities.elementAt(index)).kind == 7) {
                // Kind 7 is damaged only outside states 8, 7, 4, 5 and 6. A survivor moves to
                // state 7, which then blocks further hits until it leaves that state.
                final Sprite sprite = (Sprite)this.game.entities.elementAt(index);
                if (sprite.state != 8 && sprite.state != 7 && sprite.state != 4 && sprite.state != 5 && sprite.state != 6) {
                    this.applyDamage(this.attackPower, sprite);
                    GameScreen.addEffect(1, index, this.damage, 0);
                    if (sprite.hitPoints > 0) {
                        sprite.setState(7);
                        sprite.flags.paused = 0;
                    }
                    else {
                        sprite.hitPoints = 0;
                        sprite.setState(8);
                        sprite.flags.paused = 0;
                    }
                }
            }
            else if (((Actor)this.game.entities.elementAt(index)).kind == 8) {
                // Kind 8 is skipped in states 1 and 3 and returns to state 0, not 8, when its hit
                // points run out.
                final Sprite sprite = (Sprite)this.game.entities.elementAt(index);
                if (sprite.state != 1 && sprite.state != 3) {
                    this.applyDamage(this.attackPower, sprite);
                    GameScreen.addEffect(1, index, this.damage, 0);
                    if (sprite.hitPoints <= 0) {
                        sprite.hitPoints = 0;
                        sprite.setState(0);
                        sprite.flags.paused = 0;
                    }
                }
            }
            else if (((Actor)this.game.entities.elementAt(index)).kind == 4) {
                final Actor target = (Item)this.game.entities.elementAt(index);
                if (this.state == 6 && target.state == 17) {
                    target.setState(18);
                }
            }
        }
        // Body contact is handled only for kind 4 and is dispatched on the item's role.
        if (this.hitBoxOverlaps((Actor)this.game.entities.elementAt(index)) && ((Actor)this.game.entities.elementAt(index)).kind == 4) {
            final Item item = (Item)this.game.entities.elementAt(index);
            // The wipe starts only when the entity vector holds no more elements than
            // game.entityCount, and only if a wipe is not already running.
            if (item.role == 5) {
                if (this.game.entities.size() - this.game.entityCount <= 0 && !this.game.wipeActive) {
                    this.game.wipeActive = true;
                }
            }
            else if (item.role == 0 && item.state == 1) {
                if (this.state != 9) {
                    this.setState(9);
                    this.setVelocity(0, 0);
                }
                this.posX = item.posX;
                this.posY = item.posY + (this.hitBox[3] - this.hitBox[1]);
                if (this.facing == 0) {
                    item.setFacing(1);
                }
                else {
                    item.setFacing(0);
                }
                item.setState(2);
                this.game.focus = item;
                this.game.initialY = 96;
                this.game.centerOffset = 0;
                GameScreen.riseDistance = 0;
            }
            else if (item.role == 12 && item.state == 30) {
                if (this.state != 9) {
                    this.setState(9);
                    this.setVelocity(0, 0);
                }
                this.posX = item.posX;
                this.posY = item.posY + (this.hitBox[3] - this.hitBox[1]);
                if (this.facing == 0) {
                    item.setFacing(1);
                }
                item.setState(27);
                GameScreen.riseDistance = 0;
            }
            else if (item.role == 2 && !this.rectOverlap(this.hitBox[0] - this.velX, this.hitBox[1] - this.velY, this.hitBox[2] - this.velX, this.hitBox[3] - this.velY, item.hitBox[0], item.hitBox[1], item.hitBox[2], item.hitBox[3])) {
                if (item.state == 4) {
                    item.setState(5);
                }
            }
            else if (item.role == 9 && !this.rectOverlap(this.hitBox[0] - this.velX, this.hitBox[1] - this.velY, this.hitBox[2] - this.velX, this.hitBox[3] - this.velY, item.hitBox[0], item.hitBox[1], item.hitBox[2], item.hitBox[3])) {
                if (item.state == 20) {
                    final Random random = new Random();
                    // The absolute remainder is 0 to 9, so values 0 to 3 give a four in ten
                    // chance; level 0 never spawns.
                    if (Math.abs(random.nextInt() % 10) < 4 && this.game.level != 0) {
                        final Sprite spawned = new Sprite(this.game);
                        spawned.setSprite(5);
                        spawned.posX = item.posX;
                        // Drop the spawned sprite onto the first solid tile below
                        int row = item.posY / 16;
                        // The search has no lower bound, so the item's column needs a tile 1 at or
                        // below the item's row.
                        while (true) {
                            if (this.game.map.tiles[row][item.posX / 16] == 1) {
                                break;
                            }
                            ++row;
                        }
                        // One pixel above the solid tile, matching how landings are placed; a
                        // solid tile at row 10 gives posY 159.
                        spawned.posY = row * 16 - 1;
                        spawned.setFacing(1);
                        spawned.flags.alerted = 1;
                        spawned.setState(2);
                        this.game.entities.addElement(spawned);
                        item.setState(26);
                    }
                    else {
                        item.setState(21);
                    }
                }
            }
            else if (item.role == 1) {
                // Role 1 costs a fixed 10 points and knocks the player into state 14, falling at
                // 6. Reaching zero or below clamps to 0 and starts the wipe.
                this.setState(14);
                this.velY = 6;
                this.hitPoints -= 10;
                if (this.hitPoints <= 0) {
                    this.hitPoints = 0;
                    this.game.wipeActive = true;
                }
            }
            else if (item.role != 3) {
                if (item.role == 4) {
                    // The player is pushed out sideways so its centre lands half its width plus
                    // one pixel beyond the near edge. Item left 100 and player width 20 give posX
                    // 89.
                    if (this.posX < item.posX) {
                        this.posX = item.hitBox[0] - (this.hitBox[2] - this.hitBox[0]) / 2 - 1;
                    }
                    else {
                        this.posX = item.hitBox[2] + (this.hitBox[2] - this.hitBox[0]) / 2 + 1;
                    }
                }
                else if (item.role == 6) {
                    // Role 6 triggers only when landing from above: moving down and with last
                    // tick's posY at or above the item's top. Item state 14 keeps it from
                    // retriggering, and the player is thrown away from the item's facing.
                    if (this.velY > 0 && this.posY - this.velY <= item.hitBox[1] && item.state != 14) {
                        item.setState(14);
                        if (item.facing == 1) {
                            this.setFacing(0);
                            this.setVelocity(-item.knockbackX, -item.knockbackY);
                        }
                        else {
                            this.setFacing(1);
                            this.setVelocity(item.knockbackX, -item.knockbackY);
                        }
                        this.setState(20);
                        this.game.holdAction = 0;
                    }
                }
                else if (item.role != 7 && item.role != 13) {
                    // Roles 8 and 10 act as platforms: landing counts only when moving down and
                    // the previous tick's posY was at or above the item's top. A landing with a
                    // direction held keeps walking in state 1, otherwise the player stops in state
                    // 0.
                    if (item.role == 8 || item.role == 10) {
                        if (this.velY > 0 && this.posY - this.velY <= item.hitBox[1]) {
                            // Clearing onGround turns off the walk-off test in checkTerrain, which
                            // requires onGround, so standing on the platform does not start a
                            // fall.
                            this.onGround = false;
                            item.onGround = false;
                            if (this.game.holdAction != 0) {
                                if (this.state != 1) {
                                    this.setState(1);
                                }
                            }
                            else {
                                this.setState(0);
                                this.setVelocity(0, 0);
                            }
                            this.posY = item.hitBox[1] - 1;
                            this.velY = 0;
                        }
                        // A side hit pushes the player back by the overlap: with the right edge at
                        // 105, velX 5 and the item's left edge at 100, 105 - 5 <= 100 holds, so
                        // posX drops by 5.
                        if (this.velX != 0) {
                            if (this.hitBox[2] - this.velX <= item.hitBox[0]) {
                                this.posX -= this.hitBox[2] - item.hitBox[0];
                            }
                            else if (this.hitBox[0] - this.velX >= item.hitBox[2]) {
                                this.posX -= this.hitBox[0] - item.hitBox[2];
                            }
                        }
                    }
                }
                else if (this.velY > 0 && this.posY - this.velY <= item.hitBox[1]) {
                    this.onGround = false;
                    item.onGround = false;
                    if (this.game.holdAction != 0) {
                        if (this.state != 1) {
                            this.setState(1);
                        }
                    }
                    else {
                        this.setState(0);
                        this.setVelocity(0, 0);
                    }
                    // Unlike roles 8 and 10, the player lands exactly on the item's top rather
                    // than one pixel above it.
                    this.posY = item.hitBox[1];
                    this.velY = 0;
                    if (item.role == 7) {
                        item.setState(15);
                    }
                }
            }
        }
    }
    
    public void update() {
        if (this.invulnerable) {
            --this.invulnerableTimer;
            if (this.invulnerableTimer <= 0) {
                this.invulnerable = false;
            }
        }
        // States 20 and 14 begin falling at speed 6 partway through their animation: at half the
        // sequence for 20 and at a third for 14.
        if (this.state == 20) {
            if (this.frameIndex == this.frameSequence[this.state].length / 2) {
                this.velY = 6;
            }
        }
        else if (this.state == 14) {
            if (this.frameIndex == this.frameSequence[this.state].length / 3) {
                this.velY = 6;
            }
        }
        else if (this.state == 2) {
            // During a rise, the negative velY is subtracted, so the counter grows by the rise
            // speed each tick. Once it reaches maxRise, the player switches to falling at 6.
            if (GameScreen.riseDistance < GameScreen.maxRise) {
                GameScreen.riseDistance -= this.velY;
            }
            else {
                this.setState(23);
                GameScreen.riseDistance = 0;
                this.velY = 6;
            }
        }
        else if (this.state == 23) {
            if (GameScreen.riseDistance != 0) {
                GameScreen.riseDistance = 0;
            }
        }
        else if (this.state == 26) {
            if (GameScreen.riseDistance < GameScreen.maxRise) {
                GameScreen.riseDistance -= this.velY;
            }
            else {
                this.setState(27);
                GameScreen.riseDistance = 0;
                this.velY = 6;
            }
        }
        else if (this.state == 27) {
            if (GameScreen.riseDistance != 0) {
                GameScreen.riseDistance = 0;
            }
        }
        else if (this.state == 25) {
            if (this.frameIndex == 1) {
                if (this.facing == 0) {
                    this.posX -= 15;
                }
                else {
                    this.posX += 15;
                }
                this.posY -= 50;
            }
            else if (this.frameIndex == 2) {
                if (this.facing == 0) {
                    this.posX -= 15;
                }
                else {
                    this.posX += 15;
                }
                this.posY -= 50;
            }
            else if (this.frameIndex == 3) {
                if (this.facing == 0) {
                    this.posX -= 25;
                }
                else {
                    this.posX += 25;
                }
            }
            else if (this.frameIndex == 4) {
                if (this.facing == 0) {
                    this.posX -= 15;
                }
                else {
                    this.posX += 15;
                }
                this.posY += 50;
            }
            else if (this.frameIndex == 5) {
                if (this.facing == 0) {
                    this.posX -= 15;
                }
                else {
                    this.posX += 15;
                }
                this.posY += 50;
            }
        }
        else if (this.state == 28 && this.frameIndex >= 37) {
            this.setState(0);
        }
        // The chaining reads game.hero's animFinished flag, which is true only for the one frame
        // after that animation wraps.
        if (this.game.hero.animFinished) {
            if (this.state == 3) {
                // While strike is held, the steps cycle 3, 4, 5, 3. Otherwise the queued nextState
                // takes over and is reset to 0.
                if (this.strikeHeld) {
                    this.setState(4);
                }
                else {
                    this.setState(this.nextState);
                    this.nextState = 0;
                }
                // game.flagE is cleared whenever strike step 3 ends, whether it chains or not.
                if (this.game.flagE) {
                    this.game.flagE = false;
                }
            }
            else if (this.state == 4) {
                if (this.strikeHeld) {
                    this.setState(5);
                }
                else {
                    this.setState(this.nextState);
                    this.nextState = 0;
                }
            }
            else if (this.state == 5) {
                if (this.strikeHeld) {
                    this.setState(3);
                }
                else {
                    this.setState(this.nextState);
                    this.nextState = 0;
                }
            }
            else if (this.state != 20) {
                if (this.state == 15 || this.state == 22 || this.state == 6 || this.state == 17) {
                    if (this.dashing && this.state == 22) {
                        this.dashing = false;
                    }
                    this.setState(0);
                }
                else if (this.state == 24) {
                    this.setState(25);
                }
                else if (this.state == 25) {
                    this.setState(0);
                }
                else if (this.state == 14) {
                    this.setState(0);
                }
                else if (this.state == 28) {
                    this.setState(0);
                }
            }
        }
        // Boxes are rebuilt after any state change above, so the next collision checks use the
        // current frame.
        this.updateBoxes();
    }
    
    /**
     * Sets the player stats: 1000 hit points and attackPower 10. Unlike Actor.setSprite, position,
     * state and facing are left as they are.
     */
    @Override
    public void setSprite(final int kind) {
        this.kind = kind;
        this.maxHitPoints = 1000;
        this.hitPoints = this.maxHitPoints;
        this.baseHitPoints = 100;
        this.startHitPoints = this.baseHitPoints;
        this.attackPower = 10;
        // facingFlip is recomputed from the existing facing, since facing itself is not reset
        // here.
        this.facingFlip = ((this.facing == 0) ? 2 : 0);
        this.frameSequence = this.game.spriteSheets[this.kind].sequences;
        this.spriteData = this.game.spriteSheets[this.kind].boxData;
    }
    
    /**
     * Direction keys also record game.holdAction as 4 or 6, which landings read to choose state 1
     * over 0; nothing in this method resets it.
     */
    protected void handleKeyPress(final int keyCode) {
        // Remember which direction key is held
        if (keyCode == '4' || keyCode == GameScreen.KEY_LEFT) {
            this.game.holdAction = 4;
        }
        else if (keyCode == '6' || keyCode == GameScreen.KEY_RIGHT) {
            this.game.holdAction = 6;
        }
        // '2' and up fall through to the jump at the end.
        if (keyCode != '2' && keyCode != GameScreen.KEY_UP) {
            if (keyCode == '4' || keyCode == GameScreen.KEY_LEFT) {
                if (this.state == 0) {
                    this.setState(1);
                }
                // In any listed state the player cannot start moving sideways; from state 0 the
                // key first switches to state 1 so walking starts.
                if (this.state != 18 && this.state != 9 && this.state != 20 && this.state != 14 && this.state != 28 && this.state != 15 && this.state != 22 && this.state != 6 && this.state != 3 && this.state != 4 && this.state != 5 && this.state != 25 && this.state != 24) {
                    this.velX = -5;
                    this.setFacing(0);
                    // The camera offset is half of centerX toward the direction faced.
                    this.game.centerOffset = -GameScreen.centerX / 2;
                }
                // In states 9 and 20 the key only turns the player and the camera; velX is left as
                // it is.
                if (this.state == 9 || this.state == 20) {
                    this.setFacing(0);
                    this.game.centerOffset = -GameScreen.centerX / 2;
                }
            }
            else if (keyCode == '6' || keyCode == GameScreen.KEY_RIGHT) {
                if (this.state == 0) {
                    this.setState(1);
                }
                if (this.state != 18 && this.state != 9 && this.state != 20 && this.state != 14 && this.state != 28 && this.state != 15 && this.state != 22 && this.state != 6 && this.state != 3 && this.state != 4 && this.state != 5 && this.state != 25 && this.state != 24) {
                    this.velX = 5;
                    this.setFacing(1);
                    this.game.centerOffset = GameScreen.centerX / 2;
                }
                if (this.state == 9 || this.state == 20) {
                    this.setFacing(1);
                    this.game.centerOffset = GameScreen.centerX / 2;
                }
            }
            else if (keyCode == '8' || keyCode == GameScreen.KEY_DOWN) {
                // Only in state 18 with no vertical speed does down start a fall at speed 6.
                if (this.state == 18 && this.velY == 0) {
                    this.setState(23);
                    this.velY = 6;
                }
                else if (this.state == 0) {}
            }
            else if (keyCode == '5' || keyCode == GameScreen.KEY_FIRE) {
                // From 0 or 1 the first strike starts and stops the player; during steps 3, 4 and
                // 5 the key queues the next step in nextState.
                this.strikeHeld = true;
                if (this.state == 0 || this.state == 1) {
                    this.setState(3);
                    this.nextState = 0;
                    this.setVelocity(0, 0);
                }
                else if (this.state == 3) {
                    this.nextState = 4;
                }
                else if (this.state == 4) {
                    this.nextState = 5;
                }
                else if (this.state == 5) {
                    this.nextState = 3;
                }
            }
            else if (keyCode == '1') {
                // Keys '1' and '3' start the diagonal leap, state 26, at (-10,-15) or (10,-15). The
                // rise counter restarts from 0.
                if (this.state == 0 || this.state == 1 || this.state == 9) {
                    this.setFacing(0);
                    this.setState(26);
                    // The override of setState only clears the counter when leaving states 2 or
                    // 26, and these starting states are 0, 1 or 9, so the reset must be explicit.
                    GameScreen.riseDistance = 0;
                    this.setVelocity(-10, -15);
                    this.game.focus = this.game.hero;
                    this.game.initialY = 48;
                    this.game.centerOffset = -GameScreen.centerX / 2;
                }
            }
            else if (keyCode == '3') {
                if (this.state == 0 || this.state == 1 || this.state == 9) {
                    this.setFacing(1);
                    this.setState(26);
                    GameScreen.riseDistance = 0;
                    this.setVelocity(10, -15);
                    this.game.focus = this.game.hero;
                    this.game.initialY = 48;
                    this.game.centerOffset = GameScreen.centerX / 2;
                }
            }
            else if (keyCode == GameScreen.KEY_SOFT_LEFT) {
                this.game.setScene(GameScreen.SCENE_PAUSE_MENU);
            }
        }
        else if (this.state == 0 || this.state == 1 || this.state == 9) {
            this.setState(2);
            GameScreen.riseDistance = 0;
            this.velY = -6;
            this.game.focus = this.game.hero;
            this.game.initialY = 48;
        }
    }
    
    /**
     * Tile values are read at the next position, the current position plus velocity divided by 16;
     * those indices, including the row below, must fall inside map.tiles.
     */
    public void checkTerrain() {
        final int tileX = (this.posX + this.velX) / 16;
        final int tileY = (this.posY + this.velY) / 16;
        // Tile 1 blocks sideways motion: while airborne in 2, 23, 26 or 27, posX is pulled back by
        // velX and velX is kept, while any other state stops horizontally.
        if (this.velX != 0 && this.game.map.tiles[tileY][tileX] == 1) {
            if (this.state == 2 || this.state == 23 || this.state == 26 || this.state == 27) {
                this.posX -= this.velX;
            }
            else {
                this.velX = 0;
            }
        }
        // Tile 2 snaps the player to the tile's left edge and starts state 18 falling at 6, facing
        // 1; state 18 does not retrigger.
        if (this.state != 18 && this.game.map.tiles[tileY][tileX] == 2) {
            this.posX = tileX * 16;
            this.velX = 0;
            this.velY = 6;
            this.setState(18);
            this.setFacing(1);
        }
        if (this.onGround && (this.state == 0 || this.state == 1 || this.state == 3 || this.state == 4 || this.state == 5 || this.state == 22)) {
            // A grounded player falls if the tile below is empty or if the next posY is not on a
            // tile's last pixel row. Landing on row 10 gives posY 159, and 159 % 16 is 15, so the
            // player stays standing.
            if (this.game.map.tiles[tileY + 1][tileX] == 0 || ((this.posY + this.velY) % 16 < 15 && this.state != 23)) {
                this.setState(23);
                this.velY = 6;
            }
        }
        if (this.velY != 0) {
            if (this.velY > 0) {
                // Falling states land when the next position is in tile 1. With no direction held,
                // one last tick of velX is added to posX and then zeroed.
                if (this.state == 23 || this.state == 27 || this.state == 17 || this.state == 20) {
                    if (this.game.map.tiles[tileY][(this.posX + this.velX) / 16] == 1) {
                        if (this.game.holdAction != 0) {
                            this.setState(1);
                        }
                        else {
                            this.setState(0);
                            this.posX += this.velX;
                            this.velX = 0;
                        }
                        // Rounded down to the tile row, so landing in row 10 gives posY 159.
                        this.posY = tileY * 16 - 1;
                        this.velY = 0;
                    }
                }
                else if (this.state == 18) {
                    // State 18 keeps sliding while tile 2 continues and stops vertically once the
                    // next tile is 0.
                    if (this.game.map.tiles[tileY][(this.posX + this.velX) / 16] == 0) {
                        this.velY = 0;
                    }
                }
                else if (this.state == 14 && this.game.map.tiles[tileY][(this.posX + this.velX) / 16] == 1 && this.game.map.tiles[tileY - 1][(this.posX + this.velX) / 16] == 0) {
                    this.setState(0);
                    this.posY = tileY * 16 - 1;
                    this.velY = 0;
                }
            }
            else if (this.game.map.tiles[(this.velY + this.hitBox[1]) / 16][(this.posX + this.velX) / 16] == 1) {
                if (this.state == 2 || this.state == 26) {
                    if (this.state == 2) {
                        this.setState(23);
                    }
                    else {
                        this.setState(27);
                    }
                    GameScreen.riseDistance = 0;
                    this.velY = 6;
                }
                else {
                    this.velY = 6;
                }
            }
        }
        // Tile 3 costs 30 hit points unless the player is in state 14 or invulnerable. A survivor
        // gets state 15 and 16 ticks of invulnerability; reaching zero clamps to 0, sets state 16
        // and starts the wipe.
        if (this.state != 14 && this.game.map.tiles[(this.posY + this.velY) / 16][(this.posX + this.velX) / 16] == 3 && !this.invulnerable) {
            this.hitPoints -= 30;
            if (this.hitPoints > 0) {
                this.setState(15);
                this.setVelocity(0, 0);
                this.invulnerable = true;
                this.invulnerableTimer = 16;
            }
            else {
                this.hitPoints = 0;
                this.setState(16);
                this.setVelocity(0, 0);
                if (!this.game.wipeActive) {
                    this.game.wipeActive = true;
                }
            }
        }
    }
    
    /**
     * Leaving a rise state for any state, including the same one, clears riseDistance, so a later
     * jump or leap starts its count from zero.
     */
    public void setState(final int newState) {
        if (this.state == 2 || this.state == 26) {
            GameScreen.riseDistance = 0;
        }
        super.setState(newState);
    }
}
