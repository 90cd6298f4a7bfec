/*
 * Static logging helpers that write fixed SDK messages under one tag: errors for a missing
 * activity, a missing permission or a bad setup, a warning for caught exceptions, and info lines
 * for lifecycle and network events.
 */
package com.mt.airad;

import android.util.Log;

class AdLog {
    private static String TAG = "airAD";

    

    protected static void logMissingActivity() {
        Log
                .e(
                        TAG,
                        "[ Please add the Activity ( \"com.mt.airad.MultiAD\" ) in your AndroidManifest.xml ]");
    }

	/**
	 * Wraps the text in the same bracketed style as the other lines.
	 */
	protected static void logException(String message) {
		Log.w(TAG,
				"[ AirAD throw an Exception " + message
						+ "]");
	}

    protected static void logClosed() {
        Log.i(TAG, "[ airAD closed ]");
    }

    protected static void logMissingPermission(String permission) {
        Log
                .e(TAG, "[ Please add the Permission ( \"" + permission
                        + "\" ) in your AndroidManifest.xml ]");
    }

    protected static void logRequestFailed() {
        Log.i(TAG, "[ Ad request failed,please check network connection. ]");
    }

    protected static void logError(String error) {
        Log.e(TAG, error);
    }

    protected static void logOnlineFailed() {
        Log.i(TAG, "[ Online failed,please check network connection. ]");
    }

    protected static void logInfo(String info) {
        Log.i(TAG, info);
    }

    /**
     * Reads AdConfig.appId when called, so it prints whatever id is set at startup.
     */
    protected static void logStartup() {
        Log.i(TAG, "[ airAD start! ]");
        Log.i(TAG, "[ SDK version is 1.2.7 ]");
        Log.i(TAG, "[ Your APPID is " + AdConfig.appId + " ]");
        Log
                .i(
                        TAG,
                        "[ Technology support, if need, please email to support@mobile-sdk.example, Thank you ]");

    }

}
