// Stand-in for the Waps ad SDK (an outside ad service that is not rebuilt here). Points work like
// billing: the user holds 0 points and spending more than is held fails; only a test's own call
// to givePoints adds any. The other calls only log what was asked.
package com.waps;

import android.content.Context;
import android.util.Log;

public class AppConnect {
    private static final String TAG = "AppConnect";
    private static AppConnect sInstance;
    private int mPoints;

    public static AppConnect getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AppConnect();
        }
        return sInstance;
    }

    /** For tests only: the app never calls it. */
    public void givePoints(int points) {
        mPoints += points;
    }

    public void getPoints(UpdatePointsNotifier notifier) {
        notifier.getUpdatePoints("points", mPoints);
    }

    public void spendPoints(int points, UpdatePointsNotifier notifier) {
        if (points > mPoints) {
            notifier.getUpdatePointsFailed("not enough points");
        } else {
            mPoints -= points;
            notifier.getUpdatePoints("points", mPoints);
        }
    }

    public void getPushAd() {
        Log.i(TAG, "getPushAd");
    }

    public void setPushIcon(int resId) {
        Log.i(TAG, "setPushIcon " + resId);
    }

    public void setPushAudio(boolean audio) {
        Log.i(TAG, "setPushAudio " + audio);
    }

    public void showOffers(Context context) {
        Log.i(TAG, "showOffers");
    }

    public void showMore(Context context) {
        Log.i(TAG, "showMore");
    }

    @Override
    public void finalize() {
        Log.i(TAG, "finalize");
    }
}
