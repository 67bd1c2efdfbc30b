/*
 * draw both paints the clock and records the box it covers in mRect, and onTouchEvent hit-tests
 * against that box, so a touch before the first draw sees an empty rect. A drag moves mX and mY by
 * the finger's change since the last event, and the next draw places the text there. updateConfig
 * re-reads the live, lock and colour settings and can be called again after they change.
 */
package com.fentalix.screensaver.engine;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.fentalix.tool.Utils;
import com.fentalix.tool.Utils.TimeFormat;

/**
 * The clock: hour and minute over month, date and week day. It is shown while timer_islive is set,
 * drawn in the colour that timer_text_color picks from COLORS, and can be dragged unless
 * timer_islock is set.
 */
public class TimerControl {

    /**
     * timer_text_color is an index into this array, 0 to 7, and the default 0 gives white.
     */
    private static final int[] COLORS = { Color.WHITE, Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN,
            Color.BLUE, Color.MAGENTA, Color.GRAY };

    /**
     * Text sizes in pixels, passed straight to setTextSize without scaling for density.
     */
    private static final int TIME_SIZE = 48;

    private static final int DATE_SIZE = 20;

    private Context mContext;

    private Paint mPaint = new Paint();

    private Rect mRect = new Rect();

    private boolean mIsLive;

    private boolean mIsLock;

    private boolean mIsDragging;

    /** Centre of the text and baseline of the time line. */
    private float mX;

    private float mY;

    private float mLastX;

    private float mLastY;

    public TimerControl(Context context) {
        mContext = context;
        mPaint.setAntiAlias(true);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mX = Utils.getScreenWidth(context) / 2;
        // The clock starts centred across the screen and a fifth of the way down: 360 and 256 on a
        // 720 by 1280 screen.
        mY = Utils.getScreenHeight(context) / 5;
        updateConfig();
    }

    public void draw(Canvas canvas) {
        if (!mIsLive) {
            return;
        }
        String time = Utils.getCurrentTime(TimeFormat.EHourMinute);
        String date = Utils.getCurrentTime(TimeFormat.EMonthDateWeek);
        mPaint.setTextSize(TIME_SIZE);
        // The width is measured at the time size, before the size is switched for the date line.
        int halfWidth = (int) mPaint.measureText(time) / 2;
        canvas.drawText(time, mX, mY, mPaint);
        mPaint.setTextSize(DATE_SIZE);
        // The date baseline sits DATE_SIZE plus 8 pixels, so 28 pixels, below the time baseline.
        canvas.drawText(date, mX, mY + DATE_SIZE + 8, mPaint);
        // The touch area is the box around both lines.
        mRect.set((int) mX - halfWidth, (int) mY - TIME_SIZE, (int) mX + halfWidth, (int) mY + DATE_SIZE + 16);
    }

    /**
     * Returns true only for touches on the clock, including the rest of a drag that started on it.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (!mIsLive) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The press decides for the whole gesture whether the clock is being dragged.
                mIsDragging = Utils.isInRect(mRect, (int) event.getX(), (int) event.getY());
                mLastX = event.getX();
                mLastY = event.getY();
                return mIsDragging;
            case MotionEvent.ACTION_MOVE:
                // While the lock is set, the drag is still consumed but the clock stays where it
                // is.
                if (mIsDragging && !mIsLock) {
                    mX += event.getX() - mLastX;
                    mY += event.getY() - mLastY;
                    mLastX = event.getX();
                    mLastY = event.getY();
                }
                return mIsDragging;
            default:
                // Up, cancel and every other action end the drag but still report whether the
                // gesture was one.
                boolean ret = mIsDragging;
                mIsDragging = false;
                return ret;
        }
    }

    public void updateConfig() {
        SharedPreferences pref = mContext.getSharedPreferences("user_pref", 0);
        mIsLive = pref.getBoolean("timer_islive", false);
        mIsLock = pref.getBoolean("timer_islock", false);
        mPaint.setColor(COLORS[pref.getInt("timer_text_color", 0)]);
    }
}
