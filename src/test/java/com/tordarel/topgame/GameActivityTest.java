package com.tordarel.topgame;

import com.tordarel.topgame.stage.TripleStage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    @Test
    public void startShowsTheMainMenuWithTexturesAndModels() {
        GameDriver driver = new GameDriver();
        driver.frames(2);
        assertTrue(driver.scene() instanceof TripleStage);
        assertEquals(165, driver.gl.uploads);
        assertEquals(10, driver.itemsLoaded());
        assertTrue(driver.drawnTextures().containsAll(java.util.Arrays.asList(123, 131, 115, 116, 117, 128, 133, 135)));
    }
}
