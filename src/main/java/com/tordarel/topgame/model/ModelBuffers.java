/*
 * Holds one model's direct vertex, normal, uv and index buffers as readModel fills them; valid
 * stays false when the stored model is empty.
 */
package com.tordarel.topgame.model;

import java.nio.ByteBuffer;

public class ModelBuffers {

    public ByteBuffer vertices;
    public ByteBuffer normals;
    public ByteBuffer uvs;
    public ByteBuffer indices;
    
    public boolean valid = false;
    
    public int vertexCount = 0;
    public int parentIndex = -1;
    
}
