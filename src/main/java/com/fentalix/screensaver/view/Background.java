/*
 * A full-screen view that paints the screensaver scene and keeps redrawing itself. Each onDraw
 * paints black and stretches the background bitmap over the view. It then layers bubbles, the
 * rotating picture and the timer on top, and schedules the next frame. Touches go to the timer and
 * picture controls, and updateConfigs has all three controls reload their settings.
 */
package com.fentalix.screensaver.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.fentalix.screensaver.engine.BubbleControl;
import com.fentalix.screensaver.engine.RotatePictureControl;
import com.fentalix.screensaver.engine.TimerControl;
import com.fentalix.screensaver.tsj.R;

public class Background extends View {

	private final Handler mHandler = new Handler();
	/**
	 * onDraw posts this 40 ms after each frame. postInvalidate triggers the next onDraw, giving
	 * about 25 frames per second.
	 */
	private final Runnable mDrawRun = new Runnable() {

		@Override
		public void run() {
			postInvalidate();
		}
	};

	private Context mContext;
	private Bitmap mBackground;
	private Paint mPaint;
	private BubbleControl mBubbleCtrl;
	private RotatePictureControl mRotatePictureControl;
	private TimerControl mTimerControl;

	public Background(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		mContext = context;
		init();
	}

	public void init() {
		mPaint = new Paint();
		mPaint.setColor(Color.WHITE);
		mPaint.setAntiAlias(true);
		mPaint.setStrokeWidth(2);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStyle(Paint.Style.FILL);

		Drawable d = mContext.getResources().getDrawable(R.drawable.background);
		// The cast requires the background resource to decode as a bitmap.
		BitmapDrawable bd = (BitmapDrawable) d;
		mBackground = bd.getBitmap();

		mBubbleCtrl = new BubbleControl(mContext);
		mBubbleCtrl.initBubbles();
		mRotatePictureControl = new RotatePictureControl(mContext, null);
		mTimerControl = new TimerControl(mContext);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (canvas != null) {
			canvas.drawColor(Color.BLACK);
			// The source rect is the whole bitmap and the destination is the whole view, so the
			// image is scaled to fill the view without keeping its aspect ratio.
			canvas.drawBitmap(mBackground, new Rect(0, 0, mBackground.getWidth(), mBackground.getHeight()),
					new Rect(0, 0, getWidth(), getHeight()), mPaint);
			mBubbleCtrl.drawBubbles(canvas, mPaint);
			mRotatePictureControl.draw(canvas, mPaint);
			mTimerControl.draw(canvas);
		}
		// Removing the pending runnable first keeps at most one frame queued, even when onDraw
		// runs for other reasons.
		mHandler.removeCallbacks(mDrawRun);
		mHandler.postDelayed(mDrawRun, 40);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mTimerControl.onTouchEvent(event);
		mRotatePictureControl.onTouchEvent(event);
		return true;
	}

	public void updateConfigs(){
		mTimerControl.updateConfig();
		mRotatePictureControl.updateConfig();
		mBubbleCtrl.updateConfig();
	}
}
