/*
 * Lazy singleton that turns play, pause, next and previous into synthetic media key presses sent
 * through the system AudioManager, which it takes from the application context.
 */
package com.galteLix.app.manager;

import android.content.Context;
import android.media.AudioManager;
import android.view.KeyEvent;

import com.galteLix.app.GalteLixApp;

/**
 * Turns the band's music commands into media key presses for whichever player holds the media
 * session.
 */
public class MusicManager {

    private static MusicManager instance;
    private AudioManager mAudioManager;

    public static MusicManager getInstance() {
        if (instance == null) {
            synchronized (MusicManager.class) {
                if (instance == null) {
                    instance = new MusicManager();
                }
            }
        }
        return instance;
    }

    private MusicManager() {
        mAudioManager = (AudioManager) GalteLixApp.getInstance().getSystemService(Context.AUDIO_SERVICE);
    }

    public void last() {
        pressKey(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
    }

    public void next() {
        pressKey(KeyEvent.KEYCODE_MEDIA_NEXT);
    }

    /**
     * Sends PLAY, not PLAY_PAUSE, so a player that is already playing keeps playing.
     */
    public void open() {
        pressKey(KeyEvent.KEYCODE_MEDIA_PLAY);
    }

    public void pause() {
        pressKey(KeyEvent.KEYCODE_MEDIA_PAUSE);
    }

    private void pressKey(int keyCode) {
        // A down event followed by an up event forms one complete press, as a hardware media key
        // would send it.
        mAudioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        mAudioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }
}
