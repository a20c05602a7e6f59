// Stand-in for the engine's trail renderer: written from its callers in this project.
package com.droidhen.game.trail;

import com.droidhen.game.render.RenderContext;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Builds a triangle strip along the trail's points: each point gives two vertices width apart
 * across its direction (-sin, cos) of angle, the end point one tip. At most capacity points.
 */
public class TrailRenderer {
    private int textureId;
    private final int capacity;
    private final float[] points;
    private int count;
    private FloatBuffer vertices;
    private FloatBuffer texCoords;
    private int vertexCount;
    private int filled;

    public TrailRenderer(int textureId, int capacity) {
        this.textureId = textureId;
        this.capacity = capacity;
        this.points = new float[capacity * 8];
    }

    public void setTexture(int textureId) {
        this.textureId = textureId;
    }

    public void reset() {
        count = 0;
        filled = 0;
    }

    public void begin(float x, float y, float angle, float width, float size, float texture) {
        reset();
        addPoint(x, y, angle, width, texture);
    }

    public void addPoint(float x, float y, float angle, float width, float texture) {
        if (count >= capacity - 1) {
            return;
        }
        float acrossX = (float) Math.cos(angle) * width;
        float acrossY = (float) Math.sin(angle) * width;
        put(x + acrossX, y + acrossY, texture, 0f);
        put(x - acrossX, y - acrossY, texture, 1f);
        count++;
    }

    public void end(float x, float y, float texture) {
        put(x, y, texture, 0.5f);
        put(x, y, texture, 0.5f);
        count++;
    }

    private void put(float x, float y, float u, float v) {
        int i = (count * 2 + filled++ % 2) * 4;
        points[i] = x;
        points[i + 1] = y;
        points[i + 2] = u;
        points[i + 3] = v;
    }

    public void build() {
        vertexCount = count * 2;
        vertices = floats(vertexCount * 3);
        texCoords = floats(vertexCount * 2);
        for (int i = 0; i < vertexCount; i++) {
            vertices.put(points[i * 4]).put(points[i * 4 + 1]).put(0f);
            texCoords.put(points[i * 4 + 2]).put(points[i * 4 + 3]);
        }
        vertices.position(0);
        texCoords.position(0);
    }

    private static FloatBuffer floats(int n) {
        return ByteBuffer.allocateDirect(n * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    }

    public void draw(RenderContext context) {
        if (vertexCount < 4) {
            return;
        }
        GL10 gl = context.gl;
        context.bindTexture(textureId);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoords);
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertices);
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, vertexCount);
    }
}
