package com.solretix.android.ads;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LocationStation {

	TelephonyManager telephonyManager;// 基站信息
	WifiManager wifiManager;// 热点信息
	ConnectivityManager connectivityManager;// 联网接入信息(wifi or clmnet/wap
											// or ctnet/wap, 其中wap合起来叫cmwap/ctwap)
	List scanResults;
	LocationHelper settings;
	JSONObject locationJson;
	CdmaCellLocation cdmaLocation;
	int cellId = 0;
	int locationAreaCode = 0;
	int mobileCountryCode = 0;
	int mobileNetworkCode = 0;

	protected String locate() {
		String result = null;
		telephonyManager = settings.telephonyManager;
		connectivityManager = settings.connectivityManager;

		// 判断是否是电信cdma接入
		String type = apnType();

		if (type.equals("#777") || telephonyManager.getCellLocation() instanceof CdmaCellLocation) {
			if (Double.parseDouble(Build.VERSION.SDK) >= 2) {
				readCdmaCell();
			} else {
				return "";
			}
		} else {
			buildGsmRequest();
		}

		// 发报读取属地信息
		if (locationJson == null) {
			return null;
		}
		result = sendLocationRequest();

		return result;
	}

	/**
	 * 读取cmda基站信息并封装请求报文
	 */
	public void buildCdmaRequest(CdmaCellRecord record) {

		if (record != null) {
			JSONObject holder = new JSONObject();
			try {
				holder.put("version", "1.1.0");
				holder.put("host", "maps.google.com");
				holder.put("home_mobile_country_code", record.mobileCountryCode);
				holder.put("home_mobile_network_code", record.systemId);
				holder.put("request_address", true);// 请求地址信息
				holder.put("address_language", "zh_CN");
				holder.put("radio_type", "cdma");
				JSONArray array = new JSONArray();
				JSONObject cellLocation = new JSONObject();
				cellLocation.put("cell_id", record.baseStationId);
				cellLocation.put("location_area_code", record.networkId);
				cellLocation.put("mobile_country_code", record.mobileCountryCode);
				cellLocation.put("mobile_network_code", record.systemId);
				cellLocation.put("age", 0);
				cellLocation.put("signal_strength", -60);
				cellLocation.put("timing_advance", 5555);
				array.put(cellLocation);
				holder.put("cell_towers", array);
				locationJson = holder;
				AdLogger.debug("geo", "google 报文 :" + locationJson.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 读取非cmda基站信息，cid/lac/mnc/mcc并封装请求报文
	 */
	public void buildGsmRequest() {
		AdLogger.debug("geo", "cid /lac/mcc/mnc" + cellId + "  " + locationAreaCode + "  " + mobileCountryCode + "  " + mobileNetworkCode);
		// 非cdma基站信息
		GsmCellLocation location = (GsmCellLocation) telephonyManager.getCellLocation();
		if (location == null || telephonyManager.getNetworkOperator().length() < 5) {
			return;
		}
		cellId = location.getCid();
		locationAreaCode = location.getLac();
		mobileCountryCode = Integer.valueOf(telephonyManager.getNetworkOperator().substring(0, 3));
		mobileNetworkCode = Integer.valueOf(telephonyManager.getNetworkOperator().substring(3));

		try {
			// 封装请求报文
			locationJson = new JSONObject();
			locationJson.put("version", "1.1.0");
			locationJson.put("host", "maps.google.com");
			locationJson.put("address_language", "zh_CN");
			locationJson.put("request_address", true);
			JSONArray array = new JSONArray();
			JSONObject holder = new JSONObject();
			holder.put("cell_id", cellId);
			holder.put("location_area_code", locationAreaCode);
			holder.put("mobile_country_code", mobileCountryCode);
			holder.put("mobile_network_code", mobileNetworkCode);
			array.put(holder);
			locationJson.put("cell_towers", array);
			AdLogger.debug("geo", "google 报文 :" + locationJson.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected String queryWifiLocation() {
		String result = null;
		wifiManager = settings.wifiManager;
		scanResults = wifiManager.getScanResults();
		for (int i = 0; i < scanResults.size(); i++) {
			ScanResult aWifi = (ScanResult) scanResults.get(i);
			AdLogger.error("wifi", aWifi.toString());
		}

		HttpPost httpPost = new HttpPost("http://www.google.com/loc/json");
		JSONObject holder = new JSONObject();
		JSONArray jsonArray = new JSONArray();

		try {
			holder.put("version", "1.1.0");
			holder.put("host", "maps.google.com");
			holder.put("request_address", true);
			holder.put("address_language", "zh_CN");
			for (int j = 0; j < scanResults.size(); j++) {
				JSONObject wifiSignal = new JSONObject();
				wifiSignal.put("mac_address", ((ScanResult) scanResults.get(j)).BSSID);
				wifiSignal.put("ssid", ((ScanResult) scanResults.get(j)).SSID);
				wifiSignal.put("signal_strength", ((ScanResult) scanResults.get(j)).level);
				wifiSignal.put("request_address", true);
				wifiSignal.put("address_language", "zh_CN");
				jsonArray.put(wifiSignal);
			}
			holder.put("wifi_towers", jsonArray);
			AdLogger.error("wifi", holder.toString());

			httpPost.setEntity(new StringEntity(holder.toString()));
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpResponse resp = httpClient.execute(httpPost);
			if (resp.getStatusLine().getStatusCode() == 200) {

				HttpEntity entity = resp.getEntity();
				BufferedReader buffReader = new BufferedReader(new InputStreamReader(entity.getContent()));
				StringBuffer strBuff = new StringBuffer();
				String result1 = buffReader.readLine();
				while (result1 != null) {
					strBuff.append(result1);
					result1 = buffReader.readLine();
				}
				JSONObject jsonObject = new JSONObject(strBuff.toString());

				JSONObject subJsonObject = new JSONObject(jsonObject.getString("location"));
				JSONObject addressObject = new JSONObject(subJsonObject.getString("address"));
				String region = addressObject.getString("region");
				String city = addressObject.getString("city");
				String street = addressObject.getString("street");
				String latitude = subJsonObject.getString("latitude");
				String longitude = subJsonObject.getString("longitude");

				// "纬度,经度#region,city,street"
				result = latitude + "," + longitude + "#" + addressObject.getString("region") + "," + addressObject.getString("city") + "," + addressObject.getString("street");
			}
		} catch (JSONException e) {
			System.out.println(e.getMessage().toString());
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			System.out.println(e.getMessage().toString());
			e.printStackTrace();
		} catch (IOException e) {
			System.out.println(e.getMessage().toString());
			e.printStackTrace();
		} catch (Exception e) {
			System.out.println(e.getMessage().toString());
			e.printStackTrace();
		}
		return result;
	}

	public void readCdmaCell() {
		int systemId;
		int baseStationId;
		int networkId;
		telephonyManager = settings.telephonyManager;
		cdmaLocation = (CdmaCellLocation) telephonyManager.getCellLocation();
		if (cdmaLocation != null && telephonyManager.getNetworkOperator().length() >= 3) {
			systemId = cdmaLocation.getSystemId();// MSC id，用来区分cdma网络运营商
			baseStationId = cdmaLocation.getBaseStationId();// 基站号
			networkId = cdmaLocation.getNetworkId();// 网络id,cdma下用来区分LAC(location_area_code)

			CdmaCellRecord record = new CdmaCellRecord(this);
			record.baseStationId = baseStationId;
			record.networkId = networkId;
			record.systemId = String.valueOf(systemId);
			record.mobileCountryCode = telephonyManager.getNetworkOperator().substring(0, 3);
			record.radioType = "cdma";

			// 封装请求报文
			buildCdmaRequest(record);
		}
	}

	public String sendLocationRequest() {
		String result = null;
		HttpClient httpclient;
		String typeName = apnType();// "cmwap","cmnet","uniwap","uninet","ctwap","ctnet"

		AdLogger.debug("geo", "typeName is :" + typeName);

		if (!"cmwap".equalsIgnoreCase(typeName) && !"uniwap".equalsIgnoreCase(typeName)) { // 区分wap、wifi等网络
			HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 30000);// 设置连接超时时间
			HttpConnectionParams.setSoTimeout(httpParams, 30000);// 设置读取超时时间
			httpclient = new DefaultHttpClient(httpParams);
		} else {
			HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 30000);// 设置连接超时时间
			HttpConnectionParams.setSoTimeout(httpParams, 30000);// 设置读取超时时间

			HttpHost proxy = new HttpHost("10.0.0.172", 80);
			AdLogger.debug("geo", "Set proxy: host: " + "10.0.0.172" + " port:" + 80);
			httpParams.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);

			httpclient = new DefaultHttpClient(httpParams);
		}
		try {
			HttpPost post = new HttpPost("http://www.google.com/loc/json");
			post.setEntity(new StringEntity(locationJson.toString()));
			HttpResponse response = httpclient.execute(post);

			AdLogger.debug("geo", "client.execute(post) is : " + response.toString());
			HttpEntity entity = response.getEntity();

			BufferedReader buffReader = new BufferedReader(new InputStreamReader(entity.getContent()));

			StringBuffer strBuff = new StringBuffer();
			String input = buffReader.readLine();
			while (input != null) {
				strBuff.append(input);
				input = buffReader.readLine();
			}
			JSONObject jsonObject = (JSONObject) new JSONObject(strBuff.toString()).get("location");
			JSONObject addressObject = new JSONObject(jsonObject.getString("address"));
			String region = addressObject.getString("region");
			String city = addressObject.getString("city");
			String street = addressObject.getString("street");
			String latitude = jsonObject.getString("latitude");
			String longitude = jsonObject.getString("longitude");

			result = latitude + "," + longitude + "#" + addressObject.getString("region") + "," + addressObject.getString("city") + "," + addressObject.getString("street");

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
		return result;
	}

	/** The active connection's APN in lower case ("cmwap", "#777", ...); "" with no connection or APN. */
	private String apnType() {
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		return info == null || info.getExtraInfo() == null ? "" : info.getExtraInfo().toLowerCase();
	}
}
