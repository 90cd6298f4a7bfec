package com.solretix.android.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import adserver.AdServer;
import adserver.SolretixRoutes;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdViewTest {
	/**
	 * A new activity for each test, built in start.
	 */
	Activity activity;

	@Before
	public void start() throws Exception {
		AdServer.start();
		// Set again before each test because anErrorHeadGivesNoAd and UpdateCheckerTest clear the
		// static AdRequest.appId.
		AdRequest.setPublisherId("dalmevan-comics");
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * Attaches a new banner and waits until its first placement has finished.
	 */
	AdView banner() {
		AdView adView = new AdView(activity);
		activity.setContentView(adView);
		waitFor(() -> !adView.isPlacing);
		return adView;
	}

	/** The next ad in turn, after the refresh interval. */
	static AdContainer next(AdView adView) {
		// The container is compared by identity, so a new ad counts even if it shows the same
		// texts.
		AdContainer old = adView.container;
		// Moving the clock by REFRESH_INTERVAL fires the refresh; the wait then lets the
		// background fetch and the placing finish.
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
		// 40 dp in pixels; the 0.5 tolerance covers rounding to whole pixels.
		assertEquals(40 * activity.getResources().getDisplayMetrics().density, first.gifView.getWidth(), 0.5);
		assertNotNull(first.imageView.getDrawable());
		assertEquals(View.VISIBLE, first.getVisibility());

		AdContainer second = next(adView);
		// The transition may be animated on the view itself or on the new ad's gif.
		assertNotNull(adView.getAnimation() != null ? adView.getAnimation() : second.gifView.getAnimation());
		// A second later the transition is over and only the new container remains.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(-1, adView.indexOfChild(first));
		assertEquals(1, adView.getChildCount());
		assertEquals("2", second.ad.getAdId());
	}

	@Test
	public void anErrorHeadGivesNoAd() {
		// A null appId makes the server answer with an error head and log it.
		AdRequest.appId = null;
		AdView adView = banner();
		assertEquals(0, adView.getChildCount());
		assertNull(adView.currentAd);
		assertTrue(SolretixRoutes.log.contains("ad error app_id=null"));
	}

	@Test
	public void adTextWithoutHeadOrBodyIsNoAdAndImagesWithoutADotOrCutShortLoadRight() throws Exception {
		assertNull(AdData.parse(activity, "<html>busy</html>", "")); // it also keeps the context for loadImage
		assertNull(AdJsonParser.parseAd("<html>busy</html>"));
		// A head without a body, and below a full body without a head, both give no ad.
		assertNull(AdJsonParser.parseAd("{\"ad\":{\"head\":{\"appid\":\"x\"}}}"));
		JSONObject body = new JSONObject();
		for (String key : "id styleTypeId styleTitle styleText stylePicUrl clickeffectTypePic clickeffectTypeId clickeffectContent randomCode".split(" ")) {
			body.put(key, "1");
		}
		assertNull(AdJsonParser.parseAd("{\"ad\":{\"body\":" + body + "}}"));
		assertTrue(AdData.loadImage("http://www.adhost.example/adreq/landing?ad=1", true).length > 0);

		// Mounted storage lets loadImage use its file cache.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Port 0 takes a free port. A length of 0 sends the reply chunked, so 4096 bytes arrive
		// and then the thrown exception cuts the connection before the end.
		HttpServer cut = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		cut.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, 0);
			exchange.getResponseBody().write(new byte[4096]);
			exchange.getResponseBody().flush();
			throw new IOException("connection lost");
		});
		cut.start();
		String url = "http://127.0.0.1:" + cut.getAddress().getPort() + "/img/cut.png";
		assertNull(AdData.loadImage(url, true));
		assertNull(AdData.loadImage(url, true)); // not the part cached by the first try
		cut.stop(0);
	}

	@Test
	public void aTapThatMovesABitStillActsOnABannerAwayFromTheTop() {
		AdView adView = banner();
		// The padding moves the banner 100 pixels down from the top of the view.
		adView.setPadding(0, 100, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		long now = SystemClock.uptimeMillis();
		// DOWN, MOVE and UP in turn; the MOVE must not cancel the tap.
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP }) {
			adView.container.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 6, 6, 0));
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals("http://www.adhost.example/adreq/landing?ad=1", started().getDataString());
	}

	/**
	 * DOWN and UP at the same point, then 500 ms so any delayed click work runs.
	 */
	static void tap(View view) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	Intent started() {
		// The start may come from a background thread, hence the wait; getNextStartedActivity
		// removes it, so the next call waits for a new one.
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void tapsDoTheirActionAgainAndAgain() throws Exception {
		AdView adView = banner();
		tap(adView.container);
		assertEquals("http://www.adhost.example/adreq/landing?ad=1", started().getDataString());
		// The second tap is made only after the clicked flag clears.
		waitFor(() -> !adView.container.clicked);
		tap(adView.container);
		assertEquals("http://www.adhost.example/adreq/landing?ad=1", started().getDataString());

		// Ads come in turn: tapping the next one after this taps ad 3, which installs a package,
		// ad 6 dials, ad 8 closes the banner.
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
		// Up to 500 rounds of 10 ms, about 5 seconds, idling the main looper each round so that
		// work posted from other threads runs.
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
