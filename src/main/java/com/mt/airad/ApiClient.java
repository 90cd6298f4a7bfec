package com.mt.airad;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The SDK's HTTP calls. A request's JSON body is posted to the ad server that the system property
 * "airad.server" names (default http://localhost/airad), with the request's endpoint string passed
 * on unchanged, URL-encoded, as the last path segment. Failures give null, never an exception.
 */
class ApiClient {
	private static ApiClient instance = null;

	static synchronized ApiClient getInstance() {
		if (instance == null) {
			instance = new ApiClient();
		}
		return instance;
	}

	/**
	 * The key only labels the log line; any status but 200, or a body that is not JSON, gives
	 * null.
	 */
	JSONObject postRequest(boolean force, String key, int timeout, String endpoint, String body) {
		HttpURLConnection conn = null;
		try {
			String server = System.getProperty("airad.server", "http://localhost/airad");
			// The endpoint stays one segment: "ads/list v2" becomes "ads%2Flist+v2".
			conn = open(server + "/" + URLEncoder.encode(endpoint, "UTF-8"), timeout);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = conn.getOutputStream();
			// A null body posts an empty request.
			if (body != null) {
				out.write(body.getBytes("UTF-8"));
			}
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			return new JSONObject(read(conn.getInputStream()));
		} catch (Exception e) {
			AdLog.logException(key + " " + e);
			return null;
		} finally {
			// Disconnects on every path, including failures.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** Fetches each named image; those that fail are left out. */
	HashMap<String, Bitmap> downloadImages(HashMap<String, String> urls) {
		// The result keeps the caller's names; an image that downloads but does not decode is
		// dropped without a log line.
		HashMap<String, Bitmap> images = new HashMap<String, Bitmap>();
		for (Map.Entry<String, String> entry : urls.entrySet()) {
			HttpURLConnection conn = null;
			try {
				conn = open(entry.getValue(), AdConfig.requestTimeout);
				Bitmap bitmap = BitmapFactory.decodeStream(conn.getInputStream());
				if (bitmap != null) {
					images.put(entry.getKey(), bitmap);
				}
			} catch (Exception e) {
				AdLog.logException(entry.getValue() + " " + e);
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
		return images;
	}

	private HttpURLConnection open(String url, int timeout) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// The timeout bounds the connect and each read separately, not the whole request.
		conn.setConnectTimeout(timeout);
		conn.setReadTimeout(timeout);
		return conn;
	}

	private String read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toString("UTF-8");
	}
}
