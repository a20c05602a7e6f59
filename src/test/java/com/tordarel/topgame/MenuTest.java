/*
 * Checks the main menu and the mode select. Rings grow before they take strokes, and slicing a
 * ring opens its screen only after the fruits leave. A stroke that cuts nothing, or a mode without
 * a game, leaves the screen in place. A press near a ring starts the guide from that ring, and the
 * store ring starts a view intent.
 */
package com.tordarel.topgame;

import com.droidhen.game.sprite.ModelSprite;
import com.tordarel.topgame.effects.Cannon;
import com.tordarel.topgame.stage.QuadStage;
import com.tordarel.topgame.stage.TripleStage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    private static ModelSprite ring(GameDriver driver, int index) {
        // sprites is a private field of the current scene, read by reflection; index picks a ring
        // in its order.
        return (ModelSprite) ((Object[]) GameDriver.get(driver.scene(), "sprites"))[index];
    }

    @Test
    public void slicingTheCentreRingOpensTheModeSelectOnceTheFruitsLeave() {
        GameDriver driver = new GameDriver();
        driver.frames(7);
        assertEquals(1.0f, ring(driver, 1).scale, 0f);
        assertEquals(1, GameDriver.get(driver.scene(), "phase"));
        driver.swipeAcross(driver.wholeFruits()[1], 0f);
        // The scene is still the main menu right after the slice, and it becomes the mode select
        // within the next 40 frames.
        assertTrue(driver.scene() instanceof TripleStage);
        driver.frames(40);
        assertTrue(driver.scene() instanceof QuadStage);
    }

    @Test
    public void ringsGrowInSevenStepsAndTakeNoStrokesWhileGrowing() {
        GameDriver driver = new GameDriver();
        driver.frames(2);
        float x = driver.pixelX(ring(driver, 1).x);
        float y = driver.pixelY(ring(driver, 1).y);
        // Counting the constructor's frame, the swipe ends on frame six without cutting the centre
        // fruit; on frame seven ring 0 is at scale 0.98 with phase still 0, and on frame eight
        // phase turns to 1.
        driver.swipe(x - 60f, y, x, y, x + 60f, y);
        assertFalse(driver.fruits()[1].flashing);
        driver.frames(1);
        assertEquals(0.98f, ring(driver, 0).scale, 0.001f);
        assertEquals(0, GameDriver.get(driver.scene(), "phase"));
        driver.frames(1);
        assertEquals(1, GameDriver.get(driver.scene(), "phase"));
    }

    @Test
    public void aStrokeBesideEveryFruitChoosesNothing() {
        GameDriver driver = new GameDriver();
        driver.frames(7);
        // A horizontal stroke at pixel y 100 from x 100 to 700; sixty frames later the main menu
        // and its phase are unchanged.
        driver.swipe(100f, 100f, 300f, 100f, 500f, 100f, 700f, 100f);
        driver.frames(60);
        assertTrue(driver.scene() instanceof TripleStage);
        assertEquals(1, GameDriver.get(driver.scene(), "phase"));
    }

    @Test
    public void aPressNearARingStartsTheGuideFromThatRing() {
        GameDriver driver = new GameDriver();
        driver.frames(7);
        // Pixel (180, 310) must pick ring 0, and the guide's origin becomes that ring's game
        // position exactly.
        driver.tap(180f, 310f);
        Cannon guide = driver.world().guide;
        assertEquals(ring(driver, 0).x, guide.originX, 0f);
        assertEquals(ring(driver, 0).y, guide.originY, 0f);
    }

    @Test
    public void aModeWithoutAGameShowsComingSoonAndKeepsTheModeSelect() {
        GameDriver driver = new GameDriver();
        driver.chooseRing(1);
        // The second ring 1 is the mode select's centre ring; the scene stays, noticeTime turns
        // positive and texture 121 is drawn.
        driver.chooseRing(1);
        assertTrue(driver.scene() instanceof QuadStage);
        assertTrue(driver.activity.noticeTime > 0f);
        assertTrue(driver.drawnTextures().contains(121));
    }

    @Test
    public void moreGamesOpensTheStorePage() {
        GameDriver driver = new GameDriver();
        // Ring 2 on the main menu starts an ACTION_VIEW intent and keeps the menu showing.
        driver.chooseRing(2);
        assertEquals("android.intent.action.VIEW",
                org.robolectric.Shadows.shadowOf(driver.activity).getNextStartedActivity().getAction());
        assertTrue(driver.scene() instanceof TripleStage);
    }
}
