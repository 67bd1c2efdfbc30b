/*
 * Adapts a list of ApplicationInfo to an AdapterView. getCount and getItem read the list as given,
 * the item id is just the position, and getView fills either a recycled row or a newly inflated
 * table_app_item row.
 */
package com.fentalix.screensaver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.data.ApplicationInfo;
import com.fentalix.screensaver.tsj.R;

import java.util.List;

/**
 * Grid cells for the app list: the app's icon over its name.
 */
public class TableAppAdapter extends BaseAdapter {

	private Context mContext;
	private List<ApplicationInfo> mData;

	public TableAppAdapter(Context context, List<ApplicationInfo> data) {
		mContext = context;
		mData = data;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Passing the parent with attachToRoot false gives the row the parent's layout params
			// without adding it; the AdapterView adds the row itself.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.table_app_item, parent, false);
		}
		// The views are looked up again on every call because recycled rows keep no holder, so
		// both ids must exist in table_app_item.
		ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
		TextView name = (TextView) convertView.findViewById(R.id.appsname);
		icon.setImageDrawable(mData.get(position).getIcon());
		name.setText(mData.get(position).getName());
		return convertView;
	}
}
