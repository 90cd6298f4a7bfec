/*
 * When the WebView finishes loading a page, this client hides its vertical scroll bar, tags it
 * with Boolean true, and then asks the AdController to flush its pending refresh. The WebView is
 * the one fixed at construction, not the one passed to the callback.
 */
package com.mt.airad;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 页面加载客户端
 */
class PageLoadClient extends WebViewClient {
    final AdController manager;
    final WebView webView;

    PageLoadClient(AdController adController, WebView web) {
        this.manager = adController;
        this.webView = web;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        webView.setVerticalScrollBarEnabled(false);
        // The Boolean tag replaces any earlier tag and is set before the refresh is flushed.
        webView.setTag(true);
        AdController.flushPendingRefreshFor(manager);
    }
}
