// Stand-in for the engine's sprite: written from its callers in this project.
package com.droidhen.game.view;

import com.droidhen.game.graphics.Texture;
import com.droidhen.game.render.RenderContext;
import com.tordarel.topgame.ResourceBank;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * A textured quad. The anchor places the quad against its position in units of its size: (0, 0)
 * puts its bottom-left corner there, (-0.5, -0.5), the default, its centre, (-1, -1) its top-right
 * corner. The offset moves it after rotation and scale.
 */
public class Sprite extends Drawable {
    public Texture texture;
    public int textureId;
    public float z;
    public float scale = 1f;
    public float rotation;
    public float alpha = 1f;
    public float tint = 1f;
    public float offsetX;
    public float offsetY;
    public boolean visible = true;
    public boolean removed;
    public FloatBuffer texCoords;
    public FloatBuffer vertices;
    public ShortBuffer indices;
    protected float anchorX = -0.5f;
    protected float anchorY = -0.5f;
    private boolean dirty = true;

    public Sprite(Texture texture) {
        this(texture, texture.width, texture.height);
    }

    public Sprite(ResourceBank bank, int textureId) {
        this(bank.getTexture(textureId));
    }

    public Sprite(Texture texture, float width, float height) {
        this.texture = texture;
        this.textureId = texture.id;
        this.width = width;
        this.height = height;
    }

    /** Shows another texture at that texture's size. */
    public void setTexture(Texture texture) {
        this.texture = texture;
        this.textureId = texture.id;
        this.width = texture.width;
        this.height = texture.height;
        dirty = true;
    }

    public void setAnchor(float x, float y) {
        anchorX = x;
        anchorY = y;
        dirty = true;
    }

    public void setOffset(float x, float y) {
        offsetX = x;
        offsetY = y;
    }

    protected void setSize(float width, float height) {
        if (width != this.width || height != this.height) {
            this.width = width;
            this.height = height;
            dirty = true;
        }
    }

    /** Builds the quad's buffers after a change of size, anchor or texture. */
    public void prepare() {
        if (!dirty) {
            return;
        }
        dirty = false;
        float left = anchorX * width;
        float bottom = anchorY * height;
        vertices = floats(left, bottom, 0, left + width, bottom, 0, left + width, bottom + height, 0, left, bottom + height, 0);
        texCoords = cell(0, 1);
        if (indices == null) {
            indices = ByteBuffer.allocateDirect(12).order(ByteOrder.nativeOrder()).asShortBuffer();
            indices.put(new short[] {0, 1, 2, 0, 2, 3}).position(0);
        }
    }

    /** Texture coordinates of frame index of count frames laid out in the texture's rows and columns. */
    protected FloatBuffer cell(int index, int count) {
        int cols = count == 1 ? 1 : texture.cols;
        int rows = count == 1 ? 1 : texture.rows;
        float u = texture.width / texture.texWidth / cols;
        float v = texture.height / texture.texHeight / rows;
        float u0 = (index % cols) * u;
        float v0 = (index / cols) * v;
        return floats(u0, v0 + v, u0 + u, v0 + v, u0 + u, v0, u0, v0);
    }

    protected static FloatBuffer floats(float... values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    public void draw(RenderContext context) {
        if (!visible) {
            return;
        }
        prepare();
        GL10 gl = context.gl;
        context.bindTexture(textureId);
        gl.glPushMatrix();
        gl.glTranslatef(x, y, z);
        if (rotation != 0f) {
            gl.glRotatef(rotation, 0f, 0f, 1f);
        }
        if (scale != 1f) {
            gl.glScalef(scale, scale, scale);
        }
        gl.glTranslatef(offsetX, offsetY, 0f);
        gl.glColor4f(tint, tint, tint, alpha);
        drawQuad(gl, texCoords);
        gl.glColor4f(1f, 1f, 1f, 1f);
        gl.glPopMatrix();
    }

    protected void drawQuad(GL10 gl, FloatBuffer uv) {
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, uv);
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertices);
        gl.glDrawElements(GL10.GL_TRIANGLES, 6, GL10.GL_UNSIGNED_SHORT, indices);
    }
}
