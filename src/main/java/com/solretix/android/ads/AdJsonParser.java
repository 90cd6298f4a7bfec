/*
 * Turns an ad response of the form {"ad":{"head":{"appid":…},"body":{…}}} into an AdInfo. parseAd
 * takes the appid through getAdAppId and rejects an empty appid or "error" in any case. It then
 * reads nine string fields from the body through getAdBody. Each helper parses the string again,
 * so one parseAd call parses the JSON three times.
 */
package com.solretix.android.ads;

import org.json.JSONException;
import org.json.JSONObject;

public class AdJsonParser {
	
	/**
	 * 获取广告的ID号，以此判断广告是否可用
	 * @param adJson广告json文件
	 * @return appid或""（空字符串）
	 */
	protected static String getAdAppId(String adJson) {
		// Returns "" for null or empty input and for any parse error or missing key; parseAd
		// treats "" as no ad.
		String adAppId = "";
		if (adJson == null || adJson.length() == 0)
			return adAppId;
		try {
			JSONObject jsonObj = new JSONObject(adJson.toString());
			adAppId = jsonObj.getJSONObject("ad").getJSONObject("head")
					.getString("appid");
		} catch (JSONException jErr) {
			jErr.printStackTrace();
		}
		return adAppId;
	}
	/**
	 * 获取广告的body部分，广告的具体信息
	 * @param adJson广告json文件
	 * @return JSONObject或null
	 */
	protected static JSONObject getAdBody(String adJson) {
		// Null for empty input, malformed JSON, or a missing "ad" or "body" object.
		JSONObject bodyObj = null;
		if(adJson != null && adJson.length() != 0) {
			try {
				JSONObject jsonObj = new JSONObject(adJson.toString());
				bodyObj = jsonObj.getJSONObject("ad").getJSONObject("body");
			} catch (JSONException jsonError) {
				jsonError.printStackTrace();
			}
		}
		return bodyObj;
	}
	
	/**
	 * 将获取的数据解析，并存储到AdInfo实体类中
	 * @param adJson解析的json对象
	 * @return AdInfo或者null
	 */
	protected static AdInfo parseAd(String adJson) {
		AdInfo adInfo = null;
		if (adJson == null || adJson.length() == 0)
			return adInfo;
		AdInfo parsed = new AdInfo();
		try {
			String appId = AdJsonParser.getAdAppId(adJson);
			if (!"".equals(appId) && !"error".equalsIgnoreCase(appId)) {
				parsed.setAppId(appId);
				JSONObject bodyObj = getAdBody(adJson);
				if (bodyObj == null) {
					return adInfo;
				}
				// Every field is required: one missing key throws JSONException before adInfo is
				// assigned, so the result stays null.
				parsed.setId(bodyObj.getString("id"));
				parsed.setStyleTypeId(bodyObj.getString("styleTypeId"));
				parsed.setStyleTitle(bodyObj.getString("styleTitle"));
				parsed.setClickeffectTypePic(bodyObj.getString("clickeffectTypePic"));
				parsed.setStyleText(bodyObj.getString("styleText"));
				parsed.setStylePicUrl(bodyObj.getString("stylePicUrl"));
				parsed.setClickeffectTypeId(bodyObj.getString("clickeffectTypeId"));
				parsed.setClickeffectContent(bodyObj.getString("clickeffectContent"));
				parsed.setRandomCode(bodyObj.getString("randomCode"));
				adInfo = parsed;
			}
		} catch (JSONException jErr) {
			jErr.printStackTrace();
		}
		return adInfo;
	}
}
