/*
 * mStreamId ties the two touch cases together. The first move after a lift starts one looping
 * stream and records its id, and ACTION_UP stops that stream and clears the id, so each slide
 * plays one stream. The live flag is read once, in the constructor.
 */
package com.fentalix.screensaver.engine;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.view.MotionEvent;

import java.io.IOException;

/**
 * Plays a looping sound while the finger slides, when slip_sound_islive is set in user_pref. The
 * sound starts with the first move and stops when the finger is lifted.
 */
public class SlipSoundControl {

    private SoundPool mSoundPool;

    private int mSoundId;

    /**
     * 0 while no slide sound is playing; a stream started by play has a non-zero id.
     */
    private int mStreamId;

    private boolean mIsLive;

    public SlipSoundControl(Context context) {
        mIsLive = context.getSharedPreferences("user_pref", 0).getBoolean("slip_sound_islive", false);
        mSoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        try {
            // SoundPool keeps its own copy of the descriptor, so this one can be closed.
            AssetFileDescriptor afd = context.getAssets().openFd("slip.ogg");
            mSoundId = mSoundPool.load(afd, 1);
            afd.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void onTouchEvent(MotionEvent event) {
        if (!mIsLive) {
            return;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (mStreamId == 0) {
                    // A loop count of -1 repeats until stop is called. If play fails it returns 0,
                    // so the next move tries again.
                    mStreamId = mSoundPool.play(mSoundId, 1, 1, 0, -1, 1);
                }
                break;
            case MotionEvent.ACTION_UP:
                mSoundPool.stop(mStreamId);
                mStreamId = 0;
                break;
            default:
                break;
        }
    }
}
