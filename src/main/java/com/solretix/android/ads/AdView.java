package com.solretix.android.ads;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import java.net.URLEncoder;
import java.util.List;
import java.util.Vector;

/**
 * The banner. Put it in an Activity's layout (after AdRequest.setPublisherId): it fetches an ad,
 * shows it, replaces it with the next one every REFRESH_INTERVAL ms through a slide or a 3-D flip,
 * runs the tap's action, and reports impressions and taps. The first banner of the process also
 * uploads the device's data and checks the host app for an update.
 */
public class AdView extends RelativeLayout {
	static final String AD_URL = "http://www.adhost.example/adreq/adreq/getAd.action";
	static final String STATS_URL = "http://www.adhost.example/adreq/adreq/stats.action";
	static final String AD_SIZE = "320*50";
	static final int REFRESH_INTERVAL = 30000;

	/** Impressions not yet reported: {ad id, time}. */
	static List pendingStats = new Vector();
	static Context appContext;
	private static boolean started;

	Handler handler;
	Context activityContext;
	String explainText;
	String targetUrl;
	String secondaryParam;
	boolean messageReceived;
	boolean threadStarted;
	volatile boolean isPlacing;
	boolean closed;
	/** The container on show. */
	AdContainer container;
	AdContainer nextContainer;
	volatile AdData currentAd;
	final Runnable refresher = new Runnable() {
		public void run() {
			requestAd();
		}
	};

	public AdView(Context context) {
		this(context, null);
	}

	/** The context must be the Activity that shows the banner. */
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		appContext = context.getApplicationContext();
		handler = new AdViewHandler(this);
		if (!started) {
			started = true;
			new AdUploadThread(this).start();
			UpdateChecker.checkUpdate(context);
		}
		requestAd();
	}

	/** Starts a fetch unless one is under way or the banner was closed. */
	void requestAd() {
		if (!isPlacing && !closed) {
			isPlacing = true;
			new AdFetchThread(this).start();
		}
	}

	void showFirstAd(AdContainer c) {
		c.setVisibility(View.VISIBLE);
		container = c;
		threadStarted = false;
	}

	/** direction: 0 slide in from the right, 1 from below, 2 from above, 3 flip. */
	void showWithTransition(AdContainer c, int direction) {
		new RotationRunnable(this, c, direction).run();
		container = c;
		threadStarted = false;
	}

	/** Click type 8: the banner goes and fetches no more. */
	void closeAd() {
		closed = true;
		removeCallbacks(refresher);
		setVisibility(View.GONE);
	}

	/** Reports ads by id and time ("id1,id2," and "t1,t2,"); kind 0 is impressions, 1 a tap. */
	void reportStats(Context context, String ids, String values, int kind) {
		try {
			RequestUtil.sendPost(context, STATS_URL + AdRequest.buildQueryString(context), "ids="
					+ URLEncoder.encode(ids, "UTF-8") + "&values=" + URLEncoder.encode(values, "UTF-8")
					+ "&kind=" + kind);
		} catch (Exception e) {
			AdLogger.warn("solreTix", "Stats not sent: " + e);
		}
	}

	static void postRequest(String url, String body) {
		RequestUtil.sendPost(appContext, url, body);
	}
}
