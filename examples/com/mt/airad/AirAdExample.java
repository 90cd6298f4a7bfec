package com.mt.airad;

import static org.robolectric.Shadows.shadowOf;

import adserver.AdServer;
import adserver.AirAdRoutes;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * An AirAD banner in an Activity, against the ad server stand-in: mvn -q test -Dtest=AirAdExample
 * (pom.xml's -Dairad.server points the SDK at it). It shows the first ad, taps it, and opens and
 * closes the full-screen page that the tap asks for.
 */
@RunWith(RobolectricTestRunner.class)
public class AirAdExample {

	@Test
	public void run() throws Exception {
		AdServer.start();
		AirAD.setGlobalParameter("my-app-id", true); // test mode: the SDK sends its test id
		ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
		screen.windowFocusChanged(true); // as the window manager would; the banner only runs in a focused window
		Activity activity = screen.get();
		AirAD ad = new AirAD(activity);
		Printer printer = new Printer();
		ad.setAirADListener(printer);
		activity.setContentView(ad);

		// Robolectric's WebView loads nothing: where the SDK waits for a page, its WebViewClient and
		// WebChromeClient are called here as a WebView would call them.
		AdController controller = AdController.peekInstance();
		// waitFor gives up silently after 20 s, so a banner that never comes only shows up as a
		// failure on the following lines.
		waitFor(() -> AdController.getPendingView(controller) != null);
		WebView banner = AdController.getPendingView(controller);
		String page = shadowOf(banner).getLastLoadedUrl();
		System.out.println("banner page " + page);
		banner.getWebViewClient().onPageFinished(banner, page);
		waitFor(() -> printer.last.equals("onAdBannerDidShow"));

		System.out.println("tap on the banner");
		// The banner's last child is the view that takes the tap.
		ad.banner.getChildAt(ad.banner.getChildCount() - 1).performClick();
		Intent tap = shadowOf(activity).getNextStartedActivity();
		System.out.println("started " + tap.getComponent().getShortClassName() + " with " + tap.getExtras());

		// Robolectric only records the started intent, so the tapped page's activity is built here
		// from that same intent.
		ActivityController<MultiAD> full = Robolectric.buildActivity(MultiAD.class, tap).setup();
		// The page's root holds the WebView at index 0 and the close button at index 1, as used
		// below.
		ViewGroup root = (ViewGroup) ((ViewGroup) full.get().findViewById(android.R.id.content)).getChildAt(0);
		WebView content = (WebView) root.getChildAt(0);
		waitFor(() -> printer.last.equals("onAdContentDidShow"));
		// These are called in the order a WebView would call them: page started, progress 100,
		// page finished.
		content.getWebViewClient().onPageStarted(content, tap.getStringExtra("adURL"), null);
		content.getWebChromeClient().onProgressChanged(content, 100);
		content.getWebViewClient().onPageFinished(content, tap.getStringExtra("adURL"));
		System.out.println("close button");
		root.getChildAt(1).performClick();
		// The close button only finishes the activity; the teardown callbacks are driven by hand
		// on the next line.
		waitFor(full.get()::isFinishing);
		full.pause().stop().destroy(); // reports adShowFinished
		// The body is compared as an exact string, so it must be compact JSON holding only the
		// ad's ID.
		waitFor(() -> AirAdRoutes.requests.contains("{\"ID\":\"" + tap.getStringExtra("adID") + "\"}"));

		System.out.println("the stand-in got " + AirAdRoutes.requests.size() + " requests:");
		for (String body : AirAdRoutes.requests) {
			// Bodies longer than 100 characters are cut to their first 100 followed by "...".
			System.out.println("  " + (body.length() > 100 ? body.substring(0, 100) + "..." : body));
		}
		controller.finishOnce();
		// Idling after finishOnce runs whatever it posted to the main looper before the test ends.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds, for 20 s at most; the SDK's timers have threads of their own. */
	private static void waitFor(BooleanSupplier condition) {
		// The deadline is in wall-clock time. Each round moves the looper's own clock 50 ms, so
		// delayed tasks fire, and sleeps 10 ms so other threads can run.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	static class Printer implements AirAD.AirADListener {
		/**
		 * volatile, so that a value written on another thread is seen by waitFor's polling.
		 */
		volatile String last = "";

		private void print(String text) {
			// Only the first word is kept: "onAdReceived (the ad list came in)" is stored as
			// "onAdReceived", which is what waitFor compares against.
			last = text.split(" ")[0];
			System.out.println("  listener: " + text);
		}

		public void onAirADFailed() { print("onAirADFailed"); }
		public void onAdReceived() { print("onAdReceived (the ad list came in)"); }
		public void onAdReceivedFailed() { print("onAdReceivedFailed"); }
		public void onAdBannerWillShow() { print("onAdBannerWillShow"); }
		public void onAdBannerDidShow() { print("onAdBannerDidShow"); }
		public void onAdBannerClicked() { print("onAdBannerClicked"); }
		public void onAdBannerWillDismiss() { print("onAdBannerWillDismiss"); }
		public void onAdBannerDidDismiss() { print("onAdBannerDidDismiss"); }
		public void onAdContentWillShow() { print("onAdContentWillShow"); }
		public void onAdContentDidShow() { print("onAdContentDidShow"); }
		public void onAdContentLoadFinished() { print("onAdContentLoadFinished"); }
		public void onAdContentWillDismiss() { print("onAdContentWillDismiss"); }
		public void onAdContentDidDismiss() { print("onAdContentDidDismiss"); }
	}
}
