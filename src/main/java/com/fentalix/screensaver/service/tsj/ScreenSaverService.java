/*
 * onCreate registers the screen-off receiver and onDestroy removes it, so the two calls must stay
 * paired. The service is started, not bound: onBind returns null.
 */
package com.fentalix.screensaver.service.tsj;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.fentalix.screensaver.tsj.ScreenSaverActivity;

/**
 * While it runs, the saver is shown each time the screen turns off, so it is what the user sees
 * next.
 */
public class ScreenSaverService extends Service {

	/**
	 * ACTION_SCREEN_OFF reaches only receivers registered in code, so this receiver is registered
	 * by the running service.
	 */
	private final BroadcastReceiver mScreenOffReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Intent saverIntent = new Intent(context, ScreenSaverActivity.class);
			// NEW_TASK is required because the context here is not an Activity.
			saverIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(saverIntent);
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		registerReceiver(mScreenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(mScreenOffReceiver);
		super.onDestroy();
	}
}
