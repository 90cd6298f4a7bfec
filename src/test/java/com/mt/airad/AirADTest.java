package com.mt.airad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adserver.AdServer;
import adserver.AirAdRoutes;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The banner and the full-screen ad against the ad server stand-in (stubs/server/adserver). */
@RunWith(RobolectricTestRunner.class)
public class AirADTest {
	/**
	 * Copy-on-write, because await reads it while the listener may be adding to it.
	 */
	private final List<String> calls = new CopyOnWriteArrayList<String>();
	private Activity host;
	private AirAD ad;

	@Before
	public void setUp() throws Exception {
		AdServer.start();
		AirAdRoutes.requests.clear();
		// One action per ad in turn: ad 101 opens its content page, ad 102 calls.
		AirAdRoutes.actions = new String[] { "0", "1" };
		AirAdRoutes.nextEventCode = "1";
		// Static settings are cleared so each test registers from the start.
		AdConfig.globalParameter = null;
		AdConfig.getInstance().refreshInterval = 3000; // rotation every 3 s rather than 30
	}

	@After
	public void tearDown() {
		AdController controller = AdController.peekInstance();
		if (controller != null) {
			// The controller is shut down and its posted work run, so the next test finds no
			// instance.
			controller.finishOnce();
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void registersFetchesTheListAndShowsTheFirstBanner() {
		open("any", true);
		WebView page = finishPendingPage();
		await(() -> calls.contains("onAdBannerDidShow"));
		// The exact callbacks, in order, up to the first banner shown.
		assertEquals(Arrays.asList("onAdReceived", "onAdBannerWillShow", "onAdBannerDidShow"), calls);
		assertEquals(View.VISIBLE, ad.getVisibility());
		// The finished page becomes the banner's second child.
		assertEquals(page, ad.banner.getChildAt(1));
		assertEquals("http://ads.example/airad/banner/101.html", shadowOf(page).getLastLoadedUrl());
		// The first request is the registration, with the test app id.
		assertTrue(AirAdRoutes.requests.get(0).contains("\"AI\":\"123456789\""));
		assertEquals(320, AdConfig.bannerBgBitmap.getWidth());
		await(() -> AirAdRoutes.requests.contains("{\"ID\":\"101\",\"LO\":\"0\",\"LA\":\"0\"}")); // bannerShow
		ad.banner.bind(page, new HashMap<String, String>()); // settings without BT
		assertEquals(page, ad.banner.getChildAt(1));
	}

	@Test
	public void aTapOpensTheContentPageOrCallsAndTheNextAdRotatesIn() {
		open("any", true);
		finishPendingPage(); // ad 101: AA 0
		await(() -> calls.contains("onAdBannerDidShow"));
		tap();
		Intent content = shadowOf(host).getNextStartedActivity();
		assertEquals(MultiAD.class.getName(), content.getComponent().getClassName());
		assertEquals("http://ads.example/airad/content/101.html", content.getStringExtra("adURL"));
		assertEquals("101", content.getStringExtra("adID"));
		await(() -> calls.contains("onAdBannerDidDismiss"));

		finishPendingPage(); // ad 102: AA 1, loaded 2 s after the first show, shown at the next rotation
		await(() -> Collections.frequency(calls, "onAdBannerDidShow") == 2);
		tap();
		Intent call = shadowOf(host).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, call.getAction());
		assertEquals("tel:5550102", call.getDataString());
		// bannerShow, then adShow for the call
		await(() -> Collections.frequency(AirAdRoutes.requests, "{\"ID\":\"102\",\"LO\":\"0\",\"LA\":\"0\"}") == 2);
	}

	@Test
	public void cf2OnAnEventHidesTheBannerAndRegistersAgain() {
		// Every answer to bannerShow carries code 2 in this test.
		AirAdRoutes.nextEventCode = "2"; // the answer to bannerShow
		open("any", true);
		finishPendingPage();
		// Two registration requests: the first, and the one made again after code 2.
		await(() -> online() == 2);
		assertTrue(calls.contains("onAdBannerDidShow"));
		assertEquals(View.GONE, ad.getVisibility());
		assertNotNull(AdController.peekInstance());
	}

	@Test
	public void anUnknownIdFailsAndShutsTheSdkDown() {
		open("no-such-app", false);
		await(() -> AdController.peekInstance() == null);
		assertEquals(Arrays.asList("onAirADFailed"), calls);
		assertEquals(View.GONE, ad.getVisibility());
		// The failed registration is not tried again.
		assertEquals(1, online());
	}

	@Test
	public void multiAdReportsItsShowAndClosesWithItsCallbacks() {
		open("any", true);
		await(() -> calls.contains("onAdReceived")); // registered, skin images in
		String url = "http://ads.example/airad/content/777.html";
		ActivityController<MultiAD> full = Robolectric.buildActivity(MultiAD.class,
				new Intent(host, MultiAD.class).putExtra("adURL", url).putExtra("adID", "777")).setup();
		// The ad's root layout is the content view's first child.
		ViewGroup root = (ViewGroup) ((ViewGroup) full.get().findViewById(android.R.id.content)).getChildAt(0);
		WebView page = (WebView) root.getChildAt(0);
		assertEquals(url, shadowOf(page).getLastLoadedUrl());
		await(() -> calls.contains("onAdContentDidShow"));
		// Robolectric's WebView loads nothing: its clients get the calls that a WebView makes for a page.
		page.getWebViewClient().onPageStarted(page, url, null);
		page.getWebChromeClient().onProgressChanged(page, 100);
		page.getWebViewClient().onPageFinished(page, url);
		await(() -> AirAdRoutes.requests.contains("{\"ID\":\"777\",\"LO\":\"0\",\"LA\":\"0\"}")); // adShow

		root.getChildAt(1).performClick(); // the close button, shown once the page is in
		await(full.get()::isFinishing);
		assertEquals(Arrays.asList("onAdContentWillShow", "onAdContentDidShow", "onAdContentLoadFinished",
				"onAdContentWillDismiss", "onAdContentDidDismiss"),
				calls.stream().filter(c -> c.contains("Content")).collect(Collectors.toList()));
		full.pause().stop().destroy();
		await(() -> AirAdRoutes.requests.contains("{\"ID\":\"777\"}")); // adShowFinished
	}

	private void open(String id, boolean test) {
		AirAD.setGlobalParameter(id, test);
		// Robolectric gives a resumed activity no window focus, which the banner waits for; the window manager would.
		host = Robolectric.buildActivity(Activity.class).setup().windowFocusChanged(true).get();
		ad = new AirAD(host);
		// A proxy records every listener method by name, so any callback shows up in calls.
		ad.setAirADListener((AirAD.AirADListener) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { AirAD.AirADListener.class }, (proxy, method, args) -> {
					calls.add(method.getName()); // the callbacks, in order
					return null;
				}));
		host.setContentView(ad);
	}

	private long online() {
		// Registration requests are the ones with an "AI" field.
		return AirAdRoutes.requests.stream().filter(body -> body.contains("\"AI\"")).count();
	}

	private void tap() {
		// The banner's last child is the one on top.
		ad.banner.getChildAt(ad.banner.getChildCount() - 1).performClick();
	}

	/** Robolectric's WebView loads nothing: tells the pending page's WebViewClient it finished, as a WebView would. */
	private WebView finishPendingPage() {
		AdController controller = AdController.peekInstance();
		// The pending page is made on another thread, so wait for it.
		await(() -> AdController.getPendingView(controller) != null);
		WebView page = AdController.getPendingView(controller);
		page.getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
		return page;
	}

	/** Runs the main looper until the condition holds; the SDK's timers work on their own threads. */
	private void await(BooleanSupplier condition) {
		// A 20 s limit. A failure message lists the calls and requests seen so far.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out; calls " + calls + ", requests " + AirAdRoutes.requests, System.currentTimeMillis() < end);
			// Moves the main looper's clock 50 ms and runs what falls due. The sleep lets the
			// SDK's own threads move on.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
