/*
 * Checks score keeping at a round's end. A round with points asks for a name and then lists the
 * kept scores, and the list must outlast the activity being rebuilt. A round with no points opens
 * no dialog and returns to the main menu.
 */
package com.tordarel.topgame;

import com.tordarel.topgame.stage.TripleStage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HighScoreTest {
    private static String listed(GameDriver driver) {
        android.widget.ListAdapter rows = ((android.app.AlertDialog) driver.openDialog()).getListView().getAdapter();
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < rows.getCount(); i++) {
            out.append(rows.getItem(i)).append(';');
        }
        return out.toString();
    }

    /** Ends the round with the score and keeps it under the name. */
    private static void keep(GameDriver driver, int score, String name) {
        BaseScene round = driver.startRound(0);
        round.addScore(score);
        // The state is set to 4 by hand instead of playing the round out; one frame after endRound
        // lets the name dialog show before typing.
        round.state = 4;
        round.endRound(driver.world(), 153);
        driver.frames(1);
        driver.type(name);
        driver.press();
    }

    @Test
    public void keptScoresAreListedBestFirstAndOutliveARestart() {
        GameDriver driver = new GameDriver();
        keep(driver, 7, "Ann");
        assertEquals("Ann  7;", listed(driver));
        // Confirming the score list returns to the main menu, as the next assertion checks.
        driver.press();
        assertTrue(driver.scene() instanceof TripleStage);
        keep(driver, 12, "Bob");
        assertEquals("Bob  12;Ann  7;", listed(driver));
        driver.press();
        // The activity is torn down and a new driver built, so the list read afterwards must come
        // from storage that outlives the activity.
        driver.controller.pause().stop().destroy();
        driver = new GameDriver();
        // Ring 0 on the main menu opens the score list directly.
        driver.chooseRing(0);
        assertEquals("Bob  12;Ann  7;", listed(driver));
    }

    @Test
    public void aRoundWithoutPointsAsksForNoName() {
        GameDriver driver = new GameDriver();
        BaseScene round = driver.startRound(0);
        round.endRound(driver.world(), 153);
        driver.frames(1);
        assertNull(driver.openDialog());
        assertTrue(driver.scene() instanceof TripleStage);
    }
}
