package com.tordarel.topgame.effects;

import com.tordarel.topgame.GameWorld;
import com.tordarel.topgame.sprite.GameObject;

/**
 * Records hit points and hands them to subclasses in batches.
 * 
 */
public class TrailRecorder implements HitListener, TargetHandler {

    /**
     * Shared no-op instance. FruitLayer.setListener substitutes it for null.
     */
    public static final TrailRecorder EMPTY = new TrailRecorder();

    protected float lastX = 0f;
    protected float lastY = 0f;
    protected float[] timers = null;
    protected int count = 0;
    protected int capacity = 64;

    public TrailRecorder() {
        timers = new float[capacity];
    }

    /**
     * Reports the recorded points to subclasses when there are at least
     * two of them, then starts over.
     * 
     * @param count
     */
    protected void flush(int count) {
        if (count > 1) {
            onFlush(count, lastX, lastY);
        }

        this.count = 0;
        timers[0] = 0f;
    }

    protected void onFlush(int count, float p_x, float p_y) {
        /* empty */
    }

    @Override
    public void onHit(GameObject obj, TouchEvent ev) {
        onRecord(obj, ev);
        appendPoint(obj, ev);
    }

    @Override
    public void onTick(GameWorld game) {
        try {
            // flush once no new point has arrived for a while
            if (count > 0) {
                // Only the newest point's timer grows, so this measures time since the last hit.
                // If game.getFrameTime() is 0.5 per tick, the seventh tick after a point flushes
                // (3.5 > 3).
                timers[count - 1] += game.getFrameTime();
                if (timers[count - 1] > 3f) {
                    flush(count);
                }
            }
        } catch (Throwable e) {
            // Failures, including those from a subclass onFlush, are printed and swallowed so the
            // tick keeps running.
            e.printStackTrace();
        }
    }

    @Override
    public boolean isIgnored(GameObject obj) {
        return false;
    }

    @Override
    public void handleTarget(GameObject obj) {
        // empty
    }

    protected void onRecord(GameObject obj, TouchEvent ev) {
        // empty
    }

    protected void appendPoint(GameObject obj, TouchEvent ev) {
        // record point
        lastX = obj.getX();
        lastY = obj.getY();

        // A full buffer is flushed before writing, keeping count below capacity (64).
        if (count >= capacity) {
            flush(count);
        }

        timers[count] = 0f;
        count++;
    }

    public void restart() {
        count = 0;
        timers[0] = 0f;
    }

}
