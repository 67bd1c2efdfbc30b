// Stand-in for the Waps ad SDK's banner (an outside ad service that is not rebuilt here): it puts
// a plain placeholder banner into the container.
package com.waps;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AdView {
    private Activity mActivity;
    private LinearLayout mContainer;

    public AdView(Activity activity, LinearLayout container) {
        mActivity = activity;
        mContainer = container;
    }

    public void DisplayAd(int rate) {
        TextView banner = new TextView(mActivity);
        banner.setText("Ad banner");
        banner.setGravity(Gravity.CENTER);
        banner.setTextColor(Color.BLACK);
        banner.setBackgroundColor(Color.LTGRAY);
        mContainer.addView(banner, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 96));
    }
}
