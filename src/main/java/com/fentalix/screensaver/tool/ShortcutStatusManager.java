/*
 * Toggles and reads a shortcut flag stored as shortcut_isive in user_pref. Opening and closing
 * commit the flag synchronously and then show a long confirmation toast. Reading treats a
 * never-written flag as off.
 */
package com.fentalix.screensaver.tool;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.fentalix.screensaver.tsj.R;

public class ShortcutStatusManager {
	public static void openShortcut(Context context){
		SharedPreferences.Editor sharemanage = context.getSharedPreferences(
				"user_pref", 0).edit();
		sharemanage.putBoolean("shortcut_isive", true);
		sharemanage.commit();

		//提示用户快捷操作已开启
		Toast.makeText(context, context.getString(R.string.open_shortcut_success), Toast.LENGTH_LONG).show();

	}
	
	public static void closeShortcut(Context context){
		SharedPreferences.Editor sharemanage = context.getSharedPreferences(
				"user_pref", 0).edit();
		sharemanage.putBoolean("shortcut_isive", false);
		sharemanage.commit();

		//提示用户快捷操作已关闭
		Toast.makeText(context, context.getString(R.string.close_shortcut_success), Toast.LENGTH_LONG).show();

	}
	
	public static boolean getShortcutStatus(Context context){
		SharedPreferences shareData = context.getSharedPreferences("user_pref", 0);
		return shareData.getBoolean("shortcut_isive", false); 
	}
}
