package com.evteria.entity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.evteria.sundry.AdRequestInfo;
import com.evteria.util.ParamSigner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

/**
 * Collects device, telephony and request fields in a map, then turns them into name-value lists
 * for ad requests.
 */
public class RequestParams {

	private final String secret = "YOUR_SECRET_KEY";
	private Map params;
	private List baseParams;
	private List extraParams;
	private List requestParams;

	/**
	 * These are static, so the last instance built sets the shared values.
	 */
	public static String url = "";
	public static String signKey = "";
	public static String adId = "";
	public static String sessionKey = "";
	public static String getAdId() {
		return adId;
	}

	public static void setAdId(String adId) {
		RequestParams.adId = adId;
	}

	public static String getSessionKey() {
		return sessionKey;
	}

	public static void setSessionKey(String sessionKey) {
		RequestParams.sessionKey = sessionKey;
	}

	private DeviceInfo deviceInfo;
	private TelephonyInfo telephonyInfo;
	private LocateInfo locateInfo;
	private Context context;
	private AdRequestInfo adRequestInfo;
	private TelephonyManager telephonyManager;
	private WifiManager wifiManager;
	private String macAddress = "";

	/**
	 * The order matters here. macAddress and signKey must be set before initParams, because it
	 * signs values with them. The base list is then built from the finished map.
	 */
	public RequestParams(Context context, AdRequestInfo adRequestInfo) {
		this.context = context;
		this.adRequestInfo = adRequestInfo;
		deviceInfo = InformationHandle.getInstance(context).getDeviceInfo();
		telephonyInfo = InformationHandle.getInstance(context)
				.getTelephonyInfo();
		locateInfo = InformationHandle.getInstance(context).getLocateInfo();
		telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		this.macAddress = getMacAddress();
		signKey = adRequestInfo.getSignKey().trim();
		initParams();
		buildBaseParams();
	}

	private void putParam(String key, String value) {
		params.put(key, value);
	}

	/**
	 * pid, deviceId, imsi and mac are passed through ParamSigner.encode with signKey. An exception
	 * in that block stops the remaining keys in the block, which then stay absent from the map.
	 */
	private void initParams() {
		baseParams = new ArrayList();
		params = new HashMap();
		extraParams = new ArrayList();
		requestParams = new ArrayList();
		putParam("sdkVersion", String.valueOf(InformationHandle.getInstance(
				context).getSdkVersion()));
		putParam("manufacturer", deviceInfo.getManufacturer());
		putParam("model", deviceInfo.getModel());
		putParam("version", deviceInfo.getVersion());
		putParam("width", deviceInfo.getWidth());
		putParam("height", deviceInfo.getHeight());
		putParam("platform", deviceInfo.getPlatform());
		try {
			if (InformationHandle.getInstance(context).getPid() == null) {
				putParam("pid", ParamSigner.encode(signKey, ""));
			} else {
				putParam(
						"pid",
						ParamSigner.encode(signKey, InformationHandle
								.getInstance(context).getPid().trim()));
			}
			// An empty deviceId is stored as it is, without encoding. A null deviceId leaves the
			// key absent.
			if (telephonyInfo.getDeviceId() != null) {
				if(!telephonyInfo.getDeviceId().equals("")){
					putParam("deviceId",ParamSigner.encode(signKey, telephonyInfo.getDeviceId().trim()));
				} else {
					putParam("deviceId", telephonyInfo.getDeviceId().trim());	
				}
			}
			if (telephonyManager != null) {
				telephonyManager = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				putParam(
						"imsi",
						ParamSigner.encode(signKey, telephonyManager
								.getSubscriberId()));
			} else {
				putParam("imsi", "");
			}
			if (wifiManager != null) {
				putParam("mac", ParamSigner.encode(signKey, macAddress));
			} else {
				putParam("mac", "");
			}
		} catch (Exception e) {
			Log.d("TAG", "TAG SIMPLE ERROR");
			e.printStackTrace();
		}
		putParam("networkCountryIso", telephonyInfo.getNetworkCountryIso());
		putParam("networkType", telephonyInfo.getNetworkType());
		putParam("phoneType", telephonyInfo.getPhoneType());
		putParam("simOperatorName", telephonyInfo.getNetworkOperatorName());
		putParam("channel", InformationHandle.getInstance(context).getChannel());

		putParam("packageName", "");
		putParam("source", "1");
		putParam("aid", "");

	}

	/**
	 * The base list is rebuilt only when it is empty.
	 */
	private void resetParams() {
		requestParams.clear();
		if (baseParams.size() == 0) {
			buildBaseParams();
		}
	}

	/**
	 * requestParams is the same list object as baseParams. Added entries therefore stay in the
	 * base list and build up across calls.
	 */
	public List buildValueParams(int value) {
		resetParams();
		requestParams = baseParams;
		requestParams.add(new BasicNameValuePair("value", value + ""));
		return requestParams;
	}

	/**
	 * 广告请求
	 */
	public List buildPackageParams(String packageName, String source) {
		// The packageName and source map entries do not reach the base list if it was already
		// built. Here they are appended directly at the end.
		resetParams();
		putParam("packageName", packageName);
		putParam("source", source);
		requestParams.clear();
		buildBaseParams();
		requestParams = baseParams;
		requestParams.add(new BasicNameValuePair("keyword", (String) params
				.get("keyword")));
		requestParams
				.add(new BasicNameValuePair("aid", (String) params.get("aid")));
		requestParams.add(new BasicNameValuePair("showType",
				(String) params.get("showType")));
		requestParams.add(new BasicNameValuePair("appAdId",
				(String) params.get("appAdId")));
		requestParams.add(new BasicNameValuePair("packageName", packageName));
		requestParams.add(new BasicNameValuePair("source", source));
		return requestParams;
	}

