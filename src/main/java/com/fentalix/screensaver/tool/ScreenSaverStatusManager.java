/*
 * Starts, stops and queries ScreenSaverService, showing a long confirmation toast after a start or
 * a stop. Running state is not stored here. Each query asks Utils.isServiceRunning by the
 * service's class name.
 */
package com.fentalix.screensaver.tool;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.fentalix.screensaver.service.tsj.ScreenSaverService;
import com.fentalix.screensaver.tsj.R;
import com.fentalix.tool.Utils;

public class ScreenSaverStatusManager {
	public static void startScreenSaver(Context context){		
		Intent intent = new Intent(context, ScreenSaverService.class);
		context.startService(intent);
		Toast.makeText(context, R.string.use_screensaver_success_note, Toast.LENGTH_LONG).show();
	}
	
	public static void stopScreenSaver(Context context){
		Log.i("", "ww-stopScreenSaver-1");
		Intent intent = new Intent(context, ScreenSaverService.class);
		Log.i("", "ww-stopScreenSaver-2");
		Log.i("", "ww-stopScreenSaver-3");
		// A start request goes out just before the stop. The service therefore passes through its
		// start path once even when it was not running, and is then stopped.
		context.startService(intent);
		context.stopService(intent);
		Log.i("", "ww-stopScreenSaver-4");
		Toast.makeText(context, R.string.close_screensaver_success_note, Toast.LENGTH_LONG).show();
		Log.i("", "ww-stopScreenSaver-5");
	}
	
	public static boolean getScreenSaverStatus(Context context){		
		return Utils.isServiceRunning(context, ScreenSaverService.class.getName());
	}
}
