/*
 * Models a positioned, animated game object whose frames come from the sprite sheet chosen by
 * kind. render skips objects far from the static camera, draws the current frame with the game's
 * shake offset, and then advances the frame, so animation only moves forward while the object is
 * being drawn. updateBoxes rebuilds the hit box and attack box from the current frame's box data,
 * mirrored when facingFlip is 2. The overlap helpers compare those arrays, so each result reflects
 * the frame that was current at the last rebuild. applyDamage subtracts a randomized amount from a
 * target's hit points and keeps that amount in damage.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;

public class Actor {
    /**
     * When true, render also rebuilds both boxes and outlines them after drawing the sprite.
     */
    boolean showHitBoxes;
    GameScreen game;
    int posX;
    int posY;
    int speedLimit;
    int velX;
    int velY;
    int gravityTimer;
    int state;
    int nextState;
    int[] frameStamps;
    int facing;
    /**
     * Mirror flag passed to the sprite sheet's draw call; it is 2 when facing is 0 and 0
     * otherwise, as set by setSprite and setFacing, and updateBoxes mirrors both boxes when it is
     * 2.
     */
    int facingFlip;
    int kind;
    /**
     * One row per state, each listing indices into spriteData; state picks the row and frameIndex
     * walks it, so state must be a valid row index.
     */
    short[][] frameSequence;
    short[][] spriteData;
    int frameIndex;
    boolean animFinished;
    /**
     * Both boxes are world coordinates ordered left, top, right, bottom; all four zero means the
     * current frame defines no such box.
     */
    int[] hitBox;
    int[] attackBox;
    boolean onGround;
    /**
     * Starts at 0, which none of the ROLE_ constants below uses.
     */
    public byte role;
    int hitPoints;
    int startHitPoints;
    int maxHitPoints;
    int baseHitPoints;
    int damage;
    public static final byte STATE_NONE = 0;
    public static final byte STATE_HURT = 5;
    public static final byte STATE_DEAD_FALL = 6;
    public static final byte STATE_FLY = 4;
    public static final byte STATE_DIE = 7;
    public static final byte STATE_SPAWN = 8;
    public static final byte FACING_RIGHT = 0;
    public static final byte FACING_LEFT = 1;
    public static final byte ROLE_PLAYER = 2;
    public static final byte ROLE_ENEMY = 3;
    public static final byte ROLE_ITEM = 4;
    public static final byte ROLE_TRIGGER = 5;
    public static final byte ROLE_BLOCK = 6;
    public static final byte ROLE_FIXED = 7;
    public static final byte ROLE_SPRING = 8;
    public static final byte ROLE_HAZARD = 9;
    public static final byte ROLE_DOOR = 10;
    public static final byte ROLE_BOSS = 11;
    public static final byte ROLE_PICKUP = 12;
    public static final byte ROLE_PROJECTILE = 13;

    public Actor(GameScreen game) {
        this.showHitBoxes = false;
        this.hitBox = new int[4];
        this.attackBox = new int[4];
        this.onGround = true;
        this.role = 0;
        this.game = game;
    }
    
    /**
     * Resets the position to (100,100), the state to 2 and facing to 1 (facingFlip 0), and takes
     * this kind's sequence and box tables from game.spriteSheets; these tables must be assigned,
     * here or in an override, before render, advanceFrame or updateBoxes run.
     */
    public void setSprite(final int kind) {
        this.kind = kind;
        this.posX = 100;
        this.posY = 100;
        this.state = 2;
        this.facing = 1;
        this.facingFlip = ((this.facing == 0) ? 2 : 0);
        this.frameSequence = this.game.spriteSheets[this.kind].sequences;
        this.spriteData = this.game.spriteSheets[this.kind].boxData;
    }
    
    /**
     * nextInt() % 10 lies in -9..9, so its absolute value adds 0 to 9; basePower 10 gives 10 to
     * 19. The target's hit points are not clamped here and can go below zero; the amount stays in
     * this.damage for the caller to read.
     */
    public void applyDamage(final int basePower, final Actor target) {
        final Random random = new Random();
        this.damage = Math.abs(random.nextInt() % 10) + basePower;
        target.hitPoints -= this.damage;
    }
    
    /**
     * Each drawn call advances the animation by exactly one frame, so while an actor is culled it
     * keeps its frame and its animFinished flag does not change.
     */
    public void render(final Graphics graphics) {
    // Actors well outside the visible area are not drawn
    if (this.posX - GameScreen.cameraX < -200 || this.posX - GameScreen.cameraX > 440 || this.posY - GameScreen.cameraY < -200 || this.posY - GameScreen.cameraY > 520) {
        return;
    }
    // Screen position is world position minus the static camera origin plus the game's shake
    // offset; the debug outlines below use the same transform.
    this.game.spriteSheets[this.kind].draw(this.posX - GameScreen.cameraX + this.game.shakeOffsetX, this.posY - GameScreen.cameraY + this.game.shakeOffsetY, this.state, this.frameIndex, this.facingFlip, graphics);
    this.advanceFrame();
    if (!this.showHitBoxes) {
        return;
    }
    // advanceFrame has already run, so the outlines show the boxes of the frame that will be drawn
    // next, not the one just drawn.
    this.updateBoxes();
    // Debug outlines: attack box in red, hit box in blue
    graphics.setClip(0, 0, 240, 320);
    graphics.setColor(16711680);
    graphics.drawRect(this.attackBox[0] - GameScreen.cameraX + this.game.shakeOffsetX, this.attackBox[1] - GameScreen.cameraY + this.game.shakeOffsetY, this.attackBox[2] - this.attackBox[0], this.attackBox[3] - this.attackBox[1]);
    graphics.setColor(255);
    graphics.drawRect(this.hitBox[0] - GameScreen.cameraX + this.game.shakeOffsetX, this.hitBox[1] - GameScreen.cameraY + this.game.shakeOffsetY, this.hitBox[2] - this.hitBox[0], this.hitBox[3] - this.hitBox[1]);
}
    
    /**
     * animFinished is true only for the one call that wraps the index back to 0, and the next call
     * clears it again; with a sequence of length 3 the index goes 1, 2, then 0 with the flag set.
     */
    public void advanceFrame() {
        if (this.animFinished) {
            this.animFinished = false;
        }
        ++this.frameIndex;
        if (this.frameIndex >= this.frameSequence[this.state].length) {
            this.animFinished = true;
            this.frameIndex = 0;
        }
    }
    
    /**
     * Box data entries 4 to 7 hold the hit box offsets from the position (left, top, right,
     * bottom), and entries 8 to 11 hold the attack box. When mirrored, the left edge becomes posX
     * minus the right offset and the width stays the same: offsets -5 and 15 with posX 100 give
     * 95..115 normally and 85..105 mirrored.
     */
    public void updateBoxes() {
        final short index = this.frameSequence[this.state][this.frameIndex];
        if (this.spriteData[index].length > 4) {
            if (this.facingFlip == 2) {
                this.hitBox[0] = this.posX - this.spriteData[index][6];
            }
            else {
                this.hitBox[0] = this.posX + this.spriteData[index][4];
            }
            this.hitBox[1] = this.posY + this.spriteData[index][5];
            this.hitBox[2] = this.hitBox[0] + this.spriteData[index][6] - this.spriteData[index][4];
            this.hitBox[3] = this.hitBox[1] + this.spriteData[index][7] - this.spriteData[index][5];
        }
        else {
            // Frames with no hit box entries get an all-zero box rather than keeping the previous
            // frame's box.
            for (int i = 0; i < this.hitBox.length; ++i) {
                this.hitBox[i] = 0;
            }
        }
        if (this.spriteData[index].length > 8) {
            if (this.facingFlip == 2) {
                this.attackBox[0] = this.posX - this.spriteData[index][10];
            }
            else {
                this.attackBox[0] = this.posX + this.spriteData[index][8];
            }
            this.attackBox[1] = this.posY + this.spriteData[index][9];
            this.attackBox[2] = this.attackBox[0] + this.spriteData[index][10] - this.spriteData[index][8];
            this.attackBox[3] = this.attackBox[1] + this.spriteData[index][11] - this.spriteData[index][9];
        }
        else {
            for (int j = 0; j < this.attackBox.length; ++j) {
                this.attackBox[j] = 0;
            }
        }
    }
    
    public void setFacing(final int facing) {
        this.facing = facing;
        if (this.facing == 0) {
            this.facingFlip = 2;
        }
        else {
            this.facingFlip = 0;
        }
    }
    
    public void setVelocity(final int x, final int y) {
        this.velX = x;
        this.velY = y;
    }
    
    /**
     * Always restarts the animation at frame 0 with animFinished cleared, even when the new state
     * equals the current one.
     */
    public void setState(final int state) {
        this.state = state;
        this.frameIndex = 0;
        this.animFinished = false;
    }
    
    /**
     * Applies one tick of velocity; nothing here checks for walls or limits the speed.
     */
    public void move() {
        this.posX += this.velX;
        this.posY += this.velY;
    }
    
    
    // Edge-inclusive intersection test of rectangles a and b
    protected boolean rectOverlap(final int aLeft,final int aTop,final int aRight,final int aBottom,final int bLeft,final int bTop,final int bRight,final int bBottom) {
        return bLeft <= aRight && bTop <= aBottom && bRight >= aLeft && bBottom >= aTop;
    }

    /**
     * An all-zero attack box is still tested, as a point at the origin, so callers such as
     * Player2.collideWithEntity first check that it is not all zero.
     */
    public boolean attackHitsActor(Actor other) { return rectOverlap(attackBox[0],attackBox[1],attackBox[2],attackBox[3], other.hitBox[0],other.hitBox[1],other.hitBox[2],other.hitBox[3]); }

    public boolean boxHitsActor(int[] box, Actor other) { return rectOverlap(box[0],box[1],box[2],box[3], other.hitBox[0],other.hitBox[1],other.hitBox[2],other.hitBox[3]); }

    public boolean hitBoxOverlaps(Actor other) { return rectOverlap(hitBox[0],hitBox[1],hitBox[2],hitBox[3], other.hitBox[0],other.hitBox[1],other.hitBox[2],other.hitBox[3]); }

    /**
     * The other box's bottom is extended by one pixel, so this box also counts when its top lies
     * exactly one pixel below the other's bottom.
     */
    public boolean overlapsWithMargin(Actor other) { return rectOverlap(hitBox[0],hitBox[1],hitBox[2],hitBox[3], other.hitBox[0],other.hitBox[1],other.hitBox[2],other.hitBox[3]+1); }

    public boolean boxOverlapsActor(int[] box, Actor other) { return rectOverlap(box[0],box[1],box[2],box[3], other.hitBox[0],other.hitBox[1],other.hitBox[2],other.hitBox[3]); }

    public boolean boxesOverlap(int[] box1, int[] box2) { return rectOverlap(box1[0],box1[1],box1[2],box1[3], box2[0],box2[1],box2[2],box2[3]); }
}
