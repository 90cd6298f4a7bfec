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
    private final UpdateChecker updateChecker;

    DownloadHandler(UpdateChecker updateChecker) {
        this.updateChecker = updateChecker;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                this.updateChecker.broadCast = MyBroadCast.getInstanceof(this.updateChecker.context);
                MyBroadCast.getInstanceof(this.updateChecker.context).setHandler(MsgManager.getInstance(this.updateChecker.context).getMsgHandler());
                MsgManager.getInstance(this.updateChecker.context).registerBroadCast(this.updateChecker.broadCast);
                Uri uri = Uri.fromFile(this.updateChecker.apkFile);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                this.updateChecker.pendingIntent = PendingIntent.getActivity(this.updateChecker.context, 0, intent, 0);
                this.updateChecker.notification.defaults = Notification.DEFAULT_SOUND;
                this.updateChecker.notification.setLatestEventInfo(this.updateChecker.context, this.updateChecker.fileName, "下载完成,点击安装。", this.updateChecker.pendingIntent);
                this.updateChecker.notificationManager.notify(0, this.updateChecker.notification);
            }
                break;
            case 2: {
                this.updateChecker.notification.setLatestEventInfo(this.updateChecker.context, this.updateChecker.fileName, "下载失败。", this.updateChecker.pendingIntent);
                this.updateChecker.notificationManager.notify(0, this.updateChecker.notification);
            }
                break;
            default:
                break;
        }
    }
}
