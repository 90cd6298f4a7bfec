package com.evteria.sundry;

import android.content.Context;
import android.util.Log;

import com.evteria.entity.InitBean;
import com.evteria.entity.PushBean;
import com.evteria.entity.RequestParams;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All traffic with the ad server: the RequestParams lists are posted as forms to
 * http://ads.example/SmartphoneServer/ (init.shtml, ad.shtml, ...), which answers in JSON (plain text for a
 * spend and an install). RequestParams keeps one list, and one instance serves the polling, push
 * and task threads, so every call that builds parameters is synchronized. Nothing here runs in the
 * constructor, which is called on the UI thread.
 */
public class AdRequestInfo {
	private static final String SERVER = "http://ads.example/SmartphoneServer/";
	private static final String SIGN_KEY = "evteria-sdk-3.0";
	private static final String SOURCE = "1";
	/**
	 * Milliseconds that onRequestFailed blocks the calling thread.
	 */
	private static final long RETRY_DELAY = 5000;
	private RequestParams params;
	private String keyword = "";
	private int type;
	private InitBean initBean;

	public AdRequestInfo(Context context) {
		params = new RequestParams(context, this);
	}

	public String getSignKey() {
		return SIGN_KEY;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * The push timing from the server's init answer, asked once; the defaults when that fails.
	 */
	public synchronized InitBean getInitBean() {
		// Cached after the first call even when it failed, so a failed init keeps the default
		// InitBean for this instance's lifetime and is not asked again.
		if (initBean == null) {
			initBean = new InitBean();
			try {
				JSONObject json = new JSONObject(post("init.shtml", params.getParams()));
				// The opt getters give "" or 0 for a missing key instead of throwing.
				initBean.setState(json.optString("state"));
				initBean.setType(json.optInt("type"));
				initBean.setFirstPushTime(json.optLong("firstPushTime"));
				initBean.setIntervalPushTime(json.optLong("intervalPushTime"));
			} catch (Exception e) {
				Log.e("Http", "init failed " + e);
			}
		}
		return initBean;
	}

	public synchronized String getQueryString() {
		return params.buildQueryString();
	}

	/**
	 * The points balance; 0 when the server cannot be asked.
	 */
	public synchronized int getInquiryCount() {
		try {
			// getInt throws when "count" is missing, and that is reported as 0, like a network
			// failure.
			return new JSONObject(post("inquiry.shtml", params.getParams())).getInt("count");
		} catch (Exception e) {
			Log.e("Http", "inquiry failed " + e);
			return 0;
		}
	}

	/**
	 * Spends points; the server answers "success" when they were taken, "" when it cannot be asked.
	 */
	public synchronized String sendCostRequest(int type) {
		try {
			// trim() drops surrounding whitespace, so a body of "success\n" still reads as
			// "success".
			return post("cost.shtml", params.buildValueParams(type)).trim();
		} catch (Exception e) {
			Log.e("Http", "cost failed " + e);
			return "";
		}
	}

	public synchronized ResponseBean getAdResponse() throws Exception {
		// params is shared by all threads, so switching its mode and sending the request must stay
		// inside one synchronized call.
		params.showBanner();
		return toResponseBean(requestAd());
	}

	public synchronized ResponseBean getSingleAdResponse() throws Exception {
		params.showFullScreen();
		return toResponseBean(requestAd());
	}

	/**
	 * The slide list; null when none came, so that the loader asks again.
	 */
	public synchronized ArrayList<ResponseBean> getAdList() {
		try {
			params.showSlide();
			// getJSONArray throws when "ads" is missing; the catch below turns that into null.
			JSONArray ads = requestAd().getJSONArray("ads");
			ArrayList<ResponseBean> list = new ArrayList<ResponseBean>();
			for (int i = 0; i < ads.length(); i++) {
				list.add(toResponseBean(ads.getJSONObject(i)));
			}
			// An empty list becomes null, so a caller treats "no ads" the same as a failed
			// request.
			return list.isEmpty() ? null : list;
		} catch (Exception e) {
			Log.e("Http", "slide ads failed " + e);
			return null;
		}
	}

	public synchronized PushBean getPushBean() throws Exception {
		// Throws on a network failure, a status other than 200, or a body that is not JSON, and
		// leaves those cases to the caller.
		JSONObject json = new JSONObject(post("push.shtml", params.getParams()));
		PushBean pushBean = new PushBean();
		pushBean.setSleepStr(json.optString("sleepStr"));
		pushBean.setTime(json.optLong("time"));
		pushBean.setTitleStr(json.optString("titleStr"));
		pushBean.setContextStr(json.optString("contextStr"));
		pushBean.setType(json.optInt("type"));
		pushBean.setWebStr(json.optString("webStr"));
		pushBean.setStateStr(json.optString("stateStr"));
		pushBean.setAid(json.optString("aid"));
		pushBean.setAppAdId(json.optString("appAdId"));
		pushBean.setClickEvent(json.optString("clickEvent"));
		String icon = json.optString("iconStr");
		// The icon is set only when it is non-empty; otherwise the PushBean keeps its own
		// defaults.
		if (icon.length() > 0) {
			pushBean.setIconStr(icon);
			pushBean.setPicdata(icon);
		}
		return pushBean;
	}

	public synchronized UpdateResponse getUpdateResponse() throws Exception {
		JSONObject json = new JSONObject(post("update.shtml", params.buildAppVersionParams()));
		UpdateResponse update = new UpdateResponse();
		update.type = json.optInt("type");
		update.title = json.optString("title");
		update.des = json.optString("des");
		update.url = json.optString("url");
		return update;
	}

	/**
	 * Tells the server that an app downloaded through an ad was installed.
	 */
	public synchronized String sendInstallReport(String packageName, String source) {
		// These change the shared params before the package parameters are built from them.
		params.putAid(RequestParams.getAdId());
		params.putAppAdId(RequestParams.getSessionKey());
		try {
			return post("install.shtml", params.buildPackageParams(packageName, source));
		} catch (Exception e) {
			Log.e("Http", "install report failed " + e);
			return "";
		}
	}

	/**
	 * Waits before the caller asks again.
	 */
	public void onRequestFailed() {
		try {
			// Blocks the calling thread for RETRY_DELAY (5 s), so it belongs on the worker threads
			// and not on the UI thread.
			Thread.sleep(RETRY_DELAY);
		} catch (InterruptedException e) {
			Log.e("Http", "Sleep Exception");
		}
	}

	private JSONObject requestAd() throws Exception {
		params.putKeyword();
		return new JSONObject(post("ad.shtml", params.buildAdParams(SOURCE)));
	}

	/**
	 * An ad from its JSON, with its picture fetched; null when the answer holds no ad. The server
	 * gives the display time in seconds.
	 */
	private static ResponseBean toResponseBean(JSONObject json) {
		// No "adid" means the server had no ad. The caller then gets null.
		if (!json.has("adid")) {
			return null;
		}
		ResponseBean bean = new ResponseBean();
		bean.adid = json.optString("adid");
		bean.appAdId = json.optString("appAdId");
		bean.type = json.optInt("type");
		// Seconds to milliseconds, with 30 s when the value is missing: "time": 15 gives 15000,
		// and no "time" gives 30000.
		bean.time = json.optLong("time", 30) * 1000;
		bean.website = json.optString("website");
		bean.clickEvent = json.optInt("clickEvent");
		bean.backgroundUrl = json.optString("backgroundUrl");
		bean.title = json.optString("title");
		bean.message = json.optString("message");
		bean.message2 = json.optString("message2");
		bean.integral = json.optString("integral");
		String picurl = json.optString("picurl");
		if (picurl.length() > 0) {
			bean.setPicurl(picurl);
			bean.setPicdata(picurl);
		}
		return bean;
	}

	private static String post(String call, List params) throws Exception {
		// A new client per call, shut down in finally, so no connections are kept between calls,
		// even when a call fails.
		DefaultHttpClient client = new DefaultHttpClient();
		// The connect timeout is 10 s and the read timeout 20 s. The 20 s applies to each read,
		// not to the whole call.
		HttpConnectionParams.setConnectionTimeout(client.getParams(), 10 * 1000);
		HttpConnectionParams.setSoTimeout(client.getParams(), 20 * 1000);
		try {
			HttpPost post = new HttpPost(SERVER + call);
			post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpResponse response = client.execute(post);
			// The body is read before the status is checked, so the entity is consumed either way.
			// A status other than 200 becomes an IOException naming the call and the status line.
			String body = EntityUtils.toString(response.getEntity(), "UTF-8");
			if (response.getStatusLine().getStatusCode() != 200) {
				throw new IOException(call + ": " + response.getStatusLine());
			}
			return body;
		} finally {
			client.getConnectionManager().shutdown();
		}
	}
}
