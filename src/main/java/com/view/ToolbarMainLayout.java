/*
 * Builds a settings popup from Cache.mainSettingData. It has a horizontally scrolling bar of group
 * names and, with EHaveSubLayout, the selected group's sub settings plus save and cancel buttons.
 * Edits go into mValues, a per-group copy of the cached values that the sub views change in place,
 * and save copies them back into Cache and writes the settings file. resetValues has to run before
 * refresh, because refresh hands the current mValues rows to the sub views it builds.
 */
package com.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.data.Cache;
import com.data.SubSettingData;
import com.fentalix.tool.BitmapUtils;
import com.interfaces.OnToolbarDestroiedListener;
import com.tools.GetOrSetSettingXml;

import java.io.IOException;
import java.util.List;

/**
 * Settings popup. A bar of the setting groups in Cache; with EHaveSubLayout, the selected group's
 * sub settings under it, and a save and a cancel. Edits are held here until save puts them into
 * Cache and the private settings file. Any dismiss drops what was not saved and tells the listener.
 */
public class ToolbarMainLayout extends PopupWindow {
	public enum ToolbarShowState {
		ENoSubLayout, EHaveSubLayout
	};

	private Context mContext;
	private OnToolbarDestroiedListener mListener;
	private int mSelectItem;
	/**
	 * Number of groups to show. Every loop reads Cache.mainSettingData up to this index, so it
	 * must not exceed that list's size.
	 */
	private int mItemCount;
	/**
	 * Text size in pixels, also used for the padding of each sub view.
	 */
	private int mTextSize;
	private int mItemWidth;
	private LinearLayout mBarLayout;
	/**
	 * Null when the popup is shown without sub settings; refresh checks for this before building
	 * sub views.
	 */
	private LinearLayout mSubLayout;
	/** The values being edited, [group][sub setting]. */
	private int[][] mValues;

