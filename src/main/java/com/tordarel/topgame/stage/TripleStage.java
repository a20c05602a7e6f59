/*
 * Three-sprite stage. The left and right sprites sit 150 units either side of the center sprite
 * and 44 units above it, and the center sprite is the default pick and the guide's start point.
 * onEnter binds the sprites to objects of types 0, 5 and 3, resets them and restarts phase 0. draw
 * puts the background and header beneath the base drawing.
 */
package com.tordarel.topgame.stage;

import com.droidhen.game.render.RenderContext;
import com.tordarel.topgame.GameWorld;

public class TripleStage extends BaseStage {

    protected com.droidhen.game.sprite.ModelSprite leftSprite   = null;
    protected com.droidhen.game.sprite.ModelSprite centerSprite = null;
    protected com.droidhen.game.sprite.ModelSprite rightSprite  = null;
    
    protected com.droidhen.game.view.Sprite header = null;

    /**
     * With these offsets the sprites sit at (-150, -46), (0, -90) and (150, -46).
     */
    private float offsetX = 0.0F;
    private float offsetY = -90.0F;
    
    public TripleStage(GameWorld w, int id){
        super(w, id);

        this.header = new com.droidhen.game.view.Sprite(w.textures, 131);
        this.header.setPosition(0.0F, 40.0F);

        this.leftSprite = this.createSprite(17, 117, 128);
        this.leftSprite.modelScale = 0.95F;
        this.leftSprite.setPosition(this.offsetX - 150F, this.offsetY + 44F);
        this.leftSprite.setTarget(0.0F, -25F, -20.0F);
        this.leftSprite.setVelocity(-3F, 20F, -2.2F);
        this.leftSprite.spinSpeed = 2.0F;
        
        this.centerSprite = this.createSprite(18, 116, 135);
        this.centerSprite.setPosition(this.offsetX, this.offsetY);
        this.centerSprite.setTarget(0.0F, -38F, 0.0F);
        this.centerSprite.setVelocity(4.0F, 25F, -2.2F);
        this.centerSprite.spinSpeed = -2.0F;
        
        this.rightSprite = this.createSprite(19, 115, 133);
        this.rightSprite.modelScale = 1.2F;
        this.rightSprite.setPosition(this.offsetX + 150F, this.offsetY + 44F);
        this.rightSprite.setTarget(0.0F, -32F, 20.0F);
        this.rightSprite.setVelocity(3.5F, 18F, -2.2F);
        this.rightSprite.spinSpeed = 2.0F;
        
        this.sprites = new com.droidhen.game.sprite.ModelSprite[3];
        {
            this.sprites[0] = this.leftSprite;
            this.sprites[1] = this.centerSprite;
            this.sprites[2] = this.rightSprite;
        }
        
        // Index 1 is the center sprite, which selectNearest picks when no sprite is near the
        // touch.
        this.defaultSprite = 1;
        this.phase = 0;
    }
    
    @Override
    public void onEnter() {
        super.onEnter();
        
        // The guide origin matches defaultSprite, so the guide starts on the center sprite until a
        // press selects another.
        this.guide.setOrigin(this.centerSprite.x, this.centerSprite.y);
        this.bindSprite(this.leftSprite, 0);
        this.bindSprite(this.centerSprite, 5);
        this.bindSprite(this.rightSprite, 3);
        this.resetSprites();
        this.phase = 0;
    }

    @Override
    public void draw(RenderContext canvas) {
        // Background and header are drawn before the stage sprites.
        this.background.draw(canvas);
        this.header.draw(canvas);
        super.draw(canvas);
    }
    
}
