// Stand-in for the engine's shared object pools: written from its callers in this project.
package com.droidhen.game.math;

import lib.util.pool.support.base.ObjectPool;
import math.vector.Vector3;

public class Pools {
    public static final VectorPool vectors = new VectorPool();

    public static class VectorPool extends ObjectPool {
        public VectorPool() {
            super(16);
        }

        @Override
        protected Vector3 create() {
            return new Vector3();
        }

        public Vector3 obtain(double x, double y, double z) {
            Vector3 v = (Vector3) obtain();
            v.set(x, y, z);
            return v;
        }

        /** Returns v to this pool. */
        public void recycle(Vector3 v) {
            free(v);
        }
    }
}
