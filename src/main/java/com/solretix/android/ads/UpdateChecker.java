/*
 * Entry point that starts an UpdateCheckThread; the static handler receives its result.
 */
package com.solretix.android.ads;

import android.content.Context;
import android.os.Handler;

class UpdateChecker {
	/**
	 * Created when the class is first initialised, on that thread's Looper. That thread must have
	 * a Looper, normally the main thread, or the Handler constructor throws.
	 */
	static Handler updateHandler = new UpdateDialogHandler();

	public static void checkUpdate(final Context context) {
	
		new UpdateCheckThread(context).start();
	}
}
