/*
 * Shows the full app list as a four-column grid in a full-screen popup, and forwards each tapped
 * position to the OnItemClickedListener given at construction.
 */
package com.fentalix.screensaver.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.data.ApplicationInfo;
import com.fentalix.screensaver.adapter.TableAppAdapter;
import com.fentalix.screensaver.interfaces.ItemOnClickedListener;
import com.fentalix.screensaver.interfaces.OnItemClickedListener;

import java.util.List;

public class AppsPopupGridView extends PopupWindow implements
		ItemOnClickedListener {

	private GridView mGridView;
	private Context mContext;
	private OnItemClickedListener mItemClickedListener;

	private TableAppAdapter mAdapter;

	public AppsPopupGridView(Context context, List<ApplicationInfo> data,
			OnItemClickedListener itemClickedListener) {
		super(context);
		mContext = context;
		mItemClickedListener = itemClickedListener;

		mGridView = new GridView(mContext);
		// The adapter turns each list entry into a grid cell, so positions reported by the grid
		// index this same list.
		mAdapter = new TableAppAdapter(mContext, data);
		mGridView.setAdapter(mAdapter);
		mGridView.setNumColumns(4);
		mGridView.setBackgroundColor(Color.TRANSPARENT);
		mGridView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				// The first argument is fixed at 0; only the position identifies the chosen app.
				if (mItemClickedListener != null) {
					mItemClickedListener.onClicked(0, pos);
				}
			}
		});

		// Black at alpha 0x33, about 20 percent opaque, dims what lies under the popup.
		this.setBackgroundDrawable(new ColorDrawable(Color.argb(0x33, 00, 00,
				00)));
		this.setContentView(mGridView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// Focusable lets the popup take input focus while it is shown.
		this.setFocusable(true);
	}
}
