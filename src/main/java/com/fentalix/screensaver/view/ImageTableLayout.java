/*
 * Builds one row of tappable images from a list of strings and reports which image is tapped. The
 * ImageSource given decides whether each string is read as an asset path, a file path or a decimal
 * resource id. A release inside an image calls the listener with this table's mId and the image's
 * column. changImage later swaps one image, reading its string the same way.
 */
package com.fentalix.screensaver.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.fentalix.screensaver.interfaces.OnItemClickedListener;
import com.fentalix.tool.BitmapUtils;
import com.fentalix.tool.Utils;

import java.util.List;

/**
 * 展示TableLayout，布局一个表格
 * 
 */
public class ImageTableLayout extends TableLayout {

	/**
	 * Sets how each data string is read: as an asset path, a file path or a resource id.
	 */
	public enum ImageSource {
		EAssets, EFile, ERes
	}

	private OnItemClickedListener mOnItemClickedListener;
	// 此布局在其中的编号
	private int mId;
	private Context mContext;

	private ImageSource mImageSource;
	// 每行的个数
	private int mRowCount;
	// 点中的是table里的第几个
	private int mClickedItem;
	// 边距
	private int mPadding;

	private List<String> mData;

	public ImageTableLayout(Context context,
			OnItemClickedListener onItemClickedListener,
			ImageSource imagesource, int rowcount, int padding,
			List<String> data, int id) {
		super(context);
		mContext = context;
		mOnItemClickedListener = onItemClickedListener;
		mImageSource = imagesource;
		mRowCount = rowcount;
		mPadding = padding;
		mData = data;
		mId = id;

		initView();
	}

	public void initView() {
		if (mContext == null) {
			return;
		}
		int screenWidth = Utils.getScreenWidth(mContext);

		// mRowCount divides the width, so it must be nonzero. At width 480 with four per row, each
		// cell is 120 - 20 = 100 pixels square. The 20 subtracted is fixed at the reference scale
		// and does not follow mPadding.
		TableRow.LayoutParams chlidLP = new TableRow.LayoutParams(screenWidth
				/ mRowCount - (screenWidth * 20 / 480), screenWidth
				/ mRowCount - (screenWidth * 20 / 480));
		// mPadding is given at the 480-pixel reference, so a value of 10 becomes 15 on a 720-wide
		// screen.
		int padding_real = mPadding * screenWidth / 480;
		chlidLP.setMargins(padding_real, padding_real, padding_real,
				padding_real);

		TableLayout.LayoutParams rowLP = new TableLayout.LayoutParams(
				TableLayout.LayoutParams.MATCH_PARENT,
				TableLayout.LayoutParams.WRAP_CONTENT);

		TableRow curRow = new TableRow(mContext);
		curRow.setLayoutParams(rowLP);
		// Every data entry goes into this single row, whatever mRowCount is.
		for (int j = 0; j < mData.size(); j++) {
			ImageView imageView = new ImageView(mContext);
			imageView.setLayoutParams(chlidLP);
			imageView.setPadding(padding_real, padding_real,
					padding_real, padding_real);
			imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			// The id is the column index, which the listener later receives as the clicked item.
			imageView.setId(j);
			imageView.setBackgroundDrawable(BitmapUtils.changeAssetsToDrawable(
					mContext, "app_grid_unselected_bg.png"));
			switch (mImageSource) {
			case EAssets:
				imageView.setImageBitmap(BitmapUtils.getBitmapFromAssets(
						mContext, mData.get(j)));
				break;
			case EFile:
				imageView.setImageBitmap(BitmapUtils.GetBitmapFromFile(mData
						.get(j)));
				break;
			case ERes:
				imageView.setImageDrawable(mContext.getResources().getDrawable(
						Integer.parseInt(mData.get(j))));
				break;
			}
			imageView.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// The press only sets the highlight. The return at the end consumes every
					// event, so the release still arrives.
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
						Rect rect = new Rect(0, 0, v.getWidth(), v.getHeight());
						// Coordinates are local to the view, so this checks that the finger was
						// lifted over the image itself before reporting.
						if (Utils.isInRect(rect, x, y)) {
							mOnItemClickedListener.onClicked(mId, mClickedItem);
						}
					}
					return true;
				}
			});

			curRow.addView(imageView);
		}
		addView(curRow);
	}

	/**
	 * 更换图片
	 * 
	 * @param pos
	 *            table里第几个
	 * @param data
	 *            图片内容
	 */
	public void changImage(int pos, String data) {

		// initView puts every item in the one row, so the position is the column.
		TableRow tableRow = (TableRow) getChildAt(0);
		ImageView childLayout = (ImageView) tableRow.getChildAt(pos);
		switch (mImageSource) {
		case EAssets:
			childLayout.setImageBitmap(BitmapUtils.getBitmapFromAssets(
					mContext, data));
			break;
		case EFile:
			childLayout.setImageBitmap(BitmapUtils.GetBitmapFromFile(data));
			break;
		case ERes:
			childLayout.setImageDrawable(mContext.getResources().getDrawable(
					Integer.parseInt(data)));
			break;
		}

	}
}
