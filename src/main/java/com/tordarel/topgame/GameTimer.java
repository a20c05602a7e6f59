package com.tordarel.topgame;

/**
 * The game's clock. tick is handed the real time once a frame; the game time advances by the real
 * step, at most maxStep milliseconds, and not at all while paused. A frame unit is 16 ms.
 */
public class GameTimer {
    public static final float FRAME_MS = 16f;
    private final long maxStep;
    private long time;
    private long last = -1L;
    private float frameTime;
    private boolean paused;

    public GameTimer(long maxStep) {
        this.maxStep = maxStep;
    }

    public void tick(long realTime) {
        long step = last < 0L || paused ? 0L : Math.min(realTime - last, maxStep);
        last = realTime;
        time += step;
        frameTime = step / FRAME_MS;
    }

    public long now() {
        return time;
    }

    public float getFrameTime() {
        return frameTime;
    }

    public boolean isPaused() {
        return paused;
    }

    public void pause() {
        paused = true;
        frameTime = 0f;
    }

    public void resume() {
        paused = false;
    }
}
