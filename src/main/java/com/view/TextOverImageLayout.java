/*
 * Builds one menu entry as a RelativeLayout: an ImageView whose StateListDrawable swaps to the
 * pressed image while the whole layout is pressed, and a TextView centred over it.
 */
package com.view;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A menu entry: an image that shows its pressed form while the layout is pressed, with a text
 * centred over it. The image child takes the id idRes and the text child textViewId.
 */
public class TextOverImageLayout extends RelativeLayout {

	public TextOverImageLayout(Context context, int normalImageRes, int pressedImageRes, int idRes, int textRes, int textViewId) {
		super(context);

		StateListDrawable image = new StateListDrawable();
		image.addState(new int[] { android.R.attr.state_pressed }, context.getResources().getDrawable(pressedImageRes));
		// The empty state set matches any state, so it has to follow the pressed one. A
		// StateListDrawable takes the first match, so in the other order the pressed image would
		// never show.
		image.addState(new int[] {}, context.getResources().getDrawable(normalImageRes));
		ImageView imageView = new ImageView(context);
		imageView.setId(idRes);
		imageView.setImageDrawable(image);
		// The image copies the layout's pressed state, because the touch lands on the layout, not
		// on the image.
		imageView.setDuplicateParentStateEnabled(true);
		addView(imageView);

		TextView textView = new TextView(context);
		textView.setId(textViewId);
		textView.setText(textRes);
		RelativeLayout.LayoutParams textLP = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		textLP.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(textView, textLP);
	}
}
