import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Enemies and bosses in play (jobs 5, 7 and 14), then EnemyAi's phases and the boss's throws as
 * Sprite runs them. Each frame is stepped and painted, since animations advance as they are drawn.
 */
@RunWith(EmulatorRunner.class)
public class EnemyTest {
    /** A new game on the given level, in play. */
    static GameScreen level(int n) {
        GameScreen game = Play.level(n);
        assertEquals(GameScreen.SCENE_PLAY, game.scene);
        return game;
    }

    /** The first sprite of that kind in that state (state -1: any), or null. */
    static Sprite find(GameScreen game, int kind, int state) {
        for (int i = 0; i < game.entities.size(); i++) {
            Actor a = (Actor) game.entities.elementAt(i);
            if (a.kind == kind && (state < 0 || a.state == state)) {
                return (Sprite) a;
            }
        }
        return null;
    }

    /** Puts the hero at x facing right (with the right key) and brings the view to him. */
    static void standAt(GameScreen game, int x) {
        game.hero.posX = x;
        game.keyPressed(-4);
        game.keyReleased(-4);
        game.centerCameraOn(game.hero);
    }

    /** Strikes (fire, whenever the hero can start a combo) until the sprite is gone. */
    static void beat(GameScreen game, Sprite foe, int limit) {
        for (int i = 0; i < limit && game.entities.contains(foe) && game.scene == GameScreen.SCENE_PLAY; i++) {
            if (game.hero.state == 0) {
                game.keyPressed(-5);
            }
            Play.play(game, 1);
        }
        assertFalse(game.entities.contains(foe));
    }

