package com.evteria.sundry;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * Download Task辅助线程,真正负责安装包的下载
 */
class ApkDownloadTask implements Runnable {
    private final UpdateChecker updateChecker;

    Message message;

    ApkDownloadTask(UpdateChecker updateChecker) {
        this.updateChecker = updateChecker;
        message = this.updateChecker.handler.obtainMessage();
    }

    @Override
    public void run() {
        try {
            if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                throw new Exception("no permission");
            }
            if (!this.updateChecker.saveDir.exists()) {
                this.updateChecker.saveDir.mkdirs();
            }
            if (!this.updateChecker.apkFile.exists()) {
                this.updateChecker.apkFile.createNewFile();
            }

            long result = this.updateChecker.download(this.updateChecker.url, this.updateChecker.apkFile);
            if (result > 0) {
                this.updateChecker.handler.obtainMessage();
                message.what = 1;
                this.updateChecker.handler.sendMessage(message);
                Handler handler = MsgManager.getInstance(this.updateChecker.context).getMsgHandler();
                if (handler != null) {
                    Message msg = handler.obtainMessage(3);
                    msg.what = 3;
                    String packageNameStr = UpdateChecker.getApkPackageName(this.updateChecker.context, this.updateChecker.apkFile.getPath());
                    Bundle bundle = new Bundle();
                    bundle.putString("packageNameStr", packageNameStr);
                    bundle.putString("filePath", this.updateChecker.apkFile.getPath());
                    bundle.putString("source", this.updateChecker.source);
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("test", "download error " + e.toString());

            Message msg = this.updateChecker.handler.obtainMessage();
            msg.what = 2;
            this.updateChecker.handler.sendMessage(msg);
        }
    }
}
