// Stand-in for the engine's stream helpers: written from its callers in this project.
package com.droidhen.game.util;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public class StreamUtil {
    /** Reads a 4-byte little-endian int; EOFException at end of stream. */
    public static int readInt(InputStream in) throws IOException {
        int result = 0;
        for (int i = 0; i < 4; i++) {
            int b = in.read();
            if (b < 0) {
                throw new EOFException();
            }
            result |= b << (8 * i);
        }
        return result;
    }
}
