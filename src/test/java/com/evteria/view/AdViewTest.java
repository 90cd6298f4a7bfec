package com.evteria.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adserver.AdServer;
import adserver.EvteriaRoutes;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import com.evteria.sundry.AdListener;
import com.evteria.sundry.AdRequestInfo;
import com.evteria.sundry.PollingThread;
import com.evteria.sundry.ResponseBean;
import com.evteria.sundry.UpdateInquiryNotifier;
import com.evteria.util.ParamSigner;
import com.evteria.util.PictureStorage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The banner as an app uses it, against the stand-in. The push loader is one thread per process,
 * started with the first AdView, and the stand-in pushes once a second after init and then hourly:
 * so the push case sorts first.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AdViewTest {
	/**
	 * A finished download's notification text. notification() matches it exactly.
	 */
	private static final String DONE = "下载完成,点击安装。";
	private static final String SERVER = "http://ads.example/SmartphoneServer/";
	private Activity activity;
	private AdView adView;
	/**
	 * Filled by the listener and by Answers, then read by waitFor's conditions.
	 */
	private final List<String> heard = new ArrayList<>();
	private final List<Boolean> animated = new ArrayList<>();
	private final List<String> answers = new ArrayList<>();

	@Before
	public void startServer() throws Exception {
		AdServer.start();
	}

	private void show() throws Exception {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		adView = new AdView(activity);
		adView.setReceiveAdListener(new AdListener() {
			public void onReceiveAd() {
				// Records the id of the static responseBean as it is when the ad arrives.
				heard.add(AdView.responseBean.getAdid());
				// True when the new layout is running the pair's in-animation.
				animated.add(adView.animationPair != null
						&& adView.currentAdLayout.getAnimation() == adView.animationPair.inAnimation);
			}

			public void onFailedToReceiveAd() {
				heard.add("failed");
			}
		});
		activity.setContentView(adView);
	}

	/** The window loses focus, which stops this view's polling. */
	@After
	public void leave() {
		if (adView != null) {
			adView.onWindowFocusChanged(false);
		}
	}

	/** Runs the main thread's messages one at a time until done, for at most ten seconds. */
	static void waitFor(Callable<Boolean> done) throws Exception {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		// Checks done before each step. When the looper is idle it sleeps, so background threads
		// can post their work.
		for (long end = System.currentTimeMillis() + 10000; !done.call() && System.currentTimeMillis() < end;) {
			if (looper.isIdle()) {
				Thread.sleep(20);
			} else {
				looper.runOneTask();
			}
		}
		// Fails if the ten seconds ran out first.
		assertTrue(done.call());
	}

	static Notification notification(String title, String text) {
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		for (Notification n : shadowOf(manager).getAllNotifications()) {
			// The title is matched by prefix and the text exactly; a null text matches any
			// notification. String.valueOf turns a missing extra into "null".
			if (String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)).startsWith(title)
					&& (text == null || text.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT))))) {
				return n;
			}
		}
		return null;
	}

	private void click(int event, String website) {
		ResponseBean bean = new ResponseBean();
		bean.setClickEvent(event);
		bean.setWebsite(website);
		// setEvent takes the click event and website from this static bean.
		AdView.responseBean = bean;
		adView.setEvent();
		adView.performClick();
	}

	@Test
	public void aPushBecomesANotification() throws Exception {
		show();
		waitFor(() -> notification("Push", null) != null);
		Notification push = notification("Push", null);
		assertEquals("Pushed to channel comics", push.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertTrue(shadowOf(push.contentIntent).getSavedIntent().getDataString().startsWith(SERVER + "site/push"));
		assertEquals(48, push.largeIcon.getWidth());
	}

	@Test
	public void bannerShowsEachAdInTurnWithItsPicture() throws Exception {
		show();
		waitFor(() -> heard.size() == 1);
		assertEquals(View.VISIBLE, adView.getVisibility());
		ImageView picture = (ImageView) ((AdLayout) adView.getChildAt(0)).getChildAt(0);
		assertEquals(48, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
		waitFor(() -> heard.size() == 2);
		// A different id shows that the banner rotated to another ad.
		assertNotEquals(heard.get(0), heard.get(1));
		// Only the second ad is checked, since it replaces one already shown.
		assertTrue(animated.get(1));
		// The replaced layout is gone after the rotation.
		assertEquals(1, adView.getChildCount());
	}

	@Test
	public void bannerShowsItsAdWithTheFade() throws Exception {
		show();
		adView.setAnimationType(1);
		waitFor(() -> heard.size() == 1);
		assertEquals(View.VISIBLE, adView.getVisibility());
		assertEquals(1, adView.getChildCount());
	}

	/** Off the screen the banner asks for no ads; back on it, it asks again. */
	@Test
	public void bannerOffTheScreenWaitsUntilItIsBack() throws Exception {
		show();
		waitFor(() -> heard.size() == 1);
		activity.setContentView(new View(activity));
		// 2.5 s off the screen must bring no new ad.
		Thread.sleep(2500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, heard.size());
		activity.setContentView(adView);
		waitFor(() -> heard.size() == 2);
	}

	@Test
	public void oneShotPollingAsksOnce() throws Exception {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		PollingThread once = new PollingThread(new AdRequestInfo(activity), new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				heard.add("message " + msg.what);
			}
		});
		once.setOneShot(true);
		once.start();
		waitFor(() -> heard.contains("message 1"));
		// Long enough that a second request would have answered.
		Thread.sleep(2500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, heard.stream().filter("message 1"::equals).count());
	}

	/** The stand-in's APK bytes are no real APK, so the device is told which package each holds. */
	private void apkHolds(String apk, String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		// Keyed by the path under PictureStorage.apkPath, where downloads are written.
		shadowOf(activity.getPackageManager()).setPackageArchiveInfo(PictureStorage.apkPath + apk, info);
	}

	private void installed(String packageName, String source) throws Exception {
		activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName)));
		// The install report holds the package, then its source: "1" after an ad click, "0" after
		// an update.
		waitFor(() -> EvteriaRoutes.installs.toString().contains(packageName + " " + source + " "));
	}

	@Test
	public void clicksDownloadTheAppAndReportItsInstall() throws Exception {
		// Downloads need mounted external storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		show();
		apkHolds("game.apk", "com.example.game");
		click(3, SERVER + "apk/game.apk");
		waitFor(() -> notification("game.apk", DONE) != null);
		// The file holds exactly the bytes the server sent.
		assertEquals("stand-in APK game.apk".length(), new File(PictureStorage.apkPath + "game.apk").length());
		installed("com.example.game", "1");

		apkHolds("tool.apk", "com.example.tool");
		click(5, SERVER + "apk/tool.apk");
		waitFor(() -> notification("tool.apk", DONE) != null);
		installed("com.example.tool", "1");
	}

	@Test
	public void clicksOpenTheWebsiteOrTheWall() throws Exception {
		show();
		click(1, SERVER + "site/one.html");
		WebViewDialog dialog = (WebViewDialog) ShadowDialog.getLatestDialog();
		assertEquals(SERVER + "site/one.html", shadowOf(dialog.webView).getLastLoadedUrl());
		dialog.dismiss();

		click(2, SERVER + "site/two.html");
		assertEquals(SERVER + "site/two.html", shadowOf(activity).getNextStartedActivity().getDataString());

		click(4, "");
		dialog = (WebViewDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// pid is the app id encoded with the requester's key. The wall page is loaded over https.
		String pid = ParamSigner.encode(AdView.requester.getSignKey(), "dalmevan-comics");
		assertTrue(shadowOf(dialog.webView).getLastLoadedUrl()
				.startsWith("https://ads.example/SmartphoneServer/wall/mutualList.shtml?pid=" + pid + "&"));
		dialog.dismiss();
	}

	@Test
	public void noServerTellsTheListener() throws Exception {
		AdServer.stop();
		try {
			show();
			waitFor(() -> heard.contains("failed"));
		} finally {
			// Started again even when the wait fails.
			AdServer.start();
		}
	}

	@Test
	public void pointsAreUnpaidUntilATestGivesSome() throws Exception {
		show();
		// With no balance set, the inquiry reads 0 and a cost of 10 is refused.
		assertEquals(0, AdView.inquiryInquiry(activity));
		assertFalse(AdView.costInquiry(10, activity));
		EvteriaRoutes.setBalance(25);
		try {
			assertEquals(25, AdView.inquiryInquiry(activity));
			assertTrue(AdView.costInquiry(10, activity));
			adView.costInquiryInquiry(activity, 20, new Answers());
			waitFor(() -> answers.contains("cost failed refused"));
			adView.costInquiryInquiry(activity, 15, new Answers());
			waitFor(() -> answers.contains("cost success"));
			assertEquals(0, AdView.inquiryInquiry(activity));
		} finally {
			// Set back to 0 so other tests start unpaid.
			EvteriaRoutes.setBalance(0);
		}
	}

	@Test
	public void updateIsOfferedAndConfirmDownloadsIt() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		show();
		apkHolds("comics-1.1.apk", "com.dalmevan.comics");
		adView.getInquiryInquiry(activity, new Answers());
		waitFor(() -> answers.contains("update 1 Replaces version 1.0"));
		waitFor(() -> adView.updateDialog != null && adView.updateDialog.isShowing());
		adView.updateDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> notification("comics-1.1.apk", DONE) != null);
		assertFalse(adView.updateDialog.isShowing());
		installed("com.dalmevan.comics", "0");
	}

	/**
	 * Turns each callback into a string that waitFor can look for.
	 */
	private class Answers implements UpdateInquiryNotifier {
		public void getUpdateInquiry(String string, int i) {
			answers.add("update " + i + " " + string);
		}

		public void getUpdateInquiryFailed(String string) {
			answers.add("update failed " + string);
		}

		public void getCostInquiry(String string, boolean b) {
			answers.add("cost " + string);
		}

		public void getCostInquiryFailed(String string, boolean b) {
			answers.add("cost failed " + string);
		}
	}
}
