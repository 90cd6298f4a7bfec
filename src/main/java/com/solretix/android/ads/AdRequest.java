/*
 * Builds the device and app descriptions sent with ad requests: a JSON argument string, a
 * semicolon-separated user agent, a JSON request body and a short query string. All of them read
 * the publisher id, test flag and type codes from static fields set through the setters, so
 * setPublisherId must run before the builders for appId to be filled in. Each builder gathers
 * model, device id, subscriber id, OS version, network type, screen size and location from
 * DeviceUtils and LocationHelper. Encrypter digests over chosen fields act as check codes.
 */
package com.solretix.android.ads;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class AdRequest {

	protected static String appId;
	private static String userId;
	private static String userAgent;
	private static boolean testMode;
	/**
	 * adType goes out as ad_type and osName as os_name in the formats below.
	 */
	protected static int adType = 1;
	protected static int osName = 1;

	protected static String buildArgString(Context context) {
		StringBuffer argBuffer = new StringBuffer();
		String longiLati = "";
		String position = "";
		String location = LocationHelper.getLocationString(context);
		if (!"".equals(location)) {
			// Splits on '#': "x#y#z" gives longiLati "x" and position "y" with the rest dropped;
			// with no '#' the whole string becomes longiLati and position stays empty.
			String posArray[] = location.split("#");			
			if (posArray.length > 1) {
				longiLati = posArray[0];
				position = posArray[1];
			} else {
				longiLati = location;
			}
			try {
				position = URLEncoder.encode(position, "UTF-8");
			} catch (UnsupportedEncodingException e) {
			}
		}
		String machineType = Build.MODEL;
		String deviceId = DeviceUtils.getDeviceId(context);
		// Emulators (model "sdk") and the fifteen-zero placeholder id both report "000000", so
		// they share one id.
		if ("000000000000000".equals(deviceId) || "sdk".equalsIgnoreCase(machineType)) {
			deviceId = "000000";
		}
		String resolution = DeviceUtils.getScreenSizeCode(context);
		String netType = DeviceUtils.getNetworkType(context);
		String imsi = DeviceUtils.getSubscriberId(context);
		String osVersion = DeviceUtils.getOsVersionCode(context);


		argBuffer.append("{").append("\"machine_type\":").append("\"").append(machineType).append("\",")
				.append("\"longi_lati\":").append("\"").append(longiLati).append("\",").append("\"net_type\":")
				.append("\"").append(netType).append("\",").append("\"position\":").append("\"").append(position)
				.append("\",").append("\"imei\":").append("\"").append(deviceId).append("\",").append("\"imsi\":")
				.append("\"").append(imsi).append("\",").append("\"resolution\":").append("\"").append(resolution)
				.append("\",").append("\"package_name\":").append("\"").append(context.getPackageName())
				.append("\",").append("\"os_version\":").append("\"").append(osVersion).append("\",")
				.append("\"p_version\":").append("\"").append(RequestUtil.version).append("\",").append("\"ad_type\":")
				.append("\"").append(adType).append("\",").append("\"os_name\":").append("\"").append(osName)
				.append("\",").append("\"appId\":").append("\"").append(appId).append("\"}");
		AdLogger.debug("solreTix","arg.toString() is:  "+argBuffer.toString());
		return argBuffer.toString();
	}

	/**
	 * p_id is the Encrypter digest of appId, device id and package name in that order, the same
	 * input buildUserAgent uses for its code field, so both carry the same value.
	 */
	protected static String buildQueryString(Context context) {
		StringBuffer uriBuffer = new StringBuffer();
		String id = DeviceUtils.getDeviceId(context);
		String machineType = Build.MODEL;
		if ("000000000000000".equals(id) || "sdk".equalsIgnoreCase(machineType)) {
			id = "000000";
		}
		String name = context.getPackageName();
		String s = id + name;
		String pId = Encrypter.encrypt(appId + s);

		uriBuffer.append("?imei=").append(id).append("&").append("p_id=").append(pId).append("&").append("os_name=")
				.append(osName);
		return uriBuffer.toString();
	}

	/**
	 * Always throws after logging, so callers never continue past it.
	 */
	protected static void logAndThrow(String reason) {
		Log.e("solreTix", reason);
		throw new IllegalArgumentException(reason);
	}

	/**
	 * Produces twenty fields inside braces joined by ';', in the order appended below, and stores
	 * the result in the static userAgent. The last field is a digest over most fields concatenated
	 * without separators. aid, position, the empty provider and adType are left out of that
	 * digest, so changing them does not change the check value.
	 */
	protected static String buildUserAgent(Context context, String aid, String ad_size, int ad_type) {
		StringBuffer agentBuffer = new StringBuffer();

		int isTestModel;
		// The flag becomes field fifteen as 1 or 0 and also enters the final digest.
		if (testMode)
			isTestModel = 1;
		else
			isTestModel = 0;

		String location = LocationHelper.getLocationString(context);
		String longiLati = "";
		String position = "";
		if (!"".equals(location)) {
			String posArray[] = location.split("#");			
			if (posArray.length > 1) {
				longiLati = posArray[0];
				position = posArray[1];
			} else {
				longiLati = location;
			}
			try {
				position = URLEncoder.encode(position, "UTF-8");
			} catch (UnsupportedEncodingException e) {
			}
		}
		String machine_type = Build.MODEL;
		String imei = DeviceUtils.getDeviceId(context);
		if ("000000000000000".equals(imei) || "sdk".equalsIgnoreCase(machine_type)) {
			imei = "000000";
		}
		agentBuffer.append("{").append(aid).append(";").append(appId).append(";").append(ad_size).append(";")
				.append(ad_type);
		agentBuffer.append(";").append(imei);

		String imsi = DeviceUtils.getSubscriberId(context);
		agentBuffer.append(";").append(imsi);

		// Either branch appends exactly one field, keeping the positions of the fields after it
		// stable.
		if (machine_type.length() > 0) {
			agentBuffer.append(";").append(machine_type);
		} else {
			agentBuffer.append(";").append("");
		}
		String os_version = DeviceUtils.getOsVersionCode(context);
		agentBuffer.append(";").append(os_version);
		agentBuffer.append(";").append(osName);
		String os_language = DeviceUtils.getLocaleCode();
		agentBuffer.append(";").append(os_language);
		agentBuffer.append(";").append(longiLati);
		String resolution = DeviceUtils.getScreenSizeCode(context);
		agentBuffer.append(";").append(resolution);
		String net_type = DeviceUtils.getNetworkType(context);
		agentBuffer.append(";").append(net_type);
		// Always empty, but the slot is kept so later fields stay at their positions.
		String mobile_provider = "";
		agentBuffer.append(";").append(mobile_provider);
		agentBuffer.append(";").append(isTestModel);
		String str = appId + imei + context.getPackageName();
		String codeHex32 = Encrypter.encrypt(str);
		agentBuffer.append(";").append(codeHex32);
		agentBuffer.append(";").append(RequestUtil.version);
		agentBuffer.append(";").append(position);
		agentBuffer.append(";").append(adType);
		String str1 = appId + ad_size + ad_type + imei + imsi + machine_type + os_version + osName + os_language
				+ longiLati + resolution + net_type + isTestModel + codeHex32 + RequestUtil.version;
		String md5 = Encrypter.encrypt(str1);
		agentBuffer.append(";").append(md5);
		agentBuffer.append("}");

		userAgent = agentBuffer.toString();
		if (Log.isLoggable("solreTix", Log.DEBUG))
			AdLogger.debug("solreTix", "Phone's user-agent is:  " + userAgent);
		return userAgent;
	}
	
	/**
	 * Uses the pkg argument rather than the context's package name, both for package_name and for
	 * the check code.
	 */
	static String buildRequestJson(Context context,String aid, String ad_size, String pkg) {		
		String appId = AdRequest.appId;
		String machineType = Build.MODEL;
		String deviceId = DeviceUtils.getDeviceId(context);
		if ("000000000000000".equals(deviceId) || "sdk".equalsIgnoreCase(machineType)) {
			deviceId = "000000";
		}
		String imsi = DeviceUtils.getSubscriberId(context);

		if (machineType.length() <= 0) {
			machineType = "";
		}
		String osVersion = DeviceUtils.getOsVersionCode(context);
		String os_language = DeviceUtils.getLocaleCode();
		String longiLati = "";
		String position = "";		
		String location = LocationHelper.getLocationString(context);
		if (!"".equals(location)) {
			String posArray[] = location.split("#");			
			if (posArray.length > 1) {
				longiLati = posArray[0];
				position = posArray[1];
			} else {
				longiLati = location;
			}
			try {
				position = URLEncoder.encode(position, "UTF-8");
			} catch (UnsupportedEncodingException e) {
			}
		}
		String resolution = DeviceUtils.getScreenSizeCode(context);
		String netType = DeviceUtils.getNetworkType(context);
		String version = RequestUtil.version;
		StringBuffer crc = new StringBuffer();		
		// The check code covers appId, aid, ad_size, device id, imsi, version and pkg in this
		// order; the other JSON fields are not covered.
		crc.append(appId).append(aid).append(ad_size)
			.append(deviceId).append(imsi).append(version).append(pkg);
		
		String checkCode = Encrypter.encrypt(crc.toString());				
		
		StringBuilder sb = new StringBuilder(); 
		sb.append("{").append("\"app_id\":").append("\"").append(appId).append("\",")    
		.append("\"aid\":").append("\"").append(aid).append("\",")    
		.append("\"type\":").append("\"").append(ad_size).append("\",")
		.append("\"imei\":").append("\"").append(deviceId).append("\",")    
		.append("\"imsi\":").append("\"").append(imsi).append("\",") 
		.append("\"machine_type\":").append("\"").append(machineType).append("\",")
		.append("\"os_vision\":").append("\"").append(osVersion).append("\",")
		.append("\"os_name\":").append("\"").append(osName).append("\",")
		.append("\"os_language\":").append("\"").append(os_language).append("\",")
		.append("\"longi_lati\":").append("\"").append(longiLati).append("\",")
		.append("\"resolution\":").append("\"").append(resolution).append("\",")
		.append("\"net_type\":").append("\"").append(netType).append("\",")
		.append("\"ad_type\":").append("\"").append(adType).append("\",")
		.append("\"p_version\":").append("\"").append(version).append("\",")
		.append("\"package_name\":").append("\"").append(pkg).append("\",")
		.append("\"position\":").append("\"").append(position).append("\",")
		.append("\"checkcode\":").append("\"").append(checkCode).append("\"").append("}");    
		return sb.toString();		
	}

	public static boolean isTestMode() {
		return testMode;
	}

	/**
	 * Computed once from the system android_id setting and its Encrypter digest, then cached in a
	 * static for the life of the process.
	 */
	public static String getUserId(Context context) {
		if (userId == null) {
			userId = Settings.System.getString(context.getContentResolver(), "android_id");
			userId = Encrypter.encrypt(userId);
			AdLogger.info("solreTix", "The user ID is " + userId);
		}
		return userId;
	}

	public static void setPublisherId(String pid) {
		// Compared ignoring case, so the sample ID is rejected in any letter case; the throw
		// leaves appId unchanged.
		if (pid.equalsIgnoreCase("A92DE2001E8F59F19056121A148")) {
			logAndThrow("SETUP ERROR:  Cannot use the sample publisher ID (A92DE2001E8F59F19056121A148).  Yours is available on www.adservice.example.");
		}
		AdLogger.info("solreTix", "Publisher ID set to " + pid);
		appId = pid;
	}

	/**
	 * buildUserAgent reads this on each call, so a change affects only user agents built
	 * afterwards.
	 */
	public static void setTestMode(boolean testMode) {
		AdRequest.testMode = testMode;
	}
}
