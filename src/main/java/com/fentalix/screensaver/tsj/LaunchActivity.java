/*
 * Main screen: it loads the stored settings, exports them to shared preferences, and adds four
 * menu entries. These toggle the screensaver service, toggle shortcuts, open the settings toolbar
 * and show a help popup. A WapsAdEngine takes this activity as its init and points callback. The
 * progress dialog shown in onCreate stays up until the engine reports init over, which fetches
 * points and shows a banner. Settings are exported again on pause and whenever the toolbar closes,
 * and the background preview then reloads its configuration.
 */
package com.fentalix.screensaver.tsj;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.interfaces.OnToolbarDestroiedListener;
import com.fentalix.screensaver.tool.DataConversion;
import com.fentalix.screensaver.tool.ScreenSaverStatusManager;
import com.fentalix.screensaver.tool.ShortcutStatusManager;
import com.fentalix.screensaver.view.Background;
import com.fentalix.screensaver.view.HelpPopupView;
import com.fentalix.tool.CreatDialog;
import com.fentalix.tool.Utils;
import com.fentalix.wapsad.TrafficExchangeStatus;
import com.fentalix.wapsad.WapsAdEngine;
import com.fentalix.wapsad.WapsAdEngine.DialogType;
import com.fentalix.wapsad.WapsAdEngine.UpdatePointsCallback;
import com.fentalix.wapsad.WapsAdParamsEngineInitOverNotifier;
import com.tools.GetOrSetSettingXml;
import com.view.TextOverImageLayout;
import com.view.ToolbarMainLayout;
import com.view.ToolbarMainLayout.ToolbarShowState;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class LaunchActivity extends Activity implements WapsAdParamsEngineInitOverNotifier, UpdatePointsCallback, OnToolbarDestroiedListener{
	private Context mContext;
	
	private ToolbarMainLayout mToolbar;
	private int mScreenWidth;
	private int mScreenHeight;
    
	/**
	 * Replaced by a new instance on every export. It holds no state of its own, so each dataCon
	 * call simply reads the current cache.
	 */
	private DataConversion dataConversion;
	
	/**
	 * Kept as fields because their click handlers look up the label again to flip it after each
	 * toggle.
	 */
	private TextOverImageLayout mTextOverImageLayout1;
	private TextOverImageLayout mTextOverImageLayout2;
	
	private CreatDialog mProgressDialog;
	
	private WapsAdEngine mWapsAdEngine;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.launch_view);
        mContext = this;
        mProgressDialog = new CreatDialog(mContext);
        // Shows the launching dialog that onWapsAdParamsEngineInitOver later cancels. If init
        // never reports over, the dialog is not dismissed here.
        mProgressDialog.CreatProcessDialog(getString(R.string.launching));
        mWapsAdEngine = new WapsAdEngine(mContext, this, this);
        // Starts the ad engine's parameter init. Completion arrives later through
        // onWapsAdParamsEngineInitOver.
        mWapsAdEngine.initWapsAdParamsEngine();

        ///获取设定、具体数据
		GetOrSetSettingXml getOrSetSettingXml = new GetOrSetSettingXml(this);
		try {
			// Parse or IO failures are only printed. dataCon below still runs against whatever
			// Cache already holds.
			getOrSetSettingXml.getData();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		dataConversion = new DataConversion(this);
		dataConversion.dataCon();
		// The preview was built by setContentView before the export, so it reads the settings again.
		((Background) findViewById(R.id.launch_view_background)).updateConfigs();
		
		///设定工具条
		mScreenWidth = Utils.getScreenWidth(mContext);
		mScreenHeight = Utils.getScreenHeight(mContext);
		// Sizes are derived from the screen. For example, a 720x1280 screen passes 30, 720, 213
		// and 180 as the scaled arguments.
		mToolbar = new ToolbarMainLayout(this, null, this, ToolbarShowState.EHaveSubLayout, 0, 5, mScreenWidth/24, mScreenWidth, mScreenHeight/6, mScreenWidth/4, "menu_toolbar_bg.png");
		mToolbar.setAnimationStyle(android.R.style.Animation_Translucent);
    	
    	/***使用屏保和关闭屏保***/
		LinearLayout linearLayoutForUseScreenSaver = (LinearLayout) this.findViewById(R.id.setting_and_use_screensaver);
		mTextOverImageLayout1 = new TextOverImageLayout(this, R.drawable.right_menu_no_use, R.drawable.right_menu_use, R.string.use_screensaver_id, R.string.use_screensaver, 0);
    	mTextOverImageLayout1.setId(R.string.use_screensaver_layout_id);
    	TextView textView1 = (TextView)mTextOverImageLayout1.findViewById(0);
    	// The label offers the opposite of the current state: "close" while the service runs and
    	// "use" otherwise.
    	if (ScreenSaverStatusManager.getScreenSaverStatus(mContext)) {
    		textView1.setText(R.string.close_screensaver);
		} else {
			textView1.setText(R.string.use_screensaver);
		}
    	textView1.setTextColor(Color.BLACK);
    	mTextOverImageLayout1.setClickable(true);
    	mTextOverImageLayout1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i("", "ww-openss-1");
				TextView textView1 = (TextView)mTextOverImageLayout1.findViewById(0);
				Log.i("", "ww-openss-2");
				// The state is re-read at click time rather than cached, so the toggle follows the
				// service's actual running state.
				if (ScreenSaverStatusManager.getScreenSaverStatus(mContext)) {
					ScreenSaverStatusManager.stopScreenSaver(mContext);
					textView1.setText(R.string.use_screensaver);
				} else {
					ScreenSaverStatusManager.startScreenSaver(mContext);
					textView1.setText(R.string.close_screensaver);
				}
				Log.i("", "ww-openss-3");
			}
		});
    	linearLayoutForUseScreenSaver.addView(mTextOverImageLayout1);
    	
    	/***开启快捷方式和关闭快捷方式***/
		LinearLayout linearLayoutForOpenShortcut = (LinearLayout) this.findViewById(R.id.setting_and_open_shortcut);
		mTextOverImageLayout2 = new TextOverImageLayout(this, R.drawable.right_menu_no_use, R.drawable.right_menu_use, R.string.open_shortcut_id, R.string.open_shortcut, 0);
    	mTextOverImageLayout2.setId(R.string.open_shortcut_layout_id);
    	TextView textView4 = (TextView)mTextOverImageLayout2.findViewById(0);
    	if (ShortcutStatusManager.getShortcutStatus(mContext)) {
    		textView4.setText(R.string.close_shortcut);
		} else {
			textView4.setText(R.string.open_shortcut);
		}
    	textView4.setTextColor(Color.BLACK);
    	mTextOverImageLayout2.setClickable(true);
    	mTextOverImageLayout2.setOnClickListener(new OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			// Shortcuts toggle only in the four listed traffic-exchange states. Too few points
    			// shows a no-right dialog, never-got or failed point counts show a failure dialog
    			// and re-request the count, and any other status does nothing.
    			TrafficExchangeStatus status = mWapsAdEngine.getTrafficExchangeStatus();
    			if (TrafficExchangeStatus.ETrafficExchangeNotOpen == status || TrafficExchangeStatus.EPointCountEnough == status 
    					|| TrafficExchangeStatus.EHaveNotReachLaunchTimeLimit == status || TrafficExchangeStatus.EGetTrafficExchangeFailed == status) {
    				TextView textView4 = (TextView)mTextOverImageLayout2.findViewById(0);
    				if (ShortcutStatusManager.getShortcutStatus(mContext)) {
    					ShortcutStatusManager.closeShortcut(mContext);
    					textView4.setText(R.string.open_shortcut);
    				} else {
    					ShortcutStatusManager.openShortcut(mContext);
    					textView4.setText(R.string.close_shortcut);
    				}
				} else if (TrafficExchangeStatus.EPointCountNotEnough == status) {
					mWapsAdEngine.creatDialog(DialogType.ENoUseRight, mContext.getResources().getString(R.string.waps_ad_prefix),
							mContext.getResources().getString(R.string.waps_ad_postfix));
				} else if (TrafficExchangeStatus.ENeverGotPointCount == status || TrafficExchangeStatus.EGetPointCountFailed == status) {
					mWapsAdEngine.creatDialog(DialogType.EGetPointsFailed, "", "");
					mWapsAdEngine.getPointCount();
				}
    		}
    	});
    	linearLayoutForOpenShortcut.addView(mTextOverImageLayout2);
    	
    	/***设置***/
    	final LinearLayout linearLayoutForSetting = (LinearLayout) this.findViewById(R.id.setting_and_setting);
    	TextOverImageLayout textOverImageLayout2 = new TextOverImageLayout(this, R.drawable.right_menu_no_use, R.drawable.right_menu_use, R.string.setting_id, R.string.setting, 0);
    	textOverImageLayout2.setId(R.string.setting_layout_id);
    	TextView textView2 = (TextView)textOverImageLayout2.findViewById(0);
    	textView2.setTextColor(Color.BLACK);
    	textOverImageLayout2.setClickable(true);
    	textOverImageLayout2.setOnClickListener(new OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			View layout=findViewById(R.id.MainLayout);
    			
    			// A vertical offset of minus the main layout's height lifts the popup by that
    			// height from a plain drop-down position.
    			mToolbar.showAsDropDown(layout, 0,0 - layout.getHeight());
    		}
    	});
    	linearLayoutForSetting.addView(textOverImageLayout2);
    	
    	/***帮助***/
    	final LinearLayout linearLayoutForUseNote = (LinearLayout) this.findViewById(R.id.setting_and_use_note);
    	TextOverImageLayout textOverImageLayout3 = new TextOverImageLayout(this, R.drawable.right_menu_no_use, R.drawable.right_menu_use, R.string.use_note_id, R.string.use_note, 0);
    	textOverImageLayout3.setId(R.string.use_note_layout_id);
    	TextView textView3 = (TextView)textOverImageLayout3.findViewById(0);
    	textView3.setTextColor(Color.BLACK);
    	textOverImageLayout3.setClickable(true);
    	textOverImageLayout3.setOnClickListener(new OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			View layout = findViewById(R.id.MainLayout);
    			// A new help popup is built on every click.
    			HelpPopupView  helpView = new HelpPopupView(mContext);
    			helpView.showAsDropDown(layout,  0,0 - layout.getHeight());
    		}
    	});
    	linearLayoutForUseNote.addView(textOverImageLayout3);
    	
    }
        
    @Override
    protected void onPause() {
		super.onPause();
		///保存用户配置
    	dataConversion = new DataConversion(this);
		dataConversion.dataCon();
    }
	
    @Override
    protected void onResume(){
		///获取Points的信息
		mWapsAdEngine.getPoints(this);
    	super.onResume();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	boolean ret = false;
    	
    	// Back is always consumed and opens a quit dialog. When the engine's main switcher is 0,
    	// the dialog offers yes and no. Otherwise the second button shows more screensavers
    	// instead of only closing the dialog.
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
    		if(mWapsAdEngine.getMainSwitcher() == 0){
    			new CreatDialog(this, getText(R.string.quit_dialog_title).toString(),
    					getText(R.string.quit_dialog_message).toString(),
    					getText(R.string.utils_yes).toString(),
    					getText(R.string.utils_no).toString()) 
    			{
    				@Override
    				public void positiveButtonOnClick() {
    					super.positiveButtonOnClick();
    					quit();
    				}
    			};
    		}
    		else{
    			new CreatDialog(this, getText(R.string.quit_dialog_title).toString(),
    					getText(R.string.quit_dialog_message).toString(),
    					getText(R.string.utils_yes).toString(),
    					getText(R.string.more_screensaver).toString()) 
    			{
    				@Override
    				public void positiveButtonOnClick() {
    					super.positiveButtonOnClick();
    					quit();
    				}
    				
    				@Override
    				public void nagetiveButtonOnClick() {
    					super.nagetiveButtonOnClick();
    					
    					//更多屏保
    					mWapsAdEngine.showMore();
    				}
    			};
    		}
    		// Returning true stops the platform default, so back never finishes the activity
    		// without the dialog.
    		ret = true;
    	}
    	else {
    		ret = super.onKeyDown(keyCode, event);
    	}
    	
    	return ret;
    }
    
    /**
     * Requests a push ad, then calls the engine's finalize directly, then finishes the activity.
     */
    public void quit() {
    	mWapsAdEngine.getPushAd();
    	mWapsAdEngine.finalize();
    	doQuit();
	};
	
	private void doQuit() {
		finish();
	};

	/**
	 * Runs once the engine's parameters are ready. It fetches points, shows the banner in
	 * AdLinearLayout, and dismisses the launching dialog.
	 */
	@Override
	public void onWapsAdParamsEngineInitOver() {
		///更多屏保的Banner广告
		mWapsAdEngine.getPoints(this);
		mWapsAdEngine.showBinnerAd(this, R.id.AdLinearLayout, 10);
		mProgressDialog.CancelProcessDialog();
	}

	/**
	 * The points results are not handled here. The shortcut click reads the engine's status at
	 * click time instead.
	 */
	@Override
	public void getUpdatePoints() {
		
	}

	@Override
	public void getUpdatePointsFailed() {
		
	}

	@Override
	public void OnToolbarDestroied(int selectItem) {//无论是保存还是取消都要重新读取
		// Exports the cache to user_pref before refreshing the background, so updateConfigs reads
		// the values just written. selectItem is not used.
		dataConversion = new DataConversion(this);
		dataConversion.dataCon();
		Background background = (Background)this.findViewById(R.id.launch_view_background);
		background.updateConfigs();
	}
}
