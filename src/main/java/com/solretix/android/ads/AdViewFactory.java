package com.solretix.android.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solretix.android.gif.GifView;

/** Builds the views that the ad's dialogs show. */
class AdViewFactory {
	static EditText searchBox;

	/**
	 * The body of the 精选推荐 dialog: the picture when there is one, a search box with its search
	 * button, and a button that fills in the featured keyword.
	 */
	static View buildContentView(Context context, Handler handler, Bitmap bitmap) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(10, 10, 10, 10);
		if (bitmap != null) {
			layout.addView(createImageView(context, bitmap));
		}
		LinearLayout searchRow = new LinearLayout(context);
		searchBox = new EditText(context);
		searchBox.setSingleLine(true);
		searchBox.setHint("输入关键字");
		searchRow.addView(searchBox, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		Button search = new Button(context);
		search.setText("搜索");
		search.setOnClickListener(new SearchClickListener(context));
		searchRow.addView(search);
		layout.addView(searchRow);
		Button keyword = new Button(context);
		keyword.setText("热门推荐");
		keyword.setOnClickListener(new SearchBoxClickListener());
		layout.addView(keyword);
		return layout;
	}

	static View createGifView(Context context, byte[] data) {
		GifView gifView = new GifView(context);
		gifView.setGifData(data);
		return gifView;
	}

	static View createImageView(Context context, Bitmap bitmap) {
		ImageView imageView = new ImageView(context);
		imageView.setAdjustViewBounds(true);
		imageView.setImageBitmap(bitmap);
		return imageView;
	}
}
