package com.tordarel.topgame;

import com.tordarel.topgame.sprite.SegmentQueue;

/**
 * What LevelController drives: ids[offset] to ids[offset + count - 1] are the item types of the
 * tile to launch, type is the tile's layout code.
 */
public interface Painter {
    void beginGame(int[] ids, int count, int offset, float delay, int type);

    void beginLevel(int[] ids, int offset, int count, int level, float delay, int type);

    void spawnItems(int[] ids, int offset, int count, int type);

    /** Fills the six tiles and the time of a level past LevelController's table. */
    void fillQueue(SegmentQueue queue, int level);

    void onTimeout();
}
