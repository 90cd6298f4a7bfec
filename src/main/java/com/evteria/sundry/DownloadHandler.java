/*
 * Turns the download task's result codes into updates of the ApkDownloader's notification, running
 * on the Looper of the thread that constructed the downloader. Code 1 registers the shared
 * MyBroadCast receiver, so a later install can be reported to MsgManager's message handler, and
 * then points the notification at an installer intent for the saved file. Code 2 marks the
 * download as failed. Both reuse id 0, which replaces the progress notification.
 */
package com.evteria.sundry;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

/**
 * Handler 辅助类,用于接收下载线程的进展情况,辅助下载
 * 
 */
class DownloadHandler extends Handler {
    private final ApkDownloader downloader;

    DownloadHandler(ApkDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                this.downloader.broadCast = MyBroadCast.getInstance(this.downloader.context);
                // MyBroadCast.setHandler only takes effect while its static handler is null, so
                // the receiver keeps the first handler it was given.
                MyBroadCast.getInstance(this.downloader.context).setHandler(MsgManager.getInstance(this.downloader.context).getMsgHandler());
                MsgManager.getInstance(this.downloader.context).registerBroadCast(this.downloader.broadCast);
                Uri uri = Uri.fromFile(this.downloader.apkFile);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The APK MIME type makes ACTION_VIEW open the package installer for the file.
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                this.downloader.pendingIntent = PendingIntent.getActivity(this.downloader.context, 0, intent, 0);
                // Sound plays only on this completion update.
                this.downloader.notification.defaults = Notification.DEFAULT_SOUND;
                this.downloader.notification.setLatestEventInfo(this.downloader.context, this.downloader.fileName, "下载完成,点击安装。", this.downloader.pendingIntent);
                this.downloader.notificationManager.notify(0, this.downloader.notification);
            }
                break;
            case 2: {
                // Keeps the existing pendingIntent, which is still the empty intent set in run.
                this.downloader.notification.setLatestEventInfo(this.downloader.context, this.downloader.fileName, "下载失败。", this.downloader.pendingIntent);
                this.downloader.notificationManager.notify(0, this.downloader.notification);
            }
                break;
            default:
                break;
        }
    }
}
