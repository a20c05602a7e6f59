/*
 * Base flow for stages that show a set of ModelSprites, each bound to a GameObject from the fruit
 * layer, and end when one of them is hit. In phase 0 the sprites grow; once every enabled sprite
 * reaches state 3, checkReady moves to phase 1 and starts the guide and spawner. A hit in phase 1
 * records the sprite, launches every linked object and moves to phase 2. handleTarget then waits
 * until no enabled sprite's object is alive before calling finishStage and setting phase -1.
 * Subclasses fill sprites and defaultSprite in their constructor and bind objects in onEnter.
 */
package com.tordarel.topgame.stage;

import android.view.MotionEvent;

import com.droidhen.game.Scene;
import com.droidhen.game.render.RenderContext;
import com.tordarel.topgame.GameWorld;
import com.tordarel.topgame.effects.BackgroundLayer;
import com.tordarel.topgame.effects.Cannon;
import com.tordarel.topgame.effects.EffectLayer;
import com.tordarel.topgame.effects.FruitLayer;
import com.tordarel.topgame.effects.HitListener;
import com.tordarel.topgame.effects.ParticleEmitter;
import com.tordarel.topgame.effects.ProjectileManager;
import com.tordarel.topgame.effects.TargetHandler;
import com.tordarel.topgame.effects.TouchEvent;
import com.tordarel.topgame.sprite.GameObject;

public abstract class BaseStage extends Scene implements HitListener, TargetHandler {

    protected com.droidhen.game.sprite.ModelSprite[] sprites    = null;
    /**
     * Takes the values -1 (finished), 0 (growing), 1 (waiting for a hit) and 2 (launched, waiting
     * for objects to die).
     */
    protected int phase  = 0;
    /**
     * Holds the hit sprite's id, not its array index, and is passed to finishStage.
     */
    protected int hitIndex  = -1;
    /**
     * Array index that selectNearest falls back to, so it must be a valid index into sprites.
     */
    protected int defaultSprite    = -1;
    protected BackgroundLayer background = null;
    protected ParticleEmitter scoreBoard       = null;
    protected FruitLayer comboHandler    = null;
    protected EffectLayer slicer         = null;
    protected ProjectileManager juiceSpawner     = null;
    protected Cannon guide = null;
    /**
     * The constructor overwrites these initial values: minScale becomes 0.2 and growthRate becomes
     * 0.13.
     */
    public float minScale   = 0.3F;
    public float maxScale   = 1.0F;
    public float growthRate = 0.07F;
    protected float pointerX   = 0.0F;
    protected float pointerY   = 0.0F;
    protected boolean pointerPressed = false;
    
    /**
     * The layers are shared references taken from the world, so other stages see the same state
     * and the same listener slots.
     */
    public BaseStage(GameWorld w, int id){
        super(w, id);

        this.background = w.background;
        this.scoreBoard = w.juice;
        this.comboHandler = w.fruits;
        this.slicer = w.effects;
        this.juiceSpawner = w.blade;
        this.guide = w.guide;
        this.phase = 0;
        this.minScale = 0.2F;
        this.maxScale = 1.0F;
        this.growthRate = 0.13F;
    }

    /**
     * Starting at minScale makes phase 0 grow each sprite from its smallest size.
     */
    protected com.droidhen.game.sprite.ModelSprite createSprite(int textureId, int quadId, int renderId){
        final com.droidhen.game.sprite.ModelSprite sprite = new com.droidhen.game.sprite.ModelSprite(textureId, game.textures, quadId, renderId);
        {
            sprite.scale = this.minScale;
        }
        return sprite;
    }
    
    @Override
    public void onEnter() {
        // The spawner stays halted until checkReady frees it in phase 1. releaseTargets kills any
        // objects left from an earlier visit before the subclass binds new ones.
        this.guide.resume();
        this.juiceSpawner.halted = true;
        this.juiceSpawner.frozen = false;
        
        this.comboHandler.setListener(this);
        this.juiceSpawner.setListener(this);
        this.scoreBoard.clearAll();
        this.slicer.clearAll();
        
        this.releaseTargets();
    }

    @Override
    public void onTouch(float x, float y, int action) {
        this.pointerX = x;
        this.pointerY = y;
        if (action == MotionEvent.ACTION_DOWN){
            this.pointerPressed = true;
        }
    }

    @Override
    public void onPointer(int pointer, float x, float y) {}

    protected void bindSprite(com.droidhen.game.sprite.ModelSprite sprite, int itemType){
        // The object starts still, at the sprite's position and scale. Its slot holds sprite.id so
        // that onHit can map it back to its sprite.
        final GameObject item = this.comboHandler.acquire(itemType);
        {
            item.setVelocityX(0.0F);
            item.setVelocityY(0.0F);
            item.setPivot(0.0F);
            item.slot  = sprite.id;
            sprite.linkedObject = item;
            item.setX(sprite.x);
            item.setY(sprite.y);
            item.sizeFactor = sprite.scale;
        }
    }

