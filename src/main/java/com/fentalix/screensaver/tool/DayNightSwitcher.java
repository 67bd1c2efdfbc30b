/*
 * Stores a day/night flag as day_night_status in user_pref: true means day and false means night.
 * A flag that was never written reads as day. Each setter commits synchronously, so an immediate
 * getDayNightStatus call sees the new value.
 */
package com.fentalix.screensaver.tool;

import android.content.Context;
import android.content.SharedPreferences;

public class DayNightSwitcher {
	public static void setDayStatus(Context context){
		SharedPreferences.Editor sharemanage = context.getSharedPreferences("user_pref", 0).edit();
		sharemanage.putBoolean("day_night_status", true);
		sharemanage.commit();
	}
	
	public static void setNightStatus(Context context){
		SharedPreferences.Editor sharemanage = context.getSharedPreferences("user_pref", 0).edit();
		sharemanage.putBoolean("day_night_status", false);
		sharemanage.commit();
	}

	public static boolean getDayNightStatus(Context context){
		SharedPreferences shareData = context.getSharedPreferences("user_pref", 0);
		return shareData.getBoolean("day_night_status", true);
	}
}
