/*
 * Builds and shows a banner ad inside a RelativeLayout, and also offers static and instance entry
 * points for update checks, charge inquiries and full-screen web walls. Construction records the
 * display size, then creates a handler registered with MsgManager, lazily creates the request
 * object shared by every instance and static call, and starts a PollingThread. Attach, detach and
 * focus changes switch that thread's ad fetching on and off. Each showAd call asks adLayoutFactory
 * for a fresh layout, binds the static responseBean to it, picks a click listener from the
 * response, and swaps the layout in with an animation. The requester, response, handler, web
 * dialog and window size are static, so they are shared across instances.
 */
package com.evteria.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.evteria.anim.FadeAnimation;
import com.evteria.anim.SlideAnimation;
import com.evteria.anim.ZoomAnimation;
import com.evteria.entity.InformationHandle;
import com.evteria.entity.InitBean;
import com.evteria.entity.PushBean;
import com.evteria.entity.RequestParams;
import com.evteria.sundry.AdListener;
import com.evteria.sundry.AdRequestInfo;
import com.evteria.sundry.MsgManager;
import com.evteria.sundry.PollingThread;
import com.evteria.sundry.PushLoader;
import com.evteria.sundry.PushManager;
import com.evteria.sundry.ResponseBean;
import com.evteria.sundry.UpdateInquiryNotifier;
import com.evteria.sundry.UpdateResponse;
import com.evteria.task.CostRequestTask;
import com.evteria.task.UpdateCheckTask;

public class AdView extends RelativeLayout {
	Context context;
	/**
	 * Static wall mode: startWapView sets it to 0 and startrecommendWall sets it to 2.
	 */
	private static int wallType = 0;
	/**
	 * Shared by all instances and the static inquiry methods; whichever entry point runs first
	 * creates it, and later ones reuse it.
	 */
	static AdRequestInfo requester;
	/**
	 * Static response read by setEvent, addAdLayout and showWebView; it must be non-null before
	 * any of them runs.
	 */
	static ResponseBean responseBean;

	private PollingThread heartbeatThread;

	PushLoader pushLoader;

	com.evteria.anim.AnimationPair animationPair;

	com.evteria.anim.AnimationBase adAnimator;

	private int animationType;

	private int adWidth;

	private int adHeight;

	private int phoneWidth;

	private int phoneHeight;

	/**
	 * Static, so each initialize replaces it and MsgManager is handed the newest one.
	 */
	private static Handler handler;

	AdListener listener = null;

	private boolean transparent = false;

	boolean enabled = true;

	private int backgroundColor = 0;

	private int backgroundResId = 0;

	InitBean initBean = null;

	/**
	 * Grey-to-dark vertical gradient, applied only to type 5 responses when transparency is off.
	 */
	private GradientDrawable gradient = new GradientDrawable(
			GradientDrawable.Orientation.TOP_BOTTOM, new int[] { Color.GRAY,
					Color.rgb(51, 51, 51) });

	private OnClickListener clickListener = new ClickEventListener(this);

	private OnClickListener webClickListener = new WallClickListener(this);

	private OnClickListener appClickListener = new AppClickListener(this);

	private OnClickListener downloadClickListener = new DownloadClickListener(
			this);

	AdLayoutFactory adLayoutFactory;

	AdLayout currentAdLayout;

	private AdLayout previousAdLayout;

	private LayoutParams layoutParams;

	com.evteria.sundry.ApkDownloader updateDownloader;

	UpdateResponse updateResponse;

	private static WebViewDialog webViewDialog;

	private static String url;

	/**
	 * Filled by initWindow from the default display; used to size the web dialog.
	 */
	public static int windowHeight, windowWidth;

	AlertDialog updateDialog;// 升级确定框

	private static AdView instance = null;

	/**
	 * Synchronized lazy singleton; later calls return the first instance and ignore their context
	 * argument, until unRegisterBroadCast clears it.
	 */
	public static synchronized AdView getAdInstance(Context context) {
		if (instance == null) {
			instance = new AdView(context);
		}
		return instance;
	}

	/**
	 * The context is cast to Activity, so a non-Activity context throws ClassCastException;
	 * initialize must run before setGetAd because it creates heartbeatThread.
	 */
	public AdView(Context context) {
		super(context);
		this.context = context;
		initWindow((Activity) context);
		initialize(context);
		heartbeatThread.setGetAd(true);
	}

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;

