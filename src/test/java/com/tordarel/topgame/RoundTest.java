/*
 * Plays the classic round in its tutorial form. It checks which hint shows at the start, after a
 * miss and as the round nears its end, and that the score is the sum over sliced items. It also
 * covers when the miss hint may return, and which targets leaving the field count as misses.
 */
package com.tordarel.topgame;

import com.droidhen.game.view.Sprite;
import com.tordarel.topgame.effects.GameContext;
import com.tordarel.topgame.effects.TouchEvent;
import com.tordarel.topgame.sprite.GameObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RoundTest {
    private GameDriver driver;
    private TutorialController round;

    @Before
    public void classicRound() {
        // The tutorial flags are static, so they are cleared before each test to start as if no
        // hint had been shown.
        TutorialController.tutorialOneShown = false;
        TutorialController.tutorialTwoShown = false;
        driver = new GameDriver();
        round = (TutorialController) driver.startRound(0);
    }

    private Sprite hint(int index) {
        return ((Sprite[]) GameDriver.get(round, "hints"))[index];
    }

    private Object shownHint() {
        Sprite hint = (Sprite) GameDriver.get(round, "currentHint");
        return hint == null || hint.removed ? null : hint;
    }

    @Test
    public void wavesAreSlicedForPointsMissedAndEndTheRoundWhenLeftAlone() {
        assertSame(hint(0), shownHint());
        driver.frames(40);
        GameObject fruit = null;
        for (GameObject item : driver.wholeFruits()) {
            // Keeps the last whole item not in layer 9, the bomb's layer as the bomb test below
            // checks.
            fruit = item.layer != 9 ? item : fruit;
        }
        driver.swipeAcross(fruit, 0f);
        assertTrue(fruit.flashing);
        int points = 0;
        for (GameObject item : driver.fruits()) {
            // The score must equal the sum of model.frameCount over every item in halves, since
            // the stroke may split more than the chosen one.
            points += item.flashing ? item.model.frameCount : 0;
        }
        assertEquals(points, round.score);
        int sounds = 0;
        // Runs at most 3000 frames while the round is in state 0; the first miss before waitCount
        // reaches 6 must show hint 2, and once waitCount is at least 6 and sound 15 has played,
        // hint 1 must be showing.
        for (int frame = 0; frame < 3000 && round.state == 0; frame++) {
            driver.frames(1);
            if (round.missed && sounds == 0 && round.waitCount < 6) {
                assertSame(hint(2), shownHint());
                sounds = -1;
            }
            if (round.waitCount >= 6 && GameContext.sounds.lastPlayed == 15) {
                assertSame(hint(1), shownHint());
                sounds = 15;
            }
        }
        assertEquals(15, sounds);
        assertEquals(4, round.state);
        driver.frames(1);
        // One frame after the round reaches state 4, texture 153 is among those drawn.
        assertTrue(driver.drawnTextures().contains(153));
    }

    @Test
    public void hintThreeReturnsOnlyForThreeMissesInARowAfterItsCooldown() {
        GameObject fruit = round.launchItem(1, false);
        // The first miss shows hint 2; once it is removed, two more misses during its cooldown do
        // not bring it back.
        round.onSlice(fruit, round.missTouch);
        assertSame(hint(2), shownHint());
        hint(2).removed = true;
        round.onSlice(fruit, round.missTouch);
        round.onSlice(fruit, round.missTouch);
        assertFalse(round.isHit(fruit, round.missTouch));
        assertTrue(hint(2).removed);
        // Moving the timer 5000 ms on and slicing with a fresh TouchEvent breaks the run of
        // misses, so one miss after that keeps the hint hidden and only the third in a row shows
        // it again.
        driver.world().timer.tick(android.os.SystemClock.uptimeMillis() + 5000L);
        round.onSlice(fruit, new TouchEvent());
        round.onSlice(fruit, round.missTouch);
        assertTrue(hint(2).removed);
        round.onSlice(fruit, round.missTouch);
        round.onSlice(fruit, round.missTouch);
        assertFalse(hint(2).removed);
    }

    @Test
    public void slicedHalvesAndBombsLeavingAreNoMissesAndTheFuseStops() {
        // A bomb launches in layer 9 with a nonzero state; passing a flashing item or the bomb to
        // handleTarget sets no miss and brings the bomb's state to 0, while a whole item does set
        // missed.
        GameObject bomb = round.launchItem(0, true);
        assertEquals(9, bomb.layer);
        assertTrue(bomb.state != 0);
        GameObject cut = round.launchItem(1, false);
        cut.startFlash();
        round.handleTarget(cut);
        round.handleTarget(bomb);
        assertFalse(round.missed);
        assertEquals(0, bomb.state);
        round.handleTarget(round.launchItem(1, false));
        assertTrue(round.missed);
    }
}
