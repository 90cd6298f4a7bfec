package com.evteria;

import static org.robolectric.Shadows.shadowOf;

import adserver.AdServer;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;
import com.evteria.sundry.AdListener;
import com.evteria.view.AdView;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * A banner AdView in an activity, against the ad-server stand-in: two ads in turn, then a tap.
 * mvn -q test -Dtest=EvteriaExample
 */
@RunWith(RobolectricTestRunner.class)
public class EvteriaExample {

	@Test
	public void run() throws Exception {
		AdServer.start();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final AdView adView = new AdView(activity);
		final List<String> ads = new ArrayList<String>();
		adView.setReceiveAdListener(new AdListener() {
			public void onReceiveAd() {
				// The ad's text is taken from the second child of the AdView's first child, so
				// this listener depends on that layout.
				TextView text = (TextView) ((ViewGroup) adView.getChildAt(0)).getChildAt(1);
				ads.add(text.getText().toString().replace('\n', ' '));
				System.out.println("ad " + ads.size() + " shown: " + ads.get(ads.size() - 1));
			}

			public void onFailedToReceiveAd() {
				System.out.println("no ad");
			}
		});
		activity.setContentView(adView);
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		// Runs main-looper tasks one at a time until two ads have arrived or 10 s of wall-clock
		// time have passed. It sleeps while the looper is idle so that other threads can post.
		for (long end = System.currentTimeMillis() + 10000; ads.size() < 2 && System.currentTimeMillis() < end;) {
			if (looper.isIdle()) {
				Thread.sleep(20);
			} else {
				looper.runOneTask();
			}
		}
		adView.performClick();
		// This is null when the tap started nothing, and the next line then throws.
		Intent opened = shadowOf(activity).getNextStartedActivity();
		System.out.println("tap on ad 2 opened: " + opened.getAction() + " " + opened.getDataString());
	}
}
