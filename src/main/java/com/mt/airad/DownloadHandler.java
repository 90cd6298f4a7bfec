/*
 * Passes each download the WebView starts to the system as an ACTION_VIEW intent launched from the
 * MultiAD, so another app handles the URL. Any failure, such as no app to handle it, is swallowed
 * and nothing is downloaded.
 */
package com.mt.airad;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * 下载监听
 */
class DownloadHandler implements DownloadListener {
    final MultiAD ad;

    DownloadHandler(MultiAD multiad) {
        this.ad = multiad;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        try {
            Uri uri = Uri.parse(url);
            Intent i = new Intent(Intent.ACTION_VIEW, uri);
            ad.startActivity(i);
        } catch (Exception e) {
        }
    }


}
