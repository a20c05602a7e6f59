package com.tordarel.topgame;

/** One step of a level: a group of items named by a layout code (see Lookup). */
public class Tile {
    public final int type;

    public Tile(int type) {
        this.type = type;
    }
}
