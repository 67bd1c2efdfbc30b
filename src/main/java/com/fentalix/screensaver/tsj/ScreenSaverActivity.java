/*
 * Runs a full-screen saver view and routes touches on it. onCreate adds a ScreenSaverBackground to
 * main_layout and builds the two popups, the app table and the tools view. The background reports
 * a touch on its target area through onTargetRectTouched, which closes the activity.
 * ToolsPopupView reports its item clicks through onClicked. onTouchEvent opens or closes one popup
 * on each finger lift, depending on which half of the screen was touched.
 */
package com.fentalix.screensaver.tsj;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.fentalix.screensaver.interfaces.OnItemClickedListener;
import com.fentalix.screensaver.tool.AlarmUtils;
import com.fentalix.screensaver.tool.LightControl;
import com.fentalix.screensaver.tool.ShortcutStatusManager;
import com.fentalix.screensaver.view.SaverAppTable;
import com.fentalix.screensaver.view.ScreenSaverBackground;
import com.fentalix.screensaver.view.ToolsPopupView;
import com.fentalix.tool.Utils;

public class ScreenSaverActivity extends Activity implements
		ScreenSaverBackground.TargetRectTouchedListener, OnItemClickedListener{

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.saver_view);

		mContext = this;
		RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.main_layout);
		ScreenSaverBackground background = new ScreenSaverBackground(mContext,
				this);
		mainLayout.addView(background);

		// 初始化View
		mSaverAppTable = new SaverAppTable(mContext);
		// Passing this as the listener lets the tools popup deliver item clicks to onClicked.
		mToolsPopupView = new ToolsPopupView(mContext, this);
	}

	private Context mContext;
	private ToolsPopupView mToolsPopupView;
	private SaverAppTable mSaverAppTable;
	
	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onTargetRectTouched() {
		// overridePendingTransition must follow finish so that the zoom animations replace the
		// default exit transition.
		finish();
		overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
	}
	@Override  
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
	    // Returning true for the listed keys consumes them, so default handling does not run; for
	    // example, Back does not close the saver.
	    switch (keyCode) {  
	    case KeyEvent.KEYCODE_CALL:  
	    case KeyEvent.KEYCODE_HOME:  
	    case KeyEvent.KEYCODE_STAR:  
	    case KeyEvent.KEYCODE_BACK:  
	    case KeyEvent.KEYCODE_SYM:  
	    case KeyEvent.KEYCODE_VOLUME_DOWN:  
	    case KeyEvent.KEYCODE_VOLUME_UP:  
	    case KeyEvent.KEYCODE_MENU:  
	        break;  
	    default:  
	        return super.onKeyDown(keyCode, event);  
	    }
	    return true;  
	}

	@Override
	public void onClicked(int id, int index) {
		// Index 1 and any index outside 0 to 4 fall through to default and do nothing.
		switch (index) {
			case 0:{
				//跳转到启动页面
				Intent intent = new Intent();
				intent.setClass(mContext, LaunchActivity.class);
				startActivity(intent);
				break;
			}
			case 2:{
				LightControl.changeLightStatus();
				break;
			}
			case 3:{
				AlarmUtils alarmUtils = new AlarmUtils(mContext);
				alarmUtils.openAlarm();
				break;
			}
			case 4:{
				RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.main_layout);
				// This cast assumes the background added in onCreate is child 0 of main_layout.
				ScreenSaverBackground background = (ScreenSaverBackground) mainLayout.getChildAt(0);
				background.refreshDayNightStatus();
				break;
			}
			default:
				break;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// While the shortcut status is off, touches are not handled here at all.
		if(!ShortcutStatusManager.getShortcutStatus(mContext)){
			return false;
		}
		int y = Float.valueOf(event.getY()).intValue();
		boolean result = false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			int height = Utils.getScreenHeight(mContext);
			// With a screen height of 800, a lift at y 300 toggles the tools popup and a lift at y
			// 500 toggles the app table.
			if (y < height / 2) {
				if (!mToolsPopupView.isShowing()) {
					RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.main_layout);
					// The negative y offset moves the popup up from its anchor so that it overlaps
					// main_layout.
					mToolsPopupView.showAsDropDown(mainLayout, 0,-mainLayout.getHeight());
				} else {
					mToolsPopupView.dismiss();
				}
				result = true;
			} else {
				if (!mSaverAppTable.isShowing()) {
					RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.main_layout);
					mSaverAppTable.showAsDropDown(mainLayout, 0,-mSaverAppTable.getHeight());
				} else {
					mSaverAppTable.dismiss();
				}
			result = true;
			}
			break;
		default:
			break;
		}
		return result;
	}
}
