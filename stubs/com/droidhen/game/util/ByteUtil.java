// Stand-in for the engine's byte helpers: written from its callers in this project.
package com.droidhen.game.util;

public class ByteUtil {
    /** The first 4 bytes of b as a little-endian int. */
    public static int toInt(byte[] b) {
        return (b[0] & 0xff)
                | (b[1] & 0xff) << 8
                | (b[2] & 0xff) << 16
                | (b[3] & 0xff) << 24;
    }
}
