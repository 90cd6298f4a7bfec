/*
 * Turns device, location and ad-display data into JSON request bodies, posts them through
 * ApiClient and unpacks the replies into string maps. Each request name, such as "online" or
 * "adShow", selects both an encoded endpoint in endpointFor and a body in resolveValue, and the
 * three build helpers pass both to postRequest. Parsing a reply copies a fixed list of keys: a
 * null reply gives an empty map, and any missing key clears the whole map. Location bodies read
 * the shared AdConfig.locationData, and device fields are compared with and saved to PrefsStore.
 */
package com.mt.airad;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

class AdRequestBuilder {
	private AdConfig config;	private ApiClient apiClient;
	private PrefsStore preferences;	private DeviceInfo deviceInfo;
	/**
	 * Sent in every online request, while deviceKeys are added only under the conditions in
	 * toDeviceJson.
	 */
	private String[] basicKeys = new String[] { "AI", "SID", "SV", "SA", "FV", "CA", "MA", "PAN" };
	private String[] deviceKeys = new String[] { "SH", "SW", "AN", "AV", "D", "SM", "O", "SY", "V", "PN" };
	/**
	 * Keys copied from the online reply; if any of them is missing, the status map comes back
	 * empty.
	 */
	private String[] responseKeys = new String[] { "STEP", "CF", "MSG", "FV", "HN", "RL", "NU" };
	private String[] coordKeys = new String[] { "LO", "LA" };
	private String[] addressKeys = new String[] { "P", "C", "A" };
	/**
	 * IDL holds an array that getAdList expands into one map per ad; the other keys are read as
	 * plain strings.
	 */
	private String[] adListKeys = new String[] { "STEP", "HN", "IDL", "CF", "MSG" };
	private String[] adShowKeys = new String[] { "ID", "LO", "LA" };
	private String[] bannerShowKeys = new String[] { "ID", "LO", "LA" };
	private String[] idKeys = new String[] { "ID" };
	private String[] callbackKeys = new String[] { "STEP", "CF", "MSG" };
	private String[] statusKeys = new String[] { "STEP", "CF", "MSG" };
	
	/**
	 * A new DeviceInfo is made for each builder, while config, preferences and the API client are
	 * shared singletons.
	 */
	protected AdRequestBuilder(Context context) {
		deviceInfo = new DeviceInfo(context);
		config = AdConfig.getInstance();
		preferences = PrefsStore.getInstance(context);
		apiClient = ApiClient.getInstance();
	}
	
	/**
	 * Each request name maps to a fixed encoded endpoint string that is passed unchanged to
	 * ApiClient; any other name gives an empty string.
	 */
	private String endpointFor(String key) {
		String endpoint = "";
		
		if (key.equals("online")) {
			endpoint = "84bVlfSBjT9lcfYS_gsHucCI0i2VIZQTsAlr8d8U7mM=";
		} else if (key.equals("longLat")) {
			endpoint = "84bVlfSBjT9lcfYS_gsHucCI0i2VIZQTtAgNfSJrXwOfNsEYmx4x_w==";
		} else if (key.equals("location")) {
			endpoint = "84bVlfSBjT9lcfYS_gsHucCI0i2VIZQTtAgNfSJrXwMjlUd0zZ7BTAjldlM56kJ7";
		} else if (key.equals("ad")) {
			endpoint = "84bVlfSBjT9lcfYS_gsHucCI0i2VIZQTrDrSGf-LNX8=";
		} else if (key.equals("bannerShow")) {
			endpoint = "84bVlfSBjT9lcfYS_gsHucCI0i2VIZQT_tuBtBw0dU7UW3rCFqLK0g==";
		} else if (key.equals("adShow")) {
			endpoint = "84bVlfSBjT9lcfYS_gsHucCI0i2VIZQTnvQwvzqbC3oI5XZTOepCew==";
		} else if (key.equals("adShowFinished")) {
			endpoint = "84bVlfSBjT9lcfYS_gsHucCI0i2VIZQTrgLfKsKBJDb-ECj5LVLgYw==";
		}
		
		return endpoint;
	}
	
