/*
 * Portrait activity with no title bar that shows the page from the adURL extra in a web view, with
 * a close button, a corner logo and a progress bar above it in one RelativeLayout. onCreate
 * finishes at once without a URL; otherwise initViews builds the views and loadAd starts the page
 * and slides the root in. Web clients and listeners in the package drive it through the static
 * accessors: full progress sets loaded and hides the bar, which reports the ad shown. closeAd
 * slides the root out, and onDestroy reports the show finished when loaded and not closed, frees
 * the web view and restarts the controller timer.
 */
package com.mt.airad;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

public class MultiAD extends Activity {

	private String adId = null;
	private String adUrl = null;
	private RelativeLayout rootLayout;
	private ImageView cornerImage;
	private WebView webView;
	private AdController adManager;
	private ProgressBar progressBar;

	private float density;
	private ImageButton closeButton;

	private Animation showAnimation;

	private Animation hideAnimation;

	/**
	 * True only when the ad was closed while the progress bar still existed, that is before
	 * hideProgress ran; it suppresses both the show report and the finished report.
	 */
	private boolean closed = false;
	/**
	 * Set by the chrome client when progress reaches 100.
	 */
	private boolean loaded = false;

	/**
	 * Stops loading, hides the close button, posts code 12 and slides the root out. If any step
	 * throws, closed is marked the same way and the activity just finishes.
	 */
	private void closeAd() {
		try {
			webView.stopLoading();
			if (null != progressBar) {
				progressBar = null;
				closed = true;
			}

			closeButton.setClickable(false);
			closeButton.setVisibility(View.GONE);

			sendAdMessage(12);

			slideOutView(rootLayout);
		} catch (Exception e) {
			if (null != progressBar) {
				progressBar = null;
				closed = true;
			}

			finish();
		}
	}

	/**
	 * Runs at most once, since nulling progressBar turns later calls into no-ops. The ad counts as
	 * shown only if it loaded and was not closed first; then the show is reported and code 11
	 * posted.
	 */
	private void hideProgress() {
		if (null != progressBar) {
			progressBar.setVisibility(View.GONE);

			Animation aa = new AlphaAnimation(1.0f, 0.0f);
			aa.setDuration(800);
			progressBar.startAnimation(aa);

			progressBar = null;

			if (!closed && loaded) {
				adManager = AdController.peekInstance();
				if (null != adManager) {
					adManager.reportAdShow(adId);
					sendAdMessage(11);
				}
			}
		}
	}

	/**
	 * The button starts INVISIBLE and stays so when AdConfig has no close bitmap.
	 */
	private void showCloseButton() {
		if (closeButton.getVisibility() != View.VISIBLE) {
			if (null != AdConfig.closeBitmap) {
				closeButton.setImageBitmap(AdConfig.closeBitmap);
				closeButton.setVisibility(View.VISIBLE);
			}
		}
	}

	private void showProgress() {
		if (null != progressBar) {
			progressBar.setVisibility(View.VISIBLE);

			Animation aa = new AlphaAnimation(0.0f, 1.0f);
			aa.setDuration(800);
			progressBar.startAnimation(aa);
		}
	}

