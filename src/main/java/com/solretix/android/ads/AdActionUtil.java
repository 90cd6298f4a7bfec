package com.solretix.android.ads;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import java.net.URLEncoder;

/** What a tap on an ad does, by its clickeffectTypeId (see AdViewHandler). */
class AdActionUtil {
	static final String SEARCH_URL = "http://www.adhost.example/adreq/adreq/search.action";

	/** Type 3: downloads the APK at url with a notification, then installs it. */
	static void downloadApk(Context context, String url) {
		downloadApp(context, null, url);
	}

	/** Type 4: the same, named by param (the part after '#') when the ad gives one. */
	static void downloadApp(Context context, String param, String url) {
		// Downloads are keyed by param or url; a second tap on an active download only shows a
		// toast.
		String key = param != null ? param : url;
		if (ApkDownloadTask.isTaskActive(key)) {
			Toast.makeText(context, "正在下载", Toast.LENGTH_SHORT).show();
			return;
		}
		String name = param != null ? param : url.substring(url.lastIndexOf('/') + 1);
		new ApkDownloadTask(context, url, name, key).execute(new String[] { url });
	}

	/** Type 5: the introduction text in a dialog. */
	static void showExplain(Context context, String text) {
		new AlertDialog.Builder(context).setTitle("介绍").setMessage(text).setPositiveButton("确定", null).show();
	}

	/** Type 6: the dialer with the number filled in. */
	static void dialNumber(Context context, String number) {
		start(context, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
	}

	/** Type 7: a new SMS to the target. */
	static void sendSms(Context context, String target) {
		start(context, new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + target)));
	}

	/** The featured dialog's search: the ad host's results for the keyword, in the browser. */
	static void search(Context context, String keyword) {
		try {
			start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(SEARCH_URL + "?keyword="
					+ URLEncoder.encode(keyword, "UTF-8"))));
		} catch (Exception e) {
			Log.e("BannerSdk", "Could not search for " + keyword, e);
		}
	}

	private static void start(Context context, Intent intent) {
		// Needed because the context may not be an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			// An intent that no app handles is logged, not thrown.
			Log.e("BannerSdk", "No activity for " + intent, e);
		}
	}
}
