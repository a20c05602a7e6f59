/*
 * Draws one background sprite from texture 123 every frame. Its height is the screen height, its
 * width follows the texture's aspect ratio, and it is widened to the screen width when it would be
 * narrower.
 */
package com.tordarel.topgame.effects;

import com.tordarel.topgame.Screen;
import com.droidhen.game.scene.Layer;
import com.droidhen.game.render.RenderContext;
import com.droidhen.game.view.Sprite;
import com.droidhen.game.graphics.Texture;
import com.tordarel.topgame.GameWorld;

public class BackgroundLayer extends Layer {
   private Sprite sprite = null;

   public BackgroundLayer(GameWorld world) {
      super(world);
      Texture region = GameContext.textures.getTexture(123);
      // A 256x512 texture on an 800x480 screen scales to 240 wide, so the screen width of 800 is
      // used instead.
      float scaledWidth = Screen.height / region.height * region.width;
      float width = scaledWidth;
      if(scaledWidth < Screen.width) {
         width = Screen.width;
      }

      this.sprite = new Sprite(region, width, Screen.height);
   }

   public void draw(RenderContext context) {
      this.sprite.draw(context);
   }

   public void update(GameWorld world) {
   }
}
