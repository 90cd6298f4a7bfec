/*
 * Builds the dialogs for bitmap and full-image ads, keeping the last context, view, dialog and
 * bitmap in static fields shared by both methods. The handler field is set only while it is still
 * null, so the first non-null handler passed in stays.
 */
package com.solretix.android.ads;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.View;

public class AdDialogs {
	static Context context;
	static View view = null;
	static AlertDialog dialog;
	static Handler handler;
	static Bitmap bitmap = null;

	/**
	 * Returns the dialog unshown; the caller decides when to show it.
	 */
	public static Dialog createBitmapDialog(Context context, Handler handler, Bitmap bitmap) {
		AdDialogs.context = context;
		if (AdDialogs.handler == null) {
			AdDialogs.handler = handler;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(android.R.drawable.stat_notify_sync);
		builder.setTitle("精选推荐");
		View view = AdViewFactory.buildContentView(context, handler, bitmap);
		if (view != null) {
			builder.setView(view);
		}
		return builder.create();
	}

	public static Dialog createImageDialog(Context context, Handler handler, byte[] imageBytes, String clickUrl) {
		AdDialogs.context = context;
		if (AdDialogs.handler == null) {
			AdDialogs.handler = handler;
		}
		// A click URL ending in "gif", ignoring case and surrounding spaces, gets a GIF view;
		// anything else is decoded as a bitmap.
		if (clickUrl.toLowerCase().trim().endsWith("gif")) {
			AdDialogs.view = AdViewFactory.createGifView(context, imageBytes);
		} else {
			bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
			AdDialogs.view = AdViewFactory.createImageView(context, bitmap);
		}
		view.setOnClickListener(new DialogDismissClickListener());
		dialog = new AlertDialog.Builder(context).create();
		dialog.setOnDismissListener(new ImageDismissListener(clickUrl));
		dialog.getWindow().setBackgroundDrawable(null);
		// The dialog is shown before its content view is set, and its dismiss listener receives
		// the click URL.
		dialog.show();
		dialog.getWindow().setContentView(view);
		return dialog;
	}

}
