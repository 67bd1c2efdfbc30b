/*
 * Full-screen screensaver view that layers several engine controls, redraws itself about every 40
 * ms, and passes touch events out to them. The cached day/night flag from DayNightSwitcher decides
 * what runs. The background, bubbles, finger trail and click effects draw and see touches only
 * when the flag is true, while the rotating picture and timer always run. The view passes itself
 * to RotatePictureControl, and onTouchInRect turns a down-after-up sequence into one callback to
 * the owner.
 */
package com.fentalix.screensaver.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.fentalix.screensaver.engine.BackgroundControl;
import com.fentalix.screensaver.engine.BubbleControl;
import com.fentalix.screensaver.engine.FingerClickControl;
import com.fentalix.screensaver.engine.FingerSlipControl;
import com.fentalix.screensaver.engine.RotatePictureControl;
import com.fentalix.screensaver.engine.SlipSoundControl;
import com.fentalix.screensaver.engine.TimerControl;
import com.fentalix.screensaver.interfaces.TouchInRectListener;
import com.fentalix.screensaver.tool.DayNightSwitcher;

public class ScreenSaverBackground extends View implements TouchInRectListener {

    private Context mContext;

    /**
     * Receives onTargetRectTouched, and must be non-null because onTouchInRect calls it without a
     * check.
     */
    private TargetRectTouchedListener mTouchedListener;

    private Paint mPaint;

    private BackgroundControl mBackgroundControl;

    private BubbleControl mBubbleControl;

    private TimerControl mTimerControl;

    private SlipSoundControl mSlipSoundControl;

    private RotatePictureControl mRotatePictureControl;

    private FingerSlipControl mFingerSlipControl;

    private FingerClickControl mClickPictureControl;

    public ScreenSaverBackground(Context context, TargetRectTouchedListener clickTargetRectListener) {
        super(context);

        mContext = context;
        mTouchedListener = clickTargetRectListener;

        mPaint = new Paint();
        mPaint.setColor(Color.WHITE);

        mBackgroundControl = new BackgroundControl(mContext);
        mBubbleControl = new BubbleControl(mContext);
        mTimerControl = new TimerControl(mContext);
        mSlipSoundControl = new SlipSoundControl(mContext);
        mRotatePictureControl = new RotatePictureControl(mContext, this);
        mFingerSlipControl = new FingerSlipControl(mContext);
        mClickPictureControl = new FingerClickControl(mContext);

        // Replaces the field default of true with the stored status before the first draw, so the
        // status must be readable when the view is built.
        refreshDayNightStatus();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (canvas != null) {
            // Draw order matters because each call paints over the earlier ones, so the background
            // goes first and the timer last.
            if (mDayNightStatus) {

                mBackgroundControl.draw(canvas);

                mBubbleControl.drawBubbles(canvas, mPaint);

                mFingerSlipControl.draw(canvas, mPaint);

                mClickPictureControl.draw(canvas, mPaint);
            }
            mRotatePictureControl.draw(canvas, mPaint);
            mTimerControl.draw(canvas);
        }
        // Removing the pending runnable first keeps only one redraw queued, even when onDraw also
        // runs from other invalidations. The 40 ms delay gives about 25 frames per second.
        mHandler.removeCallbacks(mDrawRun);
        mHandler.postDelayed(mDrawRun, 40);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        boolean ret1;
        boolean ret2;
        if (mDayNightStatus) {
            mFingerSlipControl.onTouchEvent(e);

            mClickPictureControl.onTouchEvent(e);

            mSlipSoundControl.onTouchEvent(e);

            ret2 = mRotatePictureControl.onTouchEvent(e);

            // Both controls are always called and their results are combined only afterwards, so
            // the timer still sees an event that the rotate control consumed.
            ret1 = mTimerControl.onTouchEvent(e);
        } else {

            ret2 = mRotatePictureControl.onTouchEvent(e);

            ret1 = mTimerControl.onTouchEvent(e);
        }
        // Returns true if either the rotating picture or the timer handled the event, so the view
        // keeps receiving the rest of that gesture.
        return ret1 || ret2;
    }

    @Override
    public void onTouchInRect(int x, int action) {

        // mCanClean starts false, so a DOWN fires the listener only after some UP has been seen.
        // For example, UP then DOWN fires once, and a second DOWN with no UP between is ignored.
        if (action == MotionEvent.ACTION_UP) {
            mCanClean = true;
        }

        if (action == MotionEvent.ACTION_DOWN && mCanClean) {
            mTouchedListener.onTargetRectTouched();
            mCanClean = false;
        }

    }

    /**
     * Call this after DayNightSwitcher changes, since draw and touch both read the cached field.
     */
    public void refreshDayNightStatus() {
        mDayNightStatus = DayNightSwitcher.getDayNightStatus(mContext);
    }

    /**
     * Created during construction on the constructing thread, so mDrawRun runs on that thread's
     * looper.
     */
    private final Handler mHandler = new Handler();

    private final Runnable mDrawRun = new Runnable() {

        @Override
        public void run() {
            postInvalidate();
        }
    };

    private boolean mDayNightStatus = true;

    /**
     * Arms the target-rect callback: an UP sets it, and it is cleared as soon as the callback
     * fires.
     */
    private boolean mCanClean;

    public interface TargetRectTouchedListener {
        void onTargetRectTouched();
    }
}
