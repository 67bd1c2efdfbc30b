/*
 * The picture is loaded from assets once, and updateConfig places its square in mRect, which both
 * draw and onTouchEvent read. draw turns the canvas about the square's centre, draws the unrotated
 * bitmap and then restores the canvas, so later drawing is not turned. Touches are tested against
 * the unrotated square.
 */
package com.fentalix.screensaver.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.fentalix.screensaver.interfaces.TouchInRectListener;
import com.fentalix.tool.Utils;

import java.io.IOException;

/**
 * A picture in the middle of the screen that turns a little on every draw. Touches inside its
 * square are consumed, and ACTION_DOWN and ACTION_UP are passed on as onTouchInRect(x, action).
 */
public class RotatePictureControl {

    /**
     * Degrees added per draw; at 3, a full turn takes 120 draws.
     */
    private static final int DEGREE_STEP = 3;

    private Context mContext;

    private TouchInRectListener mListener;

    private Bitmap mPicture;

    private Rect mRect = new Rect();

    private int mDegree;

    public RotatePictureControl(Context context, TouchInRectListener listener) {
        mContext = context;
        mListener = listener;
        try {
            mPicture = BitmapFactory.decodeStream(context.getAssets().open("rotate_picture.png"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        updateConfig();
    }

    public void draw(Canvas canvas, Paint paint) {
        canvas.save();
        canvas.rotate(mDegree, mRect.centerX(), mRect.centerY());
        canvas.drawBitmap(mPicture, mRect.left, mRect.top, paint);
        canvas.restore();
        // The modulo keeps the angle between 0 and 357, so the value never grows without bound.
        mDegree = (mDegree + DEGREE_STEP) % 360;
    }

    /**
     * The listener may be null; the touch is then only consumed.
     */
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        // Returning false leaves the touch for the caller to handle elsewhere.
        if (!Utils.isInRect(mRect, x, y)) {
            return false;
        }
        int action = event.getAction();
        // ACTION_MOVE inside the square is consumed but not reported.
        if (mListener != null && (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP)) {
            mListener.onTouchInRect(x, action);
        }
        return true;
    }

    /**
     * No user_pref key steers the picture, so only its place is worked out again, centred on the
     * screen.
     */
    public void updateConfig() {
        // Integer halving: a picture 101 wide on a screen 720 wide gets a left edge of 309.
        int left = (Utils.getScreenWidth(mContext) - mPicture.getWidth()) / 2;
        int top = (Utils.getScreenHeight(mContext) - mPicture.getHeight()) / 2;
        mRect.set(left, top, left + mPicture.getWidth(), top + mPicture.getHeight());
    }
}
