/*
 * Callbacks ProjectileManager calls: a per-object skip check, a hit notice carrying the touch
 * event, and a per-update tick.
 */
package com.tordarel.topgame.effects;

import com.tordarel.topgame.GameWorld;
import com.tordarel.topgame.sprite.GameObject;

public interface HitListener {
   boolean isIgnored(GameObject fruit);

   void onHit(GameObject fruit, TouchEvent event);

   void onTick(GameWorld world);
}
