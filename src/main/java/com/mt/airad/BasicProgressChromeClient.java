/*
 * WebChromeClient for the ad activity whose only added behavior is driving the activity's progress
 * bar; every other override just calls the superclass.
 */
package com.mt.airad;

import android.graphics.Bitmap;
import android.os.Message;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class BasicProgressChromeClient extends WebChromeClient {
	/**
	 * Activity whose progress bar and loaded flag are updated, reached through MultiAD's static
	 * accessors.
	 */
	final MultiAD activity;
	
	BasicProgressChromeClient(MultiAD activity)
	{
		this.activity=activity;
	}

	@Override
	public void onCloseWindow(WebView window) {

		super.onCloseWindow(window);
	}

	@Override
	public boolean onCreateWindow(WebView view, boolean isDialog,
			boolean isUserGesture, Message resultMsg) {

		return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message,
			JsResult result) {

		return super.onJsAlert(view, url, message, result);
	}

	@Override
	public boolean onJsBeforeUnload(WebView view, String url, String message,
			JsResult result) {

		return super.onJsBeforeUnload(view, url, message, result);
	}

	@Override
	public boolean onJsConfirm(WebView view, String url, String message,
			JsResult result) {

		return super.onJsConfirm(view, url, message, result);
	}

	@Override
	public boolean onJsPrompt(WebView view, String url, String message,
			String defaultValue, JsPromptResult result) {

		return super.onJsPrompt(view, url, message, defaultValue, result);
	}

	/**
	 * Copies each progress value onto the bar and does nothing when the activity has no bar. At
	 * 100 the page counts as loaded: the activity's flag is set and the bar is hidden, which
	 * repeats on every page that reaches 100.
	 */
	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		if (MultiAD.getProgressBar(activity) == null)
			return;
		MultiAD.getProgressBar(activity).setProgress(newProgress);
		if (newProgress == 100) {
			MultiAD.setLoaded(activity, true);
			MultiAD.hideProgressOf(activity);
		}
	}

	@Override
	public void onReceivedIcon(WebView view, Bitmap icon) {
		super.onReceivedIcon(view, icon);
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
	}

	@Override
	public void onRequestFocus(WebView view) {
		super.onRequestFocus(view);
	}

}
