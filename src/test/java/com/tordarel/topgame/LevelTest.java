/*
 * Exercises level mode. It clears tiles by slicing until the level counter moves, then loads
 * layouts both past the built-in table and within it. It also checks the stage chosen for a
 * counter, the time bar's threshold and offset, and how tile codes map digits to item groups.
 */
package com.tordarel.topgame;

import com.tordarel.topgame.model.ItemTable;
import com.tordarel.topgame.sprite.GameObject;
import com.tordarel.topgame.sprite.LevelController;
import com.tordarel.topgame.sprite.SegmentQueue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LevelTest {
    @Test
    public void clearingSixTilesStartsLevelTwoAndALevelLeftAloneEndsWithItsTime() {
        GameDriver driver = new GameDriver();
        LevelRound round = (LevelRound) driver.startRound(2);
        LevelController levels = (LevelController) GameDriver.get(round, "levels");
        Object gauge = GameDriver.get(levels, "gauge");
        assertEquals(2, driver.wholeFruits().length);
        int highest = 0;
        // Up to 100 passes of waiting 25 frames and slicing every whole item, stopping as soon as
        // the counter leaves 0.
        for (int i = 0; i < 100 && levels.getCounter() == 0; i++) {
            driver.frames(25);
            for (GameObject fruit : driver.wholeFruits()) {
                if (levels.getCounter() != 0) {
                    break;
                }
                driver.swipeAcross(fruit, 0f);
                // The gauge is read only while the counter is still 0, because the move to level
                // two resets it.
                highest = levels.getCounter() == 0 ? Math.max(highest, (Integer) GameDriver.get(gauge, "level")) : highest;
            }
        }
        assertEquals(1, levels.getCounter());
        // Five is the gauge's peak while level one lasts; the cut that moves the counter to 1
        // leaves the gauge at 0.
        assertEquals(5, highest);
        assertEquals(0, GameDriver.get(gauge, "level"));
        Object stage = GameDriver.get(levels, "emitter");
        // Level two's emitter holds one glyph, 2.
        assertEquals(1, GameDriver.get(stage, "length"));
        assertEquals(2, ((int[]) GameDriver.get(stage, "glyphs"))[0]);
        // 2790 frames leave the round running in state 0 and 30 more end it in state 4 with the
        // name dialog open, so the level's time runs out between those two points.
        driver.frames(2790);
        assertEquals(0, round.state);
        driver.frames(30);
        assertEquals(4, round.state);
        assertTrue(driver.openDialog() != null);
    }

    @Test
    public void levelsPastTheTableAreFilledByThePainter() {
        GameDriver driver = new GameDriver();
        LevelRound round = (LevelRound) driver.startRound(2);
        LevelController levels = (LevelController) GameDriver.get(round, "levels");
        levels.loadLayout(round, 10);
        SegmentQueue queue = (SegmentQueue) GameDriver.get(levels, "slots");
        // Level 10's layout gives a slot queue 45000 wide whose sixth slot is the very object
        // Lookup.tiles[4].
        assertEquals(45000f, queue.width, 0f);
        assertSame(Lookup.tiles[4], queue.items[5]);
        assertEquals(0, levels.getFrame());
        // Reloading level 4 sets the first slot's type to 112, while the sixth slot still holds
        // the same Lookup.tiles[4] object.
        levels.loadLayout(round, 4);
        assertEquals(112, queue.items[0].type);
        assertSame(Lookup.tiles[4], queue.items[5]);
    }

    @Test
    public void nextStageFollowsTheCounterPastEachThreshold() {
        GameDriver driver = new GameDriver();
        LevelController levels = new LevelController(driver.world());
        // Counter 0 gives stage 0, 3 gives 3 and 12 gives 9; setting the counter back to 0 still
        // gives 9, so the stage reached is kept rather than worked out from the counter alone.
        assertEquals(0, levels.nextStage());
        GameDriver.set(levels, "counter", 3);
        assertEquals(3, levels.nextStage());
        GameDriver.set(levels, "counter", 12);
        assertEquals(9, levels.nextStage());
        GameDriver.set(levels, "counter", 0);
        assertEquals(9, levels.nextStage());
    }

    @Test
    public void theTimeBarPassesOnlyAboveItsThreshold() {
        GameDriver driver = new GameDriver();
        com.tordarel.topgame.sprite.SliderBar bar = new com.tordarel.topgame.sprite.SliderBar(driver.world().textures);
        bar.setThreshold(45000f);
        // Advancing by exactly the threshold returns false and sets offset to 47, and half the
        // threshold gives 24.5, which draw applies to the end cap as y -24.5; only 45001, above
        // the threshold, returns true.
        assertFalse(bar.advance(45000f));
        assertEquals(47f, (Float) GameDriver.get(bar, "offset"), 0f);
        bar.advance(22500f);
        assertEquals(24.5f, (Float) GameDriver.get(bar, "offset"), 0.001f);
        bar.draw(new com.droidhen.game.render.RenderContext(driver.gl.gl, driver.world().textures));
        assertEquals(-24.5f, ((com.droidhen.game.view.Sprite) GameDriver.get(bar, "endCap")).y, 0.001f);
        assertTrue(bar.advance(45001f));
        assertEquals(47f, (Float) GameDriver.get(bar, "offset"), 0f);
    }

    @Test
    public void aTileCodeNamesOneItemOfItsDigitsGroupEach() {
        int[] ids = new int[5];
        // fillIds writes one id per digit and returns the digit count: 122 gives three ids, the 1
        // from groupA and each 2 from groupB; 3 gives one id equal to groupC's single entry; 1234
        // gives four, the 4 from groupD; binarySearch needs each group sorted ascending.
        assertEquals(3, Lookup.fillIds(ids, 122));
        assertTrue(Arrays.binarySearch(ItemTable.groupA, ids[0]) >= 0);
        assertTrue(Arrays.binarySearch(ItemTable.groupB, ids[1]) >= 0);
        assertTrue(Arrays.binarySearch(ItemTable.groupB, ids[2]) >= 0);
        assertEquals(1, Lookup.fillIds(ids, 3));
        assertArrayEquals(ItemTable.groupC, Arrays.copyOf(ids, 1));
        assertEquals(4, Lookup.fillIds(ids, 1234));
        assertTrue(Arrays.binarySearch(ItemTable.groupD, ids[3]) >= 0);
    }
}