    static boolean heroNumberShown() {
        for (int i = 0; i < GameScreen.effects.length; i++) {
            if (GameScreen.effects[i][0] == 2) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void enemiesCloseInAndStrikeTheHeroFallToHisComboAndTheKind5EndsTheLevel() {
        GameScreen game = level(0);
        Sprite guard = find(game, 6, -1);
        standAt(game, 210);
        for (int i = 0; i < 40 && game.hero.hitPoints == 1000; i++) {
            Play.play(game, 1);
        }
        assertTrue(guard.posX < 300);
        assertTrue(game.hero.hitPoints < 1000);
        assertTrue(heroNumberShown());
        assertTrue(game.hero.invulnerable);
        beat(game, guard, 200);

        standAt(game, 850);
        beat(game, find(game, 5, -1), 200);
        assertEquals(GameScreen.SCENE_LOADING, game.scene);
        Play.play(game, 48);
        assertEquals(GameScreen.SCENE_PLAY, game.scene);
        assertEquals(1, game.level);
        assertNotNull(find(game, 6, -1));
    }

    @Test
    public void bossesThrowAtTheHeroOrCloseInAndCanBeBeaten() {
        GameScreen game = level(4);
        Sprite boss = find(game, 7, -1);
        standAt(game, 700);
        Sprite strike = null;
        for (int i = 0; i < 60 && strike == null; i++) {
            Play.play(game, 1);
            strike = find(game, 7, 5);
        }
        assertNotNull(strike);
        assertEquals(game.hero.posX, strike.posX);
        assertEquals(559, strike.posY);
        Play.play(game, 8);
        assertTrue(game.hero.hitPoints < 1000);
        assertFalse(game.entities.contains(strike));
        standAt(game, 720);
        beat(game, boss, 600);

        game = level(10);
        boss = find(game, 8, -1);
        standAt(game, 700);
        Sprite thrown = null;
        for (int i = 0; i < 60 && thrown == null && boss.state == 0; i++) {
            Play.play(game, 1);
            thrown = find(game, 8, 1);
        }
        if (thrown != null) {
            assertEquals(575, thrown.posY);
            assertEquals(700, thrown.posX);
        } else {
            assertEquals(2, boss.state);
            assertTrue(boss.velX < 0);
        }
        standAt(game, boss.posX - 40);
        beat(game, boss, 300);

        // A kind-8 throw takes no hits: it goes (state 6) when its strike ends.
        thrown = new Sprite(game);
        thrown.setSprite(8);
        thrown.posX = game.hero.posX;
        thrown.posY = 575;
        thrown.setState(1);
        game.entities.addElement(thrown);
        beat(game, thrown, 40);
        assertEquals(6, thrown.state);
    }

    @Test
    public void beatingTheLastLevelShowsTheEndingAndAKeyGoesBackToTheMenu() {
        GameScreen game = level(15);
        standAt(game, 850);
        beat(game, find(game, 5, -1), 200);
        assertEquals(GameScreen.SCENE_ENDING, game.scene);
        Play.play(game, 1);
        game.keyPressed('5');
        assertEquals(GameScreen.SCENE_MENU, game.scene);
    }

    /**
     * A kind-6 guard (at 300, looking to -x) does not see the hero behind it; it sees him ahead,
     * walks up, closes in 2 a step, strikes from 44 px, stops and stands when he gets 100 away,
     * and when hit, chases again as soon as the hurt ends.
     */
    @Test
    public void aGuardNoticesChasesStrikesGivesUpAndHuntsAfterAHit() {
        GameScreen game = level(0);
        Sprite guard = find(game, 6, -1);
        standAt(game, 340);
        Play.play(game, 20);
        assertEquals(0, guard.state);
        assertEquals(300, guard.posX);

        standAt(game, 210);
        Play.play(game, 1);
        assertEquals(1, guard.state);
        Play.play(game, 5);
        assertEquals(3, guard.state);
        int x = guard.posX;
        Play.play(game, 5);
        assertEquals(x - 10, guard.posX);
        while (guard.state == 3) {
            Play.play(game, 1);
        }
        assertEquals(5, guard.state);
        assertEquals(0, guard.velX);
        assertTrue(guard.posX - game.hero.posX <= 54);

        Play.play(game, 10);
        game.hero.posX = guard.posX - 160;
        game.centerCameraOn(game.hero);
        Play.play(game, 12);
        x = guard.posX;
        Play.play(game, 10);
        assertEquals(2, guard.state);
        assertEquals(x, guard.posX);

        standAt(game, guard.posX - 30);
        while (guard.state != 12) {
            game.keyPressed(-5);
            Play.play(game, 1);
        }
        game.keyReleased(-5);
        game.hero.posX = guard.posX - 80;
        game.centerCameraOn(game.hero);
        while (guard.state == 12) {
            Play.play(game, 1);
        }
        Play.play(game, 1);
        assertEquals(3, guard.state);
    }

    /**
     * The level-4 boss throws pairs 10 updates apart with a rest between pairs, each throw where
     * the hero stands; a hit during the rest brings the next pair at once.
     */
    @Test
    public void theFirstBossThrowsInPairsWithARestThatAHitCutsShort() {
        GameScreen game = level(4);
        standAt(game, 600);
        int[] at = new int[4];
        int found = 0;
        Sprite last = null;
        for (int t = 0; t < 120 && found < 4; t++) {
            game.hero.posX = 600 + (t % 2) * 20;
            Play.play(game, 1);
            Sprite s = newest(game);
            if (s != null && s != last) {
                assertEquals(game.hero.posX, s.posX);
                at[found++] = t;
                last = s;
            }
        }
        assertEquals(4, found);
        assertEquals(10, at[1] - at[0]);
        assertEquals(10, at[3] - at[2]);
        assertTrue(at[2] - at[1] > 20);

        Play.play(game, 12);
        Sprite boss = find(game, 7, -1);
        assertEquals(1, boss.flags.paused);
        game.hero.posX = boss.posX - 30;
        while (boss.state != 7) {
            game.keyPressed(-5);
            Play.play(game, 1);
        }
        Play.play(game, 10);
        assertTrue(newest(game) != last);
    }

    /** The last entity when it is a kind-7 throw just made (thrown sprites are added last). */
    static Sprite newest(GameScreen game) {
        Actor a = (Actor) game.entities.lastElement();
        return a.kind == 7 && a.state == 5 ? (Sprite) a : null;
    }
}
