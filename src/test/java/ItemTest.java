/*
 * Tests the level objects one role at a time: most tests start from a level with its entity list
 * emptied, add one Item of the role under test, set the hero down near it and check the states,
 * positions and hit points that result. The role and starting state of each item are passed
 * straight to place, which slots it ahead of anything already listed and counts it in entityCount.
 * The Play helpers drive every test; the hero is moved with game key codes such as -4 for the
 * right key and -5 for fire.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Level objects (job 6). The game is run as its loop does: updateScene, which collides the hero
 * with each item and ticks it, then paint, which steps the animations.
 */
@RunWith(EmulatorRunner.class)
public class ItemTest {
    @Test
    public void walkingRightOnLevel0PressesThePlateAndOpensTheJar() {
        GameScreen game = Play.level(0);
        Item plate = find(game, 2);
        Item jar = find(game, 9);
        // The two last entities are dropped before the walk; the plate and jar references taken
        // above stay in use for the checks below.
        game.entities.removeElement(game.entities.lastElement());
        game.entities.removeElement(game.entities.lastElement());
        game.keyPressed(-4);
        boolean pressed = false;
        // Walks right for at most 100 steps and stops once the hero reaches x 480.
        for (int i = 0; i < 100 && game.hero.posX < 480; i++) {
            Play.play(game, 1);
            // The |= records whether state 5 was seen on any step, since by the end of the walk
            // the plate has moved on to state 4.
            pressed |= plate.state == 5;
        }
        assertTrue(pressed);
        assertEquals(4, plate.state);
        assertEquals(21, jar.state);
    }

    @Test
    public void liftCarriesTheHangingHeroUntilItStopsAndAHookHoldsHimUntilHeLeaves() {
        GameScreen game = bare(1);
        // A hook at y 190 starts in state 30; a jump from the floor below leaves the hero hanging
        // (state 9) with the hook in 27, held at y 222 until '3' lets him go and the hook returns
        // to 30.
        Item hook = place(game, 12, 640, 190, 30);
        Play.put(game, 640, 287, 1);
        game.keyPressed(-1);
        Play.play(game, 12);
        assertEquals(9, game.hero.state);
        assertEquals(27, hook.state);
        Play.play(game, 20);
        assertEquals(9, game.hero.state);
        assertEquals(222, game.hero.posY);
        game.keyPressed('3');
        Play.play(game, 10);
        assertEquals(30, hook.state);

        // The lift starts in state 1, goes to 2 while the hanging hero rides it and becomes the
        // game's focus, then settles in state 3 more than 100 px right of where it began, with the
        // hero's x kept equal to its own.
        Item lift = place(game, 0, 760, 200, 1);
        Play.put(game, 760, 287, 1);
        game.keyPressed(-1);
        Play.play(game, 12);
        assertEquals(9, game.hero.state);
        assertEquals(2, lift.state);
        assertTrue(game.focus == lift);
        Play.play(game, 40);
        assertEquals(3, lift.state);
        assertTrue(lift.posX > 860);
        assertEquals(lift.posX, game.hero.posX);
        assertEquals(9, game.hero.state);
        int stoppedAt = lift.posX;
        // Ten more steps leave the lift where it stopped, so state 3 does not move it.
        Play.play(game, 10);
        assertEquals(stoppedAt, lift.posX);

        // A ride that would pass the map's side wall (column 59) stops short of it.
        Item walled = place(game, 0, 880, 200, 1);
        Play.put(game, 880, 287, 1);
        game.keyPressed(-1);
        Play.play(game, 52);
        assertEquals(3, walled.state);
        // 944 is 59 * 16, the left edge of column 59.
        assertTrue(walled.posX < 944);
        assertEquals(walled.posX, game.hero.posX);
        assertEquals(9, game.hero.state);
    }

