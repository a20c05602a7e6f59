// Stand-in for the engine's math helpers: written from its callers in this project.
package com.droidhen.game.util;

public class MathUtil {
    /** Angle in radians of (x2 - x1, y2 - y1); length is that vector's length, and 0 gives 0. */
    public static float angle(float length, float x1, float y1, float x2, float y2) {
        if (length == 0f) {
            return 0f;
        }
        return (float) Math.atan2(y2 - y1, x2 - x1);
    }
}
