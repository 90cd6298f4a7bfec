package com.mt.airad;

import android.view.animation.Animation;
import android.webkit.WebView;

class WebViewReloadListener implements Animation.AnimationListener {
	
	final PageAnimator host;
	final boolean reload;
	final WebView webView;
	
	WebViewReloadListener(PageAnimator host, boolean needReload,
			WebView webView) {
		this.host = host;
		this.reload = needReload;
		this.webView = webView;
	}
	
	/**
	 * Sends message 5 (banner did show) through the container when this one ends, then reloads the page only when
	 * requested.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		PageAnimator.getContainer(host).sendMessage(5);
		if (reload)
			webView.reload();
	}
	
	@Override
	public void onAnimationRepeat(Animation animation) {
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
	}
	
}
