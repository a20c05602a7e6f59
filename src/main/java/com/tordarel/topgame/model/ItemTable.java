/*
 * Loads two binary sprite-model assets into SpriteInfo records and builds a fixed ten-slot table
 * from them, giving each slot an id, scale, frame range, key arrays and looping flag, then
 * deriving its vertical center from weight, scale and a per-slot bias. loadItems reads the
 * byte-order flag, entry count and, per entry, a weight, a main model and its frame models through
 * the inherited readModel. The flag is written to the static BinaryLoader.fileOrder, which the
 * buffer conversions read. loadAll must run before getItem, and speedFactor is a stateless lookup.
 */
package com.tordarel.topgame.model;

import android.content.res.AssetManager;
import android.content.res.Resources;

import com.tordarel.topgame.GameConfig;
import com.tordarel.topgame.ResourceBank;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteOrder;

public class ItemTable extends BinaryLoader {

    /**
     * Lists, in slot order, the id values loadAll assigns to slots 0 through 8; slot 9 gets id 0.
     */
    public static final int[] typeIds = { 2, 96, 97, 98, 107, 108, 109, 1, 110 };
    /**
     * These hold slot indices: groupA, groupB and groupC together cover 0 to 8 with each index
     * once, and groupD is groupA plus groupC.
     */
    public static final int[] groupA = { 0, 2 };
    public static final int[] groupB = { 1, 3, 4, 6, 7, 8 };
    public static final int[] groupC = { 5 };
    public static final int[] groupD = { 0, 2, 5 };
    
    public static ItemTable instance2 = null;
    
    private SpriteInfo[] items = null;

    /**
     * Types 0 and 1 keep the 1.2 default, listed types get their own factor, and any other value,
     * such as 9 or a negative type, gets 1.0; for example speedFactor(5) returns 1.6.
     */
    public static float speedFactor(int type){
        float factor = 1.2F;
        switch (type){
            case 0:
                break;
            case 2:
                factor = 1.3F;
                break;
            case 3:
                factor = 1.25F;
                break;
            case 4:
                factor = 1.15F;
                break;
            case 5:
                factor = 1.6F;
                break;
            case 6:
                factor = 1.35F;
                break;
            case 7:
                factor = 1.3F;
                break;
            case 8:
                factor = 1.4F;
                break;
            case 1:
                break;
            default:
                factor = 1.0F;
                break;
        }
        return factor;
    }
    
    /**
     * The implicit super() call also sets BinaryLoader.instance, so both static references point
     * at the most recently built table.
     */
    public ItemTable(){
        ItemTable.instance2 = this;
    }
    
    /**
     * Overwrites centerY from the weight read from the asset and the scale already assigned, so it
     * must run after scale is set; weight 10, scale 2.9 and bias 0.91 give 10 * 2.9 * 0.91 =
     * 26.39.
     */
    private void applyWeight(SpriteInfo info, float scaleBias){
        info.centerY = info.weight * info.scale * scaleBias;
    }
    
    /**
     * Returns one SpriteInfo per stored entry, each with its main model and frame models, or null
     * when any read throws an IOException.
     */
    private SpriteInfo[] loadItems(Resources r, String path, byte buffer[]){
        SpriteInfo items[] = null;
        
        try{
            final InputStream stream = r.getAssets().open(path, AssetManager.ACCESS_BUFFER);
            
            // The first byte picks the order for every later multi-byte field: 1 means big-endian,
            // any other value means little-endian. Because fileOrder is static, it stays in force
            // for all later conversions until the next load resets it.
            int value = stream.read();
            if (value == 1){
                BinaryLoader.fileOrder = ByteOrder.BIG_ENDIAN;
            }else{
                BinaryLoader.fileOrder = ByteOrder.LITTLE_ENDIAN;
            }
            
            // Counts are single bytes, so a file holds at most 255 entries here.
            int count1 = stream.read();
            items = new SpriteInfo[count1];
            
            for(int i1 = 0; i1 < count1; i1++){
                final SpriteInfo info = new SpriteInfo();
                
                BinaryLoader.readFully(stream, 4, buffer);
                // The four bytes become an int through ByteUtil, and that int is reinterpreted as
                // IEEE float bits.
                info.weight = Float.intBitsToFloat(com.droidhen.game.util.ByteUtil.toInt(buffer));
                
                ModelBuffers model1 = new ModelBuffers();
                
                // readModel either marks the model invalid, when its leading int is zero, or fills
                // its vertex, normal, uv and index buffers.
                this.readModel(model1, stream, buffer);
                info.mainImage = model1;

                // The frame count is also a single byte, and each frame model is read with the
                // same layout as the main model.
                int count2 = stream.read();
                
                ModelBuffers models[] = new ModelBuffers[count2];
                
                for(int i2 = 0; i2 < count2; i2++){
                    final ModelBuffers model2 = new ModelBuffers();
                    this.readModel(model2, stream, buffer);
                    models[i2] = model2;
                }
                
                info.frames = models;
                items[i1] = info;
            }
            
            stream.close();
        }catch(IOException e){
            // The partly built array is dropped, so the caller gets null rather than a table with
            // some entries missing.
            e.printStackTrace();
            items = null;
        }
        
        return items;
    }
    
