/*
 * Shows a MultiAD's page-load progress and asks the user about page location requests, leaving
 * every other WebChromeClient callback at its default. The MultiAD given to the constructor is
 * shared by both jobs: its progress bar and loaded flag are updated through static MultiAD
 * accessors, and it also serves as the Context for the location dialog. When progress reaches 100,
 * the MultiAD is marked loaded and its progress indicator is hidden. A location request is
 * answered exactly once, whether the user confirms, declines, dismisses the dialog, or the dialog
 * fails to open.
 */
package com.mt.airad;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

/**
 * WebChromeClient，
 */
class AdWebChromeClient extends WebChromeClient {
    /**
     * Owning MultiAD; it supplies the progress bar, receives the loaded flag, and is the Context
     * the permission dialog is built on.
     */
    final MultiAD ad;

    AdWebChromeClient(MultiAD multiad) {
        this.ad = multiad;
    }

    // 当WebView加载页面进度改变时，处理进度条进度。
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // Nothing happens without a progress bar, so the loaded flag is set only when the MultiAD
        // has one. At 100 the bar is first set full, then the ad is marked loaded, then the
        // indicator is hidden; lower values such as 40 only move the bar.
        if (MultiAD.getProgressBar(ad) != null) {
            MultiAD.getProgressBar(ad).setProgress(newProgress);
            if (newProgress == 100) {
                MultiAD.setLoaded(ad, true);
                MultiAD.hideProgressOf(ad);
            }
        }
    }


    /**
     * This override and the next seven only forward to the WebChromeClient defaults; they are here
     * so behaviour can be added without changing the class layout.
     */
    @Override
    public void onCloseWindow(WebView window) {

        super.onCloseWindow(window);
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {

        return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
    }

    @Override
    public Bitmap getDefaultVideoPoster() {

        return super.getDefaultVideoPoster();
    }

    @Override
    public View getVideoLoadingProgressView() {

        return super.getVideoLoadingProgressView();
    }

    @Override
    public void getVisitedHistory(ValueCallback<String[]> callback) {

        super.getVisitedHistory(callback);
    }

    @Override
    public void onConsoleMessage(String message, int lineNumber, String sourceID) {

        super.onConsoleMessage(message, lineNumber, sourceID);
    }

    @Override
    public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize,
                                        long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {

        super.onExceededDatabaseQuota(url, databaseIdentifier, currentQuota, estimatedSize, totalUsedQuota, quotaUpdater);
    }


    @Override
    public void onGeolocationPermissionsHidePrompt() {
        super.onGeolocationPermissionsHidePrompt();
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        super.onGeolocationPermissionsShowPrompt(origin, callback);
        // 由用户决定是否允许操作
        final String requestOrigin = origin;
        final GeolocationPermissions.Callback permissionCallback = callback;
        // Every path invokes the callback once with retain set to false, so the answer is not
        // remembered and the same origin is asked again on its next request. OK grants access;
        // Cancel, dismissing the dialog, or any exception while building or showing it denies
        // access.
        try {
            new AlertDialog.Builder(ad)
                    .setTitle(requestOrigin)
                    .setMessage("允许该网页获取您的位置信息？")
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            permissionCallback.invoke(requestOrigin, true, false);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            permissionCallback.invoke(requestOrigin, false, false);
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            permissionCallback.invoke(requestOrigin, false, false);
                        }
                    })
                    .show();
        } catch (Exception e) {
            // If the dialog cannot be shown, for example because the MultiAD has no usable window,
            // the request is denied rather than left unanswered.
            permissionCallback.invoke(requestOrigin, false, false);
        }
    }

    /**
     * From here to the end of the class every override only forwards to the WebChromeClient
     * default.
     */
    @Override
    public void onHideCustomView() {

        super.onHideCustomView();
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

        return super.onJsAlert(view, url, message, result);
    }

    @Override
    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {

        return super.onJsBeforeUnload(view, url, message, result);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {

        return super.onJsConfirm(view, url, message, result);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {

        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    @Override
    public boolean onJsTimeout() {

        return super.onJsTimeout();
    }

    @Override
    public void onReachedMaxAppCacheSize(long spaceNeeded, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {

        super.onReachedMaxAppCacheSize(spaceNeeded, totalUsedQuota, quotaUpdater);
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
    public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {

        super.onReceivedTouchIconUrl(view, url, precomposed);
    }

    @Override
    public void onRequestFocus(WebView view) {

        super.onRequestFocus(view);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {

        super.onShowCustomView(view, callback);
    }

}
