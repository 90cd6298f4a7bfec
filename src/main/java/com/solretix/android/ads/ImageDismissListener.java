/*
 * When an image dialog closes, frees the view stored in AdDialogs. A URL ending in "gif" (trimmed,
 * any case) releases the GifView; otherwise the ImageView is cleared and AdDialogs.bitmap
 * recycled. imageUrl must not be null.
 */
package com.solretix.android.ads;

import android.content.DialogInterface;
import android.widget.ImageView;

import com.solretix.android.gif.GifView;

final class ImageDismissListener implements DialogInterface.OnDismissListener {
	final String imageUrl;
	
	ImageDismissListener(String imageUrl) {
		this.imageUrl=imageUrl;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if(imageUrl.toLowerCase().trim().endsWith("gif")) {
			if(AdDialogs.view != null) ((GifView)AdDialogs.view).release();
		}else {
		((ImageView)AdDialogs.view).setImageBitmap(null);
		if (AdDialogs.bitmap != null){
			AdDialogs.bitmap.recycle();
		}
		}

	}
}
