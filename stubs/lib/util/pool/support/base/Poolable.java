// Stand-in for the object pool library: written from its callers in this project.
package lib.util.pool.support.base;

public abstract class Poolable {
    /** The pool that handed this object out, set by ObjectPool.obtain. */
    ObjectPool pool;

    /** Clears the object's state when its pool hands it out again. */
    public void reset() {
    }

    /**
     * Gives the object back to its pool (no-op without one). It keeps its state, so holders that
     * still look at it see it as it ended, until the pool hands it out again.
     */
    public void recycle() {
        if (pool != null) {
            pool.free(this);
        }
    }
}
