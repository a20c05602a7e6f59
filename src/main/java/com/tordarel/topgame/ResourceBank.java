package com.tordarel.topgame;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.droidhen.game.graphics.Texture;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.microedition.khronos.opengles.GL10;

/**
 * The game's images: loadSprites names them, loadTextures decodes them from the assets folder
 * path, bindTextures hands them to GL once a GL10 is given. Texture ids are positions in the list.
 */
public abstract class ResourceBank {
    /** The spark frames of the bomb's fuse. */
    public static final int[] bannerFrame = {3, 4, 5};
    /** Per juice colour: keysA the three drops, keysB the splash frames. */
    public static final int[] keysAType2 = {87, 88, 89};
    public static final int[] keysBType2 = range(45, 12);
    public static final int[] keysAType96 = {93, 94, 95};
    public static final int[] keysBType96 = range(69, 12);
    public static final int[] keysAType97 = {84, 85, 86};
    public static final int[] keysBType97 = range(33, 12);
    public static final int[] keysAType98 = {81, 82, 83};
    public static final int[] keysBType98 = range(21, 12);
    public static final int[] keysAType1 = {6, 7, 8};
    public static final int[] keysBType1 = range(9, 12);
    public static final int[] keysAType110 = {90, 91, 92};
    public static final int[] keysBType110 = range(57, 12);
    /** Trail length in game units over which the trail texture repeats once. */
    public static float trailTextureLength = 64f;

    private final Resources resources;
    private final String path;
    /** Below this many pixels of screen width, images are decoded at half size. */
    private final int screenWidth;
    private Texture[] textures = new Texture[0];
    private Texture[] pending = new Texture[0];
    private GL10 gl;

    public ResourceBank(Resources resources, String path, int screenWidth) {
        this.resources = resources;
        this.path = path;
        this.screenWidth = screenWidth;
    }

    private static int[] range(int first, int count) {
        int[] ids = new int[count];
        for (int i = 0; i < count; i++) {
            ids[i] = first + i;
        }
        return ids;
    }

    public abstract void loadSprites();

    public void loadTextures(Texture[] list) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = screenWidth < 480 ? 2 : 1;
        for (int i = 0; i < list.length; i++) {
            list[i].id = i;
            try {
                InputStream stream = resources.getAssets().open(path + list[i].name);
                list[i].bitmap = BitmapFactory.decodeStream(stream, null, options);
                stream.close();
            } catch (IOException e) {
                throw new IllegalStateException("missing image " + list[i].name, e);
            }
        }
        textures = list;
    }

    /** The list is bound now if a GL is at hand, else on the next bindTextures(gl). */
    public void bindTextures(Texture[] list) {
        pending = list;
        if (gl != null) {
            bindTextures(gl);
        }
    }

    /** Gives every texture a name on gl and uploads its pixels; called again for a new surface. */
    public void bindTextures(GL10 gl) {
        this.gl = gl;
        int[] names = new int[pending.length];
        gl.glGenTextures(names.length, names, 0);
        for (int i = 0; i < pending.length; i++) {
            Texture texture = pending[i];
            texture.glId = names[i];
            gl.glBindTexture(GL10.GL_TEXTURE_2D, names[i]);
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
            Bitmap bitmap = texture.bitmap;
            ByteBuffer pixels = ByteBuffer.allocateDirect(bitmap.getByteCount()).order(ByteOrder.nativeOrder());
            bitmap.copyPixelsToBuffer(pixels);
            pixels.position(0);
            gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, bitmap.getWidth(), bitmap.getHeight(), 0,
                    GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, pixels);
        }
    }

    public Texture getTexture(int id) {
        return textures[id];
    }

    public int size() {
        return textures.length;
    }
}
