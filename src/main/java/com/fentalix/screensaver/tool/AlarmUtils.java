/*
 * Finds an installed alarm-clock app and launches it. The constructor checks a fixed table of
 * known clock components through the PackageManager, in table order. The first one that resolves
 * becomes the component of a launcher intent and sets hasAlarm. openAlarm then starts that intent,
 * or shows a long toast from a string resource when no entry resolved.
 */
package com.fentalix.screensaver.tool;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.fentalix.screensaver.tsj.R;

public class AlarmUtils {
	private Context mContext;
	/**
	 * Starts as a generic MAIN/LAUNCHER intent. It gets an explicit component only when the
	 * constructor finds an installed match.
	 */
	private Intent alarmClockIntent=new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
	private boolean hasAlarm=false;
	private PackageManager packageManager;
	
	/**
	 * Each row holds a readable label, a package name and an activity class name. Only columns 1
	 * and 2 are read.
	 */
	static private String[][]  clockImpls = {
        {"Standard Alarm Clock 1", "com.android.deskclock",    "com.android.deskclock.AlarmClock"},
        {"Standard Alarm Clock 2", "com.android.alarmclock",   "com.android.alarmclock.AlarmClock"},
        {"HTC Alarm Clock",        "com.htc.android.worldclock", "com.htc.android.worldclock.WorldClockTabControl"},
        {"Froyo Nexus Alarm Clock","com.google.android.deskclock", "com.android.deskclock.DeskClock"},
        {"Moto Blur Alarm Clock",  "com.motorola.blur.alarmclock",  "com.motorola.blur.alarmclock.AlarmClock"}
};
	
	public AlarmUtils(Context context){
		mContext=context;
		packageManager=mContext.getPackageManager();
		for(int i=0;i<clockImpls.length;i++){
			String name=clockImpls[i][1];
			String cls=clockImpls[i][2];
			ComponentName componentName=new ComponentName(name,cls);
			try{
				// getActivityInfo throws NameNotFoundException for an absent component, so the
				// next lines run only when the activity exists. The break keeps the earliest match
				// in table order.
				packageManager.getActivityInfo(componentName, PackageManager.GET_META_DATA);
				alarmClockIntent.setComponent(componentName);
				hasAlarm=true;
				break;
			}catch(PackageManager.NameNotFoundException ne){
				
			}
		}
	}

	public boolean hasAlarm() {
		return hasAlarm;
	}
	
	/**
	 * Must be called with a context that can start activities. Without a resolved clock, nothing
	 * is launched and only the toast appears.
	 */
	public void openAlarm(){
		if(hasAlarm()){
			mContext.startActivity(alarmClockIntent);
		}else{
			Toast.makeText(mContext, mContext.getString(R.string.alarm_not_found), Toast.LENGTH_LONG).show();
		}
		
	}
	
}