    public void loadAll(Resources r){
        
        // A single 128 KiB scratch buffer (0x20000 bytes) serves both files and every model. Each
        // vertex, normal, uv or index block must fit in it. Reusing it is possible because the
        // toShortBuffer and toIntBuffer conversions copy the bytes into a new direct buffer.
        byte[] buffer = new byte[0x20000];
        
        // The item file is read first and the bonus file second, and the bonus file's header sets
        // fileOrder again for its own data.
        final SpriteInfo[] items1 = this.loadItems(r, GameConfig.itemModelFile, buffer);
        final SpriteInfo[] items2 = this.loadItems(r, GameConfig.bonusModelFile, buffer);
        
        // Slots 0 to 8 take item-file entries 0 to 8 in order and slot 9 takes the bonus file's
        // first entry, so the item file needs at least nine entries and the bonus file at least
        // one.
        this.items    = new SpriteInfo[10];
        this.items[0] = items1[0];
        this.items[0].id = 2;
        this.items[0].scale = 2.9F;
        this.items[0].frameCount  = 3;
        this.items[0].startFrame  = 0;
        this.items[0].keysA = ResourceBank.keysAType2;
        this.items[0].keysB = ResourceBank.keysBType2;
        this.items[0].looping = true;
        
        this.items[1] = items1[1];
        this.items[1].id = 96;
        this.items[1].scale = 1.4F;
        this.items[1].frameCount  = 2;
        this.items[1].startFrame  = 1;
        this.items[1].keysA = ResourceBank.keysAType96;
        this.items[1].keysB = ResourceBank.keysBType96;
        this.items[1].looping = true;
        
        this.items[2] = items1[2];
        this.items[2].id = 97;
        this.items[2].scale = 2.1F;
        this.items[2].frameCount  = 2;
        this.items[2].startFrame  = 2;
        this.items[2].keysA = ResourceBank.keysAType97;
        this.items[2].keysB = ResourceBank.keysBType97;
        this.items[2].looping = true;
        
        this.items[3] = items1[3];
        this.items[3].id = 98;
        this.items[3].scale = 2.3F;
        this.items[3].frameCount  = 1;
        this.items[3].startFrame  = 3;
        this.items[3].keysA = ResourceBank.keysAType98;
        this.items[3].keysB = ResourceBank.keysBType98;
        this.items[3].looping = true;
        
        // Slot 4 reuses the type-96 key arrays. Slots 4 and 5 are the only slots with looping
        // false.
        this.items[4] = items1[4];
        this.items[4].id = 107;
        this.items[4].scale = 2.4F;
        this.items[4].frameCount  = 2;
        this.items[4].startFrame  = 4;
        this.items[4].keysA = ResourceBank.keysAType96;
        this.items[4].keysB = ResourceBank.keysBType96;
        this.items[4].looping = false;
        
        this.items[5] = items1[5];
        this.items[5].id = 108;
        this.items[5].scale = 1.8F;
        this.items[5].frameCount  = 1;
        this.items[5].startFrame  = 5;
        this.items[5].keysA = ResourceBank.keysAType2;
        this.items[5].keysB = ResourceBank.keysBType2;
        this.items[5].looping = false;
        
        this.items[6] = items1[6];
        this.items[6].id = 109;
        this.items[6].scale = 1.7F;
        this.items[6].frameCount  = 2;
        this.items[6].startFrame  = 6;
        this.items[6].keysA = ResourceBank.keysAType2;
        this.items[6].keysB = ResourceBank.keysBType2;
        this.items[6].looping = true;
        
        this.items[7] = items1[7];
        this.items[7].id = 1;
        this.items[7].scale = 2.4F;
        this.items[7].frameCount  = 2;
        // Slots 6, 7 and 8 all start at frame 6.
        this.items[7].startFrame  = 6;
        this.items[7].keysA = ResourceBank.keysAType1;
        this.items[7].keysB = ResourceBank.keysBType1;
        this.items[7].looping = true;
        
        this.items[8] = items1[8];
        this.items[8].id = 110;
        this.items[8].scale = 2.2F;
        this.items[8].frameCount  = 2;
        this.items[8].startFrame  = 6;
        this.items[8].keysA = ResourceBank.keysAType110;
        this.items[8].keysB = ResourceBank.keysBType110;
        this.items[8].looping = true;
    
        // The bonus slot is the only one with bonus set, and it has no frame range (frameCount 0,
        // startFrame -1).
        this.items[9] = items2[0];
        this.items[9].bonus = true;
        this.items[9].id = 0;
        this.items[9].scale = 2.08F;
        this.items[9].frameCount  = 0;
        this.items[9].startFrame  = -1;
        this.items[9].keysA = ResourceBank.keysAType2;
        this.items[9].keysB = ResourceBank.keysBType2;
        this.items[9].looping = true;
        
        // Each call reads the scale assigned above and changes only its own slot, so the order of
        // these calls does not matter. They must come before the adjustments below.
        this.applyWeight(this.items[0], 0.91F);
        this.applyWeight(this.items[1], 0.91F);
        this.applyWeight(this.items[2], 0.96F);
        this.applyWeight(this.items[3], 0.91F);
        this.applyWeight(this.items[5], 0.91F);
        this.applyWeight(this.items[6], 0.91F);
        this.applyWeight(this.items[8], 0.98F);
        this.applyWeight(this.items[4], 0.94F);
        this.applyWeight(this.items[7], 1.0F);
        this.applyWeight(this.items[9], 1.0F);
        
        // These multiply the center just derived: slot 9 ends with centerY = weight * 2.08 * 1.0 *
        // 0.56. Only slots 7, 4 and 5 get an explicit centerX; every other slot keeps the default
        // 0.
        this.items[9].centerY *= 0.56F;
        this.items[1].centerY *= 0.75F;
        this.items[7].centerY *= 0.42F;
        this.items[7].centerX  = 26F;
        this.items[4].centerX  = 14.25F;
        this.items[5].centerY *= 0.36F;
        this.items[5].centerX  = 27.0F;
    }
    
    /**
     * itemId is a slot index from 0 to 9, not the id field: getItem(7) returns the entry whose id
     * is 1.
     */
    public SpriteInfo getItem(int itemId){
        return this.items[itemId];
    }
    
}
