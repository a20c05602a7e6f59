package com.tordarel.topgame.effects;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;

import com.tordarel.topgame.GameTimer;
import com.tordarel.topgame.ResourceBank;

import java.io.IOException;

/** What the layers share: the world's textures, its sounds and its clock. */
public class GameContext {
    public static ResourceBank textures;
    public static Sounds sounds;
    public static GameTimer clock;

    public static long now() {
        return clock.now();
    }

    /** The clips sounds/sound_N.wav of the assets, played by their number N. */
    public static class Sounds {
        public static final int COUNT = 20;
        private final SoundPool pool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
        private final int[] ids = new int[COUNT];
        /** The number of the clip played last, -1 before any. */
        public int lastPlayed = -1;

        public Sounds(AssetManager assets) throws IOException {
            for (int i = 0; i < COUNT; i++) {
                AssetFileDescriptor clip = assets.openFd("sounds/sound_" + i + ".wav");
                ids[i] = pool.load(clip, 1);
                clip.close();
            }
        }

        /** A number without a clip, such as the -1 of an item with no hit sound, plays nothing. */
        public int play(int sound) {
            return play(sound, 0);
        }

        /** Plays clip sound over and over until stop is given the returned stream. */
        public int loop(int sound) {
            return play(sound, -1);
        }

        private int play(int sound, int loop) {
            if (sound < 0 || sound >= COUNT) {
                return 0;
            }
            lastPlayed = sound;
            return pool.play(ids[sound], 1f, 1f, 1, loop, 1f);
        }

        public void stop(int stream) {
            pool.stop(stream);
        }
    }
}
