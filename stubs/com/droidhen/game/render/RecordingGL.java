// Stand-in for the device's OpenGL ES: a GL10 proxy that draws nothing and records the calls a
// frame makes (texture names handed out, and for each draw call the texture bound and the index
// count), for the start command and the tests, where no GL thread draws.
package com.droidhen.game.render;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class RecordingGL implements InvocationHandler {
    /** One draw call: the GL texture name bound and the number of indices or vertices drawn. */
    public static class Draw {
        public final int texture;
        public final int count;

        Draw(int texture, int count) {
            this.texture = texture;
            this.count = count;
        }
    }

    public final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class}, this);
    public final List<Draw> draws = new ArrayList<Draw>();
    public int uploads;
    private int nextName = 1;
    private int bound;

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        String name = method.getName();
        if (name.equals("glGenTextures")) {
            int n = (Integer) args[0];
            if (args[1] instanceof int[]) {
                int[] names = (int[]) args[1];
                for (int i = 0; i < n; i++) {
                    names[(Integer) args[2] + i] = nextName++;
                }
            } else {
                for (int i = 0; i < n; i++) {
                    ((IntBuffer) args[1]).put(nextName++);
                }
            }
        } else if (name.equals("glBindTexture")) {
            bound = (Integer) args[1];
        } else if (name.equals("glTexImage2D")) {
            uploads++;
        } else if (name.equals("glDrawElements") || name.equals("glDrawArrays")) {
            draws.add(new Draw(bound, (Integer) args[name.equals("glDrawArrays") ? 2 : 1]));
        }
        Class<?> type = method.getReturnType();
        if (type == int.class) {
            return 0;
        }
        if (type == boolean.class) {
            return false;
        }
        return null;
    }
}