    @Override
    public void draw(RenderContext canvas) {
        int count = this.sprites.length;
        for(int i = 0; i < count; i++){
            final com.droidhen.game.sprite.ModelSprite sprite = this.sprites[i];
            if (sprite.state != 2){
                sprite.draw(canvas);
            }
        }

        this.scoreBoard.draw(canvas);
        this.comboHandler.draw(canvas);
        this.drawSprites(canvas);
        this.slicer.draw(canvas);
        this.juiceSpawner.draw(canvas);
        this.guide.draw(canvas);
    }

    @Override
    public boolean isIgnored(GameObject obj) {
        int count  = this.sprites.length;
        boolean ignore = false;
        
        for(int i = 0; i < count; i++){
            final com.droidhen.game.sprite.ModelSprite sprite = this.sprites[i];
            if (sprite.locked && sprite.linkedObject == obj){
               ignore = true;
               break;
            }
        }
        return ignore;
    }

    @Override
    public void onLeave() {
        // Kills and unlinks every bound object and lets the spawner run again after the stage
        // ends.
        this.guide.onFinish();
        this.detachSprites();
        this.comboHandler.removeFinished();
        this.juiceSpawner.halted = false;
        this.juiceSpawner.frozen = false;
    }
    
    /**
     * Draws the overlay of every sprite that has not finished shrinking.
     * 
     * @param canvas The canvas to draw the objects onto.
     */
    public void drawSprites(RenderContext canvas){
        int count = this.sprites.length;
        for(int i = 0; i < count; i++){
            final com.droidhen.game.sprite.ModelSprite sprite = this.sprites[i];
            if (sprite.state != 2){
                sprite.drawOverlay(canvas);
            }
        }
    }
    
    /**
     * Counts enabled sprites whose object is still alive, so every enabled sprite needs a linked
     * object here.
     */
    @Override
    public void handleTarget(GameObject obj) {
        if (this.phase == 2){
            int count = this.sprites.length;
            int graceCount = 0;
            
            for(int i = 0; i < count; i++){
                final com.droidhen.game.sprite.ModelSprite sprite = this.sprites[i];
                if (sprite.enabled && sprite.linkedObject.alive){
                    graceCount++;
                }
            }
            
            // All released objects are gone: report the chosen sprite
            if (graceCount == 0){
                game.finishStage(this.hitIndex);
                // Setting phase -1 makes later callbacks skip the count, so finishStage is called
                // once per round.
                this.phase = -1;
            }
        }
    }

    @Override
    public void onHit(GameObject obj, TouchEvent event) {
        // Hits while sprites are growing, or after the launch, are ignored.
        if (this.phase != 1){
            return;
        }
        
        obj.hitScale = 1.5F;
        // The effects play before the sprite lookup, so a hit object with no matching sprite still
        // produces them but leaves the phase at 1.
        this.scoreBoard.emit(obj, event);
        this.slicer.spawnFruit(obj, event);
        
        final int hitId = obj.slot;
        int count = this.sprites.length;
        int index = -1;
        
        for(int i = 0; i < count; i++){
            final com.droidhen.game.sprite.ModelSprite sprite = this.sprites[i];
            if (sprite.id == hitId){
                index = i;
                break;
            }
        }
        
        if (index == -1){
            return;
        }
        
        this.guide.pause();
        // The sprite id, not the loop index i, is stored.
        this.hitIndex = hitId;
        this.juiceSpawner.halted = true;
        
        // Launch runs before phase becomes 2, so handleTarget only starts counting once every
        // object is in flight.
        this.launch();
        
        this.phase = 2;
    }
    
    /**
     * Marks every linked object dead and clears each link; it does nothing when no sprites array
     * exists yet.
     */
    protected void releaseTargets(){
        if (this.sprites == null){
            return;
        }
        
        int count = this.sprites.length;
        for(int i = 0; i < count; i++){
            final GameObject obj = this.sprites[i].linkedObject;
            if (obj != null){
               obj.alive = false; 
            }
            this.sprites[i].linkedObject = null;
        }
    }

