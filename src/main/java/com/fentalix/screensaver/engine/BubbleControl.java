/*
 * Keeps the position and speed of a fixed number of flakes in three parallel arrays that share one
 * index. The constructor reads the screen size once; updateConfig can re-read the live flag later.
 * drawBubbles both draws and moves the flakes, so each call is one animation step.
 */
package com.fentalix.screensaver.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.fentalix.screensaver.tsj.R;
import com.fentalix.tool.Utils;

import java.util.Random;

/**
 * Snow flakes that fall down the screen while snow_islive is set in user_pref.
 */
public class BubbleControl {

    private static final int BUBBLE_COUNT = 20;

    private Context mContext;

    private Bitmap mSnow;

    private Random mRandom = new Random();

    private boolean mIsLive;

    private int mWidth;

    private int mHeight;

    /**
     * mX, mY and mSpeed stay null until initBubbles runs, and drawBubbles tests mX to tell.
     */
    private float[] mX;

    private float[] mY;

    private float[] mSpeed;

    public BubbleControl(Context context) {
        mContext = context;
        mSnow = BitmapFactory.decodeResource(context.getResources(), R.drawable.snow);
        mWidth = Utils.getScreenWidth(context);
        mHeight = Utils.getScreenHeight(context);
        updateConfig();
    }

    /**
     * Spreads the flakes over the screen. drawBubbles calls it on first use if nobody did.
     */
    public void initBubbles() {
        mX = new float[BUBBLE_COUNT];
        mY = new float[BUBBLE_COUNT];
        mSpeed = new float[BUBBLE_COUNT];
        for (int i = 0; i < BUBBLE_COUNT; i++) {
            // Flakes start anywhere on screen, with x from 0 to width - 1 and y from 0 to height -
            // 1, so the first frame is already full.
            mX[i] = mRandom.nextInt(mWidth);
            mY[i] = mRandom.nextInt(mHeight);
            // The speed is 2 to 6 pixels per draw, because nextInt(5) gives 0 to 4.
            mSpeed[i] = 2 + mRandom.nextInt(5);
        }
    }

    public void drawBubbles(Canvas canvas, Paint paint) {
        if (!mIsLive) {
            return;
        }
        if (mX == null) {
            initBubbles();
        }
        for (int i = 0; i < BUBBLE_COUNT; i++) {
            canvas.drawBitmap(mSnow, mX[i], mY[i], paint);
            mY[i] += mSpeed[i];
            // A flake that leaves the bottom comes back above the top at a new x.
            if (mY[i] > mHeight) {
                // Starting one bitmap height above 0 lets the flake slide in instead of appearing
                // at the top edge.
                mY[i] = -mSnow.getHeight();
                mX[i] = mRandom.nextInt(mWidth);
            }
        }
    }

    public void updateConfig() {
        mIsLive = mContext.getSharedPreferences("user_pref", 0).getBoolean("snow_islive", false);
    }
}