	/**
	 * Names other than "online" and "ad" read maps[0], so they need exactly one map, which
	 * buildRequest supplies. "online" reads DeviceInfo and "ad" reads config.locationData. An
	 * unknown name gives an empty string.
	 */
	private String resolveValue(String key, HashMap<String, String>... maps) {
		String value = "";
		
		if (key.equals("online")) {
			value = toDeviceJson(deviceInfo.buildParams());
		} else if (key.equals("longLat")) {
			value = toCoordJson(maps[0]);
		} else if (key.equals("location")) {
			value = toAddressJson(maps[0]);
		} else if(key.equals("ad")){
			value = toLocationJson(config.locationData);
		} else if(key.equals("bannerShow")){
			value = toBannerShowJson(maps[0]);
		} else if(key.equals("adShow")){
			value = toAdShowJson(maps[0]);
		} else if(key.equals("adShowFinished")){
			value = toIdJson(maps[0]);
		} 
		
		return value;
	}
	
	/**
	 * Optional trailing timeout overrides AdConfig.requestTimeout; extra values are ignored.
	 */
	private JSONObject buildRequest(String key, HashMap<String, String> map, int... timeout) {
		int timeoutValue = AdConfig.requestTimeout;
		if (timeout.length != 0) {
			timeoutValue = timeout[0];
		}
		return apiClient.postRequest(false, key, timeoutValue, endpointFor(key), resolveValue(key, new HashMap[] { map }));
	}
	
	/**
	 * Used for requests whose body needs no caller map; in this class only "ad" is sent this way.
	 */
	private JSONObject buildDefaultRequest(String key, int... timeout) {
		int timeoutValue = AdConfig.requestTimeout;
		if (timeout.length != 0) {
			timeoutValue = timeout[0];
		}
		return apiClient.postRequest(false, key, timeoutValue, endpointFor(key), resolveValue(key, new HashMap[0]));
	}
	
	/**
	 * Works like buildDefaultRequest, except that the caller sets the first postRequest flag,
	 * which the other two helpers fix to false.
	 */
	private JSONObject buildOnlineRequest(boolean force, String key, int... timeout) {
		int timeoutValue = AdConfig.requestTimeout;
		if (timeout.length != 0) {
			timeoutValue = timeout[0];
		}
		return apiClient.postRequest(force, key, timeoutValue, endpointFor(key), resolveValue(key, new HashMap[0]));
	}
	
	private String toDeviceJson(HashMap<String, String> params) {
		String json = null;
		JSONObject jsonObject = new JSONObject();
		
		try {
			for (String k : basicKeys) {
				jsonObject.put(k, params.get(k));
			}
			
			// The || short-circuits, so when "NU" is "1" storeChangedDevice is not called and the
			// stored device values are not refreshed on this call.
			if (preferences.getString("NU").equals("1") || storeChangedDevice(params)) {
				for (String k : deviceKeys) {
					jsonObject.put(k, params.get(k));
				}
			}
			
			json = jsonObject.toString();
		} catch (Exception e) {}
		
		return json;
	}
	
	/**
	 * Saves each device value that differs from its stored copy, so the next call sees no change.
	 * A missing value throws and ends the loop early, but saves already made and the result so far
	 * are kept.
	 */
	private boolean storeChangedDevice(HashMap<String, String> params) {
		boolean changed = false;
		try {
			for (String key : deviceKeys) {
				if (!params.get(key).equals(preferences.getString(key))) {
					preferences.put(key, params.get(key));
					changed = true;
				}
			}
		} catch (Exception ignored) {}
		return changed;
	}
	
	/**
	 * An empty map gives null, and resolveValue then hands that null on to postRequest.
	 */
	protected String toIdJson(HashMap<String, String> params) {
		String json = null;
		JSONObject jsonObject = new JSONObject();

		if (!params.isEmpty()) {
			try {
				for (String k : idKeys) {
					jsonObject.put(k, params.get(k));
				}
				json = jsonObject.toString();
			} catch (Exception e) {}
		}

		return json;
	}
	
