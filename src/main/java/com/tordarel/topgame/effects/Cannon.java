/*
 * Animates one sprite that fades in, glides a fixed distance along a heading just past 180
 * degrees, and then fades out, repeating on a timer. update steps through four states: 0 fades in,
 * 1 moves, 2 fades out, 3 is idle and hidden. start only restarts from idle, so the periodic calls
 * update makes during a running pass do nothing. pause and resume both force the idle state, and
 * setOrigin moves the centre of the next pass.
 */
package com.tordarel.topgame.effects;

import android.util.FloatMath;

import com.droidhen.game.scene.Layer;
import com.droidhen.game.render.RenderContext;
import com.droidhen.game.view.Sprite;
import com.tordarel.topgame.GameWorld;

public class Cannon extends Layer {
   public float distance = 0.0F;
   public float duration = 0.0F;
   private float fadeRate = 0.0F;
   private float fadeTime = 0.0F;
   public int hits = 0;
   public int level = 1;
   /**
    * Copied from level at construction, so start repositions the sprite only while level is
    * unchanged.
    */
   public int baseLevel = level;
   public float originX = 0.0F;
   public float originY = -100.0F;
   public float period = 300.0F;
   protected Sprite sprite = null;
   protected boolean stopped = false;
   public int state = 3;
   public float speed = 0.0F;
   public float timer = 0.0F;
   public float travelled = 0.0F;
   public float velocityX = 0.0F;
   public float velocityY = 0.0F;

   public Cannon(GameWorld world) {
      super(world);
      this.sprite = new Sprite(world.textures, 164);
      this.sprite.setOffset(-66.0F, 5.0F - this.sprite.getHeight());
      this.fadeTime = 7.0F;
      this.duration = 15.0F;
      this.distance = 150.0F;
      this.period = 200.0F;
      // speed = 150 / 15 = 10 units per unit of frame time, so the move phase covers exactly
      // distance. fadeRate = 1/7 is applied once per update call, whatever the elapsed time.
      this.speed = this.distance / this.duration;
      this.fadeRate = 1.0F / this.fadeTime;
      this.travelled = 0.0F;
      this.state = 3;
   }

   public void draw(RenderContext context) {
      if(this.state != 3) {
         this.sprite.draw(context);
      }

   }

   public void onFinish() {
   }

   public void pause() {
      this.stopped = true;
      this.state = 3;
   }

   public void resume() {
      this.stopped = false;
      this.state = 3;
   }

   public void setOrigin(float x, float y) {
      this.originX = x;
      this.originY = y;
   }

   public synchronized void start() {
      if(this.state == 3) {
         if(this.baseLevel == this.level) {
            float angle = (float)(0.10471976F + Math.PI);
            float sin = FloatMath.sin(angle);
            float cos = FloatMath.cos(angle);
            // The sprite starts half a distance behind the origin, so after travelling distance it
            // ends half a distance past it, centring the pass on the origin.
            this.sprite.x = -this.distance * cos / 2.0F + this.originX;
            this.sprite.y = -this.distance * sin / 2.0F + this.originY;
            this.velocityX = cos * this.speed;
            this.velocityY = this.speed * sin;
            this.sprite.scale = 1.0F;
            this.sprite.tint = 1.0F;
         }

         this.sprite.alpha = 0.0F;
         this.travelled = 0.0F;
         this.timer = 0.0F;
         this.state = 0;
      }

   }

   public void update(GameWorld world) {
      if(!this.stopped) {
         float elapsed = world.getFrameTime();
         this.timer += elapsed;
         float value;
         // The timer wraps by subtracting period, so any overshoot is kept.
         if(this.timer > this.period) {
            this.start();
            this.timer -= this.period;
         }

         switch(this.state) {
         case 0:
            if(this.sprite.alpha < 1.0F) {
               value = this.sprite.alpha + this.fadeRate;
               if(value < 1.0F) {
                  this.sprite.alpha = value;
                  return;
               }

               this.sprite.alpha = 1.0F;
               this.state = 1;
               return;
            }
            break;
         case 1:
            // The last move is clamped to the time left: travelled 14, elapsed 3 and duration 15
            // move only 1 unit of time, then switch to fading out.
            if(this.travelled + elapsed > this.duration) {
               value = this.duration - this.travelled;
               this.state = 2;
            } else {
               value = elapsed;
               this.travelled += elapsed;
            }

            this.sprite.x += this.velocityX * value;
            this.sprite.y += this.velocityY * value;
            return;
         case 2:
            value = this.sprite.alpha - this.fadeRate;
            if(value < 0.0F) {
               this.sprite.alpha = 0.0F;
               this.state = 3;
               return;
            }

            this.sprite.alpha = value;
         case 3:
         default:
            return;
         }
      }

   }
}