	// 获取mac地址
	public String getMacAddress() {
		String macSerial = null;
		if (wifiManager == null) {
			return macSerial;
		}
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		macSerial = wifiInfo.getMacAddress();
		return macSerial;
	}

	/**
	 * 使用自定义appAdId
	 */
	public void putAppAdId(String appAdId) {
		try {
			putParam("appAdId", appAdId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs only when the list is empty, so later map changes to base keys, such as channel, are
	 * not picked up.
	 */
	public List buildBaseParams() {
		if (baseParams.size() == 0) {
			baseParams.add(new BasicNameValuePair("pid", (String) params
					.get("pid")));
			baseParams.add(new BasicNameValuePair("manufacturer",
					(String) params.get("manufacturer")));
			baseParams.add(new BasicNameValuePair("model", (String) params
					.get("model")));
			baseParams.add(new BasicNameValuePair("version", (String) params
					.get("version")));
			baseParams.add(new BasicNameValuePair("width", (String) params
					.get("width")));
			baseParams.add(new BasicNameValuePair("height", (String) params
					.get("height")));
			baseParams.add(new BasicNameValuePair("platform", (String) params
					.get("platform")));
			baseParams.add(new BasicNameValuePair("deviceId", (String) params
					.get("deviceId")));
			baseParams.add(new BasicNameValuePair("networkCountryIso",
					(String) params.get("networkCountryIso")));
			baseParams.add(new BasicNameValuePair("networkType",
					(String) params.get("networkType")));
			baseParams.add(new BasicNameValuePair("phoneType",
					(String) params.get("phoneType")));
			baseParams.add(new BasicNameValuePair("simOperatorName",
					(String) params.get("simOperatorName")));
			baseParams.add(new BasicNameValuePair("sdkVersion",
					(String) params.get("sdkVersion")));
			baseParams.add(new BasicNameValuePair("imsi", (String) params
					.get("imsi")));
			baseParams.add(new BasicNameValuePair("mac", (String) params
					.get("mac")));
			baseParams.add(new BasicNameValuePair("channel", (String) params
					.get("channel")));
		}
		return baseParams;
	}

	public void putAid(String aid) {
		try {
			putParam("aid", aid);
		} catch (Exception e) {
			Log.d("TAG", "TAG 1 SIMPLE ERROR");
			e.printStackTrace();
		}
	}

	/**
	 * appAdId falls back to "" when it is absent from the map.
	 */
	public List buildAdParams(String source) {
		resetParams();
		requestParams = baseParams;
		requestParams.add(new BasicNameValuePair("keyword", (String) params
				.get("keyword")));
		requestParams.add(new BasicNameValuePair("showType",
				(String) params.get("showType")));
		if (params.get("appAdId") == null) {
			requestParams.add(new BasicNameValuePair("appAdId", ""));
		} else {
			requestParams.add(new BasicNameValuePair("appAdId",
					(String) params.get("appAdId")));
		}
		requestParams
				.add(new BasicNameValuePair("aid", (String) params.get("aid")));
		requestParams.add(new BasicNameValuePair("packageName",
				(String) params.get("packageName")));
		requestParams.add(new BasicNameValuePair("source", source));
		return requestParams;
	}

	public void showBanner() {
		putParam("showType", "banner");
	}

	public void showFullScreen() {
		putParam("showType", "fullScreen");
	}

	public void putKeyword() {
		putParam("keyword", String.valueOf(adRequestInfo.getKeyword()));
	}

	public void showSlide() {
		putParam("showType", "slide");
	}

	public void clearAid() {
		putParam("aid", "");
	}

	public void clearAppAdId() {
		putParam("appAdId", "");
	}

	public List buildKeywordParams() {
		resetParams();
		requestParams = baseParams;
		requestParams.add(new BasicNameValuePair("keyword", (String) params
				.get("keyword")));
		requestParams.add(new BasicNameValuePair("showType",
				(String) params.get("showType")));
		requestParams.add(new BasicNameValuePair("appAdId",
				(String) params.get("appAdId")));
		return requestParams;
	}

	public List getBaseParams() {
		resetParams();
		if (baseParams.size() == 0) {
			buildBaseParams();
		}
		return baseParams;
	}

	/**
	 * 增加版本号
	 */
	public List buildAppVersionParams() {
		resetParams();
		if (baseParams.size() == 0) {
			buildBaseParams();
		}
		try {
			PackageManager pm = context.getPackageManager();
			String packagename = context.getPackageName();
			int flags = PackageManager.GET_CONFIGURATIONS;
			pm = context.getPackageManager();
			PackageInfo packageInfo = pm.getPackageInfo(packagename, flags);
			String versionName = packageInfo.versionName;
			requestParams = baseParams;
			requestParams.add(new BasicNameValuePair("appVersion", versionName));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return requestParams;
	}

	/**
	 * Values are appended URL-encoded. The result is also stored in the static url.
	 */
	public String buildQueryString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("?pid=").append(Uri.encode((String) params.get("pid"))).append("&")
				.append("deviceId=").append(Uri.encode((String) params.get("deviceId")))
				.append("&").append("mac=").append(Uri.encode((String) params.get("mac")))
				.append("&").append("platform=")
				.append(Uri.encode((String) params.get("platform"))).append("&")
				.append("manufacturer=")
				.append(Uri.encode((String) params.get("manufacturer"))).append("&")
				.append("sdkVersion=")
				.append(Uri.encode((String) params.get("sdkVersion")));
		url = buffer.toString();
		return buffer.toString();
	}

	/**
	 * Returns the base list itself, without the entries earlier build calls appended to it.
	 */
	public List getParams(){
		resetParams();
		requestParams=baseParams;
		return requestParams;
	}
}
