package com.solretix.android.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import adserver.AdServer;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;

@RunWith(RobolectricTestRunner.class)
public class LocationHelperTest {

	@Test
	public void locationFromWifiOrCellTowerAndNoneForAnUnknownCell() throws Exception {
		// The server answers the location lookups.
		AdServer.start();
		Application app = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
		// Wi-Fi with one access point in range; the place comes from it as
		// "lat,lon#province,city,street".
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		shadowOf(app.getSystemService(WifiManager.class)).setScanResults(
				Arrays.asList(ShadowScanResult.newInstance("cafe", "00:1a:2b:3c:4d:5e", "", -50, 2412)));
		assertEquals("39.9042,116.4074#北京市,北京市,东长安街", LocationHelper.getLocationString(app));

		// On mobile data the cell is used: operator "46000" splits into country code 460 and
		// network code 00, with area 4113 and cell 20321.
		NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf(mobile).setExtraInfo("cmnet");
		shadowOf(cm).setActiveNetworkInfo(mobile);
		TelephonyManager tm = app.getSystemService(TelephonyManager.class);
		shadowOf(tm).setNetworkOperator("46000");
		GsmCellLocation cell = new GsmCellLocation();
		cell.setLacAndCid(4113, 20321);
		shadowOf(tm).setCellLocation(cell);
		assertEquals("31.2304,121.4737#上海市,上海市,南京东路", LocationHelper.getLocationString(app));

		// An unknown cell gives an empty string here, while LocationStation.locate gives null.
		cell.setLacAndCid(4113, 1);
		shadowOf(tm).setCellLocation(cell);
		assertEquals("", LocationHelper.getLocationString(app));
	}

	@Test
	public void cellLocationOnAnyApnOrNetworkCodeAndNoneWithoutOperatorOrCell() throws Exception {
		AdServer.start();
		Application app = RuntimeEnvironment.getApplication();
		NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(mobile);
		TelephonyManager tm = app.getSystemService(TelephonyManager.class);
		shadowOf(tm).setNetworkOperator("46000");
		GsmCellLocation cell = new GsmCellLocation();
		cell.setLacAndCid(4113, 20321);
		shadowOf(tm).setCellLocation(cell);
		String shanghai = "31.2304,121.4737#上海市,上海市,南京东路";
		assertEquals(shanghai, LocationHelper.getLocationString(app)); // a connection with no APN
		shadowOf(tm).setNetworkOperator("460001"); // network 001, not 00
		assertEquals("", LocationHelper.getLocationString(app));
		shadowOf(tm).setNetworkOperator(""); // no SIM
		assertNull(new LocationStation().locate());
		shadowOf(tm).setNetworkOperator("46003");
		shadowOf(tm).setCellLocation(null);
		assertNull(new LocationStation().locate());

		CdmaCellLocation cdma = new CdmaCellLocation();
		// CDMA arguments are base station, latitude, longitude, system, network: station 20321 and
		// network 4113 match the GSM cell and area above, so the place is the same.
		cdma.setCellLocationData(20321, 0, 0, 0, 4113);
		shadowOf(tm).setCellLocation(cdma);
		shadowOf(mobile).setExtraInfo("ctnet");
		assertEquals(shanghai, LocationHelper.getLocationString(app));
		// Neither APN "ctnet" nor "#777" changes the place.
		shadowOf(mobile).setExtraInfo("#777");
		assertEquals(shanghai, LocationHelper.getLocationString(app));
	}
}
