/*
 * Callback interface that hands one GameObject to an implementer for handling.
 */
package com.tordarel.topgame.effects;

import com.tordarel.topgame.sprite.GameObject;

public interface TargetHandler {
   void handleTarget(GameObject fruit);
}
