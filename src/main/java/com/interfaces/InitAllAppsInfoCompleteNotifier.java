/*
 * AppsManager.onSortAppsOver calls it after setting ELoaded, so getAllAppsInfo is ready inside it.
 */
package com.interfaces;

/**
 * Told when the list of installed apps is loaded and sorted.
 */
public interface InitAllAppsInfoCompleteNotifier {
	public void onInitAllAppsInfoComplete();
}
