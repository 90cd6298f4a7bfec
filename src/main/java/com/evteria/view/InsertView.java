/*
 * Full-screen interstitial dialog: construction sizes image layout params to the device screen,
 * then starts a FullScreenAdLoader that reports to an InsertViewHandler bound to this dialog. The
 * back key is swallowed, so it cannot be dismissed that way.
 */
package com.evteria.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evteria.entity.DeviceInfo;
import com.evteria.sundry.AdRequestInfo;
import com.evteria.sundry.FullScreenAdLoader;
import com.evteria.sundry.ResponseBean;

public class InsertView extends AlertDialog {
	private AdRequestInfo requester;
	private FullScreenAdLoader adLoader;
	ImageView imageView;
	RelativeLayout.LayoutParams layoutParams;
	Handler handler;
	ResponseBean responseBean;

	public InsertView(Context context) {
		super(context);
		requester = new AdRequestInfo(context);
		imageView = new ImageView(context);
		DeviceInfo deviceInfo = new DeviceInfo(context);
		// Screen dimensions arrive as strings and are parsed; non-numeric text throws here.
		layoutParams = new RelativeLayout.LayoutParams(Integer.parseInt(deviceInfo.getWidth()),
				Integer.parseInt(deviceInfo.getHeight()));
		handler = new InsertViewHandler(this);
		adLoader = new FullScreenAdLoader(requester, handler);
		adLoader.start();

	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back is consumed so the dialog stays open; every other key is handled normally.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.dispatchKeyEvent(event);

	}

}
