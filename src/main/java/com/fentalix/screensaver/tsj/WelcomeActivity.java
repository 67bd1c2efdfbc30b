/*
 * Shows a splash image that fades in, then opens LaunchActivity. onCreate first sets up the ad
 * engine and records a launch on it. It then starts the fade on the UI thread and starts a
 * background thread that waits about mSplashTime milliseconds before moving on.
 */
package com.fentalix.screensaver.tsj;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.fentalix.wapsad.WapsAdEngine;

public class WelcomeActivity extends Activity {
	private Animation tAnimation = null;
	private ImageView img = null;
	/**
	 * The wait lasts this many milliseconds and matches the 3000 ms fade.
	 */
	protected int mSplashTime = 3000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This call must come before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.welcome_view);

		mContext = this;
		
		//初始化计数信息
		mWapsAdEngine = new WapsAdEngine(mContext,null,null);
        mWapsAdEngine.initWapsAdParamsEngine();
        mWapsAdEngine.addLaunchTimes();
		
		tAnimation = new AlphaAnimation(0.1f, 1.0f);
		tAnimation.setDuration(3000);
		img = (ImageView) findViewById(R.id.welcome_image);
		Thread splashTread = new Thread() {
			@Override
			public void run() {
				try {
					int waited = 0;
					// The loop sleeps in 100 ms steps, so 3000 ms takes 30 steps.
					while (waited < mSplashTime) {
						sleep(100);
						waited += 100;
					}
				} catch (InterruptedException e) {
					// do nothing
				} finally {
					// This code sits in finally, so an interrupt still leads on to LaunchActivity.
					Intent intent = new Intent();
					intent.setClass(WelcomeActivity.this, LaunchActivity.class);
					startActivity(intent);
					finish();
					overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
				}
			}
		};
		// Views are animated from the UI thread; the splash thread only waits.
		img.startAnimation(tAnimation);
		splashTread.start();
	}
	
	private Context mContext;
	private WapsAdEngine mWapsAdEngine;
}
