/*
 * Lazy singleton around one looping MediaPlayer; the player field doubles as the ringing state.
 */
package com.galteLix.app.manager;

import android.media.MediaPlayer;

import com.galteLix.app.GalteLixApp;
import com.galteLix.app.R;

/**
 * Plays the find-phone alarm (R.raw.alarm_beep_03) in a loop until stopRing().
 */
public class RingManager {

    private static RingManager instance;
    private MediaPlayer mMediaPlayer;

    public static RingManager get() {
        if (instance == null) {
            synchronized (RingManager.class) {
                if (instance == null) {
                    instance = new RingManager();
                }
            }
        }
        return instance;
    }

    /**
     * True from a successful startRing until stopRing, false if the sound failed to load.
     */
    public boolean isRing() {
        return mMediaPlayer != null;
    }

    public void startRing() {
        // Calling again while ringing does nothing, so the alarm never stacks.
        if (mMediaPlayer != null) {
            return;
        }
        // create() returns null when the sound can't be opened; then there is nothing to ring.
        mMediaPlayer = MediaPlayer.create(GalteLixApp.getInstance(), R.raw.alarm_beep_03);
        if (mMediaPlayer != null) {
            mMediaPlayer.setLooping(true);
            mMediaPlayer.start();
        }
    }

    public void stopRing() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            // The player is released and cleared, so the next startRing builds a fresh one.
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }
}
