package com.selrafen;

import static org.robolectric.Shadows.shadowOf;

import adserver.AdServer;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A caller of com.selrafen against the stand-in: mvn -q test -Dtest=SelrafenExample */
@RunWith(RobolectricTestRunner.class)
public class SelrafenExample {

	/** Shows the banner ad's items as AdLayouts, then the full-screen ad's. */
	public static class CallerActivity extends Activity implements AdListener {
		LinearLayout screen;
		Thread fetch;
		final List<String> links = new ArrayList<String>();
		// osType, latitude, longitude (Activity has a getParams() of its own since API 31)
		final ParamProvider params = () -> new double[] { 1, 31.23, 121.47 };

		final Handler banner = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				System.out.println("banner: message " + msg.what + (msg.obj != null ? " " + msg.obj : ""));
				// Only message 200 takes an item from the queue; any other code is just printed. A
				// null item shows nothing.
				QueueItem item = msg.what == 200 ? AdQueue.dequeue() : null;
				if (item != null) {
					System.out.println("banner: ad " + item.getHead().getAdId());
					show(item.getBody());
				}
			}
		};
		final Handler full = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				System.out.println("full-screen: message " + msg.what);
				if (msg.what == 200) {
					// The ad is read from AdViewFull's static fields, not from the message.
					System.out.println("full-screen: ad " + AdViewFull.adHead.getAdId());
					show(AdViewFull.adList);
				}
			}
		};

		@Override
		protected void onCreate(Bundle state) {
			super.onCreate(state);
			screen = new LinearLayout(this);
			screen.setOrientation(LinearLayout.VERTICAL);
			setContentView(screen);
			// The fetch thread takes its settings from these static fields, so all of them are set
			// before start().
			AdConfig.adSpace = 1;
			AdConfig.time = 30;
			AdConfig.pkgName = getPackageName();
			AdConfig.imei = "000000000000000";
			AdFetchThread.handler = banner;
			AdFetchThread.paramProvider = params;
			AdFetchThread.context = this;
			fetch = new AdFetchThread();
			fetch.start();
		}

		void showFull() {
			FullAdThread.handler = full;
			FullAdThread.paramProvider = params;
			FullAdThread.context = this;
			// fetch is replaced, so the test's join() waits on the full-screen thread.
			fetch = new FullAdThread();
			fetch.start();
		}

		/**
		 * Each item is a String[] of at least three: [0] and [1] go to the AdLayout and [2] is its
		 * link. Ids count from 1, so the third layout gets id 3 and its link is links.get(2).
		 */
		void show(List items) {
			for (Object o : items) {
				String[] item = (String[]) o;
				AdLayout layout = new AdLayout(this, item[0], item[1]);
				links.add(item[2]);
				layout.setId(links.size());
				layout.setListener(this);
				screen.addView(layout);
				System.out.println("  AdLayout " + layout.getId() + ": " + texts(layout));
			}
		}

		public void OnClickAd(int id) {
			// id - 1 because the ids count from 1.
			System.out.println("tapped AdLayout " + id + ": opens " + links.get(id - 1));
		}
	}

	/**
	 * Every child must be a TextView, or the cast throws.
	 */
	static String texts(AdLayout layout) {
		String texts = "";
		for (int i = 0; i < layout.getChildCount(); i++) {
			texts += (i > 0 ? " / " : "") + ((TextView) layout.getChildAt(i)).getText();
		}
		return texts;
	}

	@Test
	public void run() throws Exception {
		AdServer.start();
		CallerActivity caller = Robolectric.buildActivity(CallerActivity.class).setup().get();
		// join() only waits for the thread. The messages it posted stay in the main looper until
		// idle() runs them.
		caller.fetch.join();
		shadowOf(Looper.getMainLooper()).idle();
		// Throws a NullPointerException when no ad was shown, since there is then no child 0.
		caller.screen.getChildAt(0).performClick();

		caller.showFull();
		caller.fetch.join();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("the screen holds " + caller.screen.getChildCount() + " AdLayouts");
	}
}
