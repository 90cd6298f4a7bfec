/*
 * Builds the banner area inside an AirAD view from a background image, an action image with its
 * own click listener and, between them, the current ad web view. bind stores the banner's
 * parameter map and passes its web view to showContent, which shows or hides the AirAD, swaps the
 * child view, runs the page animation and reports the banner shown. handleClick parses the AU JSON
 * and opens a MultiAD page, a dialer, an SMS, a mail or a browser view according to the AA code.
 * Events go to the AirAD's update handler as numeric codes.
 */
package com.mt.airad;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.HashMap;

import org.json.JSONObject;

class BannerLayout extends RelativeLayout {

	private Activity context;
	private AirAD airAd;
	private PageAnimator animator;
	private LayoutParams lp;
	/**
	 * Only defaults; initViews replaces both with the dp size scaled to pixels.
	 */
	private int width = 320;
	private int height = 54;
	private ImageView bannerImage;
	private ImageView actionImage;
	/**
	 * Parameters of the bound banner, keyed by codes such as ID, AA, AU, BT and HN; null when
	 * nothing is bound, which makes clicks do nothing.
	 */
	private HashMap<String, String> adParams = null;

	protected BannerLayout(Activity context, AirAD airAD) {
		super(context);
		this.context = context;
		this.airAd = airAD;
		animator = new PageAnimator(context);
		initViews();
	}

	/**
	 * Called only after an action activity starts, so adParams is non-null here.
	 */
	private void reportClick() {
		if (this.airAd.manager != null) {
			this.airAd.manager.reportAdShow(adParams.get("ID"));
		}
	}

	/**
	 * A null web view clears the banner: the AirAD is hidden when backgroundAutoHidden is set, and
	 * adParams is dropped after the page switch. A non-null one makes the AirAD visible, reloads
	 * both images from AdConfig and reports the banner as shown.
	 */
	private void showContent(WebView webView) {
		if (webView == null) {
			if (this.airAd.backgroundAutoHidden
					&& this.airAd.getVisibility() != View.GONE) {
				this.airAd.setVisibility(View.GONE);
			}
		} else {
			if (this.airAd.getVisibility() != View.VISIBLE) {
				this.airAd.setVisibility(View.VISIBLE);
			}
			applyImage(1);
			applyImage(2);
		}
		attachView(webView);

		if (webView == null) {
			animator.switchPage(this.context, this);
			adParams = null;
		} else {
			// A BT value of "1" asks the animator to reload; a missing map or key gives false.
			boolean needReload = null != adParams && "1".equals(adParams.get("BT"));

			animator.switchPageWebView(this.context, this, needReload);

			if (null != adParams && this.airAd.manager != null) {
				this.airAd.manager.reportBannerShow(adParams.get("ID"));
			}
		}
	}

	static void handleClickOf(BannerLayout layout) {
		layout.handleClick();
	}

	/**
	 * Sends code 6, posts an empty message to the manager's webHandler, then acts only if both AA
	 * and AU are present. A JSON error, including a missing ADDR, SUB or BODY key, returns before
	 * any action opens.
	 */
	private void handleClick() {
		if (null != adParams) {
			sendMessage(6);

			if (this.airAd.manager != null) {
				Message msg = new Message();
				msg.obj = null;
				this.airAd.manager.webHandler.sendMessage(msg);
			}

			String aaValue = adParams.get("AA");
			if (null != aaValue) {
				String auString = adParams.get("AU");
				if (null != auString) {
					String address = null;
					String smsContent = null;
					String mailSubject = null;

					try {
						JSONObject json = new JSONObject(auString);
						address = json.getString("ADDR");
						mailSubject = json.getString("SUB");
						smsContent = json.getString("BODY");
					} catch (Exception e) {
						return;
					}
					this.openAction(aaValue, address, mailSubject,
							smsContent);
					// After an action, further clicks do nothing until the next bind.
					adParams = null;
				}
			}
		}
	}

	/**
	 * Children are kept as background, web view, action image. Above three children the one at
	 * index 1 is removed. A new view also replaces an index-1 child that is not visible, then goes
	 * in just before the action image; for example with [bg, hidden web, action] the hidden web
	 * view is removed and the new one lands at index 1.
	 */
	private void attachView(WebView newChild) {
		if (getChildCount() > 3) {
			removeViewAt(1);
		}
		if (newChild != null) {
			if (getChildCount() == 3
					&& getChildAt(1).getVisibility() != View.VISIBLE) {
				removeViewAt(1);
			}

			// A view can have only one parent, so the web view is detached from its former
			// BannerLayout first.
			BannerLayout vp = (BannerLayout) newChild.getParent();
			if (vp != null) {
				vp.removeView(newChild);
			}
			addView(newChild, getChildCount() - 1, lp);
		}
	}