    @Test
    public void springThrowsTheHeroAndAPlatformGivesWayUnderHim() {
        GameScreen game = bare(1);
        Item spring = place(game, 6, 700, 287, 13);
        Play.put(game, 700, 266, 1);
        // One tick gives the spring its boxes.
        Play.play(game, 1);
        Play.fall(game);
        // After the spring fires it is in state 14 and the hero is in state 20 with velocity (6,
        // -20): 6 px a step to the right and 20 up.
        Play.play(game, 2);
        assertEquals(14, spring.state);
        assertEquals(20, game.hero.state);
        assertEquals(6, game.hero.velX);
        assertEquals(-20, game.hero.velY);
        Play.play(game, 4);
        assertTrue(game.hero.posY < 220);
        Play.play(game, 30);
        assertEquals(13, spring.state);
        // Once the spring is back in state 13 the hero has come down more than 40 px right of it.
        assertTrue(game.hero.posX > 740);

        // The hero falls onto this ledge and stands on its top, y 236; the ledge then turns to
        // state 15 and later leaves the entity list, and he drops to the floor (287) in state 0.
        Item ledge = place(game, 7, 800, 236, 16);
        Play.put(game, 800, 200, 1);
        Play.fall(game);
        Play.play(game, 8);
        assertEquals(236, game.hero.posY);
        assertEquals(15, ledge.state);
        Play.play(game, 20);
        assertTrue(!game.entities.contains(ledge));
        assertEquals(287, game.hero.posY);
        assertEquals(0, game.hero.state);
    }

    @Test
    public void platformsHoldTheHeroUntilHeWalksOffThem() {
        GameScreen game = bare(1);
        // The platform's top is y 236; the hero rests there until walking right for 20 steps
        // carries him past its edge and he falls to 287.
        place(game, 13, 700, 236, 12);
        Play.put(game, 700, 200, 1);
        Play.fall(game);
        Play.play(game, 30);
        assertEquals(236, game.hero.posY);
        game.keyPressed(-4);
        Play.play(game, 20);
        game.keyReleased(-4);
        assertEquals(287, game.hero.posY);

        Item crate = place(game, 10, 840, 287, 11);
        // One tick before the crate's hitBox is read, as with the spring above.
        Play.play(game, 1);
        game.keyPressed(-4);
        Play.play(game, 20);
        // With 10 px as the hero's half width, his right side stays at or left of the crate's left
        // edge hitBox[0].
        assertTrue(game.hero.posX + 10 <= crate.hitBox[0]);
        game.keyReleased(-4);
        Play.put(game, 840, 200, 1);
        Play.fall(game);
        Play.play(game, 30);
        // Landing on the crate leaves his feet one pixel above its top, hitBox[1].
        assertEquals(crate.hitBox[1] - 1, game.hero.posY);
        game.keyPressed(-4);
        Play.play(game, 20);
        assertEquals(287, game.hero.posY);
    }

    @Test
    public void aJarOpensOrLetsOutAnEnemyAwayFromLevel0() {
        GameScreen game = bare(5);
        Sprite enemy = null;
        // The result of walking into a jar differs from try to try, so a fresh jar is placed up to
        // 60 times until one lets out an enemy.
        for (int i = 0; i < 60 && enemy == null; i++) {
            Item jar = place(game, 9, 700, 287, 20);
            Play.put(game, 670, 287, 1);
            game.keyPressed(-4);
            Play.step(game, 6);
            game.keyReleased(-4);
            if (game.entities.contains(jar)) {
                Play.step(game, 10);
                assertEquals(21, jar.state);
                // A jar that only opened (state 21) is taken out again and entityCount lowered,
                // undoing place's count before the next try.
                game.entities.removeElement(jar);
                game.entityCount--;
            }
            else {
                // A jar that is gone has been replaced by the enemy it let out, the last entity,
                // which takes the jar's place at (700, 287).
                enemy = (Sprite) game.entities.lastElement();
            }
        }
        assertEquals(5, enemy.kind);
        assertEquals(700, enemy.posX);
        assertEquals(287, enemy.posY);
    }

