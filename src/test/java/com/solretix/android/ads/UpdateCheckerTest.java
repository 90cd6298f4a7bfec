package com.solretix.android.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import adserver.AdServer;
import adserver.SolretixRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {

	@Test
	public void promptForANewerVersionInstallsItAndNoneOnError() throws Exception {
		AdServer.start();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// A null appId makes the server log an error, and no dialog may follow.
		AdRequest.appId = null;
		UpdateChecker.checkUpdate(activity);
		AdViewTest.waitFor(() -> SolretixRoutes.log.contains("update com.dalmevan.comics 1.0 -> error"));
		// Dialog work posted after the server's reply runs here before the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowDialog.getLatestDialog());

		AdRequest.setPublisherId("dalmevan-comics");
		UpdateChecker.checkUpdate(activity);
		AdViewTest.waitFor(() -> ShadowDialog.getLatestDialog() != null);
		AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
		// The prompt names the new version, 2.0, and the current one, 1.0.
		assertEquals("检测到有新版本2.0发布，当前版本1.0,是否更新？", shadowOf(prompt).getMessage().toString());
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AdViewTest.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent install = shadowOf(activity).getNextStartedActivity();
		// Confirming downloads the package and starts its install from a file named
		// package-version.apk.
		assertTrue(install.getDataString().endsWith("/winAds/com.dalmevan.comics-2.0.apk"));
	}
}
