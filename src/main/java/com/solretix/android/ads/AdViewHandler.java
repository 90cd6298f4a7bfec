/*
 * Handles ad actions by message code on the thread whose Looper was current when the handler was
 * created. Each message other than 15 first copies the explain text and target from its bundle
 * into the AdView and dismisses AdData's shared loading dialog. It also starts a ClickReportThread
 * if threadStarted is not yet set. The codes then open a browser, show an image dialog, download,
 * show the explanation, dial, send SMS, close the ad or show the loading dialog. Only codes 1 and
 * 15 go on to turn bottomText into a marquee.
 */
package com.solretix.android.ads;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

class AdViewHandler extends Handler {
	final AdView adView;

	AdViewHandler(AdView adView) {
		super();
		this.adView=adView;
	}

	/**
	 * @see android.os.Handler#handleMessage(android.os.Message)
	 */
	@Override
	public void handleMessage(Message msg) {
		if(msg.what != 15) {
			adView.activityContext = adView.getContext();
			adView.explainText = msg.getData().getString("explainText");
			adView.targetUrl = msg.getData().getString("sendAim");
			if (AdData.loadingDialog != null) AdData.loadingDialog.dismiss();
	
			adView.messageReceived = true;
			if(!adView.threadStarted) {
				adView.threadStarted = true;
				new ClickReportThread(this).start();
			}
		}
		switch (msg.what) {
		case 1: // 浏览网页(链接)
			Intent intentWeb = new Intent("android.intent.action.VIEW", Uri
					.parse(adView.targetUrl));
			intentWeb.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				adView.activityContext.startActivity(intentWeb);
			} catch (Exception e) {
				Log.e("BannerSdk", "Could not open browser on ad click to "
						+ adView.targetUrl, e);
			}
			break;
		case 2: // 查看图片
			 byte[] lookImage = msg.getData().getByteArray("lookImage");
			 
			 // Null or empty image bytes show a long toast instead of the image dialog.
			 if(lookImage == null || lookImage.length == 0) {
			 Toast.makeText(adView.activityContext, "加载失败", Toast.LENGTH_LONG)
						.show();
			 } else {
				 AdDialogs.createImageDialog(adView.activityContext,adView.handler, lookImage, adView.targetUrl);
			 }
			return;
		case 3:
			AdActionUtil.downloadApk(adView.activityContext, adView.targetUrl);
			return;
		case 4:
			// Splits on '#': "a#b" sets targetUrl to "a" and secondaryParam to "b". Without a '#',
			// secondaryParam keeps its earlier value.
			String[] urls = adView.targetUrl.split("#");
			if (urls.length > 1) {
				adView.targetUrl = urls[0];
				adView.secondaryParam = urls[1];
			}
			AdActionUtil.downloadApp(adView.activityContext, adView.secondaryParam, adView.targetUrl);
			return;
		case 5: // 查看介绍
			AdActionUtil.showExplain(adView.activityContext, adView.explainText);
			return;
		case 6: // 拨打电话
			AdActionUtil.dialNumber(adView.activityContext, adView.targetUrl);
			return;
		case 7: // 发送短信
			AdActionUtil.sendSms(adView.activityContext, adView.targetUrl);
			return;
		case 8: // 关闭广告
			adView.closeAd();
			return;
		case 9:
			AdData.loadingDialog = AdDialogs.createBitmapDialog(adView.activityContext,adView.handler, null);
			AdData.loadingDialog.show();
			return;
		case 15:
			break;
		default:
			return;
		}
		// Messages 1 and 15 start the marquee on the bottom text
		if(adView.container.bottomText != null) {
			adView.container.bottomText.setEllipsize(TextUtils.TruncateAt.MARQUEE); 
			adView.container.bottomText.setFocusableInTouchMode(true);
			adView.container.bottomText.setFocusable(true);
			// -1 repeats the marquee forever; the text only scrolls once it is focused, hence
			// requestFocus.
			adView.container.bottomText.setMarqueeRepeatLimit(-1);
			adView.container.bottomText.requestFocus();
		}
	}
}
