/*
 * Mutable record for one sprite. ItemTable fills weight and models from the asset, then sets id,
 * scale, frame range, key arrays, flags and centers. Any field it leaves alone keeps the
 * constructor default, such as id -1, scale 1 or direction along +x.
 */
package com.tordarel.topgame.model;

import math.vector.Vector3;

public class SpriteInfo {

    public int     id;
    
    public float scale;
    public float weight;
    public float centerX;
    public float centerY;
    
    public ModelBuffers mainImage;
    public ModelBuffers[] frames;
    
    public Vector3 direction;
    
    public int startFrame;
    public int frameCount;
    
    public boolean looping;
    
    public int[] keysA;
    public int[] keysB;
    
    public boolean bonus;
    
    public SpriteInfo(){
        this.id = -1;
        this.scale = 1.0F;
        this.weight = 0.0F;
        this.mainImage = null;
        this.frames = null;
        // Each instance gets its own Vector3, so changing one sprite's direction leaves the others
        // unchanged.
        this.direction = new Vector3(1.0, 0.0, 0.0);
        this.startFrame = 0;
        this.frameCount = 0;
        this.looping = false;
        this.keysA = null;
        this.keysB = null;
        this.bonus = false;
    }
    
}