	public ToolbarMainLayout(Context context, AttributeSet attrs, OnToolbarDestroiedListener listener, ToolbarShowState showState,
			int selectItem, int itemCount, int textSize, int barWidth, int barHeight, int itemWidth, String bgAssetName) {
		super(context, attrs);
		mContext = context;
		mListener = listener;
		mSelectItem = selectItem;
		mItemCount = itemCount;
		mTextSize = textSize;
		mItemWidth = itemWidth;

		LinearLayout mainLayout = new LinearLayout(mContext);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		mainLayout.setBackgroundDrawable(new ColorDrawable(0xcc000000));

		// The items can be wider than the bar together, so the bar scrolls.
		HorizontalScrollView barScrollView = new HorizontalScrollView(mContext);
		barScrollView.setBackgroundDrawable(BitmapUtils.changeAssetsToDrawable(mContext, bgAssetName));
		barScrollView.setLayoutParams(new LinearLayout.LayoutParams(barWidth, barHeight));
		mBarLayout = new LinearLayout(mContext);
		for (int i = 0; i < mItemCount; i++) {
			TextView item = new TextView(mContext);
			item.setText(Cache.mainSettingData.get(i).getName());
			item.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
			item.setGravity(Gravity.CENTER);
			item.setLayoutParams(new LinearLayout.LayoutParams(mItemWidth, barHeight));
			// A final copy of the loop index, so each click listener selects its own group.
			final int index = i;
			item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mSelectItem = index;
					refresh();
				}
			});
			mBarLayout.addView(item);
		}
		barScrollView.addView(mBarLayout);
		mainLayout.addView(barScrollView);

		if (showState == ToolbarShowState.EHaveSubLayout) {
			mSubLayout = new LinearLayout(mContext);
			mSubLayout.setOrientation(LinearLayout.VERTICAL);
			mainLayout.addView(mSubLayout);

			LinearLayout buttonLayout = new LinearLayout(mContext);
			buttonLayout.setGravity(Gravity.RIGHT);
			buttonLayout.addView(creatButton("save.png", new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Save has to come before dismiss: the dismiss listener reloads mValues from
					// Cache, which would drop the edits if they were not stored there yet.
					save();
					dismiss();
				}
			}));
			buttonLayout.addView(creatButton("cancel.png", new OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			}));
			mainLayout.addView(buttonLayout);
		}

		resetValues();
		refresh();

		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				// Whatever was not saved is dropped, so the next show starts from Cache.
				resetValues();
				refresh();
				mListener.OnToolbarDestroied(mSelectItem);
			}
		});
		setContentView(mainLayout);
		setWidth(barWidth);
		// Width follows the bar, and height wraps, so the popup is only taller when the sub
		// settings and buttons exist.
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
	}

	private ImageView creatButton(String assetName, OnClickListener listener) {
		ImageView button = new ImageView(mContext);
		button.setImageBitmap(BitmapUtils.getBitmapFromAssets(mContext, assetName));
		// Buttons are as wide as a bar item and half as tall, for example 120 by 60 pixels for an
		// item width of 120.
		button.setLayoutParams(new LinearLayout.LayoutParams(mItemWidth, mItemWidth / 2));
		button.setOnClickListener(listener);
		return button;
	}

	private void resetValues() {
		// Each call allocates fresh arrays, so sub views built before it still write into the old
		// rows until refresh rebuilds them.
		mValues = new int[mItemCount][];
		for (int i = 0; i < mItemCount; i++) {
			List<SubSettingData> subSettingDatas = Cache.mainSettingData.get(i).getSubSettingDatas();
			mValues[i] = new int[subSettingDatas.size()];
			for (int j = 0; j < mValues[i].length; j++) {
				mValues[i][j] = subSettingDatas.get(j).getSubValue();
			}
		}
	}

	private void save() {
		for (int i = 0; i < mItemCount; i++) {
			List<SubSettingData> subSettingDatas = Cache.mainSettingData.get(i).getSubSettingDatas();
			for (int j = 0; j < mValues[i].length; j++) {
				subSettingDatas.get(j).setSubValue(mValues[i][j]);
			}
		}
		try {
			new GetOrSetSettingXml(mContext).setData();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Marks the selected group in the bar and rebuilds the sub settings for it.
	 */
	private void refresh() {
		for (int i = 0; i < mItemCount; i++) {
			((TextView) mBarLayout.getChildAt(i)).setTextColor(i == mSelectItem ? Color.YELLOW : Color.WHITE);
		}
		if (mSubLayout == null) {
			return;
		}
		mSubLayout.removeAllViews();
		List<SubSettingData> subSettingDatas = Cache.mainSettingData.get(mSelectItem).getSubSettingDatas();
		for (int j = 0; j < subSettingDatas.size(); j++) {
			// Each sub view gets the selected group's row of mValues and its own index and writes
			// straight into that row. Edits in one group therefore survive switching to another
			// group until the popup is dismissed.
			mSubLayout.addView(creatSubView(subSettingDatas.get(j), mValues[mSelectItem], j));
		}
	}

	/**
	 * A setting with two choices is a check box, on for the second. Any other one shows its value
	 * and a tap moves it to the next choice, round to the first.
	 */
	private View creatSubView(final SubSettingData subSettingData, final int[] values, final int index) {
		final int[] choices = subSettingData.getSubValues();
		final TextView textView;
		if (choices.length == 2) {
			CheckBox checkBox = new CheckBox(mContext);
			checkBox.setText(subSettingData.getSubName());
			checkBox.setChecked(values[index] == choices[1]);
			checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					values[index] = isChecked ? choices[1] : choices[0];
				}
			});
			textView = checkBox;
		} else {
			textView = new TextView(mContext);
			textView.setText(subSettingData.getSubName() + ": " + values[index]);
			textView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					int k = 0;
					// Finds the position of the current value. If the value is absent, the loop
					// stops at the last index, so the next choice wraps to the first. With choices
					// {1, 2, 3}, the value 2 gives 3, 3 gives 1, and 7 gives 1.
					while (k < choices.length - 1 && choices[k] != values[index]) {
						k++;
					}
					values[index] = choices[(k + 1) % choices.length];
					textView.setText(subSettingData.getSubName() + ": " + values[index]);
				}
			});
		}
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
		textView.setTextColor(Color.WHITE);
		textView.setPadding(mTextSize, mTextSize / 2, mTextSize, mTextSize / 2);
		return textView;
	}
}
