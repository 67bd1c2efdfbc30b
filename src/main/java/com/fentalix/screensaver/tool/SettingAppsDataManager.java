/*
 * Persists the shortcut apps as two '&'-terminated strings in user_pref, one of package names and
 * one of activity names, at matching positions. Loading parses them back into exactly four
 * ApplicationInfo entries and fills labels and icons from the PackageManager. The instance methods
 * wrap the static pair around the mAppsInfo field.
 */
package com.fentalix.screensaver.tool;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.data.ApplicationInfo;
import com.fentalix.tool.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SettingAppsDataManager {
	private Context mContext;

	// 快捷操作APP
	public List<ApplicationInfo> mAppsInfo;

	public SettingAppsDataManager(Context context) {
		this.mContext = context;
	}

	public void saveSettingAppsData() {
		SettingAppsDataManager.saveSettingAppsData(this.mContext, this.mAppsInfo);
	}

	public void loadSettingsAppsData() {
		this.mAppsInfo = SettingAppsDataManager.loadSettingsAppsData(this.mContext);
	}

	public static void saveSettingAppsData(Context context,
			List<ApplicationInfo> AppsInfo) {
		SharedPreferences.Editor sharemanage = context.getSharedPreferences(
				"user_pref", 0).edit();
		String packagesName = "";
		String actvityName = "";
		// Each entry adds one '&' to both strings, with an empty name for a null intent. For
		// example, [A/a, null] saves "A&&" and "a&&".
		for (int i = 0; i < AppsInfo.size(); i++) {
			if (AppsInfo.get(i).getIntent() != null) {
				packagesName += AppsInfo.get(i).getIntent().getPackageName()
						+ "&";
				actvityName += AppsInfo.get(i).getIntent().getClassName() + "&";
			} else {
				packagesName += "&";
				actvityName += "&";
			}
		}
		sharemanage.putString("settins_apps_packagename", packagesName);
		sharemanage.putString("settins_apps_activityname", actvityName);
		sharemanage.commit();
	}

	public static List<ApplicationInfo> loadSettingsAppsData(Context context) {
		SharedPreferences shareData = context.getSharedPreferences("user_pref",
				0);
		String packagesName = shareData.getString(
				"settins_apps_packagename", "");
		String actvitysName = shareData.getString(
				"settins_apps_activityname", "");
		List<ApplicationInfo> appsInfo = new ArrayList<ApplicationInfo>();
		// 获取快捷操作APP名
		for (int i = 0; i < 4; i++) {
			// The loop always runs four times. Saved entries beyond four are ignored, and slots
			// with no '&' left are added as empty entries with no intent, name or icon.
			int endIndex = packagesName.indexOf("&");
			// The activity string is indexed on its own, so the two strings only stay aligned
			// because save always writes both together.
			int endIndex1 = actvitysName.indexOf("&");
			ApplicationInfo appInfo = new ApplicationInfo();

			if (endIndex != -1) {// 有数据
				String packageName = StringUtils.get(packagesName, 0, endIndex);
				String actvityName = StringUtils
						.get(actvitysName, 0, endIndex1);
				appInfo.setIntent(new ComponentName(packageName, actvityName));

				// 获取程序名称，图标
				PackageManager pm = context.getPackageManager();
				android.content.pm.ApplicationInfo info;
				try {
					// An uninstalled package throws NameNotFoundException. The entry then keeps
					// its component but no label or icon.
					info = pm.getApplicationInfo(packageName, 0);
					appInfo.setName(info.loadLabel(pm).toString());
					appInfo.setIcon(info.loadIcon(pm));
				} catch (PackageManager.NameNotFoundException e) {

				}
				// Removes the parsed name and its '&' so that the next pass reads the following
				// slot from index 0.
				packagesName = StringUtils.delete(packagesName, 0, endIndex + 1);
				actvitysName = StringUtils.delete(actvitysName, 0, endIndex1 + 1);
			}
			appsInfo.add(appInfo);
		}
		return appsInfo;
	}
}
