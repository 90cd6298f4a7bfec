package com.solretix.android.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import adserver.AdServer;
import adserver.SolretixRoutes;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdViewTest {
	Activity activity;

	@Before
	public void start() throws Exception {
		AdServer.start();
		AdRequest.setPublisherId("dalmevan-comics");
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	AdView banner() {
		AdView adView = new AdView(activity);
		activity.setContentView(adView);
		waitFor(() -> !adView.isPlacing);
		return adView;
	}

	/** The next ad in turn, after the refresh interval. */
	static AdContainer next(AdView adView) {
		AdContainer old = adView.container;
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AdView.REFRESH_INTERVAL));
		waitFor(() -> adView.container != old && !adView.isPlacing);
		return adView.container;
	}

	@Test
	public void firstAdIsPlacedThenTheNextReplacesItThroughATransition() {
		AdView adView = banner();
		AdContainer first = adView.container;
		assertEquals("漫画书城", first.topText.getText().toString());
		assertEquals("每周新卷上架，点此进入", first.bottomText.getText().toString());
		assertEquals(TextUtils.TruncateAt.MARQUEE, first.bottomText.getEllipsize());
		assertEquals(40 * activity.getResources().getDisplayMetrics().density, first.gifView.getWidth(), 0.5);
		assertNotNull(first.imageView.getDrawable());
		assertEquals(View.VISIBLE, first.getVisibility());

		AdContainer second = next(adView);
		assertNotNull(adView.getAnimation() != null ? adView.getAnimation() : second.gifView.getAnimation());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(-1, adView.indexOfChild(first));
		assertEquals(1, adView.getChildCount());
		assertEquals("2", second.ad.getLinkUrl());
	}

	@Test
	public void anErrorHeadGivesNoAd() {
		AdRequest.appId = null;
		AdView adView = banner();
		assertEquals(0, adView.getChildCount());
		assertNull(adView.currentAd);
		assertTrue(SolretixRoutes.log.contains("ad error app_id=null"));
	}

	static void tap(View view) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	Intent started() {
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void tapsDoTheirActionAgainAndAgain() throws Exception {
		AdView adView = banner();
		tap(adView.container);
		assertEquals("http://www.adhost.example/adreq/landing?ad=1", started().getDataString());
		waitFor(() -> !adView.container.clicked);
		tap(adView.container);
		assertEquals("http://www.adhost.example/adreq/landing?ad=1", started().getDataString());

		next(adView);
		tap(next(adView));
		Intent install = started();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(new File(install.getData().getPath()).length() > 0);

		next(adView);
		next(adView);
		tap(next(adView));
		assertEquals("tel:4008123456", started().getDataString());

		next(adView);
		tap(next(adView));
		assertEquals(View.GONE, adView.getVisibility());
		assertTrue(adView.closed);
	}

	static void waitFor(BooleanSupplier done) {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		assertTrue("timed out", done.getAsBoolean());
	}
}