	/**
	 * Flattens the ad list. For example, an IDL with two entries gives a list of two maps, each
	 * holding AA, ID, BT, BU, the AU object as JSON text, and the reply's top-level HN. A missing
	 * key anywhere clears the result, so callers get either every field or an empty map.
	 */
	protected HashMap<String, Object> getAdList() {
		JSONObject jsonObject = buildDefaultRequest("ad");
		HashMap<String, Object> adListMap = new HashMap<String, Object>();

		if (jsonObject != null) {
			try {
				for (String k : adListKeys) {
					if (k.equals("IDL")) {
						ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
						JSONArray jsonArray = jsonObject.getJSONArray(k);
						for (int i = 0; i < jsonArray.length(); i++) {
							HashMap<String, String> adList = new HashMap<String, String>();
							adList.put("HN", jsonObject.getString("HN"));
							adList.put("AA", jsonArray.getJSONObject(i).getString("AA"));
							adList.put("ID", jsonArray.getJSONObject(i).getString("ID"));
							adList.put("BT", jsonArray.getJSONObject(i).getString("BT"));
							adList.put("BU", jsonArray.getJSONObject(i).getString("BU"));
							adList.put("AU", jsonArray.getJSONObject(i).getJSONObject("AU").toString());
							list.add(adList);
						}
						adListMap.put(k, list);
					} else {
						adListMap.put(k, jsonObject.getString(k));
					}
				}
			} catch (Exception e) {
				adListMap.clear();
				return adListMap;
			}
		}

		return adListMap;
	}
	
	/**
	 * The step is used as the request name, so it must be one that endpointFor and resolveValue
	 * know. For example, step "adShowFinished" with id "42" posts the body {"ID":"42"}.
	 */
	protected HashMap<String, String> getResultStatus(String step, String id) {
		HashMap<String, String> jsonMap = new HashMap<String, String>();

		jsonMap.put("ID", id);

		JSONObject jsonObject = buildRequest(step, jsonMap);
		HashMap<String, String> status = new HashMap<String, String>();

		if (jsonObject != null) {
			try {
				for (String k : callbackKeys) {
					status.put(k, jsonObject.getString(k));
				}
			} catch (Exception e) {
				status.clear();
				return status;
			}
		}
		
		return status;
	}
	
	/**
	 * isBackgroundPush becomes the first postRequest flag, and the body comes from toDeviceJson.
	 */
	protected HashMap<String, String> getOnlineStatus(boolean isBackgroundPush) {
		JSONObject jsonObject = buildOnlineRequest(isBackgroundPush, "online");
		HashMap<String, String> status = new HashMap<String, String>();
		
		if (jsonObject != null) {
			try {
				for (String k : responseKeys) {
					status.put(k, jsonObject.getString(k));
				}
			} catch (Exception e) {
				status.clear();
				return status;
			}
		}
		
		return status;
	}
	
	/**
	 * Writes LO and LA into the caller's map, so that map is changed as a side effect. Null or
	 * empty input gives null, and with no location data both coordinates are "0".
	 */
	protected String toAdShowJson(HashMap<String, String> params) {
		String jsonStr = null;
		JSONObject jsonObject = new JSONObject();

		if (params != null) {
			if (params.isEmpty())
				return jsonStr;
		} else {
			return jsonStr;
		}

		try {

			// If locationData lacks LO or LA, null is put into params; on Android, JSONObject.put
			// with a null value drops the key, so that coordinate is left out of the body.
			if (config != null && config.locationData != null && !config.locationData.isEmpty()) {

				for (String k : coordKeys) {
					params.put(k, config.locationData.get(k));
				}

			} else {

				for (String k : coordKeys) {
					params.put(k, "0");
				}

			}

			for (String k : adShowKeys) {
				jsonObject.put(k, params.get(k));
			}
			jsonStr = jsonObject.toString();
		} catch (Exception e) {}

		return jsonStr;
	}
	