		initWindow((Activity) context);
		initialize(context);
		heartbeatThread.setGetAd(true);

	}

	/**
	 * Runs the update check asynchronously through UpdateCheckTask, and results go to the
	 * notifier.
	 */
	public void getInquiryInquiry(Context context,
			UpdateInquiryNotifier updateInquiryNotifier) {

		if (requester == null) {
			requester = new AdRequestInfo(context);
		}

		startUpdateCheck(requester, updateInquiryNotifier);

	}

	public static int getWindowWidth() {
		return windowWidth;
	}

	public String getSDKVersion() {
		return InformationHandle.getInstance(context).getSdkVersion();
	}

	/**
	 * Returns false for every input; neither argument is read.
	 */
	public static boolean newCostInquiry(int type, Context context) {
		return false;
	}

	/**
	 * Synchronous: returns the requester's inquiry count when the network flag is set; otherwise
	 * it shows a network-error toast and returns 0.
	 */
	public static int inquiryInquiry(Context context) {
		int status = 0;
		if (requester == null) {
			requester = new AdRequestInfo(context);
		}
		if (InformationHandle.getInstance(context).getNetWorkFlag()) {
			status = requester.getInquiryCount();
		} else {
			Toast.makeText(context, "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
		}

		return status;
	}

	/**
	 * Asynchronous counterpart of costInquiry; the result reaches the notifier, not the caller.
	 */
	public void costInquiryInquiry(Context context, int type,
			UpdateInquiryNotifier costInquiryNotifier) {
		if (requester == null) {
			requester = new AdRequestInfo(context);
		}
		startUpdateInquiry(requester, type, costInquiryNotifier);
	}

	/**
	 * Synchronous: true only when the server reply equals "success"; when offline it shows a toast
	 * and returns false without sending.
	 */
	public static boolean costInquiry(int type, Context context) {
		boolean isCost = false;
		if (requester == null) {
			requester = new AdRequestInfo(context);
		}
		if (InformationHandle.getInstance(context).getNetWorkFlag()) {
			String result = requester.sendCostRequest(type);
			if (result.equals("success")) {
				isCost = true;
			} else {
				isCost = false;
			}
		} else {
			showNetworkError(context);
		}
		return isCost;
	}

	/**
	 * 计费询问
	 */

	private void startUpdateInquiry(AdRequestInfo request, int type,
			UpdateInquiryNotifier costInquiryNotifier) {
		// The type is stored on the shared requester, so the task reads whatever type was set last
		// before it runs.
		request.setType(type);
		new CostRequestTask(costInquiryNotifier).execute(request);
	}

	/**
	 * 更新检查
	 */
	private void startUpdateCheck(AdRequestInfo request,
			UpdateInquiryNotifier updateInquiryNotifier) {
		new UpdateCheckTask(updateInquiryNotifier).execute(request);
	}

	/**
	 * Hides the view until an ad is shown, reads the screen size from device info, and wires the
	 * handler, requester, polling thread and push loader.
	 */
	private void initialize(Context context) {

		this.context = context;

		this.setVisibility(View.GONE);

		// Device width and height come back as strings; non-numeric text throws
		// NumberFormatException here.
		phoneWidth = Integer.parseInt(InformationHandle.getInstance(context)
				.getDeviceInfo().getWidth());
		phoneHeight = Integer.parseInt(InformationHandle.getInstance(context)
				.getDeviceInfo().getHeight());

		handler = new AdViewHandler(this, context);
		MsgManager.getInstance(context).setHandler(handler);

		// Only the first construction registers the requester and query string with MsgManager and
		// fills initBean; later instances keep initBean null.
		if (requester == null) {
			requester = new AdRequestInfo(context);
			MsgManager.getInstance(context).setRequestInfo(requester);
			initBean = requester.getInitBean();
			MsgManager.getInstance(context).setRequestStr(
					requester.getQueryString());
		}

		heartbeatThread = new PollingThread(requester, handler);
		if (!heartbeatThread.isAlive())
			heartbeatThread.start();

		// Type 0 means createAnimation picks a random animation each time.
		this.setAnimationType(0);

		pushLoader = PushLoader.create(requester, handler);

	}

	/**
	 * Maps animationType to an animator and builds its in/out pair.
	 */
	final void createAnimation() {
		// 0 picks one of the three animations at random
		int type = animationType;
		if (type == 0) {
			// Math.random() is in [0,1), so the result is 1, 2 or 3; for example 0.7 * 3 + 1 =
			// 3.1, which truncates to 3 (zoom).
			type = (int) (Math.random() * 3 + 1);
		}

		switch (type) {
		case 1:
			adAnimator = new FadeAnimation();

			break;
		case 2:
			// Slide uses phoneWidth and adHeight, so it depends on onSizeChanged having stored the
			// height.
			adAnimator = new SlideAnimation(this.phoneWidth, this.adHeight);
			break;
		case 3:
			adAnimator = new ZoomAnimation();
			break;
		default:
			adAnimator = new ZoomAnimation();
			break;
		}
		animationPair = adAnimator.createPair();
	}

	/**
	 * Requires updateResponse to be set; the dialog is not cancelable, so one of the two buttons
	 * must close it.
	 */
	final void createUpdateDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(updateResponse.getTitle());
		builder.setMessage(updateResponse.getDes()).setCancelable(false)
				.setPositiveButton("马上升级", new UpdateConfirmListener(this))
				.setNegativeButton("暂不升级", new UpdateCancelListener(this));
		updateDialog = builder.create();
	}

	/**
	 * Stores the display size in the static fields, then resizes any existing web dialog to match.
	 */
	public void initWindow(Activity activity) {

		windowHeight = activity.getWindowManager().getDefaultDisplay()
				.getHeight();
		windowWidth = activity.getWindowManager().getDefaultDisplay()
				.getWidth();

		reloadWebView();

	}

	@Override
	protected void onAttachedToWindow() {
		Log.d("View", "onAttachedToWindow===true");
		heartbeatThread.setGetAd(true);

		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		Log.d("View", "onAttachedToWindow===false");
		heartbeatThread.setGetAd(false);
		super.onDetachedFromWindow();
	}

	/**
	 * Caps the ad width at 300 px (a 480 px view gives 300, a 250 px view gives 250), keeps the
	 * full height, and rebuilds the animation for the new size.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {

		if (w > 300) {
			adWidth = 300;
		} else {
			adWidth = w;
		}
		adHeight = h;
		createAnimation();
	}

	/**
	 * The first setGetAd is overridden right away; the final state follows hasWindowFocus(), the
	 * view's current focus, not the parameter.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		heartbeatThread.setGetAd(true);
		Log.i("EvteRia", "hasWindowFocus===" + hasWindowFocus);

		if (hasWindowFocus()) {
			heartbeatThread.setGetAd(true);
		} else {
			heartbeatThread.setGetAd(false);
		}

	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
	}

	public void setTransparent(boolean flag) {
		transparent = flag;
	}

	/**
	 * Does nothing until adLayoutFactory is assigned.
	 */
	final void loadAd() {
		if (adLayoutFactory != null) {
			adLayoutFactory.load();
		}
	}

	/**
	 * The shared requester exists once any constructor has run.
	 */
	public void setKeyWord(String keyword) {
		requester.setKeyword(keyword);
	}

	/**
	 * Chooses the click handler from the response's click event: 1 and 2 store the ad id and use
	 * the generic listener; 3 also stores the app ad id as the session key and uses the app
	 * listener; 4 uses the wall listener; 5 uses the download listener. Any other value leaves the
	 * current listener in place.
	 */
	public void setEvent() {
		switch (responseBean.getClickEvent()) {
		case 1:
			if (!responseBean.getAdid().equals("")) {
				RequestParams.setAdId(responseBean.getAdid());
			} else {
				RequestParams.setAdId("");
			}
			setOnClickListener(clickListener);
			break;
		case 2:
			if (!responseBean.getAdid().equals("")) {
				RequestParams.setAdId(responseBean.getAdid());
			} else {
				RequestParams.setAdId("");
			}
			setOnClickListener(clickListener);
			break;
		case 3:
			if (!responseBean.getAppAdId().equals("")) {
				RequestParams.setSessionKey(responseBean.getAppAdId());
			} else {
				RequestParams.setSessionKey("");
			}
			if (!responseBean.getAdid().equals("")) {
				RequestParams.setAdId(responseBean.getAdid());
			} else {
				RequestParams.setAdId("");
			}
			setOnClickListener(appClickListener);
			break;
		case 4:
			setOnClickListener(webClickListener);
			break;
		case 5:
			setOnClickListener(downloadClickListener);
			break;
		}
	}

	/**
	 * Removes all child views, then adds currentAdLayout filling the parent.
	 */
	private void addAdLayout() {
		// Every animation type, fade (1) included, adds and shows the layout.
		switch (animationType) {
		case 1:
		default:
			removeAllViews();
			if (animationPair != null) {
				currentAdLayout.startAnimation(animationPair.inAnimation);
			}

			layoutParams = new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT);

			setVisibility(View.VISIBLE);

			// Backgrounds apply in order: resource, then a non-zero colour over it, then the
			// gradient over both for a non-transparent type 5 response.
			if (backgroundResId != 0) {
				currentAdLayout.setBackgroundResource(backgroundResId);
			}

			if (backgroundColor != 0) {
				currentAdLayout.setBackgroundColor(backgroundColor);
			}

			if ((!transparent) && (responseBean.getType() == 5)) {
				currentAdLayout.setBackgroundDrawable(gradient);
			}

			addView(currentAdLayout, layoutParams);

			layoutParams = null;
			break;
		}
	}

	public void setAnimationType(int animationType) {
		this.animationType = animationType;
	}

	public int getAnimationType() {
		return animationType;
	}

	public void setBackGroudResourceByAd(int resid) {
		backgroundResId = resid;
	}

	public void setBackGroundColorByAd(int color) {
		backgroundColor = color;
	}

	/**
	 * Needs adLayoutFactory and responseBean set; the response is bound before setEvent and
	 * addAdLayout read it, and the listener is told only after the new layout is added.
	 */
	final void showAd() {
		layoutParams = new LayoutParams(adWidth, adHeight);

		if (currentAdLayout != null) {
			if (animationPair != null) {
				currentAdLayout.startAnimation(animationPair.outAnimation);
			}
		}
		previousAdLayout = currentAdLayout;

		currentAdLayout = adLayoutFactory.createLayout(context);

		currentAdLayout.setResponseBean(responseBean);
		setEvent();

		addAdLayout();

		if (listener != null) {
			listener.onReceiveAd();
		}
	}

	private static void showNetworkError(Context context) {
		Toast.makeText(context, "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Type 3 makes showWebView keep this url instead of taking the response website.
	 */
	public void startYourselfWall(Context context) {
		if (requester == null)
			requester = new AdRequestInfo(context);
		String web = "https://ads.example/SmartphoneServer/wall/myList.shtml";
		url = web + requester.getQueryString();
		showWebView(3, context);
	}

	/**
	 * Type 0 takes the url from the current response's website; it uses the view's own context,
	 * which must be an Activity.
	 */
	public void startWapView() {
		showWebView(0, context);
		wallType = 0;
	}

	public void startrecommendWall(Context context) {
		if (requester == null) {
			requester = new AdRequestInfo(context);
		}
		if (windowHeight == 0) {
			initWindow((Activity) context);
		}
		String web = "https://ads.example/SmartphoneServer/wall/mutualList.shtml";
		url = web + requester.getQueryString();
		showWebView(2, context);
		wallType = 2;
	}

	/**
	 * Types below 2 load the response website; 2 and 3 use the url set by the caller. A dialog
	 * that is still showing is reused and shown again, and otherwise a new one is built with the
	 * current window size.
	 */
	private void showWebView(int type, Context context) {
		if (type < 2) {
			url = responseBean.getWebsite();
		}
		initWindow((Activity) context);
		if (webViewDialog == null) {
			if (handler == null) {
				Log.d("test", "setVisable zhidianhandler null");
			}
			webViewDialog = new WebViewDialog(context, url, windowWidth,
					windowHeight, type);
		} else {
			if (!webViewDialog.isShowing()) {
				webViewDialog = new WebViewDialog(context, url,
						windowWidth, windowHeight, type);
			}
		}
		webViewDialog.show();
	}

	private void reloadWebView() {
		if (webViewDialog != null) {
			webViewDialog.reload(windowWidth, windowHeight);
		}
	}

	/**
	 * Clears the singleton so the next getAdInstance builds a fresh view; the activity argument is
	 * not read.
	 */
	public void unRegisterBroadCast(Activity activity) {
		this.updateDialog = null;
		instance = null;
	}

	/**
	 * A null push is ignored; anything else goes to PushManager.
	 */
	private void handlePush(PushBean pushBean) {
		if (pushBean != null) {
			PushManager.getInstance(context).handle(pushBean);
		}
	}

	/**
	 * 发送短信
	 */
	private void sendSms(String phonenum, String msg) {
		Uri uri = Uri.parse("smsto:" + phonenum);
		Intent it = new Intent(Intent.ACTION_SENDTO, uri);
		it.putExtra("sms_body", msg);
		context.startActivity(it);
	}

	public void setReceiveAdListener(AdListener listener) {
		this.listener = listener;
	}

}
