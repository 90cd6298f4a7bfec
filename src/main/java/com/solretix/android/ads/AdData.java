/*
 * Turns one ad response string into an AdData and serves the ad's images and click behaviour.
 * parse fills the fields from AdJsonParser and stores the context in a static field that loadImage
 * later passes to ProxyResolver, so a parse must happen before any download. loadImage returns
 * image bytes from a file cache on external storage when one is there. Otherwise it downloads them
 * and writes the cache as it reads. sendAction turns a tap into one Handler message whose what and
 * Bundle depend on the click type, and hands slow work to ImageLoadThread or ClickUrlThread.
 */
package com.solretix.android.ads;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * One parsed ad plus its lazily loaded image bytes. Two ads are equal when their adId values
 * match, and a null link counts as "".
 */
class AdData {

	protected String iconUrl;
	protected String randomCode;
	private String explainText;
	protected String title;
	protected String imageUrl;
	String clickUrl;
	protected String appId;
	private String styleTypeId; 

	private String adTypeCode;
	protected String adId;
	
	
	
	/**
	 * Connect and read timeout in milliseconds, used by loadImage and by ClickUrlThread.
	 */
	static int timeout = 50000;
	/**
	 * Static, so only the most recently created loading dialog is held, whichever ad opened it.
	 */
	protected static Dialog loadingDialog;
	
	
	/**
	 * Filled by ImageLoadThread on its own thread; sendAction checks it so a type "2" image
	 * downloads once per ad.
	 */
	byte[] clickImageBytes;
	Context context;
	private byte[] imageCache;
	private byte[] iconCache;
	/**
	 * Every parse call overwrites this, so it holds the context of the last parsed ad.
	 */
	private static Context appContext;
	NetworkListener listener;
	/** This ad's impression as a tap reports it: "id," and "t,". */
	String statsIds;
	String statsValues;

	private AdData() {
	}

	/**
	 * Returns null for a null or empty string, when AdJsonParser yields null, or when parsing
	 * throws; otherwise the fields are copied from the parsed AdInfo.
	 */
	public static AdData parse(Context context, String adString, String aid) {
		if ( adString == null || adString.equals("")) {
			return null;
		}
		AdData adData = new AdData();
		adData.context = context;
		// loadImage is static and reads this field for proxy resolution, so the context is kept in
		// a static as well as on the instance.
		AdData.appContext = context;
		try {
			AdInfo adInfo = AdJsonParser.parseAd(adString);
			AdLogger.debug("solreTix", "the ad result_message is  " + adString);
			if (adInfo != null) {
				adData.iconUrl = adInfo.getStylePicUrl();
				adData.explainText = adInfo.getStyleText();
				adData.title = adInfo.getStyleTitle();
				adData.imageUrl = adInfo.getClickeffectTypePic();
				adData.clickUrl = adInfo.getClickeffectContent();
				adData.adTypeCode = adInfo.getClickeffectTypeId();
				adData.styleTypeId = adInfo.getStyleTypeId();
				adData.appId = adInfo.getAppId();
				adData.adId = adInfo.getId();
				adData.randomCode = adInfo.getRandomCode();
				return adData;
			} else {
				AdLogger.debug("solreTix", "you request result_message of ad is error");
				return null;
			}
		} catch (Exception e) {
			Log.e("solreTix", "Failed to parse ad response:  " + adString, e);
			return null;
		}
	}

	/**
	 * Resolves fileName inside a winAds folder on external storage, creating the folder first when
	 * it is missing.
	 */
	private static File getCacheFile (String fileName){
		String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/winAds";
		File file = new File(path);
		if( !file.exists()){
			file.mkdirs();
		}
		return new File(file, fileName);		
	}
	
