package com.evteria.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evteria.sundry.ResponseBean;

/**
 * One banner: the ad's picture on the left and its title and message beside it. It takes no
 * touches, so that a click reaches the AdView's listener.
 */
class AdLayout extends RelativeLayout {
	/**
	 * Unique only within this layout, and needed so the text can be placed RIGHT_OF the picture.
	 */
	private static final int PICTURE_ID = 1;
	private final Bitmap picture;

	AdLayout(Context context, Bitmap picture) {
		super(context);
		this.picture = picture;
	}

	/**
	 * Each call adds two more views, so call it once per layout.
	 */
	void setResponseBean(ResponseBean responseBean) {
		ImageView imageView = new ImageView(getContext());
		imageView.setId(PICTURE_ID);
		// A null picture leaves the image view empty.
		imageView.setImageBitmap(picture);
		imageView.setAdjustViewBounds(true);
		// The picture fills the height, and adjustViewBounds sizes the width to keep its
		// proportions.
		addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT));

		TextView textView = new TextView(getContext());
		// A null title or message shows as "null".
		textView.setText(responseBean.getTitle() + "\n" + responseBean.getMessage());
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		params.addRule(RelativeLayout.RIGHT_OF, PICTURE_ID);
		addView(textView, params);
	}
}
