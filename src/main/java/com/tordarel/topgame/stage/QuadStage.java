/*
 * Four-sprite stage. The constructor builds a backdrop, a header and four sprites, placed relative
 * to offsetX and offsetY, each with a target, velocity and spin; sprite 0 is the default pick.
 * onEnter binds the sprites to fresh objects of types 3, 5, 0 and 2, resets their scales and
 * restarts phase 0. draw puts the background, backdrop and header beneath the base drawing.
 */
package com.tordarel.topgame.stage;

import com.droidhen.game.render.RenderContext;
import com.droidhen.game.view.Sprite;
import com.tordarel.topgame.Screen;
import com.tordarel.topgame.GameWorld;

public class QuadStage extends BaseStage {

    private com.droidhen.game.sprite.ModelSprite firstSprite  = null;
    private com.droidhen.game.sprite.ModelSprite secondSprite = null;
    private com.droidhen.game.sprite.ModelSprite thirdSprite  = null;
    private com.droidhen.game.sprite.ModelSprite fourthSprite = null;
    
    private Sprite backdrop = null;
    private Sprite header = null;
    
    /**
     * Shifts all four sprite positions together: the first sprite sits at (-79, 0) and the fourth
     * at (161, -75).
     */
    private float offsetX = -89F;
    private float offsetY = 0.0F;
    
    public QuadStage(GameWorld w, int id){
        super(w, id);
        
        this.backdrop = new Sprite(w.textures, 150);
        this.backdrop.setAnchor(0F, 0F);
        // Anchors the backdrop's 0,0 corner at minus half the screen width (5 further left) and
        // minus half the screen height.
        this.backdrop.setPosition((-Screen.width / 2) + -5F, (-Screen.height / 2));
        
        this.header = new Sprite(game.textures, 132);
        this.header.setPosition(0.0F, 80F);
        
        this.firstSprite = this.createSprite(81, 115, 119);
        this.firstSprite.modelScale = 1.2F;
        this.firstSprite.setPosition(this.offsetX + 10F, this.offsetY);
        this.firstSprite.setTarget(0.0F, -32F, -20.0F);
        this.firstSprite.setVelocity(-3F, 20F, -2.2F);
        this.firstSprite.spinSpeed = 2.0F;
        
        this.secondSprite = this.createSprite(82, 116, 157);
        this.secondSprite.setPosition(this.offsetX + 108F, this.offsetY - 93.0F);
        this.secondSprite.setTarget(0.0F, -38F, 0.0F);
        this.secondSprite.setVelocity(4.0F, 25F, -2.2F);
        this.secondSprite.spinSpeed = -2.0F;
        
        this.thirdSprite = this.createSprite(83, 118, 141);
        this.thirdSprite.modelScale = 1.1F;
        this.thirdSprite.setPosition(this.offsetX + 166F, this.offsetY + 20F);
        this.thirdSprite.setTarget(0.0F, -30F, 10.0F);
        this.thirdSprite.setVelocity(3.5F, 18F, -2.2F);
        this.thirdSprite.spinSpeed = 2.0F;
        // Only the third and fourth sprites are set unlocked here; the first two keep
        // ModelSprite's default.
        this.thirdSprite.locked = false;
        
        this.fourthSprite = this.createSprite(79, 117, 139);
        this.fourthSprite.modelScale = 1.1F;
        this.fourthSprite.setPosition(this.offsetX + 250F, this.offsetY - 75.0F);
        this.fourthSprite.setTarget(0.0F, -30F, 20.0F);
        this.fourthSprite.setVelocity(3.5F, 18F, -2.2F);
        this.fourthSprite.spinSpeed = 2.0F;
        this.fourthSprite.locked = false;
        
        // The first sprite is the fallback pick in selectNearest, and the guide also starts there.
        this.defaultSprite = 0;
        this.sprites = new com.droidhen.game.sprite.ModelSprite[4];
        {
            this.sprites[0] = this.firstSprite;
            this.sprites[1] = this.secondSprite;
            this.sprites[2] = this.thirdSprite;
            this.sprites[3] = this.fourthSprite;
        }
    }
    
    @Override
    public void onEnter() {
        super.onEnter();
        
        // Must follow super.onEnter, which releases the previous objects before these bindings
        // create new ones.
        this.guide.setOrigin(this.firstSprite.x, this.firstSprite.y);
        this.bindSprite(this.firstSprite, 3);
        this.bindSprite(this.secondSprite, 5);
        this.bindSprite(this.thirdSprite, 0);
        this.bindSprite(this.fourthSprite, 2);
        // Scale and state are reset after binding; the objects' sizeFactor takes the reset scale
        // on the first growth update.
        this.resetSprites();
        this.phase = 0;
    }

    @Override
    public void draw(RenderContext canvas) {
        // Background, backdrop and header are drawn before the stage sprites.
        this.background.draw(canvas);
        this.backdrop.draw(canvas);
        this.header.draw(canvas);
        super.draw(canvas);
    }
}
