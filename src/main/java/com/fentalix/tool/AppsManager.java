/*
 * initAllAppsInfo runs two async steps in turn. loadAllAppsInfo queries the package manager in the
 * background, then onPostExecute passes the list to SortAllAppsInfoTask, which calls back
 * onSortAppsOver. mAppsInfoStatus follows this as not loaded, loading and loaded, and
 * getAllAppsInfo returns null until the list is loaded.
 */
package com.fentalix.tool;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;

import com.data.ApplicationInfo;
import com.interfaces.InitAllAppsInfoCompleteNotifier;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads every launchable app off the UI thread, sorts the list by name, and then tells the
 * notifier.
 */
public class AppsManager implements SortAllAppsInfoTask.SortAppsOverNotifier {

    public enum AppsInfoStatus {
        EHaveNotLoaded, ELoading, ELoaded
    }

    private Context mContext;
    private InitAllAppsInfoCompleteNotifier mNotifier;
    private AppsInfoStatus mAppsInfoStatus = AppsInfoStatus.EHaveNotLoaded;
    private List<ApplicationInfo> mAllAppsInfo;

    public AppsManager(Context context, InitAllAppsInfoCompleteNotifier notifier) {
        mContext = context;
        mNotifier = notifier;
    }

    public void initAllAppsInfo() {
        mAppsInfoStatus = AppsInfoStatus.ELoading;
        // AsyncTask runs doInBackground on a worker thread and onPostExecute on the UI thread, so
        // the sort task is started from the UI thread.
        new AsyncTask<Void, Void, List<ApplicationInfo>>() {
            @Override
            protected List<ApplicationInfo> doInBackground(Void... params) {
                return loadAllAppsInfo();
            }

            // The annotation covers the generic varargs call to execute.
            @SuppressWarnings("unchecked")
            @Override
            protected void onPostExecute(List<ApplicationInfo> result) {
                new SortAllAppsInfoTask(mContext, AppsManager.this).execute(result);
            }
        }.execute();
    }

    /**
     * Each launcher activity becomes one entry, so an app with two launcher activities appears
     * twice.
     */
    private List<ApplicationInfo> loadAllAppsInfo() {
        PackageManager pm = mContext.getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ApplicationInfo> appsInfo = new ArrayList<ApplicationInfo>();
        for (ResolveInfo info : pm.queryIntentActivities(mainIntent, 0)) {
            ApplicationInfo appInfo = new ApplicationInfo();
            appInfo.setName(info.loadLabel(pm).toString());
            appInfo.setIcon(info.loadIcon(pm));
            appInfo.setIntent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
            appsInfo.add(appInfo);
        }
        return appsInfo;
    }

    @Override
    public void onSortAppsOver(List<ApplicationInfo> result) {
        mAllAppsInfo = result;
        mAppsInfoStatus = AppsInfoStatus.ELoaded;
        if (mNotifier != null) {
            mNotifier.onInitAllAppsInfoComplete();
        }
    }

    public AppsInfoStatus getAppsInfoStatus() {
        return mAppsInfoStatus;
    }

    public List<ApplicationInfo> getAllAppsInfo() {
        return mAllAppsInfo;
    }

    /**
     * NEW_TASK lets a context that is not an Activity start the app.
     */
    public static void startApp(Context context, ComponentName component) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(component);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
