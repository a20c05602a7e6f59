// Stand-in for the engine's collection library: written from its callers in this project.
package com.droidhen.game.collection;

import java.util.ArrayList;
import java.util.Iterator;

public class ObjectList {
    private final ArrayList<Object> items;

    public ObjectList(int capacity) {
        items = new ArrayList<Object>(capacity);
    }

    public int size() {
        return items.size();
    }

    public void add(Object o) {
        items.add(o);
    }

    /** Copies the elements in order into target and returns the count. */
    public int copyTo(Object[] target) {
        int count = items.size();
        for (int i = 0; i < count; i++) {
            target[i] = items.get(i);
        }
        return count;
    }

    /** Iterates in order; supports remove(). */
    @SuppressWarnings("unchecked")
    public <T> Iterator<T> iterator() {
        return (Iterator<T>) (Iterator<?>) items.iterator();
    }

    /** Removes and returns the last element, or null when empty. */
    public Object removeLast() {
        int last = items.size() - 1;
        if (last < 0) {
            return null;
        }
        return items.remove(last);
    }

    /** Copies list into target under the list's lock and returns the count. */
    public static int synchronizedCopy(ObjectList list, Object[] target) {
        synchronized (list) {
            return list.copyTo(target);
        }
    }
}