	/**
	 * Only a GONE view is slid in, from one own height below into place over 400 ms; the end
	 * listener then posts code 10.
	 */
	private void slideInView(View v) {
		if (v.getVisibility() == View.GONE) {
			v.setVisibility(View.VISIBLE);
			showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
					Animation.RELATIVE_TO_SELF, 0.0f);
			showAnimation.setDuration(400L);
			showAnimation.setAnimationListener(new AnimationEndListener(this));
			v.startAnimation(showAnimation);
		}
	}

	/**
	 * A visible view slides down by its own height over 400 ms; a view that is not visible makes
	 * the activity finish at once.
	 */
	private void slideOutView(View v) {
		if (v.getVisibility() == View.VISIBLE) {
			v.setVisibility(View.GONE);
			hideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 1.0f);
			hideAnimation.setDuration(400L);
			hideAnimation.setAnimationListener(new AnimationFinishListener(this));
			v.startAnimation(hideAnimation);
		} else {
			this.finish();
		}
	}

	/**
	 * The message is dropped when AdConfig holds no AirAD.
	 */
	private void sendAdMessage(int msgId) {
		Message msg = new Message();
		msg.what = msgId;
		AirAD airAD = AdConfig.getInstance().getAirAd();
		if (airAD != null) {
			airAD.updateHandler.sendMessage(msg);
		}
	}

	// Accessors for the listener and client classes of this package.
	static void hideProgressOf(MultiAD activity) {
		activity.hideProgress();
	}

	static void sendMessageOf(MultiAD activity, int msgId) {
		activity.sendAdMessage(msgId);
	}

	/**
	 * Both setters return the value they set.
	 */
	static boolean setLoaded(MultiAD activity, boolean value) {
		activity.loaded = value;
		return value;
	}

	static ProgressBar getProgressBar(MultiAD activity) {
		return activity.progressBar;
	}

	static boolean setClosed(MultiAD activity, boolean value) {
		activity.closed = value;
		return value;
	}

	static void showProgressOf(MultiAD activity) {
		activity.showProgress();
	}

	static void showCloseButtonOf(MultiAD activity) {
		activity.showCloseButton();
	}

	static void closeAdOf(MultiAD activity) {
		activity.closeAd();
	}

	private void createCloseButton() {

		closeButton = new ImageButton(this);
		closeButton.setOnClickListener(new CloseClickListener(this));

		if (null != AdConfig.closeBitmap) {
			closeButton.setImageBitmap(AdConfig.closeBitmap);
			// Button size is the bitmap size times density, so a 30x30 bitmap at density 2 gives
			// 60x60 px; without a bitmap the button is created but never added to the layout.
			int closePicWidth = (int) (AdConfig.closeBitmap.getWidth() * density);
			int closePicHeight = (int) (AdConfig.closeBitmap.getHeight() * density);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(closePicWidth,
					closePicHeight);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			layoutParams.topMargin = 5;
			layoutParams.rightMargin = 5;
			closeButton.setBackgroundColor(Color.TRANSPARENT);
			closeButton.setVisibility(View.INVISIBLE);
			rootLayout.addView(closeButton, layoutParams);
		}
	}

	private void createProgressBar() {

		Display display = getWindowManager().getDefaultDisplay();

		if (null == progressBar) {
			progressBar = new ProgressBar(this);
			progressBar.setProgress(0);
		}

		// Clears whichever indeterminate-only field the platform's ProgressBar has, so it can act
		// as a determinate horizontal bar; the second field name is tried only when setting the
		// first returns false.
		if (!ReflectionUtils.setFieldValue(progressBar, "mIndeterminateOnly", new Boolean(false))) {
			ReflectionUtils.setFieldValue(progressBar, "mOnlyIndeterminate", new Boolean(false));
		}
		progressBar.setIndeterminate(false);
		progressBar.setProgressDrawable(this.getResources().getDrawable(
				android.R.drawable.progress_horizontal));
		progressBar.setIndeterminateDrawable(this.getResources().getDrawable(
				android.R.drawable.progress_indeterminate_horizontal));
		progressBar.setMinimumHeight((int) (10 * density));
		progressBar.setMax(100);
		progressBar.setVisibility(View.GONE);

		// The bar is two thirds of the display width and 10 px high, a quarter of the display
		// height above the bottom; on a 480x800 display that is 320 px wide and 200 px up.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				display.getWidth() * 2 / 3, 10);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutParams.setMargins(0, 0, 0, display.getHeight() / 4);
		rootLayout.addView(progressBar, layoutParams);
	}

	protected void loadAd(String adUrl) {
		// Code 9 is posted before loading starts.
		sendAdMessage(9);
		webView.loadUrl(adUrl);
		slideInView(rootLayout);
		webView.setFocusableInTouchMode(true);
		webView.requestFocus();
	}

	/**
	 * The root must exist first, and density must be known before any size is computed; the web
	 * view is added first so the button, logo and bar draw above it.
	 */
	private void initViews() {
		if (rootLayout == null) {
			rootLayout = new RelativeLayout(this);
			rootLayout.setVisibility(View.GONE);
		}
		computeDensity();
		createWebView();
		createCloseButton();
		addCornerImage();
		createProgressBar();

		setContentView(rootLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
	}

	private void addCornerImage() {
		if (null != AdConfig.adCornerBitmap) {
			if (cornerImage == null) {
				cornerImage = new ImageView(this);
			}
			cornerImage.setImageBitmap(AdConfig.adCornerBitmap);
			int logoPicWidth = (int) (AdConfig.adCornerBitmap.getWidth() * density);
			int logoPicHeight = (int) (AdConfig.adCornerBitmap.getHeight() * density);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(logoPicWidth,
					logoPicHeight);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			rootLayout.addView(cornerImage, layoutParams);
		}
	}

	private void computeDensity() {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		density = metrics.density;
	}

	@SuppressWarnings("deprecation")
	private void createWebView() {
		webView = new WebView(this);

		WebSettings webSettings = webView.getSettings();
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);

		int buildVerNumber = Build.VERSION.SDK_INT;
		if (buildVerNumber >= Build.VERSION_CODES.DONUT) {
			webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			webSettings.setSupportMultipleWindows(false);
			webSettings.setJavaScriptEnabled(true);
			webSettings.setPluginsEnabled(true);
			webSettings.setAllowFileAccess(false);
			webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
			webSettings.setLightTouchEnabled(false);
		}
		if (buildVerNumber >= Build.VERSION_CODES.ECLAIR) {
			webSettings.setDatabaseEnabled(true);
			webSettings.setGeolocationEnabled(true);
		}
		if (buildVerNumber >= Build.VERSION_CODES.ECLAIR_MR1) {
			webSettings.setLoadWithOverviewMode(true);
			webSettings.setAppCacheEnabled(true);
			// 10 MB, that is 10,485,760 bytes.
			webSettings.setAppCacheMaxSize(1024 * 1024 * 10);
			webSettings.setDomStorageEnabled(true);
		}
		webView.setWebViewClient(new AdWebViewClient(this));
		if (buildVerNumber >= Build.VERSION_CODES.FROYO) {
			webView.setWebChromeClient(new AdWebChromeClient(this));
		} else {
			if (buildVerNumber == Build.VERSION_CODES.ECLAIR_MR1) {
				webView.setWebChromeClient(new AdWebChromeClient(this));
			} else {
				if (buildVerNumber > Build.VERSION_CODES.DONUT && buildVerNumber < Build.VERSION_CODES.ECLAIR_MR1) {
					webView.setWebChromeClient(new ProgressChromeClient(this));
				} else {
					if (buildVerNumber == Build.VERSION_CODES.DONUT) {
						webView.setWebChromeClient(new BasicProgressChromeClient(this));
					}
				}
			}
		}
		webView.setDownloadListener(new DownloadHandler(this));
		rootLayout.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupWindow();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		Intent intent = getIntent();

		adId = intent.getStringExtra("adID");
		adUrl = intent.getStringExtra("adURL");

		// Without a URL no views are built, so onDestroy later finds webView null and loaded
		// false.
		if (null == adUrl) {
			finish();
		} else {
			initViews();
			loadAd(adUrl);
		}
	}

	private void setupWindow() {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	@Override
	protected void onDestroy() {
		adManager = AdController.peekInstance();
		// The finished report is sent only for an ad that loaded and was not closed first.
		if (loaded && !closed && adManager != null) {
			adManager.reportAdShowFinished(adId);
		}

		if (null != webView) {
			webView.clearHistory();
			webView.clearCache(true);
			webView.destroy();
		}

		super.onDestroy();

		// restartTimer(0) runs after super.onDestroy whether or not the ad was shown.
		if (null != adManager) {
			adManager.restartTimer(0);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			closeAd();
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			// the menu key is consumed
		} else {
			result = false;
			super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
