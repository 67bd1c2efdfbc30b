/*
 * The settings are read once in the constructor, so a change takes a new instance. On each press,
 * onTouchEvent decides whether an effect fires and records the spot. draw then shows the picture
 * for SHOW_FRAMES calls, counting down in mFramesLeft, while the sound is played straight from the
 * touch.
 */
package com.fentalix.screensaver.engine;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.SoundPool;
import android.view.MotionEvent;

import com.fentalix.screensaver.tsj.R;

import java.io.IOException;

/**
 * Shows R.drawable.click where the finger taps while click_picture_islive is set, and plays the
 * click sound while click_sound_islive is set. click_rate is the number of taps skipped between
 * two effects, so 0 gives an effect on every tap.
 */
public class FingerClickControl {

    /** About half a second at the saver's 40 ms frame. */
    private static final int SHOW_FRAMES = 12;

    private Bitmap mClickBitmap;

    private SoundPool mSoundPool;

    private int mSoundId;

    private boolean mPictureIsLive;

    private boolean mSoundIsLive;

    private int mClickRate;

    /**
     * Counts every ACTION_DOWN since the control was created.
     */
    private int mTapCount;

    /**
     * Draw calls left for the click picture; 0 means nothing is shown.
     */
    private int mFramesLeft;

    private float mX;

    private float mY;

    public FingerClickControl(Context context) {
        SharedPreferences pref = context.getSharedPreferences("user_pref", 0);
        mPictureIsLive = pref.getBoolean("click_picture_islive", false);
        mSoundIsLive = pref.getBoolean("click_sound_islive", false);
        mClickRate = pref.getInt("click_rate", 0);

        mClickBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.click);
        // With at most one stream, a new click sound replaces one that is still playing.
        mSoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        try {
            // SoundPool keeps its own copy of the descriptor, so this one can be closed.
            AssetFileDescriptor afd = context.getAssets().openFd("click.ogg");
            mSoundId = mSoundPool.load(afd, 1);
            afd.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void draw(Canvas canvas, Paint paint) {
        if (mFramesLeft > 0) {
            // Subtracting half the bitmap size centres the picture on the tap.
            canvas.drawBitmap(mClickBitmap, mX - mClickBitmap.getWidth() / 2, mY - mClickBitmap.getHeight() / 2, paint);
            mFramesLeft--;
        }
    }

    public void onTouchEvent(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            return;
        }
        mTapCount++;
        // With click_rate 2 the divisor is 3, so taps 3, 6 and 9 fire and the two taps between
        // them are skipped.
        if (mTapCount % (mClickRate + 1) != 0) {
            return;
        }
        if (mPictureIsLive) {
            mX = event.getX();
            mY = event.getY();
            // A new tap moves the picture and restarts its count, so only one click picture shows
            // at a time.
            mFramesLeft = SHOW_FRAMES;
        }
        if (mSoundIsLive) {
            mSoundPool.play(mSoundId, 1, 1, 0, 0, 1);
        }
    }
}
