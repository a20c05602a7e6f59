// Stand-in for the object pool library: written from its callers in this project.
package lib.util.pool.support.base;

import java.util.ArrayList;

public abstract class ObjectPool {
    private final ArrayList<Object> freeList;

    public ObjectPool(int size) {
        freeList = new ArrayList<Object>(size);
    }

    /** Creates a new object when the free list is empty. */
    protected abstract Object create();

    /** Returns a free object, reset, or a new one from create(). A Poolable remembers this pool. */
    public Object obtain() {
        Object o;
        int last = freeList.size() - 1;
        if (last >= 0) {
            o = freeList.remove(last);
            if (o instanceof Poolable) {
                ((Poolable) o).reset();
            }
        } else {
            o = create();
        }
        if (o instanceof Poolable) {
            ((Poolable) o).pool = this;
        }
        return o;
    }

    /** Puts o back on the free list. */
    public void free(Object o) {
        freeList.add(o);
    }
}
