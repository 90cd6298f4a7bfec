package com.solretix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solretix.android.ads.AdRequest;
import com.solretix.android.ads.AdView;

import adserver.AdServer;
import adserver.SolretixRoutes;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The com.solretix banner in an Activity against the stand-in ad server: the first ad, the next one
 * after the refresh interval, then a tap on it. Run: mvn -q test -Dtest=SolretixExample
 */
@RunWith(RobolectricTestRunner.class)
public class SolretixExample {

	@Test
	public void run() throws Exception {
		AdServer.start();
		// Set before the AdView is made.
		AdRequest.setPublisherId("dalmevan-comics");
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AdView adView = new AdView(activity);
		activity.setContentView(adView);

		waitFor(() -> adView.getChildCount() > 0);
		View first = adView.getChildAt(0);
		System.out.println("First ad:  " + describe(first));
		// The update prompt is dismissed here, and kept so that the tap's dialog can be told apart
		// from it later.
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
		System.out.println("Update prompt: " + shadowOf(update).getTitle() + ": " + shadowOf(update).getMessage());
		update.dismiss();

		// Moves the looper's clock 30 s, so the refresh interval passes without waiting in real
		// time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		// The next ad comes as a new container at index 0, so it is found by comparing identity
		// with the first.
		waitFor(() -> adView.getChildAt(0) != first);
		View second = adView.getChildAt(0);
		System.out.println("Second ad: " + describe(second));
		// An animation left on the AdView itself is taken as the 3-D flip; none means a slide.
		System.out.println("  shown with a " + (adView.getAnimation() != null ? "3-D flip" : "slide")
				+ "; the first ad's container removed: " + (adView.indexOfChild(first) < 0));

		long now = SystemClock.uptimeMillis();
		// A down and an up at the same time and place (5, 5) make a tap. Both are dispatched
		// straight to the view.
		second.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		second.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
		// 500 ms of looper time lets click handling that was posted with a delay run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		// Skips the update prompt and any progress dialog shown while the picture loads, and waits
		// for the dialog that shows the picture.
		waitFor(() -> ShadowDialog.getLatestDialog() != update && ShadowDialog.getLatestDialog().isShowing()
				&& !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog));
		Dialog picture = ShadowDialog.getLatestDialog();
		View content = ((ViewGroup) picture.getWindow().findViewById(android.R.id.content)).getChildAt(0);
		System.out.println("Tap: a picture dialog showing " + content.getClass().getSimpleName() + " "
				+ content.getWidth() + "x" + content.getHeight());

		System.out.println("The ad server was asked:");
		for (String line : SolretixRoutes.log) {
			System.out.println("  " + line);
		}
	}

	/** The container's views: kind, text, size in pixels. */
	static String describe(View container) {
		StringBuilder s = new StringBuilder();
		// The container must be a ViewGroup, or the cast throws.
		ViewGroup group = (ViewGroup) container;
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			s.append(i > 0 ? ", " : "").append(child.getClass().getSimpleName());
			if (child instanceof TextView) {
				s.append(" \"").append(((TextView) child).getText()).append('"');
			}
			s.append(' ').append(child.getWidth()).append('x').append(child.getHeight());
		}
		return s.toString();
	}

	/**
	 * At most 500 rounds of idling and a 10 ms sleep, so about 5 s. It returns silently when the
	 * condition never holds.
	 */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}
}
