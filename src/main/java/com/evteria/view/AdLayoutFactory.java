package com.evteria.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Makes the banner layouts of the current ad.
 */
class AdLayoutFactory {
	private Bitmap picture;

	/**
	 * Decodes the current ad's picture for the layouts made next.
	 */
	void load() {
		// Reads the static AdView.responseBean, so the bean must be stored there before load is
		// called.
		byte[] data = AdView.responseBean.getPicdata();
		// Null when there are no bytes or they cannot be decoded. All layouts made after this
		// share the one Bitmap.
		picture = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	AdLayout createLayout(Context context) {
		return new AdLayout(context, picture);
	}
}
