package com.mt.airad;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;

/**
 * Banner switch animations. The banner's children are the background image, the pages (at most
 * two WebViews) and the overlay image, in that order.
 */
class PageAnimator {
	private Context context;
	private BannerLayout container;

	PageAnimator(Context context) {
		this.context = context;
	}

	static BannerLayout getContainer(PageAnimator animator) {
		return animator.container;
	}

	/** No page to show: the shown one fades out and goes (7, then 8 when it is gone). */
	void switchPage(Activity activity, BannerLayout banner) {
		container = banner;
		// More than two children means a page sits between background and overlay; child 1 is the
		// oldest page.
		View shown = banner.getChildCount() > 2 ? banner.getChildAt(1) : null;
		if (shown != null && shown.getVisibility() == View.VISIBLE) {
			banner.sendMessage(7);
			play(shown, android.R.anim.fade_out, new HideAnimationListener(this, new boolean[] { true }, shown));
		}
	}

	/** The new page (next to last child) slides in (4, then 5 when it is in); an older one is hidden. */
	void switchPageWebView(Activity activity, BannerLayout banner, boolean reload) {
		container = banner;
		int count = banner.getChildCount();
		// Needs at least one page: with only background and overlay this is the background image
		// and the cast fails.
		WebView page = (WebView) banner.getChildAt(count - 2);
		banner.sendMessage(4);
		if (count > 3) {
			// With two pages the older one is hidden at once, without animation.
			banner.getChildAt(1).setVisibility(View.INVISIBLE);
		}
		page.setVisibility(View.VISIBLE);
		play(page, android.R.anim.slide_in_left, new WebViewReloadListener(this, reload, page));
	}

	/** A banner that is not on screen draws no frames, so its animation is taken as ended at once. */
	private void play(View view, int anim, Animation.AnimationListener listener) {
		Animation animation = AnimationUtils.loadAnimation(context, anim);
		if (container.isShown()) {
			animation.setAnimationListener(listener);
			view.startAnimation(animation);
		} else {
			// Here the listener runs before play returns.
			listener.onAnimationEnd(animation);
		}
	}
}
