package com.evteria.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Shows the interstitial once its ad has come (message 1): the picture over the whole screen and a
 * close button, since the dialog swallows Back. A tap on the picture does the ad's action and
 * closes it. Message 2 (no ad after the retries) shows nothing.
 */
class InsertViewHandler extends Handler implements View.OnClickListener {
	private final InsertView insertView;

	InsertViewHandler(InsertView insertView) {
		this.insertView = insertView;
	}

	@Override
	public void handleMessage(Message msg) {
		// Any message other than 1 is only logged.
		if (msg.what != 1) {
			Log.d("EvteRia", "no full screen ad");
			return;
		}
		Context context = insertView.getContext();
		insertView.responseBean = msg.getData().getParcelable("responseBean");
		byte[] data = insertView.responseBean.getPicdata();
		// With no picture bytes, the image view stays empty, but the dialog still shows.
		if (data != null) {
			insertView.imageView.setImageBitmap(BitmapFactory.decodeByteArray(data, 0, data.length));
		}
		// FIT_XY stretches the picture to the full view, ignoring its proportions.
		insertView.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		// This one listener serves both the picture and the close button; onClick tells them
		// apart.
		insertView.imageView.setOnClickListener(this);
		RelativeLayout layout = new RelativeLayout(context);
		// imageView must have no parent yet. A second message 1 for the same InsertView would make
		// addView throw IllegalStateException.
		layout.addView(insertView.imageView, insertView.layoutParams);

		Button closeButton = new Button(context);
		closeButton.setText("关闭");
		closeButton.setOnClickListener(this);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layout.addView(closeButton, params);

		insertView.show();
		insertView.setContentView(layout);
	}

	@Override
	public void onClick(View v) {
		// Only a tap on the picture runs the ad's action, but either tap closes the dialog.
		if (v == insertView.imageView) {
			ClickEventListener.openAd(insertView.getContext(), insertView.responseBean);
		}
		insertView.dismiss();
	}
}
