/*
 * Downloads an APK into a folder on external storage as an AsyncTask and shows a status-bar
 * notification with percent progress. On success it tells the listener and opens the system
 * installer. The static activeTasks map ties each package name to a notification id, so a second
 * task for the same package reuses that id; onPostExecute removes the entry. doInBackground runs
 * downloadFile, which publishes {percent, id} pairs to onProgressUpdate and returns {flag, id} to
 * onPostExecute. The Context must be an Activity, because onPostExecute casts it.
 */
package com.solretix.android.ads;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class ApkDownloadTask extends AsyncTask {

	private String fileName;
	private File targetFile;
	private String title;
	private Context context;
	/**
	 * Counter behind notification ids that only grows: the first new package gets 1 and the next
	 * gets 2.
	 */
	private static int taskCount;
	private int notificationId;

	private NotificationManager notificationManager = null;
	private Notification notification = null;
	private PendingIntent contentIntent;
	private OnDownLoadListener listener;
	/**
	 * Maps a package name to its Integer notification id; the constructor adds entries and
	 * onPostExecute removes them.
	 */
	static HashMap activeTasks = new HashMap();
	private String taskKey;

	public ApkDownloadTask(Context ctx, String downloadPath, String name, String packageName) {
		taskKey = packageName;
		context = ctx;
		fileName = downloadPath.substring(downloadPath.lastIndexOf('/') + 1, downloadPath.length());
		targetFile = getDownloadFile(fileName);
		title = name;
		// A package already in the map reuses its id, so its notification is updated in place
		// rather than posted twice.
		if (!activeTasks.containsKey(packageName)) {
			taskCount++;
			activeTasks.put(packageName, new Integer(taskCount));
			notificationId = taskCount;
		} else {
			notificationId = (Integer) activeTasks.get(packageName);
		}
	}

	public static boolean isTaskActive(String packageName) {
		return activeTasks.containsKey(packageName);
	}

	private File getDownloadFile(String fileName) {
		// Files go in a winAds folder under the external storage root, which is created when it is
		// missing.
		String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/winAds";
		File root = new File(path);
		if (!root.exists()) {
			root.mkdirs();
		}
		return new File(root, fileName);
	}

	/**
	 * 
	 * @param sUrl
	 * @return an int array holding the result flag (-1 if download fails) and the notification id.
	 */
	protected Object downloadFile(String... sUrl) {
		AdLogger.debug("down", sUrl[0]);
		showNotification(android.R.drawable.stat_sys_download, "正在下载应用", "", notificationId);
		// Slot 0 is the result flag, 0 on success and -1 after any exception; slot 1 carries the
		// notification id through to onPostExecute.
		int[] result = new int[] { 0, notificationId };
		InputStream in;
		int perCount = 0;// to avoid frequency update on progress bar status
		try {
			long bytesSum = 0;// total download bytes
			in = null;
			int percent = 0;
			String sUrlString = sUrl[0];
			// A non-null pair means a WAP gateway: the code connects to the rewritten URL and
			// sends the real host in X-Online-Host.
			String[] proxy = ProxyResolver.resolveProxy(context,sUrlString);
			long totalBytes = 0;
			if (proxy != null) {
				URL url = new URL(proxy[0]);
				
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.setRequestProperty("X-Online-Host", proxy[1]);
				// The length is -1 when the size is unknown, and that turns off the progress
				// updates below.
				totalBytes=conn.getContentLength();
				in = conn.getInputStream();
			} else {
				HttpClient httpClient = new DefaultHttpClient();
				HttpGet httpGet = new HttpGet(sUrlString);
				HttpResponse httpResponse = httpClient.execute(httpGet);
				HttpEntity entity = httpResponse.getEntity();
				
				totalBytes = entity.getContentLength(); // total apk bytes
				in = entity.getContent();
			}

			if (in != null) {
				if (targetFile.exists()) {
					targetFile.delete();
				}
				FileOutputStream fos = new FileOutputStream(targetFile);
				byte[] downBuf = new byte[1024];
				int bytesRead = 0;
				while ((bytesRead = in.read(downBuf)) != -1) {
					fos.write(downBuf, 0, bytesRead);
					bytesSum += bytesRead;
					perCount++;
					// Progress is published about once every 41 reads of up to 1024 bytes each;
					// for example, 41984 of 100000 bytes gives 41 percent.
					if (perCount > 40 && totalBytes > 0) {
						percent = (int) (((float) bytesSum / totalBytes) * 100);
						publishProgress(new Integer[] { percent, result[1] });
						perCount=0;
					}
				}
				fos.close();
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			result[0] = -1;
			AdLogger.error("pkg", "doInBackground is false");
		}
		return result;
	}

	public String getApkPackageName(Context context, String path) {
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packageInfo = packageManager.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
		// Stays empty when the archive cannot be parsed.
		String packageName = "";
		if (packageInfo != null) {
			
			packageName = packageInfo.applicationInfo.packageName;
			
		}
		return packageName;
	}

	public void installApk() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Opens the saved file with the APK MIME type, which starts the system package installer.
		intent.setDataAndType(Uri.parse("file://" + targetFile.getAbsolutePath()), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	public void showNotification(int icon, String tickerText, String completed, int id) {
		// Each call builds a new Notification and stores it in the fields that updateProgress
		// reuses, so this method must run before any progress update.
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification(icon, tickerText, System.currentTimeMillis());
		Intent intent = new Intent();
		// The completed string becomes the intent action; an empty string is passed while the
		// download runs.
		intent.setAction(completed);
		contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(context, title, tickerText, contentIntent);
		notificationManager.notify(id, notification);
	}

	public void setDownloadListener(OnDownLoadListener onDownloadListener) {
		this.listener = onDownloadListener;
		AdLogger.debug("down", "onDownloadListener" + listener);
	}

	/**
	 * progress update
	 */
	protected void updateProgress(Integer... progress) {
		// progress[0] is the percent and progress[1] is the notification id, as published by
		// downloadFile.
		notification.setLatestEventInfo(context, title, "已经下载  " + progress[0] + "%", contentIntent);
		notificationManager.notify(progress[1], notification);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return downloadFile((String[]) params);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		((Activity) context).setTitle("");
		int[] ps = (int[]) result;
		if (ps[0] != -1) {
			if (listener != null) {
				String apkPackage = getApkPackageName(context, targetFile.getAbsolutePath());
				AdLogger.error("pkg", "download apk is " + apkPackage + " " + this.taskKey);
				listener.onDownloadSuccess(this.taskKey, apkPackage);
			}
			// The done notification is posted and then cancelled at once under the same id.
			showNotification(android.R.drawable.stat_sys_download_done, "下载成功", "completed", ps[1]);
			notificationManager.cancel(ps[1]);
			installApk();

		} else {
			if (listener != null) {
				listener.onDownloadFailed();
			}
			notificationManager.cancel(ps[1]);
			Toast.makeText(context, "下载失败", Toast.LENGTH_LONG).show();
		}
		// Runs after both outcomes, so isTaskActive returns false afterwards and a later task for
		// the package gets a new id.
		activeTasks.remove(this.taskKey);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(Object[] values) {
		updateProgress((Integer[]) values);
	}

}
