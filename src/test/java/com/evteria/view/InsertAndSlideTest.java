package com.evteria.view;

import static com.evteria.view.AdViewTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adserver.AdServer;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import com.evteria.sundry.ResponseBean;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class InsertAndSlideTest {
	private Activity activity;

	@Before
	public void start() throws Exception {
		// Each test gets a started server and a new activity.
		AdServer.start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void insertViewShowsItsPictureAndCloses() throws Exception {
		InsertView insertView = new InsertView(activity);
		// The insert view shows itself once its ad has arrived.
		waitFor(insertView::isShowing);
		Bitmap picture = ((BitmapDrawable) insertView.imageView.getDrawable()).getBitmap();
		assertEquals(320, picture.getWidth());
		assertEquals(480, picture.getHeight());
		((ViewGroup) insertView.imageView.getParent()).getChildAt(1).performClick();
		assertFalse(insertView.isShowing());
	}

	@Test
	public void slideAdViewOpensTheListWithTheServersRows() throws Exception {
		SlideAdView slideAdView = new SlideAdView(activity);
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof SlideDialog);
		SlideDialog dialog = (SlideDialog) ShadowDialog.getLatestDialog();
		// The dialog's numeric view ids: 3 is the list, 2 the button clicked below.
		ListView list = (ListView) dialog.findViewById(3);
		assertEquals(3, list.getAdapter().getCount());
		// The adapter's row for index 2 must show the fields of the third ad in adList.
		SlideListViewItem row = (SlideListViewItem) list.getAdapter().getView(2, null, list);
		ResponseBean ad = (ResponseBean) slideAdView.adList.get(2);
		assertTrue(ad.getTitle().startsWith("Ad slide"));
		assertEquals(ad.getTitle(), row.getTitleText().getText().toString());
		assertEquals(ad.getMessage2(), row.getSizeText().getText().toString());

		dialog.findViewById(2).performClick();
		// Still showing right after the click; it must close within 1.5 s of main-looper time.
		assertTrue(dialog.isShowing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertFalse(dialog.isShowing());
	}
}
