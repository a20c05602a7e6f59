package com.tordarel.topgame;

import com.tordarel.topgame.model.ItemTable;

import java.util.Random;

/**
 * Layout codes: each decimal digit of a tile's code is one item, drawn from ItemTable's group of
 * that number (1 groupA, 2 groupB, 3 groupC, 4 groupD). 122 is one item of groupA and two of
 * groupB.
 */
public class Lookup {
    private static final int[][] groups = {ItemTable.groupA, ItemTable.groupB, ItemTable.groupC, ItemTable.groupD};
    static Random random = new Random();

    /** Single-group tiles, and last a tile with one item of every group. */
    public static final Tile[] tiles = {createTile(1), createTile(2), createTile(3), createTile(4), createTile(1234)};

    public static Tile createTile(int code) {
        return new Tile(code);
    }

    /** Writes the item types of the code into ids, highest digit first, and returns their count. */
    public static int fillIds(int[] ids, int code) {
        String digits = Integer.toString(code);
        for (int i = 0; i < digits.length(); i++) {
            int[] group = groups[digits.charAt(i) - '1'];
            ids[i] = group[random.nextInt(group.length)];
        }
        return digits.length();
    }
}
