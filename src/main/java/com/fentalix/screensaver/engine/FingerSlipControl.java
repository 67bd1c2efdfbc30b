/*
 * onTouchEvent collects points into mPoints, and draw joins each pair of neighbours with a line.
 * Once the finger is up, draw also drops the oldest point on each call until the list is empty.
 */
package com.fentalix.screensaver.engine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the trail of the finger's path while finger_slip_locus_islive is set in user_pref. The
 * trail keeps the last points of the slide and shrinks away once the finger is lifted.
 */
public class FingerSlipControl {

    private static final int MAX_POINTS = 20;

    private boolean mIsLive;

    private boolean mIsTouching;

    /**
     * Oldest point first. The list holds at most MAX_POINTS while the finger moves.
     */
    private List<PointF> mPoints = new ArrayList<PointF>();

    public FingerSlipControl(Context context) {
        mIsLive = context.getSharedPreferences("user_pref", 0).getBoolean("finger_slip_locus_islive", false);
    }

    public void draw(Canvas canvas, Paint paint) {
        if (!mIsLive) {
            return;
        }
        // The caller's paint gives the colour; only the width is set here.
        paint.setStrokeWidth(6);
        // Starting at 1 pairs each point with the one before it, so fewer than two points draw
        // nothing.
        for (int i = 1; i < mPoints.size(); i++) {
            PointF from = mPoints.get(i - 1);
            PointF to = mPoints.get(i);
            canvas.drawLine(from.x, from.y, to.x, to.y, paint);
        }
        if (!mIsTouching && mPoints.size() > 0) {
            // One point goes per draw, so a full trail of 20 points is gone after 20 draws.
            mPoints.remove(0);
        }
    }

    public void onTouchEvent(MotionEvent event) {
        if (!mIsLive) {
            return;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mIsTouching = true;
                // A new press drops whatever remains of the last trail, so two strokes are not
                // joined by a line.
                mPoints.clear();
                mPoints.add(new PointF(event.getX(), event.getY()));
                break;
            case MotionEvent.ACTION_MOVE:
                mPoints.add(new PointF(event.getX(), event.getY()));
                // Dropping the head keeps only the latest 20 points, so the trail follows the
                // finger.
                if (mPoints.size() > MAX_POINTS) {
                    mPoints.remove(0);
                }
                break;
            case MotionEvent.ACTION_UP:
                mIsTouching = false;
                break;
            default:
                break;
        }
    }
}