	/**
	 * Returns the image bytes, or null on failure. The cache name is the last path segment cut at
	 * its first '.', a '-' and the MD5 of the whole address, plus ".solreTix". For example,
	 * ".../img/a.b.png" gives "a-<md5>.solreTix".
	 */
	static byte[] loadImage(String urlString, boolean useCaches) {
		if (urlString == null) {
			return null;
		}
		InputStream is = null;
		ByteArrayOutputStream output = null;
		// Cut after the last '/'; a URL with no '/' keeps the whole string because lastIndexOf
		// returns -1 and the cut starts at 0.
		String sdFileName = urlString.substring(urlString.lastIndexOf('/') + 1, urlString.length());
		if (sdFileName.indexOf(".") >= 0) {
			sdFileName = sdFileName.substring(0, sdFileName.indexOf("."));
		}
		// Appending the digest of the full URL keeps two images with the same file name on
		// different paths from sharing one cache entry.
		sdFileName = sdFileName + "-" + Encrypter.encrypt(urlString) + ".solreTix";
		FileOutputStream  fo = null;
		File file = getCacheFile(sdFileName);
		boolean isSdcardMounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		// When the card is mounted and the file exists, a read failure below falls through to
		// return null without trying the network.
		if (isSdcardMounted && file.exists()){
			AdLogger.debug("solreTix","the ad picture is exists, so we can read it from  your sdcard" );
			output = new ByteArrayOutputStream();
			try {
				is = new FileInputStream(file);
				// Only logged; the read carries on regardless of size.
				if(file.length() > Integer.MAX_VALUE){
					AdLogger.verbose("TAG","File is too large.....");
				}
				byte[] buffer = new byte[1024];
				int n;
				while ((n = is.read(buffer)) > 0) {
					output.write(buffer, 0, n);
					output.flush();
				}
				byte[] imageBytes = output.toByteArray();
				output.close();
				is.close();
				return imageBytes;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException io) {
					}
				}
			}
		}else if (urlString != null) {
			try {
				// A non-null result is used as a pair: the URL actually connected to, and the host
				// sent in the X-Online-Host header.
				String[] ipPort = ProxyResolver.resolveProxy(appContext, urlString);
				URL url = null;
				if (ipPort != null) {
					url = new URL(ipPort[0]);
				} else {
					url = new URL(urlString);
				}
				URLConnection conn = url.openConnection();
				if (ipPort != null) {
					conn.setRequestProperty("X-Online-Host", ipPort[1]);
				}
				conn.setConnectTimeout(timeout);
				conn.setReadTimeout(timeout);
				// useCaches affects only the URLConnection's own HTTP cache; the file cache above
				// is used either way.
				conn.setUseCaches(useCaches);
				conn.connect();
				is = conn.getInputStream();
				output = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int n;
				// Each chunk is written both to the cache file and to memory. If the download
				// fails partway, the partial cache file is deleted.
				if (isSdcardMounted) {
					AdLogger.debug("solreTix"," the sdcard is exsit, so we sava it");
					fo = new FileOutputStream(getCacheFile(sdFileName));
					while ((n = is.read(buffer)) > 0) {
						fo.write(buffer, 0, n);
						fo.flush();
						output.write(buffer, 0, n);
						output.flush();
					}
				}else{
					while ((n = is.read(buffer)) > 0) {
						output.write(buffer, 0, n);
						output.flush();
					}
				}
				return output.toByteArray();
			} catch (Throwable t) {
				Log.w("solreTix", "Problem getting image:  " + urlString, t);
				if (fo != null) {
					file.delete();
				}
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException io) {
					}
				}
				if (output != null) {
					try {
						output.close();
					} catch (IOException io) {
					}
				}
				if(isSdcardMounted && fo!=null){
					try {
						fo.close();
					} catch (IOException io) {
					}
				}
			}
		}
		return null;
	}

	public String getExplainText() {
		return explainText;
	}

	/**
	 * Both listener callbacks run here before any worker thread finishes, and for the click-URL
	 * branch ClickUrlThread calls onNetworkActivityEnd a second time when it is done.
	 */
	public void sendAction(final Handler handler) {
		Message msg = new Message();
		Bundle bundle = new Bundle();
		if (listener != null) {
			 listener.onNetworkActivityStart();
		}
		
		// Types 2 to 9 each send msg.what equal to the type; type 5 puts clickUrl under both keys,
		// while types 4, 8 and 9 add the explain text.
		if ("2".equals(adTypeCode)) {
			 msg.what = 2;
			// Type 2 downloads the image once. Later clicks reuse clickImageBytes and show no loading
			// dialog.
			if (clickImageBytes == null) {
				loadingDialog = new LoadingDialogHelper(context).showProgressDialog();
				loadingDialog.show();
				new ImageLoadThread(this, handler, bundle, msg).start();
			} else {
				bundle.putByteArray("lookImage", clickImageBytes);
				bundle.putString("sendAim", clickUrl);
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		} else if ("3".equals(adTypeCode)) {
			bundle.putString("sendAim", clickUrl);
			msg.setData(bundle);
			msg.what = 3;
			handler.sendMessage(msg);
		} else if ("5".equals(adTypeCode)) {
			bundle.putString("explainText", clickUrl);
			bundle.putString("sendAim", clickUrl);
			msg.setData(bundle);
			msg.what = 5;
			handler.sendMessage(msg);
		} else if ("4".equals(adTypeCode)) {
			bundle.putString("explainText", getExplainText());
			bundle.putString("sendAim", clickUrl);
			msg.setData(bundle);
			msg.what = 4;
			handler.sendMessage(msg);
		}else if ("6".equals(adTypeCode)) {
			bundle.putString("sendAim", clickUrl);
			msg.setData(bundle);
			msg.what = 6;
			handler.sendMessage(msg);
		}else if ("7".equals(adTypeCode)) {
			bundle.putString("sendAim", clickUrl);
			msg.setData(bundle);
			msg.what = 7;
			handler.sendMessage(msg);
		}else if ("9".equals(adTypeCode)) {
			bundle.putString("explainText", getExplainText());
			bundle.putString("sendAim", clickUrl);
			msg.setData(bundle);
			msg.what = 9;
			handler.sendMessage(msg);
		}else if ("8".equals(adTypeCode)) {
			bundle.putString("explainText", getExplainText());
			bundle.putString("sendAim", clickUrl);
			 msg.setData(bundle);
			 msg.what = 8;
			 handler.sendMessage(msg);
		}else if (clickUrl != null) {
			new ClickUrlThread(this, bundle, msg, handler).start();
		}
		
		if (listener != null) {
			 listener.onNetworkActivityEnd();
		}
	}

	public void setListener(NetworkListener l) {
		this.listener = l;
	}
	public String getStyleTypeId() {
		return styleTypeId;
	}
	/**
	 * A failed load leaves iconCache null, so each later call retries the download; a null iconUrl
	 * makes loadImage return null and the warning is logged.
	 */
	protected byte[] getIconBytes() {
		if (iconCache == null) {
			iconCache = loadImage(iconUrl, true);
			if (iconCache == null) {
				AdLogger.warn("solreTix", "Could not get icon for ad from " + iconUrl);
			}
		}
		return iconCache;
	}
	public String getTitle() {
		return title;
	}
	public String getAdId() {
		return adId;
	}

	/**
	 * As with the icon, a failure is retried on the next call; a null imageUrl returns null with
	 * no attempt.
	 */
	public byte[] getImageBytes() {
		if (imageCache == null) {
			if (imageUrl != null) {
				imageCache = loadImage(imageUrl, true);
			}
		}
		return imageCache;
	}

	@Override
	public String toString() {
		// A null id becomes "", so equals treats all ads without an id as the same ad.
		String s = getAdId();
		return s == null ? "" : s;
	}

	@Override
	public boolean equals(Object o) {
		boolean result = false;
		if (o instanceof AdData) {
			AdData toCompare = (AdData) o;
			if (toString().equals(toCompare.toString())) {
				result = true;
			}
		}
		return result;
	}

	@Override
	public int hashCode() {
		// Uses the same string as equals, so equal ads always hash alike.
		return toString().hashCode();
	}
}
