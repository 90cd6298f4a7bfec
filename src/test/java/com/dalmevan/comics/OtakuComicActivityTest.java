package com.dalmevan.comics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OtakuComicActivityTest {

	private static Bitmap shown(OtakuComicActivity activity) {
		return ((BitmapDrawable) activity.comicImageView.getDrawable()).getBitmap();
	}

	private static Bitmap page(OtakuComicActivity activity, int id) {
		return ((BitmapDrawable) activity.getResources().getDrawable(id)).getBitmap();
	}

	@Test
	public void firstStartShowsFirstPageAndTurnsStopAtBothEnds() {
		OtakuComicActivity activity = Robolectric.setupActivity(OtakuComicActivity.class);
		assertTrue(shown(activity).sameAs(page(activity, R.drawable.a1)));
		assertEquals("双击图片，放大观看", ShadowToast.getTextOfLatestToast());

		activity.backBtn.performClick();
		assertEquals("已经到达第一页", ShadowToast.getTextOfLatestToast());
		assertTrue(shown(activity).sameAs(page(activity, R.drawable.a1)));

		activity.nextBtn.performClick();
		// Pages are consecutive drawable ids from a1. Page n is a1 + n - 1, and the last page is
		// a1 + 24.
		assertTrue(shown(activity).sameAs(page(activity, R.drawable.a1 + 1)));
		// 23 more turns from the second page reach the 25th page.
		for (int i = 0; i < 23; i++) {
			activity.nextBtn.performClick();
		}
		assertTrue(shown(activity).sameAs(page(activity, R.drawable.a1 + 24)));
		// A turn past the last page keeps the page and shows the last-page toast.
		activity.nextBtn.performClick();
		assertEquals("已经到达最后一页", ShadowToast.getTextOfLatestToast());

		activity.backBtn.performClick();
		assertTrue(shown(activity).sameAs(page(activity, R.drawable.a1 + 23)));
	}

	@Test
	public void pageWrittenOnDestroyReopensOnNextStart() {
		ActivityController<OtakuComicActivity> first = Robolectric.buildActivity(OtakuComicActivity.class).setup();
		first.get().nextBtn.performClick();
		first.get().nextBtn.performClick();
		first.pause().stop().destroy();
		// An id saved by an older build may name another drawable now; the page number still holds.
		first.get().getSharedPreferences("position", Context.MODE_PRIVATE).edit().putInt("position", R.drawable.next).commit();

		// Two turns were saved, so this opens on the third page. Two back turns reach the first
		// page, and the third back turn gives the first-page toast.
		OtakuComicActivity again = Robolectric.setupActivity(OtakuComicActivity.class);
		assertTrue(shown(again).sameAs(page(again, R.drawable.a1 + 2)));
		again.backBtn.performClick();
		again.backBtn.performClick();
		again.backBtn.performClick();
		assertEquals("已经到达第一页", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void doubleTapTogglesZoomAndPageTurnResetsIt() {
		OtakuComicActivity activity = Robolectric.setupActivity(OtakuComicActivity.class);
		MyImageView view = activity.comicImageView;
		view.draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888))); // the first frame, which Robolectric does not draw
		doubleTap(view);
		assertTrue(view.isZoomInState());
		doubleTap(view);
		assertFalse(view.isZoomInState());
		// The height before zooming in, kept to check that a page turn brings it back.
		int fitted = view.getHeight();
		doubleTap(view);
		// Zoomed in, the view takes the page's own pixel height.
		assertEquals(page(activity, R.drawable.a1).getHeight(), view.getHeight());
		activity.nextBtn.performClick();
		assertFalse(view.isZoomInState());
		assertEquals(fitted, view.getHeight());
	}

	private static void doubleTap(MyImageView view) {
		long t = SystemClock.uptimeMillis();
		// Two taps 80 ms apart at one point, each a down then an up 20 ms later.
		long[] times = { t, t + 20, t + 80, t + 100 };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN,
				MotionEvent.ACTION_UP };
		for (int i = 0; i < 4; i++) {
			// i - i % 2 picks the pair's down time: index 0 for events 0 and 1, index 2 for events
			// 2 and 3.
			long down = times[i - i % 2];
			view.dispatchTouchEvent(MotionEvent.obtain(down, times[i], actions[i], 40, 40, 0));
		}
	}

	@Test
	public void costDialogFillsItsTextsFromTheResources() {
		OtakuComicActivity activity = Robolectric.setupActivity(OtakuComicActivity.class);
		activity.showCostDialog();
		Dialog dialog = activity.dialog;
		assertTrue(dialog.isShowing());
		ViewGroup texts = (ViewGroup) dialog.findViewById(R.id.textLayout);
		assertEquals(3, texts.getChildCount());
		// The second text must equal dialog_point filled with "", -1, 70 and "".
		assertEquals(activity.getString(R.string.dialog_point, "", -1, 70, ""),
				((TextView) texts.getChildAt(1)).getText().toString());
		assertTrue(((TextView) texts.getChildAt(0)).getText().toString().contains("70"));
		ViewGroup buttons = (ViewGroup) dialog.findViewById(R.id.btnLayout);
		// Cancel is the second button, and clicking it must dismiss the dialog.
		assertEquals(activity.getString(R.string.cancel), ((TextView) buttons.getChildAt(1)).getText().toString());
		buttons.getChildAt(1).performClick();
		assertFalse(dialog.isShowing());
	}
}
