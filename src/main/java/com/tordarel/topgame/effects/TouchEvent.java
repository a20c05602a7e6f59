package com.tordarel.topgame.effects;

import lib.geom.shapes.collision.SegmentShape;
import lib.util.pool.support.base.Poolable;

/**
 * One point of a stroke: its position, the length of stroke it stands for (size), its move and
 * the angle a whose (-sin a, cos a) is the stroke's direction. shape is its hit box while it is
 * among the newest.
 */
public class TouchEvent extends Poolable {
    public float x;
    public float y;
    public float size;
    public float velocityX;
    public float velocityY;
    public float drift;
    public float angle;
    public boolean active;
    public long spawnTime;
    public SegmentShape shape;

    @Override
    public void reset() {
        active = false;
        shape = null;
    }
}