	/**
	 * Follows the same steps as toAdShowJson using bannerShowKeys, including writing LO and LA
	 * into the caller's map.
	 */
	protected String toBannerShowJson(HashMap<String, String> params) {
		String jsonStr = null;
		JSONObject jsonObject = new JSONObject();

		if (params != null) {
			if (params.isEmpty())
				return jsonStr;
		} else {
			return null;
		}

		try {

			if (config != null && config.locationData != null && !config.locationData.isEmpty()) {
				for (String k : coordKeys) {
					params.put(k, config.locationData.get(k));
				}
			} else {
				for (String k : coordKeys) {
					params.put(k, "0");
				}
			}

			for (String k : bannerShowKeys) {
				jsonObject.put(k, params.get(k));
			}
			jsonStr = jsonObject.toString();

		} catch (Exception e) {}

		return jsonStr;
	}
	
	/**
	 * A null or empty map sets each of LO, LA, P, C and A to "0"; otherwise each key is copied as
	 * it is. Returns null if a put fails.
	 */
	protected String toLocationJson(HashMap<String, String> map) {
		String jsonStr = null;
		JSONObject jsonObj = new JSONObject();

		try {
			if (map != null && !map.isEmpty()) {
				for (String k : coordKeys) {
					jsonObj.put(k, map.get(k));
				}
				for (String k : addressKeys) {
					jsonObj.put(k, map.get(k));
				}
			} else {

				// No location data: send "0" for every field
				for (String k : coordKeys) {
					jsonObj.put(k, "0");
				}
				for (String k : addressKeys) {
					jsonObj.put(k, "0");
				}
			}

		} catch (Exception e) {
			return jsonStr;
		}
		jsonStr = jsonObj.toString();

		return jsonStr;
	}
	
	/**
	 * Returns the STEP, CF and MSG values from the reply, or an empty map on a null reply or a
	 * missing key.
	 */
	protected HashMap<String, String> getLocation(HashMap<String, String> locationMap) {
		JSONObject jsonObject = buildRequest("location", locationMap);
		HashMap<String, String> status = new HashMap<String, String>();

		if (jsonObject != null) {
			try {
				for (String k : statusKeys) {
					status.put(k, jsonObject.getString(k));
				}
			} catch (Exception e) {
				status.clear();
				return status;
			}
		}
		
		return status;
	}
	
	/**
	 * Handles the reply the same way as getLocation, but the body carries only LO and LA.
	 */
	protected HashMap<String, String> getLongLat(HashMap<String, String> locationMap) {
		JSONObject jsonObject = buildRequest("longLat", locationMap);
		HashMap<String, String> status = new HashMap<String, String>();

		if (jsonObject != null) {
			try {
				for (String k : statusKeys) {
					status.put(k, jsonObject.getString(k));
				}
			} catch (Exception e) {
				status.clear();
				return status;
			}
		}
		
		return status;
	}
	
	/**
	 * Copies P, C and A; an empty map gives null.
	 */
	protected String toAddressJson(HashMap<String, String> params) {
		String jsonStr = null;
		JSONObject jsonObj = new JSONObject();

		if (!params.isEmpty()) {
			try {
				for (String k : addressKeys) {
					jsonObj.put(k, params.get(k));
				}
				jsonStr = jsonObj.toString();
			} catch (Exception e) {}
		}
		
		return jsonStr;
	}
	
	protected String toCoordJson(HashMap<String, String> params) {
		String jsonStr = null;
		JSONObject jsonObj = new JSONObject();

		if (!params.isEmpty()) {
			try {
				for (String k : coordKeys) {
					jsonObj.put(k, params.get(k));
				}
				jsonStr = jsonObj.toString();
			} catch (Exception e) {}
		}
		
		return jsonStr;
	}
	
}
