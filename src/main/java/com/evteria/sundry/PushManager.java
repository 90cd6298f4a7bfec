package com.evteria.sundry;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.evteria.entity.PushBean;

/**
 * Shows pushed ads in the status bar.
 */
public class PushManager {
	/**
	 * A fixed id, so each push replaces the one before it. ApkDownloader uses id 0, so the two do
	 * not replace each other.
	 */
	private static final int NOTIFY_ID = 1;
	private static PushManager instance = null;
	private Context context;

	private PushManager(Context context) {
		// Later getInstance calls keep this first context.
		this.context = context;
	}

	public static synchronized PushManager getInstance(Context context) {
		if (instance == null) {
			instance = new PushManager(context);
		}
		return instance;
	}

	/**
	 * One notification with the push's title, text and picture; a tap opens its web address.
	 */
	public void handle(PushBean pushBean) {
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification();
		notification.icon = android.R.drawable.stat_notify_more;
		notification.tickerText = pushBean.getTitleStr();
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		byte[] picture = pushBean.getPicData();
		// Without picture bytes there is no large icon. Bytes that cannot be decoded give a null
		// bitmap, with the same result.
		if (picture != null) {
			notification.largeIcon = BitmapFactory.decodeByteArray(picture, 0, picture.length);
		}
		// PushLoader sends only pushes with a non-empty web address, so the tap always has a URI
		// to open.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(pushBean.getWebStr()));
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
		notification.setLatestEventInfo(context, pushBean.getTitleStr(), pushBean.getContextStr(),
				pendingIntent);
		notificationManager.notify(NOTIFY_ID, notification);
	}
}
