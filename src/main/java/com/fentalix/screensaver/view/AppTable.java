/*
 * Shows one row of four shortcut slots filled from saved app settings, and lets the user reassign
 * any slot. The constructor loads the saved slots, builds the row, then starts loading the
 * installed app list; onInitAllAppsInfoComplete builds the picker popup from that list. Releasing
 * a finger inside a slot records it in mClickedItem and opens the picker, or a progress dialog if
 * the list is still loading. The picker calls onClicked back with the chosen position, which
 * copies that app into the recorded slot and saves.
 */
package com.fentalix.screensaver.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.interfaces.InitAllAppsInfoCompleteNotifier;
import com.fentalix.screensaver.interfaces.OnItemClickedListener;
import com.fentalix.screensaver.tool.SettingAppsDataManager;
import com.fentalix.screensaver.tsj.R;
import com.fentalix.tool.AppsManager;
import com.fentalix.tool.BitmapUtils;
import com.fentalix.tool.CreatDialog;
import com.fentalix.tool.Utils;

public class AppTable extends TableLayout implements
		InitAllAppsInfoCompleteNotifier, OnItemClickedListener {

	private final int mShowAppsCount = 4;
	private final int mPadding = 10;

	private AppsManager mAppsManager;
	private SettingAppsDataManager mSettingAppsDataManager;
	private CreatDialog mProcessDialog;
	private AppsPopupGridView mAppsPopupGridView;
	/**
	 * Column of the slot last released. The touch handler sets it, and onClicked reads it to know
	 * which slot to replace.
	 */
	private int mClickedItem;
	private Context mContext;

	public AppTable(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mAppsManager = new AppsManager(mContext, this);
		mSettingAppsDataManager = new SettingAppsDataManager(mContext);
		// Loaded before initView, which reads mAppsInfo entries 0 to 3 and so needs at least four
		// of them.
		mSettingAppsDataManager.loadSettingsAppsData();
		initView();
		mAppsManager.initAllAppsInfo();
	}

	public void initView() {
		if (mContext == null) {
			return;
		}
		int screenWidth = Utils.getScreenWidth(mContext);

		// Sizes scale from a 480-pixel-wide reference. At width 480 each cell is 480/4 -
		// 480*10*2/480 = 100 pixels square with 10-pixel margins; at 720 it is 180 - 30 = 150 with
		// 15. Multiplying before dividing by 480 means the value is rounded only once.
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
			// The id equals the column index, which the touch handler stores as mClickedItem.
			imageView.setId(j);
			imageView.setBackgroundDrawable(BitmapUtils.changeAssetsToDrawable(
					mContext, "app_grid_unselected_bg.png"));
			if (mSettingAppsDataManager.mAppsInfo.get(j).getIcon() != null) {
				imageView.setImageDrawable(mSettingAppsDataManager.mAppsInfo
						.get(j).getIcon());
			} else {
				imageView.setImageDrawable(BitmapUtils.changeAssetsToDrawable(
						mContext, "setting_icon.png"));
			}
			imageView.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Returning true on the press keeps the view receiving the rest of the
					// gesture, including the release.
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						v.setBackgroundDrawable(BitmapUtils
								.changeAssetsToDrawable(mContext,
										"app_grid_selected_bg.png"));
						return true;
					}
					if (event.getAction() == MotionEvent.ACTION_UP) {
						mClickedItem = v.getId();
						v.setBackgroundDrawable(BitmapUtils
								.changeAssetsToDrawable(mContext,
										"app_grid_unselected_bg.png"));
						int x = Float.valueOf(event.getX()).intValue();
						int y = Float.valueOf(event.getY()).intValue();
						// Touch coordinates are relative to the view, so this rectangle is its own
						// bounds. Lifting the finger outside the slot restores the background
						// without opening anything.
						Rect rect = new Rect(0, 0, v.getWidth(), v.getHeight());
						if (Utils.isInRect(rect, x, y)) {
							if (AppsManager.AppsInfoStatus.ELoading == mAppsManager
									.getAppsInfoStatus()) {
								// The dialog stays referenced so onInitAllAppsInfoComplete can
								// cancel it and open the picker when loading ends.
								mProcessDialog = new CreatDialog(mContext);
								mProcessDialog
										.CreatProcessDialog(mContext
												.getString(R.string.loading_apps));
							} else {
								if (mAppsManager.getAllAppsInfo() == null) {
									return true;
								}
								if (mAppsPopupGridView == null) {
									return true;
								}
								// Anchors below the parent, then moves up by the parent's height,
								// so the popup's top lines up with the parent's top.
								mAppsPopupGridView.showAsDropDown(
										(View) getParent(), 0,
										-((View) getParent()).getHeight());
							}
						}
						return true;
					}
					// Other actions, such as moves, are not consumed.
					return false;
				}
			});

			curRow.addView(imageView);
		}
		addView(curRow);
	}

	@Override
	public void onInitAllAppsInfoComplete() {
		// Built once, from the list the manager has just finished loading.
		if (mAppsPopupGridView == null) {
			mAppsPopupGridView = new AppsPopupGridView(mContext,
					mAppsManager.getAllAppsInfo(), this);
		}
		// A dialog exists only if a slot was tapped during loading, so the picker opens here to
		// complete that tap.
		if (mProcessDialog != null) {
			mProcessDialog.CancelProcessDialog();
			mAppsPopupGridView.showAsDropDown((View) getParent(), 0,
					-((View) getParent()).getHeight());
		}
	}

	@Override
	public void onClicked(int id, int pos) {
		mAppsPopupGridView.dismiss();
		// The table holds only the one row that initView built.
		TableRow tableRow = (TableRow) getChildAt(0);
		ImageView childLayout = (ImageView) tableRow.getChildAt(mClickedItem);

		childLayout.setImageDrawable(mAppsManager.getAllAppsInfo().get(pos)
				.getIcon());

		mSettingAppsDataManager.mAppsInfo.get(mClickedItem).setName(
				mAppsManager.getAllAppsInfo().get(pos)
						.getName());
		mSettingAppsDataManager.mAppsInfo.get(mClickedItem).setIcon(
				mAppsManager.getAllAppsInfo().get(pos)
						.getIcon());
		mSettingAppsDataManager.mAppsInfo.get(mClickedItem).setIntent(
				mAppsManager.getAllAppsInfo().get(pos)
						.getIntent());
		// Saved after name, icon and intent are all updated, so the stored slot matches the icon
		// just shown.
		mSettingAppsDataManager.saveSettingAppsData();
	}
}
