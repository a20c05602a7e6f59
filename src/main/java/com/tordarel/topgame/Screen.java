package com.tordarel.topgame;

/**
 * The game's logical screen in game units, origin at its centre and y up. GameActivity fixes it
 * before anything is built; a view's pixels are scaled to its height.
 */
public class Screen {
    public static float width = 533.3333f;
    public static float height = 320f;
}
