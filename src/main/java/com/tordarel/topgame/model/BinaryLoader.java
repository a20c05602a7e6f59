package com.tordarel.topgame.model;

import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public abstract class BinaryLoader {

    /**
     * Shared by all loaders. ItemTable.loadItems rewrites it from each file's first byte, and the
     * buffer converters swap bytes whenever it differs from nativeOrder.
     */
    public static ByteOrder fileOrder = ByteOrder.LITTLE_ENDIAN;
    public static ByteOrder nativeOrder = ByteOrder.nativeOrder();
    
    /**
     * The most recently created binary loader.
     */
    public static BinaryLoader instance = null;
    
    public BinaryLoader(){
        BinaryLoader.instance = this;
    }
    
    /**
     * Reads up to the number of bytes given by 'count' from an input stream.
     * 
     * @param stream The input stream.
     * @param count The number of bytes to read.
     * @param buffer The destination buffer.
     * @return The number of bytes read.
     * @throws IOException If reading from the stream fails.
     */
    public static int readFully(InputStream stream, int count, byte[] buffer) throws IOException {
        int total  = 0;
        int repeat = 100;
        
        while (total < count){
            final int read = stream.read(buffer, total, count - total);
            // At end of stream the loop stops early and a short count is returned. Callers that
            // need every byte must compare the result with 'count'.
            if (read == -1){
                break;
            }
            
            total += read;
            if (read == 0 && --repeat == 0){
                break;
            }
        }
        
        return total;
    }
    
    /**
     * When file and native order differ, each byte pair of 'source' is swapped in place, so the
     * caller's array is altered; for example bytes 01 02 become 02 01. 'length' must be even and
     * no larger than the array.
     */
    public static ByteBuffer toShortBuffer(byte[] source, int length){
        ByteBuffer buffer = ByteBuffer.allocateDirect(length);
        {
            buffer.order(nativeOrder);
            if (BinaryLoader.fileOrder != BinaryLoader.nativeOrder){
                for(int i = 0; i < length; i += 2){
                    final byte b2 = source[i];
                    source[i]     = source[i + 1];
                    source[i + 1] = b2;
                }
            }
            
            // The copy is taken after swapping. Rewinding through Buffer binds to the position
            // method found on every Java runtime rather than the covariant ByteBuffer override.
            buffer.put(source, 0, length);
            ((Buffer) buffer).position(0);
        }
        
        return buffer;
    }
    
    /**
     * When orders differ, each 4-byte group is reversed in place, so 01 02 03 04 becomes 04 03 02
     * 01. 'length' must be a multiple of 4.
     */
    public static ByteBuffer toIntBuffer(byte[] source, int length){

        ByteBuffer buffer = ByteBuffer.allocateDirect(length);
        {
            buffer.order(BinaryLoader.nativeOrder);
            if (BinaryLoader.fileOrder != nativeOrder){
                for(int i = 0; i < length; i += 4){
                    byte b1 = source[i];
                    source[i]     = source[i + 3];
                    source[i + 3] = b1;
        
                    b1 = source[i + 1];
                    source[i + 1] = source[i + 2];
                    source[i + 2] = b1;
                }
            }
        
            buffer.put(source, 0, length);
            ((Buffer) buffer).position(0);
        }
        
        return buffer;
    }    
    
    /**
     * Fills the shallow model fields.
     * 
     * @param model The parameter which needs to be filled.
     * @param stream The stream reader.
     * @param buffer The temporary byte buffer.
     * @throws java.io.IOException If reading from the stream fails.
     */
    protected void readModel(ModelBuffers model, InputStream stream, byte buffer[]) throws IOException {
        // A zero header marks an empty model: nothing more is read for it.
        if (com.droidhen.game.util.StreamUtil.readInt(stream) == 0){
            model.valid = false;
            return;
        }
        
        model.valid = true;
        
        // The first section counts 2-byte values, and vertexCount records that value count.
        int count = com.droidhen.game.util.StreamUtil.readInt(stream);
        BinaryLoader.readFully(stream, count * 2, buffer);
        model.vertices = BinaryLoader.toShortBuffer(buffer, count * 2);
        model.vertexCount = count;
    
        // The remaining three sections count 4-byte values. Each section is copied into its own
        // direct buffer, so one scratch array can serve every read.
        count = com.droidhen.game.util.StreamUtil.readInt(stream);
        BinaryLoader.readFully(stream, count * 4, buffer);
        model.normals = BinaryLoader.toIntBuffer(buffer, count * 4);
        
        count = com.droidhen.game.util.StreamUtil.readInt(stream);
        BinaryLoader.readFully(stream, count * 4, buffer);
        model.uvs = BinaryLoader.toIntBuffer(buffer, count * 4);
        
        count = com.droidhen.game.util.StreamUtil.readInt(stream);
        BinaryLoader.readFully(stream, count * 4, buffer);
        model.indices = BinaryLoader.toIntBuffer(buffer, count * 4);
    }
    
}
