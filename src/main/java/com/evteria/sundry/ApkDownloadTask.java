/*
 * Runs the actual download for an ApkDownloader on a worker thread and reports the outcome as
 * message codes. It checks that external storage is mounted, creates the save directory and an
 * empty target file, then calls the downloader's download method with the downloader's own URL and
 * file. A positive byte count sends code 1 to the downloader's handler. If MsgManager has a
 * message handler, it also sends code 3 carrying the archive's package name, path and source. Any
 * exception sends code 2. It reads saveDir and apkFile from the downloader, so ApkDownloader.run
 * must set them before this task starts.
 */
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
    private final ApkDownloader downloader;

    /**
     * Obtained in the constructor from the downloader's handler and used only for the success
     * report; the failure path obtains a fresh message instead.
     */
    Message message;

    ApkDownloadTask(ApkDownloader downloader) {
        this.downloader = downloader;
        message = this.downloader.handler.obtainMessage();
    }

    @Override
    public void run() {
        try {
            if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                throw new Exception("no permission");
            }
            if (!this.downloader.saveDir.exists()) {
                this.downloader.saveDir.mkdirs();
            }
            if (!this.downloader.apkFile.exists()) {
                this.downloader.apkFile.createNewFile();
            }

            long result = this.downloader.download(this.downloader.url, this.downloader.apkFile);
            // A download that reads zero bytes returns 0 and falls through, so neither code 1 nor
            // code 2 is posted.
            if (result > 0) {
                message.what = 1;
                this.downloader.handler.sendMessage(message);
                Handler handler = MsgManager.getInstance(this.downloader.context).getMsgHandler();
                if (handler != null) {
                    Message msg = handler.obtainMessage(3);
                    msg.what = 3;
                    // getApkPackageName returns an empty string when the archive cannot be parsed,
                    // so packageNameStr may be empty here.
                    String packageNameStr = ApkDownloader.getApkPackageName(this.downloader.context, this.downloader.apkFile.getPath());
                    Bundle bundle = new Bundle();
                    bundle.putString("packageNameStr", packageNameStr);
                    bundle.putString("filePath", this.downloader.apkFile.getPath());
                    bundle.putString("source", this.downloader.source);
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("test", "download error " + e.toString());

            Message msg = this.downloader.handler.obtainMessage();
            msg.what = 2;
            this.downloader.handler.sendMessage(msg);
        }
    }
}
