/*
 * A full-screen popup that shows the usage help text in translucent white over a dark backdrop.
 * The text scrolls when it is longer than the screen, and the popup uses the toast animation.
 */
package com.fentalix.screensaver.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.method.ScrollingMovementMethod;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentalix.screensaver.tsj.R;
import com.fentalix.tool.Utils;

public class HelpPopupView extends PopupWindow {

	private Context mContext;

	public HelpPopupView(Context context) {
		super(context);
		mContext = context;

		RelativeLayout mainLayout = new RelativeLayout(mContext);
		int screenWidth = Utils.getScreenWidth(mContext);
		int screenHeight = Utils.getScreenHeight(mContext);
		// Height scales from a 540-pixel reference: a 540-high screen gives 300, and 1080 gives
		// 600.
		mainLayout.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, screenHeight
				* 300 / 540));
		TextView textView = new TextView(mContext);
		textView.setTextColor(Color.argb(0xaa, 0xff, 0xff, 0xff));
		textView.setTextSize(16.0F);
		textView.setText(mContext.getString(R.string.use_note_message));
		int padding = screenWidth * 30 / 480;
		textView.setPadding(padding, padding, padding, padding);
		textView.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, screenHeight));
		textView.setScrollbarFadingEnabled(true);
		// Counts the lines that fit between top and bottom padding. With height 800, padding 30
		// and line height 20, that is (800 - 60) / 20 = 37.
		int maxlineCount = (screenHeight - padding * 2)
				/ textView.getLineHeight();
		textView.setMaxLines(maxlineCount);
		// With maxLines capped, the movement method lets the user drag through the rest of the
		// text.
		textView.setMovementMethod(ScrollingMovementMethod.getInstance());

		mainLayout.addView(textView);

		this.setBackgroundDrawable(new ColorDrawable(Color.argb(0xaa, 0, 0, 0)));
		this.setContentView(mainLayout);
		this.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
		this.setHeight(RelativeLayout.LayoutParams.MATCH_PARENT);
		this.setAnimationStyle(android.R.style.Animation_Toast);
		this.setFocusable(true);
	}
}
