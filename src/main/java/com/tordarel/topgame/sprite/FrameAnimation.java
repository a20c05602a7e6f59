/*
 * Draws one frame of a FrameSprite through an index table, with a separate scale for each frame.
 * The position firstFrame + currentFrame picks an entry in frameIndices, which names the sprite to
 * draw. The same position picks an x,y scale pair from frameScales, which is multiplied by the
 * sprite's overall scale.
 */
package com.tordarel.topgame.sprite;

import com.droidhen.game.render.RenderContext;
import com.droidhen.game.view.Sprite;
import com.droidhen.game.view.anim.FrameSprite;

import javax.microedition.khronos.opengles.GL10;

public class FrameAnimation extends FrameSprite {
   public float baseWidth;
   public float baseHeight;
   protected int[] frameIndices = null;
   protected float[] frameScales = null;
   public boolean paused = false;

   public FrameAnimation(Sprite[] frames, int[] indices, float[] scale) {
      super(frames);
      frameIndices = indices;
      frameScales = scale;
      frameCount = frameIndices.length;
   }

   @Override
   public void draw(RenderContext drawManager) {
      GL10 gl = drawManager.gl; 
      int index = firstFrame + currentFrame;
      Sprite frame = frames[frameIndices[index]];
      gl.glPushMatrix();
      gl.glTranslatef(x, y, z);
      if (rotation != 0) {
         gl.glRotatef(rotation, 0, 0, 1f);
      }

      float factor = scale;
      // Doubled because frameScales holds two floats per frame, so position 3 reads entries 6 and
      // 7.
      index = index << 1;

      gl.glScalef(frameScales[index] * factor, 
                  frameScales[index + 1] * factor, 
                  factor);
      frame.draw(drawManager);
      gl.glPopMatrix();
   }
}
