/*
 * Heads-up layer that draws a meter, a score counter beside it, a dial with a best-value counter
 * beside it, and a hint image at the bottom-left screen corner. The first four are placed relative
 * to a corner offset through a GL translation in draw. The hint is drawn in screen-centred
 * coordinates and hidden whenever the world is paused. update counts the meter down by frame time,
 * while step only refreshes the paused flag.
 */
package com.tordarel.topgame.effects;

import com.droidhen.game.scene.Layer;
import com.droidhen.game.render.RenderContext;
import com.droidhen.game.sprite.Meter;
import com.droidhen.game.view.Sprite;
import com.droidhen.game.view.anim.NumberSprite;
import com.droidhen.game.graphics.Texture;
import com.tordarel.topgame.Screen;
import com.tordarel.topgame.GameWorld;

public class HudPanel extends Layer {
   private boolean paused;
   private NumberSprite gauge = null;
   private Meter meter = null;
   private Sprite dial = null;
   private NumberSprite needle = null;
   private float meterOffsetY = -15.0F;
   private float dialOffsetY = -40.0F;
   private Sprite hint = null;
   /**
    * With an 800x480 screen these give (-402, 234).
    */
   private float offsetX = -Screen.width / 2 - 2;
   private float offsetY = Screen.height / 2 - 6;

   public HudPanel(GameWorld world) {
      super(world);
      this.meter = new Meter(GameContext.textures, 129, 3.0F, 1.2F);
      // Centring at 5 plus half the width puts the meter's left edge 5 units in from the
      // translated origin.
      this.meter.setPosition(5.0F + this.meter.getWidth() / 2.0F, this.meterOffsetY);
      this.meter.scale = 0.9F;
      this.meter.refresh();
      Texture gaugeRegion = GameContext.textures.getTexture(137);
      this.gauge = new NumberSprite(gaugeRegion, -1.5F, 10);
      this.gauge.setPosition(this.meter.getWidth(), this.meterOffsetY);
      this.gauge.setAlignment(0.0F, -0.5F);
      this.dial = new Sprite(GameContext.textures, 161);
      this.dial.setPosition(3.0F, this.dialOffsetY);
      this.dial.setAnchor(0.0F, -0.5F);
      Texture needleRegion = GameContext.textures.getTexture(138);
      this.needle = new NumberSprite(needleRegion, -1.0F, 10);
      this.needle.setPosition(this.dial.getWidth(), this.dialOffsetY);
      this.needle.setAlignment(0.0F, -0.5F);
      Texture hintRegion = GameContext.textures.getTexture(140);
      this.hint = new Sprite(hintRegion);
      this.hint.setAnchor(0.0F, 0.0F);
      this.hint.setPosition(-Screen.width / 2.0F, -Screen.height / 2.0F);
   }

   public void start() {
      this.meter.restart();
   }

   public void setScore(int value) {
      this.gauge.setNumber(value);
   }

   public void draw(RenderContext context) {
      context.gl.glPushMatrix();
      context.gl.glTranslatef(this.offsetX, this.offsetY, 0.0F);
      this.dial.draw(context);
      this.needle.draw(context);
      this.gauge.draw(context);
      this.meter.draw(context);
      // Popping before the hint means the hint ignores the corner offset.
      context.gl.glPopMatrix();
      if(!this.paused) {
         this.hint.draw(context);
      }

   }

   public void update(GameWorld world) {
      // remaining drops by each frame's time without checking the paused flag, which is read only
      // afterwards.
      this.meter.remaining -= world.getFrameTime();
      this.paused = world.isPaused();
   }

   public void setBest(int value) {
      this.needle.setNumber(value);
   }

   public void drawOverlay(RenderContext context) {
      if(!this.paused) {
         this.hint.draw(context);
      }

   }

   /**
    * Refreshes paused without touching the meter, so the hint can hide or show without the
    * countdown advancing.
    */
   public void step(GameWorld world) {
      this.paused = world.isPaused();
   }
}
