/*
 * A popup strip of four app shortcuts read from the saved slot settings, used for launching apps
 * rather than editing slots. The constructor loads the slots, builds the table in initView,
 * installs it as content and sizes the window to one row. Releasing a finger inside a slot starts
 * the app stored there. If the slot has no launch target, a hint tells the user to set it up in
 * the main view.
 */
package com.fentalix.screensaver.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.Toast;

import com.fentalix.screensaver.tool.SettingAppsDataManager;
import com.fentalix.screensaver.tsj.R;
import com.fentalix.tool.AppsManager;
import com.fentalix.tool.BitmapUtils;
import com.fentalix.tool.Utils;

public class SaverAppTable extends PopupWindow {

	private final int mShowAppsCount = 4;
	private final int mPadding = 10;

	private SettingAppsDataManager mSettingAppsDataManager;
	private Context mContext;
	private TableLayout mMainLayout;
	private int mClickedItem;

	public SaverAppTable(Context context) {
		super(context);
		mContext = context;

		mSettingAppsDataManager = new SettingAppsDataManager(mContext);
		// Must run before initView, which reads slots 0 to 3 from mAppsInfo.
		mSettingAppsDataManager.loadSettingsAppsData();
		initView();
		this.setBackgroundDrawable(new ColorDrawable(Color.argb(0x33, 00, 00,
				00)));
		this.setOutsideTouchable(false);
		// mMainLayout exists only after initView has run with a non-null context.
		this.setContentView(mMainLayout);
		this.setWidth(TableLayout.LayoutParams.MATCH_PARENT);
		int screenWidth = Utils.getScreenWidth(mContext);
		// One row tall: width 480 gives 120, which matches a 100-pixel cell plus two 10-pixel
		// margins.
		this.setHeight(screenWidth / mShowAppsCount);
		// Uses the platform input-method animation for showing and hiding.
		this.setAnimationStyle(android.R.style.Animation_InputMethod);
	}

	public void initView() {
		if (mContext == null) {
			return;
		}
		mMainLayout = new TableLayout(mContext);
		int screenWidth = Utils.getScreenWidth(mContext);

		// Cells scale from the 480-pixel reference: width 480 gives 100-pixel cells, and width 720
		// gives 150.
		TableRow.LayoutParams chlidLP = new TableRow.LayoutParams(screenWidth
				/ mShowAppsCount - (screenWidth * mPadding * 2 / 480),
				screenWidth / mShowAppsCount - (screenWidth * mPadding * 2 / 480));

		chlidLP.setMargins(screenWidth * mPadding / 480,
				screenWidth * mPadding / 480, screenWidth * mPadding / 480,
				screenWidth * mPadding / 480);

		TableLayout.LayoutParams rowLP = new TableLayout.LayoutParams(
				TableLayout.LayoutParams.MATCH_PARENT,
				TableLayout.LayoutParams.WRAP_CONTENT);

		TableRow curRow = new TableRow(mContext);
		curRow.setLayoutParams(rowLP);
		for (int j = 0; j < mShowAppsCount; j++) {
			ImageView imageView = new ImageView(mContext);

			imageView.setLayoutParams(chlidLP);
			imageView.setPadding(screenWidth * mPadding / 480,
					screenWidth * mPadding / 480,
					screenWidth * mPadding / 480, screenWidth * mPadding / 480);
			imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			imageView.setId(j);
			imageView.setBackgroundDrawable(BitmapUtils.changeAssetsToDrawable(
					mContext, "app_grid_unselected_bg.png"));
			// Slots with no stored icon show the settings icon instead.
			if (mSettingAppsDataManager.mAppsInfo.get(j).getIcon() != null) {
				imageView.setImageDrawable(mSettingAppsDataManager.mAppsInfo
						.get(j).getIcon());
			} else {
				imageView.setImageDrawable(BitmapUtils.changeAssetsToDrawable(
						mContext, "setting_icon.png"));
			}
			imageView.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// There is no return here. The final return true consumes the press, so the
					// release is still delivered.
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						v.setBackgroundDrawable(BitmapUtils
								.changeAssetsToDrawable(mContext,
										"app_grid_selected_bg.png"));
					}
					if (event.getAction() == MotionEvent.ACTION_UP) {
						mClickedItem = v.getId();
						v.setBackgroundDrawable(BitmapUtils
								.changeAssetsToDrawable(mContext,
										"app_grid_unselected_bg.png"));
						int x = Float.valueOf(event.getX()).intValue();
						int y = Float.valueOf(event.getY()).intValue();
						// The release counts as a tap only when it lands inside the slot's own
						// bounds.
						Rect rect = new Rect(0, 0, v.getWidth(), v.getHeight());
						if (Utils.isInRect(rect, x, y)) {
							// A slot launches only if it has an intent with a non-empty package
							// name. Both other cases show the same hint.
							if (mSettingAppsDataManager.mAppsInfo
									.get(mClickedItem).getIntent() != null) {
								if (!mSettingAppsDataManager.mAppsInfo
										.get(mClickedItem).getIntent()
										.getPackageName().equals("")) {
									AppsManager
											.startApp(
													mContext,
													mSettingAppsDataManager.mAppsInfo
															.get(mClickedItem)
															.getIntent());
								} else {
									Toast.makeText(mContext,
											R.string.goto_main_view_set,
											Toast.LENGTH_LONG).show();
								}
							} else {
								Toast.makeText(mContext,
										R.string.goto_main_view_set,
										Toast.LENGTH_LONG).show();
							}
						}
					}
					return true;
				}
			});

			curRow.addView(imageView);
		}
		mMainLayout.addView(curRow);
	}
}
