/*
 * Downloads an APK from a URL and shows its progress in one notification with id 0. The
 * constructor derives the file name. run resolves the save directory and file under
 * PictureStorage.apkPath, builds the notification, and starts an ApkDownloadTask on a second
 * thread. That task calls download, which streams the response body to the file, updates the
 * notification every few percent, and posts result codes to handler. handler is a DownloadHandler
 * that rewrites the same notification when the download completes or fails. The fields are
 * package-private because the task and the handler read and replace them directly.
 */
package com.evteria.sundry;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.Log;

import com.evteria.util.PictureStorage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 软件升级线程
 * 
 */
public class ApkDownloader extends Thread {
	Context context = null;
	String fileName;
	String url;
	String source;
	File saveDir = null;
	File apkFile = null;
	NotificationManager notificationManager = null;
	Notification notification = null;
	private Intent intent = new Intent();

	PendingIntent pendingIntent = null;
	MyBroadCast broadCast = null;

	public ApkDownloader(Context context, String url, String source) {

		this.url = url;
		fileName = url.substring(url.lastIndexOf("/") + 1, url.contains(".apk") ? url.indexOf(".apk") : url.length());
		fileName = fileName + ".apk";
		this.context = context;
		this.source = source;
	}

	/**
	 * 获取APK包文件中的包名
	 * @param context   Context
	 * @param filePath  文件路径
	 * @return          包名
	 */
    public static String getApkPackageName(Context context, String filePath) {
        // Parses the archive on disk; GET_ACTIVITIES makes the result include activity info,
        // though only the package name is read, and an unparseable file yields "".
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
        if (info != null) {
            return (info.applicationInfo.packageName);
        }else{
            return "";
        }
        
    }
	
	/**
	 * 文件下载
	 * @param path    下载的软件URL
	 * @param apkFile 存放的文件位置
	 * @return        下载的字节数
	 * @throws Exception
	 */
	public long download(String path, File apkFile) throws Exception {
		HttpURLConnection conn = null;
		InputStream inStream = null;
		FileOutputStream fileOutputStream = null;
		try {
			URL url = new URL(path);
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestProperty("User-Agent", "PacificHttpClient");
			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(20 * 1000);
			// getContentLength returns -1 when the server sends no length, and then the progress
			// updates in the loop are skipped entirely.
			int length = conn.getContentLength();
			// Only 404 is rejected explicitly; HttpURLConnection.getInputStream throws for other
			// error statuses of 400 and above, so those also end in an exception.
			if (conn.getResponseCode() == 404)
				throw new Exception("fail!");
			inStream = conn.getInputStream();
			// Opened with append false, so any earlier partial file is truncated.
			fileOutputStream = new FileOutputStream(apkFile, false);
			byte[] buffer = new byte[4096];
			int offset = 0;

			long count = 0;
			int preProgress = 0;
			while ((offset = (inStream.read(buffer))) > 0) {
				fileOutputStream.write(buffer, 0, offset);
				count += offset;
				// The first chunk always triggers an update because preProgress is 0, which sets
				// preProgress to 5. Later chunks update only when the real percentage exceeds
				// preProgress by more than 5, and each update raises preProgress by just 5. For
				// example, with length 1000 and count 120 the percentage is 12; 12-5=7 > 5, so an
				// update fires and preProgress becomes 10. notification must already be set by
				// run.
				if (length > 0 && (preProgress == 0 || (int) (count * 100 / length) - 5 > preProgress)) {
					preProgress = preProgress + 5;
					notification.setLatestEventInfo(context, "正在下载", ((int) (count * 100 / length)) + "%",
							pendingIntent);
					notificationManager.notify(0, notification);
				}
			}
			// Returns the number of bytes written; the task treats any count above 0 as success.
			return count;
		} finally {
			// Cleanup runs on success and on exception.
			if (conn != null)
				conn.disconnect();
			if (inStream != null)
				inStream.close();
			if (fileOutputStream != null)
				fileOutputStream.close();
		}
	}

	/*
	 * 接收下载线程发回的消息
	 */
	Handler handler = new DownloadHandler(this);

	@Override
	public void run() {

		Log.i("Test", "DownloadThread run");

		// The file name is appended directly to PictureStorage.apkPath with no separator added.
		saveDir = new File(PictureStorage.apkPath);
		apkFile = new File(PictureStorage.apkPath + fileName);
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification();
		// Starts as an empty intent; DownloadHandler replaces it with an installer intent on
		// success.
		pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
		Log.i("Test", "updatePendingIntent end");
		notification.icon = android.R.drawable.stat_sys_download;
		notification.tickerText = "开始下载";
		// FLAG_AUTO_CANCEL removes the notification when the user taps it.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.setLatestEventInfo(context, fileName, "0%", pendingIntent);
		notificationManager.notify(0, notification);
		// The download runs on a separate thread, and this thread ends right after starting it.
		// handler was created with the no-argument Handler constructor when this object was built,
		// so its messages run on the constructing thread's Looper, not here.
		new Thread(new ApkDownloadTask(this)).start();

	}
}