    @Override
    public void update(GameWorld w) {
        // Runs first so that a press from this frame can move the guide origin before guide.update
        // at the end.
        this.selectNearest();
        
        final int count = this.sprites.length;
        final float offset = w.getFrameTime();
        
        for(int i = 0; i < count; i++){
            final com.droidhen.game.sprite.ModelSprite sprite = this.sprites[i];
            if (!sprite.enabled){
                continue;
            }
            
            // State 0 grows the sprite until it reaches state 3, state 1 shrinks it until state 2
            switch (sprite.state){
                case 0:
                {
                    // With scale 0.9, growthRate 0.13 and a frame time of 1, the new value 1.03
                    // reaches maxScale 1.0, so the sprite is clamped to 1.0 and enters state 3.
                    float newValue = sprite.scale + this.growthRate * offset;
                    if (newValue >= this.maxScale){
                       sprite.state = 3;
                       sprite.scale = this.maxScale;
                    }else{
                       sprite.scale = newValue; 
                    }
                    // Only growth is copied to the linked object; during shrinking the object has
                    // already been launched and keeps its own size.
                    sprite.linkedObject.sizeFactor = sprite.scale;
                }
                break;
                case 1:
                {
                    final float newValue = sprite.scale - this.growthRate * offset;
                    if (newValue <= this.minScale){
                       sprite.state = 2;
                       sprite.scale = this.minScale;
                    }else{
                       sprite.scale = newValue; 
                    }
                }
                break;
                default: break;
            }
            
            // A single add or subtract of 360 keeps the angle within ±360 as long as one frame's
            // spin stays below 360.
            sprite.angle += sprite.spinSpeed * offset;
            if (sprite.angle > 360.0F){
                sprite.angle -= 360.0F;
            }
            if (sprite.angle < -360.0F){
                sprite.angle += 360.0F;
            }
        }

        this.scoreBoard.update(w);
        this.comboHandler.update(w);
        this.slicer.update(w);
        this.juiceSpawner.update(w);
        
        // Readiness is checked after the layers update, and the guide updates last so it sees a
        // phase change made in this frame.
        this.checkReady();
        this.guide.update(w);
    }
    
    /**
     * The trail's per-update callback; the stage steps in update instead, which updates the trail.
     */
    @Override
    public void onTick(GameWorld w) {
    }

    /**
     * Kills and unlinks every bound object, the same steps releaseTargets takes.
     */
    protected void detachSprites(){
        if (this.sprites == null){
            return;
        }
        
        int count = this.sprites.length;
        for(int i = 0; i < count; i++){
            final com.droidhen.game.sprite.ModelSprite sprite = this.sprites[i];
            
            GameObject obj = sprite.linkedObject;
            if (obj != null){
               obj.alive = false; 
            }
            sprite.linkedObject = null;
        }
    }

    /**
     * Returns every sprite, enabled or not, to minScale and the growth state 0.
     */
    public void resetSprites(){
        int count = this.sprites.length;
        for(int i = 0; i < count; i++){
            com.droidhen.game.sprite.ModelSprite sprite = this.sprites[i];
            sprite.scale = this.minScale;
            sprite.state = 0;
        }
    }
    
    /**
     * Throws the linked object of every enabled sprite with the sprite's velocity and pull
     * and starts shrinking the sprite.
     */
    public void launch(){
        int count = this.sprites.length;
        for(int i = 0; i < count; i++){
            final com.droidhen.game.sprite.ModelSprite sprite = this.sprites[i];
            if (sprite.enabled){
                sprite.linkedObject.setPosition(sprite.velocityX, sprite.velocityY, sprite.velocityZ);
                sprite.state = 1;
            }
        }
    }

    
    /**
     * Acts once per press and only in phase 1; a press made in another phase stays pending until
     * phase 1. The first unlocked sprite within 70 units on both axes, a square test, wins: a
     * pointer at (20, 10) selects a sprite at (0, 0). When no sprite matches, defaultSprite is
     * used.
     */
    public void selectNearest(){
        if (!this.pointerPressed || this.phase != 1){
            return;
        }
        
        int targetIndex = this.defaultSprite;
        int count = this.sprites.length;
        
        for(int i = 0; i < count; i++){
            final com.droidhen.game.sprite.ModelSprite sprite = this.sprites[i];

            if (!sprite.locked){
                final float deltaX = Math.abs(this.pointerX - sprite.x);
                if (deltaX < 70.0F){
                    final float deltaY = Math.abs(this.pointerY - sprite.y);
                    if (deltaY < 70.0F){
                       targetIndex = i;
                       break;
                    }
                }
            }
        }
        
        this.pointerPressed = false;
        this.guide.setOrigin(this.sprites[targetIndex].x, this.sprites[targetIndex].y);
        this.guide.start();
    }

    /**
     * Disabled sprites do not hold back phase 0; if no sprite is enabled, the stage moves to phase
     * 1 at once.
     */
    protected void checkReady(){
        switch (this.phase){
            case 0:
            {
                final int count = this.sprites.length;
                for(int i = 0; i < count; i++){
                    final com.droidhen.game.sprite.ModelSprite sprite = this.sprites[i];
                    
                    if (sprite.enabled && sprite.state != 3){
                        return;
                    }
                }
                
                this.phase = 1;
                this.guide.start();
                this.juiceSpawner.halted = false;
            }
            break;
            default: break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        
        this.comboHandler.setListener(this);
        this.juiceSpawner.setListener(this);
    }
    
}
