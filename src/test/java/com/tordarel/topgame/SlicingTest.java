/*
 * Checks slicing end to end and the fruit layer's bookkeeping. A stroke across an item splits it
 * with score, sound, juice and splash, and a stroke beside it does not. Long items split only
 * through their shapes, even when turned end on. The layer reports an item that leaves only once
 * and hands the same object back on the next acquire. Split halves follow their own rules for
 * staying alive near the edge.
 */
package com.tordarel.topgame;

import com.tordarel.topgame.effects.FruitLayer;
import com.tordarel.topgame.effects.GameContext;
import com.tordarel.topgame.effects.TargetHandler;
import com.tordarel.topgame.sprite.GameObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SlicingTest {
    /** A round with one thrown item of the type, risen into view. */
    private static GameObject thrown(GameDriver driver, int type) {
        BaseScene round = driver.startRound(0);
        GameObject item = round.launchItem(type, false);
        driver.frames(40);
        return item;
    }

    @Test
    public void aStrokeAcrossAFruitSplitsItWithJuiceSplashAndSound() {
        GameDriver driver = new GameDriver();
        GameObject fruit = thrown(driver, 2);
        driver.swipeAcross(fruit, 0f);
        assertTrue(fruit.flashing);
        // Type 2 scores 2, and the last sound played equals the model's startFrame.
        assertEquals(2, ((BaseScene) driver.scene()).score);
        assertEquals(fruit.model.startFrame, GameContext.sounds.lastPlayed);
        assertTrue(GameDriver.size(driver.world().juice, "activeParticles") > 0);
        assertTrue(GameDriver.size(driver.world().effects, "activeSprites") > 0);
        driver.frames(10);
        // Ten frames later the halves have moved apart: the tween offset is longer than 5.
        assertTrue(Math.hypot(fruit.getTweenX(), fruit.getTweenY()) > 5f);
    }

    @Test
    public void aStrokeBesideAFruitLeavesItWhole() {
        GameDriver driver = new GameDriver();
        GameObject fruit = thrown(driver, 2);
        // Minus 70 pixels puts the stroke 70 pixels above the centre, which must leave the item
        // whole and the score at 0.
        driver.swipeAcross(fruit, -70f);
        assertFalse(fruit.flashing);
        assertEquals(0, ((BaseScene) driver.scene()).score);
    }

    @Test
    public void theLongItemsSplitThroughTheirShapes() {
        for (int type : new int[] {4, 5}) {
            GameDriver driver = new GameDriver();
            GameObject item = thrown(driver, type);
            assertFalse(item.model.looping);
            // A stroke 110 pixels above the centre leaves these items whole, while one through the
            // centre splits them.
            driver.swipeAcross(item, -110f);
            assertFalse(item.flashing);
            driver.swipeAcross(item, 0f);
            assertTrue(item.flashing);
        }
    }

    @Test
    public void aRopeTurnedEndOnIsCutAsOneCap() {
        GameDriver driver = new GameDriver();
        GameObject rope = thrown(driver, 5);
        // With no sideways speed and a 90-degree turn about the y axis, the rope meets the stroke
        // end on, yet a stroke through its centre must still split it.
        rope.setVelocityX(0f);
        rope.setAngle(90f);
        rope.spinAxis.set(0.0, 1.0, 0.0);
        driver.swipeAcross(rope, 0f);
        assertTrue(rope.flashing);
    }

    @Test
    public void anItemLeavingTheFieldIsReportedOnceAndRecycled() {
        GameDriver driver = new GameDriver();
        driver.frames(1);
        FruitLayer layer = driver.world().fruits;
        final List<GameObject> reported = new ArrayList<GameObject>();
        layer.setListener(new TargetHandler() {
            public void handleTarget(GameObject fruit) {
                reported.add(fruit);
            }
        });
        GameObject item = layer.acquire(1);
        // Placed below the field at y -5; sixty updates must report it exactly once and mark it
        // dead.
        item.setPosition(0f, -5f, 0f);
        for (int i = 0; i < 60; i++) {
            layer.update(driver.world());
        }
        assertEquals(1, reported.size());
        assertSame(item, reported.get(0));
        assertFalse(item.alive);
        // The next acquire of the same type returns the very object just released.
        assertSame(item, layer.acquire(1));
    }

    @Test
    public void constrainRulesForWholeAndSplitItems() {
        GameDriver driver = new GameDriver();
        FruitLayer layer = driver.world().fruits;
        // update must also run with no listener set.
        layer.setListener(null);
        GameObject rising = layer.acquire(1);
        // An item at the top edge rising at speed 3 stays alive but is marked off screen.
        rising.setY(Screen.height);
        rising.setSpeedY(3f);
        GameObject split = layer.acquire(1);
        split.flashing = true;
        split.setX(Screen.width / 2f + 50f);
        // A half past the centre with a 60-unit x tween and z tween 1 stays alive with only its
        // front side visible.
        split.setTweenX(60f);
        split.setTweenZ(1f);
        split.setSpeedX(0.5f);
        layer.update(driver.world());
        assertTrue(rising.alive);
        assertFalse(rising.onScreen);
        assertTrue(split.alive);
        assertFalse(split.backVisible);
        assertTrue(split.frontVisible);
        // With both tweens cleared and x at Screen.width, the half is no longer alive after one
        // update.
        split.setTweenX(0f);
        split.setTweenZ(0f);
        split.setX(Screen.width);
        layer.update(driver.world());
        assertFalse(split.alive);
    }
}
