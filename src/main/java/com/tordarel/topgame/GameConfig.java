package com.tordarel.topgame;

public class GameConfig {
    /** Asset paths of the nine fruit models and the bonus model, in the format ItemTable reads. */
    public static final String itemModelFile = "models/items.bin";
    public static final String bonusModelFile = "models/bonus.bin";
    /** Milliseconds a trail point stays live and can cut. */
    public static final long trailLife = 250L;
}
