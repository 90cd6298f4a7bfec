package com.solretix.android.ads;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** The protocol version and the plain POST that the requests go through. */
class RequestUtil {
	/** Sent as p_version and part of every check code. */
	static String version = "1.0";

	/** The update check's body: which app, at which version, for which publisher and device. */
	static String buildAppInfo(Context context, PackageInfo info) {
		StringBuffer sb = new StringBuffer();
		sb.append("{").append("\"package_name\":").append("\"").append(info.packageName).append("\",")
				.append("\"version_code\":").append("\"").append(info.versionCode).append("\",")
				.append("\"version_name\":").append("\"").append(info.versionName).append("\",")
				.append("\"appId\":").append("\"").append(AdRequest.appId).append("\",")
				.append("\"imei\":").append("\"").append(DeviceUtils.getDeviceId(context)).append("\",")
				.append("\"p_version\":").append("\"").append(version).append("\"}");
		return sb.toString();
	}

	/**
	 * POSTs the body (UTF-8) and returns the answer as text: "error" when the server answers with
	 * another status than 200, null when it cannot be reached. On a WAP APN the request goes
	 * through the carrier's proxy.
	 */
	static String sendPost(Context context, String url, String body) {
		try {
			String[] proxy = ProxyResolver.resolveProxy(context, url);
			HttpURLConnection conn = (HttpURLConnection) new URL(proxy != null ? proxy[0] : url).openConnection();
			if (proxy != null) {
				conn.setRequestProperty("X-Online-Host", proxy[1]);
			}
			conn.setConnectTimeout(AdData.timeout);
			conn.setReadTimeout(AdData.timeout);
			conn.setDoOutput(true);
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return "error";
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			for (int n; (n = in.read(buffer)) > 0;) {
				answer.write(buffer, 0, n);
			}
			in.close();
			return answer.toString("UTF-8").trim();
		} catch (Exception e) {
			AdLogger.warn("solreTix", "POST to " + url + " failed: " + e);
			return null;
		}
	}
}
