/*
 * Checks start-up under Robolectric and one piece of model loading. Two frames after launch the
 * main menu stage must be showing, the recording GL must have counted 165 uploads, ten items must
 * be fully loaded and the listed textures drawn. BinaryLoader.readFully must keep reading until a
 * section is whole when the stream hands back only part of it per read.
 */
package com.tordarel.topgame;

import com.tordarel.topgame.model.BinaryLoader;
import com.tordarel.topgame.stage.TripleStage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    @Test
    public void startShowsTheMainMenuWithTexturesAndModels() {
        GameDriver driver = new GameDriver();
        driver.frames(2);
        assertTrue(driver.scene() instanceof TripleStage);
        // gl.uploads keeps counting from the driver's setup through both frames, since the draw
        // list is the only part cleared per frame.
        assertEquals(165, driver.gl.uploads);
        assertEquals(10, driver.itemsLoaded());
        assertTrue(driver.drawnTextures().containsAll(java.util.Arrays.asList(123, 131, 115, 116, 117, 128, 133, 135)));
    }

    @Test
    public void aModelSectionIsReadWholeFromAStreamThatDeliversItInPieces() throws Exception {
        byte[] data = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10};
        ByteArrayInputStream pieces = new ByteArrayInputStream(data) {
            @Override
            public synchronized int read(byte[] b, int off, int len) {
                // Each read is capped at three bytes, so the ten bytes arrive as 3, 3, 3 and 1,
                // and readFully must call read four times to fill the buffer.
                return super.read(b, off, Math.min(len, 3));
            }
        };
        byte[] buffer = new byte[10];
        assertEquals(10, BinaryLoader.readFully(pieces, 10, buffer));
        assertArrayEquals(data, buffer);
    }
}
