/*
 * Popup toolbar of five asset icons, where the second and fifth reflect and toggle the ringer mode
 * and the day/night status. The constructor picks each toggle's starting icon from the current
 * system state. onClicked flips that state, swaps the icon in place and then forwards every click,
 * handled or not, to the owner's listener. Icon positions are fixed by the order of data, so the
 * cases in onClicked must stay in step with it.
 */
package com.fentalix.screensaver.view;

import android.app.Service;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.fentalix.screensaver.interfaces.OnItemClickedListener;
import com.fentalix.screensaver.tool.DayNightSwitcher;
import com.fentalix.screensaver.tsj.R;

import java.util.ArrayList;
import java.util.List;

public class ToolsPopupView extends PopupWindow implements OnItemClickedListener {

    private Context mContext;

    private ImageTableLayout mImageTableLayout;

    private OnItemClickedListener mItemClickedListener;

    public ToolsPopupView(Context context, OnItemClickedListener itemClickedListener) {
        super(context);

        mContext = context;
        mItemClickedListener = itemClickedListener;

        // This order defines positions 0 to 4 used by onClicked: home, mute, nightlight, alarm,
        // day/night.
        List<String> data = new ArrayList<String>();
        data.add("home.png");
        AudioManager mAudioManager = (AudioManager) mContext.getSystemService(Service.AUDIO_SERVICE);
        if (mAudioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT)
            data.add("mute2.png");
        else
            data.add("mute0.png");
        data.add("nightlight.png");
        data.add("alarm.png");
        // A true status shows zzzz.png, matching onClicked, where a click under a true status
        // calls setNightStatus and switches to brightness.png.
        if (DayNightSwitcher.getDayNightStatus(mContext))
            data.add("zzzz.png");
        else
            data.add("brightness.png");

        // The popup passes itself as the item listener, so clicks reach onClicked here before the
        // outer listener.
        mImageTableLayout = new ImageTableLayout(mContext, this, ImageTableLayout.ImageSource.EAssets, 5, 10, data, 0);

        // A translucent background drawable is set, and outside touches are not made touchable.
        setBackgroundDrawable(new ColorDrawable(0x33000000));
        setOutsideTouchable(false);
        setContentView(mImageTableLayout);
        setWidth(LayoutParams.FILL_PARENT);
        setHeight(LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClicked(int index, int position) {
        switch (position) {
            case 1:
                AudioManager mAudioManager = (AudioManager) mContext.getSystemService(Service.AUDIO_SERVICE);
                // Any mode other than silent, vibrate included, counts as not silent and is
                // switched to silent.
                if (mAudioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
                    mAudioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                    mImageTableLayout.changImage(1, "mute0.png");
                    Toast.makeText(mContext, R.string.normal_model, Toast.LENGTH_LONG).show();
                } else {
                    mAudioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                    mImageTableLayout.changImage(1, "mute2.png");
                    Toast.makeText(mContext, R.string.silent_model, Toast.LENGTH_LONG).show();
                }
                break;
            case 4:
                if (DayNightSwitcher.getDayNightStatus(mContext)) {
                    DayNightSwitcher.setNightStatus(mContext);
                    mImageTableLayout.changImage(4, "brightness.png");
                } else {
                    DayNightSwitcher.setDayStatus(mContext);
                    mImageTableLayout.changImage(4, "zzzz.png");
                }
                break;

            default:
                break;
        }

        // Runs for every position, after any local toggle, so the owner sees the new state.
        mItemClickedListener.onClicked(index, position);
    }
}
