package com.evteria.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import com.evteria.sundry.ApkDownloader;

/**
 * A web page in a dialog the size of the window, with a close button: an ad's website (type 0) or
 * an offer wall (2 recommended, 3 own). An APK that the page offers is downloaded with install
 * tracking, the type standing as its source.
 */
class WebViewDialog extends AlertDialog implements View.OnClickListener, DownloadListener {
	private final Context context;
	private final int type;
	WebView webView;

	WebViewDialog(Context context, String url, int width, int height, int type) {
		super(context);
		this.context = context;
		this.type = type;
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		Button closeButton = new Button(context);
		closeButton.setText("关闭");
		closeButton.setOnClickListener(this);
		layout.addView(closeButton);

		webView = new WebView(context);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps followed links inside this WebView instead of opening the
		// browser.
		webView.setWebViewClient(new WebViewClient());
		webView.setDownloadListener(this);
		webView.loadUrl(url);
		layout.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		setView(layout);
		// The window is sized once setView is done; reload can resize it later.
		reload(width, height);
	}

	void reload(int width, int height) {
		getWindow().setLayout(width, height);
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition,
			String mimetype, long contentLength) {
		if (url.indexOf(".apk") > url.lastIndexOf('/')) {
			new ApkDownloader(context, url, String.valueOf(type)).start();
		}
	}
}
