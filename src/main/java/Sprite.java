/**
 * An enemy (kinds 5 and 6), a boss (kinds 7 and 8) or a boss's thrown sprite (kind 7 in state 5,
 * kind 8 in state 1, made by EnemyAi). It runs its own EnemyAi, strikes the hero with its attack
 * box for power plus 0..9 points, and ends the hurt, dying and thrown states that Player2 and
 * EnemyAi start. GameScreen removes it once a state 6 or 8 animation has ended.
 */
public class Sprite extends Actor {
    Flags flags = new Flags();
    /** The base power of its strikes (the enemy row's last column). */
    int power;
    EnemyAi ai = new EnemyAi(EnemyAi.STATE_IDLE, this);
    /** Kind 7 rests this many updates after a pair of throws before EnemyAi.mode is 5 again. */
    static final int BOSS_REST = 30;
    /** Kind 8 closes in at this speed while in state 2. */
    static final int BOSS_CHARGE_SPEED = 4;
    int restTimer;

    /**
     * Effects set on a sprite by Player2. alerted 1 (an enemy was hit or sprang from a jar): the
     * enemy knows where the hero is, so once it is free its AI skips noticing him and chases.
     * paused 1: a kind-7 boss rests between pairs of throws; a hit ends the rest at once.
     */
    static class Flags {
        byte alerted;
        byte paused;
    }

    public Sprite(GameScreen game) {
        super(game);
    }

    /**
     * Loads a boss sheet (/boss7, /boss8) the first time a sprite of that kind is set up, since
     * loadStage(4) only loads sheets 5 and 6. The sprite starts idle in state 0 with defaults that
     * a level row overrides: an enemy made from a jar gets 50 hit points and power 20, a boss's
     * thrown sprite 1 hit point (so the boss bar it may draw never divides by 0) and power 30.
     */
    public void setSprite(final int kind) {
        if (this.game.spriteSheets[kind] == null) {
            ResourceLoader loader = new ResourceLoader();
            loader.open("/boss" + kind);
            this.game.spriteSheets[kind] = new Actor2(loader, 0);
            loader.close();
        }
        super.setSprite(kind);
        this.setState(0);
        if (kind == 7 || kind == 8) {
            this.hitPoints = this.maxHitPoints = 1;
            this.power = 30;
        } else {
            this.hitPoints = this.maxHitPoints = 50;
            this.power = 20;
        }
    }

    /**
     * A walking enemy stops rather than step into a solid tile or off the tiles it stands on: the
     * tile its feet would move into must be open and the one below it solid.
     */
    public void updateOnGround() {
        if (this.velX == 0) {
            return;
        }
        int col = (this.posX + this.velX) / 16;
        int row = this.posY / 16;
        if (this.game.map.tiles[row][col] == 1 || this.game.map.tiles[row + 1][col] != 1) {
            this.velX = 0;
        }
    }

    public void tickSprite() {
        this.updateBoxes();
        boolean thrown = (this.kind == 7 && this.state == 5) || (this.kind == 8 && this.state == 1);
        if (thrown) {
            // A thrown sprite strikes once at most and goes when its animation ends. It goes with
            // no hit points, so the kind-8 boss bar it draws in state 6 stays empty.
            if (this.strikeHero() || this.animFinished) {
                this.hitPoints = 0;
                this.setState(6);
            }
            return;
        }
        if (this.state == 6 || this.state == 8) {
            this.velX = 0;
            return;
        }
        if (this.kind == 5 || this.kind == 6) {
            this.tickEnemy();
        } else {
            this.tickBoss();
        }
        this.updateBoxes();
        this.strikeHero();
    }

    /**
     * Hurt states 9, 11, 12 and 13 last one animation; then the enemy dies if it has no hit
     * points left, or else stands idle for its AI. It moves only in state 3, where EnemyAi sets
     * its speed.
     */
    private void tickEnemy() {
        boolean hurt = this.state == 9 || this.state == 11 || this.state == 12 || this.state == 13;
        if (hurt && this.animFinished) {
            if (this.hitPoints <= 0) {
                this.hitPoints = 0;
                this.setState(8);
                this.velX = 0;
                return;
            }
            this.setState(0);
            this.ai.phase = EnemyAi.STATE_IDLE;
            hurt = false;
        }
        if (!hurt) {
            if (this.flags.alerted == 1) {
                this.flags.alerted = 0;
                this.ai.phase = EnemyAi.STATE_WALK;
                this.setState(2);
            }
            this.ai.updateAi(this.game.hero);
        }
        if (this.state != 3) {
            this.velX = 0;
        }
    }

    /**
     * Kind 7 leaves its hurt state 7 when the animation ends; after each pair of throws (EnemyAi
     * clears mode) it rests, paused, for BOSS_REST updates or until hit, then gets mode 5 for the
     * next pair. Kind 8 left in state 0 with no hit points dies; in state 2 it closes in on the
     * hero for one animation.
     */
    private void tickBoss() {
        Player2 hero = this.game.hero;
        if (this.kind == 7) {
            if (this.state == 7 && this.animFinished) {
                this.setState(0);
            }
            if (this.ai.mode != 5) {
                if (this.restTimer == 0) {
                    this.flags.paused = 1;
                }
                if (this.flags.paused == 0 || ++this.restTimer >= BOSS_REST) {
                    this.flags.paused = 0;
                    this.restTimer = 0;
                    this.ai.mode = 5;
                }
            }
        } else {
            if (this.state == 0 && this.hitPoints <= 0) {
                this.hitPoints = 0;
                this.setState(8);
                this.velX = 0;
                return;
            }
            if (this.state == 2 && this.animFinished) {
                this.setState(0);
            }
        }
        this.ai.updateAi(hero);
        if (this.kind == 8 && this.state == 2) {
            this.setFacing(this.posX < hero.posX ? 0 : 1);
            this.velX = this.facing == 0 ? BOSS_CHARGE_SPEED : -BOSS_CHARGE_SPEED;
        } else {
            this.velX = 0;
        }
    }

    /**
     * The attack box on the hero's hit box costs him power plus 0..9 points, shown over him. As
     * on spikes (Player2.checkTerrain), he is then hurt (state 15) and invulnerable for 16
     * updates, or at 0 hit points falls (state 16) and the wipe starts. An invulnerable hero is
     * not struck. Returns whether the strike landed.
     */
    private boolean strikeHero() {
        Player2 hero = this.game.hero;
        if (hero.invulnerable || (this.attackBox[0] == 0 && this.attackBox[1] == 0 && this.attackBox[2] == 0 && this.attackBox[3] == 0) || !this.attackHitsActor(hero)) {
            return false;
        }
        this.applyDamage(this.power, hero);
        GameScreen.addEffect(2, 0, this.damage, 0);
        hero.setVelocity(0, 0);
        if (hero.hitPoints > 0) {
            hero.setState(15);
            hero.invulnerable = true;
            hero.invulnerableTimer = 16;
        } else {
            hero.hitPoints = 0;
            hero.setState(16);
            if (!this.game.wipeActive) {
                this.game.wipeActive = true;
            }
        }
        return true;
    }
}
