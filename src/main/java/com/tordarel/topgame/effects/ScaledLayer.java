/*
 * Layer that adds only a public scale field, starting at 1.
 */
package com.tordarel.topgame.effects;

import com.droidhen.game.scene.Layer;
import com.tordarel.topgame.GameWorld;

public class ScaledLayer extends Layer {
   public float scale = 1.0F;

   public ScaledLayer(GameWorld world) {
      super(world);
   }
}