	private void initViews() {

		bannerImage = new ImageView(context);
		actionImage = new ImageView(context);
		actionImage.setOnClickListener(new ActionClickListener(this));

		// The 320x54 dp banner becomes pixels; at density 1.5 that is 480x81.
		float density = context.getResources().getDisplayMetrics().density;
		width = (int) (320.0F * density);
		height = (int) (54.0F * density);

		lp = new LayoutParams(width, height);
		addView(bannerImage, lp);
		addView(actionImage, lp);

		this.airAd
				.setLayoutParams(// main airAD layout
						new LayoutParams(width, height));
		// The AirAD starts hidden and holds only this layout; showContent makes it visible once a
		// web view arrives.
		this.airAd.setVisibility(View.GONE);
		this.airAd.removeAllViews();
		this.airAd.addView(this);
	}

	protected void sendMessage(int adMessage) {

		Message msg = new Message();
		msg.what = adMessage;

		this.airAd.updateHandler.sendMessage(msg);
	}

	protected void bind(WebView newView, HashMap<String, String> bannerSettings) {
		adParams = bannerSettings;
		showContent(newView);
	}

	/**
	 * Code 0 opens MultiAD with HN plus the data as URL and the banner ID; 1 dials, 2 opens an SMS
	 * with a body, 3 opens a mailto URI with subject and body, 4 and 5 view the data as a URI.
	 * Codes 1 and 2 need AdConfig.simAvailable. Every opened action other than 0 is followed by
	 * reportClick, and an unknown code does nothing.
	 */
	protected void openAction(String actionType, String actionData,
			String actionSubject, String actionSmsContent) {

		if (actionType.equals("0")) {
			if (null != actionData) {
				Intent intent = new Intent();
				intent.setClass(context, MultiAD.class);
				intent.putExtra("adURL",
						adParams.get("HN") + actionData);
				intent.putExtra("adID", adParams.get("ID"));
				context.startActivity(intent);
			}
		} else {

			if (actionType.equals("1")) {// call phone

				if (null != actionData && AdConfig.simAvailable) {
					Intent myIntentDial = new Intent(Intent.ACTION_VIEW,
							Uri.parse("tel:" + actionData));
					context.startActivity(myIntentDial);

					reportClick();
				} else {
					AdLog.logException(":SIM Card is not available ");
				}
			} else {

				if (actionType.equals("2")) {// open sms

					if (AdConfig.simAvailable) {
						if (null != actionData && null != actionSmsContent) {

							Intent intent = new Intent(Intent.ACTION_VIEW,
									Uri.parse("smsto:" + actionData));
							intent.putExtra("sms_body", actionSmsContent);

							context.startActivity(intent);
							reportClick();
						} else {
							AdLog.logException(":SIM Card is not available");
						}
					}
				} else {
					if (actionType.equals("3")) {

						if (null != actionData && null != actionSmsContent
								&& null != actionSubject) {
							// The mailto URI is built by plain concatenation of address, subject
							// and body.
							Uri uri = Uri.parse("mailto:" + actionData
									+ "?subject=" + actionSubject + "&body="
									+ actionSmsContent);

							Intent it = new Intent(Intent.ACTION_VIEW, uri);

							context.startActivity(it);
							reportClick();
						} else {
							AdLog.logException("");
						}
					} else {

						if (actionType.equals("4")) {
							if (null != actionData) {
								try {
									Intent intent = new Intent(
											Intent.ACTION_VIEW,
											Uri.parse(actionData));
									context.startActivity(intent);
									reportClick();
								} catch (Exception e) {
									AdLog.logException("");
								}
							}
						} else if (actionType.equals("5")) {
							if (null != actionData) {
								Intent intent = new Intent(
										Intent.ACTION_VIEW, Uri
												.parse(actionData));
								context.startActivity(intent);
								reportClick();
							} else {
								AdLog.logException("");
							}
						} else {
							// unknown action
						}
					}
				}
			}
		}
	}

	/**
	 * op 1 sets the background bitmap and op 2 the action bitmap, each stretched with FIT_XY; any
	 * other value does nothing.
	 */
	protected void applyImage(int op) {
		if (op == 1) {
			bannerImage.setImageBitmap(AdConfig.bannerBgBitmap);
			bannerImage.setScaleType(ImageView.ScaleType.FIT_XY);
		} else if (op == 2) {
			actionImage.setImageBitmap(AdConfig.bannerFgBitmap);
			actionImage.setScaleType(ImageView.ScaleType.FIT_XY);
		}
	}
}
