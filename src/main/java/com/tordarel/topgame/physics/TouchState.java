/*
 * Per-pointer touch record holding position, offset, delta, speed, tap count and three sample
 * slots. reset restores only idle, dragging and the deltas; position, offsets, speed, taps,
 * pointer id and samples keep their values.
 */
package com.tordarel.topgame.physics;

public class TouchState {
    
    public float offsetX = 0;

    public float offsetY = 0;
    
    public float lastX = 0;
    
    public float lastY = 0;
    
    public float[] samples = null;
    
    public boolean dragging = false;
    
    public boolean idle = true;
    
    public int pointerId = 0;
    
    public int tapCount = 0;
    
    public float speed = 0;
    
    public float dx = 0;
    
    public float dy = 0;
    
    public TouchState(){
        this.samples = new float[3];
    }
    
    public void reset(){
        this.idle = true;
        this.dragging = false;
        
        this.dx = 0;
        this.dy = 0;
    }
}