    @Test
    public void aHangingHazardHurtsAJumpingHeroAndKnocksHimDown() {
        GameScreen game = bare(1);
        // A hazard hanging at y 216 costs the jumping hero hit points without killing him from
        // 1000.
        place(game, 1, 700, 216, 22);
        Play.put(game, 700, 287, 1);
        game.keyPressed(-1);
        Play.play(game, 12);
        assertTrue(game.hero.hitPoints < 1000);
        Play.play(game, 20);
        assertEquals(0, game.hero.state);
        assertEquals(287, game.hero.posY);
        assertTrue(game.hero.hitPoints > 0);

        game.hero.hitPoints = 10;
        game.keyPressed(-1);
        // Stops as soon as the hit points change from 10; that hit leaves 0 and starts the wipe.
        for (int i = 0; i < 20 && game.hero.hitPoints == 10; i++) {
            Play.play(game, 1);
        }
        assertEquals(0, game.hero.hitPoints);
        assertTrue(game.wipeActive);
    }

    @Test
    public void aBlockStopsTheWalkingHeroAndALeapClearsIt() {
        GameScreen game = bare(1);
        Item block = place(game, 4, 760, 287, 23);
        Play.put(game, 680, 287, 1);
        game.keyPressed(-4);
        Play.play(game, 20);
        game.keyReleased(-4);
        // Walking stops the hero with his right side left of the block's left edge hitBox[0]; the
        // '3' leap then lands him with his left side past its right edge hitBox[2].
        assertTrue(game.hero.posX + 10 < block.hitBox[0]);
        Play.put(game, 700, 287, 1);
        game.keyPressed('3');
        Play.play(game, 20);
        assertTrue(game.hero.posX - 10 > block.hitBox[2]);
    }

    /** Level 1 holds no kind-5 guard: its portal ends it once its enemy is beaten. */
    @Test
    public void thePortalEndsTheLevelOnlyWithNoEnemyLeft() {
        GameScreen game = Play.level(1);
        Item portal = find(game, 5);
        Sprite guard = EnemyTest.find(game, 6, -1);
        assertNull(EnemyTest.find(game, 5, -1));
        Play.put(game, portal.posX, 287, 1);
        // With the guard still alive, two ticks on the portal start no wipe.
        Play.play(game, 2);
        assertTrue(!game.wipeActive);

        EnemyTest.standAt(game, guard.posX - 30);
        EnemyTest.beat(game, guard, 200);
        Play.put(game, portal.posX - 60, 287, 1);
        game.keyPressed(-4);
        for (int i = 0; i < 20 && !game.wipeActive; i++) {
            Play.play(game, 1);
        }
        assertTrue(game.wipeActive);
        // After the wipe the next level is in play, and readLevels()[0] shows level 2 saved.
        Play.play(game, 60);
        assertEquals(GameScreen.SCENE_PLAY, game.scene);
        assertEquals(2, game.level);
        assertEquals(2, game.recordStore.readLevels()[0]);
    }

    /** Level n without its items and enemies. */
    static GameScreen bare(int n) {
        GameScreen game = Play.level(n);
        // entityCount is zeroed with the list so that place counts from zero.
        game.entities.removeAllElements();
        game.entityCount = 0;
        return game;
    }

    /** An item put where loadStage(3) puts them: before the enemies, counted in entityCount. */
    static Item place(GameScreen game, int role, int x, int y, int state) {
        Item item = new Item(game);
        item.setSprite(4);
        item.role = (byte) role;
        item.posX = x;
        item.posY = y;
        item.setFacing(0);
        item.state = state;
        // Index 0 keeps each placed item ahead of every entity already in the list.
        game.entities.insertElementAt(item, 0);
        game.entityCount++;
        return item;
    }

    /**
     * Returns the first Item in list order whose role matches, skipping sprites, or null when
     * there is none.
     */
    static Item find(GameScreen game, int role) {
        for (int i = 0; i < game.entities.size(); i++) {
            if (game.entities.elementAt(i) instanceof Item && ((Item) game.entities.elementAt(i)).role == role) {
                return (Item) game.entities.elementAt(i);
            }
        }
        return null;
    }
}
