/*
 * All frames of the chosen run are decoded in the constructor and held for the control's lifetime,
 * so draw does no decoding. The caller's draw rate sets the playback speed.
 */
package com.fentalix.screensaver.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.fentalix.screensaver.tsj.R;

/**
 * Background animation of the saver. bg_index in user_pref picks one run of frames, which is
 * played in a loop, one frame for each draw.
 */
public class BackgroundControl {

    /**
     * Three runs of 14, 8 and 16 frames. bg_index picks a row directly, so 0, 1 and 2 are the
     * values that select a run.
     */
    private static final int[][] FRAMES = {
            { R.drawable.gif01, R.drawable.gif02, R.drawable.gif03, R.drawable.gif04, R.drawable.gif05,
                    R.drawable.gif06, R.drawable.gif07, R.drawable.gif08, R.drawable.gif09, R.drawable.gif10,
                    R.drawable.gif11, R.drawable.gif12, R.drawable.gif13, R.drawable.gif14 },
            { R.drawable.gif21, R.drawable.gif22, R.drawable.gif23, R.drawable.gif24, R.drawable.gif25,
                    R.drawable.gif26, R.drawable.gif27, R.drawable.gif28 },
            { R.drawable.gif31, R.drawable.gif32, R.drawable.gif33, R.drawable.gif34, R.drawable.gif35,
                    R.drawable.gif36, R.drawable.gif37, R.drawable.gif38, R.drawable.gif39, R.drawable.gif40,
                    R.drawable.gif41, R.drawable.gif42, R.drawable.gif43, R.drawable.gif44, R.drawable.gif45,
                    R.drawable.gif46 } };

    private Bitmap[] mFrames;

    /**
     * Index of the next frame to draw. It stays within 0 to mFrames.length - 1 because draw wraps
     * it.
     */
    private int mFrameIndex;

    public BackgroundControl(Context context) {
        // The index is read once; a new saver screen picks up a changed setting.
        int bgIndex = context.getSharedPreferences("user_pref", 0).getInt("bg_index", 0);
        int[] ids = FRAMES[bgIndex];
        mFrames = new Bitmap[ids.length];
        for (int i = 0; i < ids.length; i++) {
            mFrames[i] = BitmapFactory.decodeResource(context.getResources(), ids[i]);
        }
    }

    public void draw(Canvas canvas) {
        // Filling with black first keeps transparent parts of a frame from showing the previous
        // frame.
        canvas.drawColor(Color.BLACK);
        // Each frame is stretched over the whole canvas.
        canvas.drawBitmap(mFrames[mFrameIndex], null, new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), null);
        // With run 1 of 8 frames, the index goes 0 to 7 and returns to 0 on the ninth draw.
        mFrameIndex = (mFrameIndex + 1) % mFrames.length;
    }
}
