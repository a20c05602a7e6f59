/*
 * A six-tile queue for one level with a cursor. hasNext holds while the cursor is below 5, so the
 * pre-incrementing next reaches at most items[5]. current also shows the cursor on the owner's
 * gauge.
 */
package com.tordarel.topgame.sprite;

import com.tordarel.topgame.Tile;

public class SegmentQueue {
	int cursor;
	final LevelController owner;
	public Tile[] items;
	public float width;
	public float height;
	public int count;

	public SegmentQueue(LevelController levelController) {
		owner = levelController;
		items = new Tile[6];
	}

	public void reset() {
		cursor = 0;
	}

	public boolean hasNext() {
		return cursor < items.length - 1;
	}

	public Tile next() {
		return items[++cursor];
	}

	public Tile current() {
		owner.gauge.setLevel(cursor);
		return items[cursor];
	}
}
