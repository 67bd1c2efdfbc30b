/*
 * Holds one launcher entry. AppsManager.loadAllAppsInfo fills all three fields for each launcher
 * activity, and TableAppAdapter reads the name and icon. mIntent holds a ComponentName, not an
 * Intent.
 */
package com.data;

import android.content.ComponentName;
import android.graphics.drawable.Drawable;

/**
 * An app that can be launched: its label, its icon and the component that starts it.
 */
public class ApplicationInfo {
	private String mName;
	private Drawable mIcon;
	private ComponentName mIntent;

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		mName = name;
	}

	public Drawable getIcon() {
		return mIcon;
	}

	public void setIcon(Drawable icon) {
		mIcon = icon;
	}

	public ComponentName getIntent() {
		return mIntent;
	}

	public void setIntent(ComponentName intent) {
		mIntent = intent;
	}
}
