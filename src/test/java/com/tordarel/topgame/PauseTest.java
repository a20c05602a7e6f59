/*
 * Pausing the activity must freeze a thrown item's height and keep texture 140 out of the drawn
 * frame. After resume the texture is drawn again, and the same item can still be sliced.
 */
package com.tordarel.topgame;

import com.tordarel.topgame.sprite.GameObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PauseTest {
    @Test
    public void aPausedRoundStandsStillHidesThePauseButtonAndSlicesAfterResume() {
        GameDriver driver = new GameDriver();
        BaseScene round = driver.startRound(0);
        GameObject fruit = round.launchItem(2, false);
        driver.frames(30);
        float y = fruit.getY();
        driver.controller.pause();
        driver.frames(30);
        // Zero tolerance: thirty frames while paused must not move the item at all.
        assertEquals(y, fruit.getY(), 0f);
        assertFalse(driver.drawnTextures().contains(140));
        driver.controller.resume();
        driver.frames(1);
        assertTrue(driver.drawnTextures().contains(140));
        driver.swipeAcross(fruit, 0f);
        assertTrue(fruit.flashing);
    }
}
