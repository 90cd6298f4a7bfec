package com.wq.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.SmsManager;
import android.Manifest;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;

import com.wq.utility.MyApiAdapter.MY_NETWORK_TYPE;
import com.wq.utility.func.GetNetworkTypeL1;
import com.wq.utility.func.GetNetworkTypeL4;
import com.wq.utility.func.GetPhoneTypeL1;

import device.SmsService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager.TextSmsParams;

/** SDK 35 is the only level that runs here, so the lower levels' classes are called directly. */
@RunWith(RobolectricTestRunner.class)
public class MyApiAdapterTest {

	@Test
	public void networkTypesMapByLevel() {
		// At this level HSDPA is 3G, CDMA maps to GPRS and LTE, unknown, to OTHER.
		assertEquals(MY_NETWORK_TYPE.enum_NETWORK_TYPE_3G, MyApiAdapter.getNetworkType(TelephonyManager.NETWORK_TYPE_HSDPA));
		assertEquals(MY_NETWORK_TYPE.enum_NETWORK_TYPE_GPRS, MyApiAdapter.getNetworkType(TelephonyManager.NETWORK_TYPE_CDMA));
		assertEquals(MY_NETWORK_TYPE.enum_NETWORK_TYPE_EDGE, MyApiAdapter.getNetworkType(TelephonyManager.NETWORK_TYPE_EDGE));
		assertEquals(MY_NETWORK_TYPE.enum_NETWORK_TYPE_OTHER, MyApiAdapter.getNetworkType(TelephonyManager.NETWORK_TYPE_LTE));
		// The lower levels map fewer types: level 4 gives OTHER for HSDPA but 3G for EVDO_A, level
		// 1 gives OTHER for CDMA.
		assertEquals(MY_NETWORK_TYPE.enum_NETWORK_TYPE_OTHER, GetNetworkTypeL4.GetNetworkType(TelephonyManager.NETWORK_TYPE_HSDPA));
		assertEquals(MY_NETWORK_TYPE.enum_NETWORK_TYPE_3G, GetNetworkTypeL4.GetNetworkType(TelephonyManager.NETWORK_TYPE_EVDO_A));
		assertEquals(MY_NETWORK_TYPE.enum_NETWORK_TYPE_OTHER, GetNetworkTypeL1.GetNetworkType(TelephonyManager.NETWORK_TYPE_CDMA));
		assertEquals(MY_NETWORK_TYPE.enum_NETWORK_TYPE_3G, GetNetworkTypeL1.GetNetworkType(TelephonyManager.NETWORK_TYPE_UMTS));
	}

	@Test
	public void phoneTypesMapByLevel() {
		assertEquals("GSM", MyApiAdapter.getPhoneType(TelephonyManager.PHONE_TYPE_GSM));
		assertEquals("CDMA", MyApiAdapter.getPhoneType(TelephonyManager.PHONE_TYPE_CDMA));
		// An unknown SIP phone gives an empty string, while the level 1 class gives "CDMA" for it.
		assertEquals("", MyApiAdapter.getPhoneType(TelephonyManager.PHONE_TYPE_SIP));
		assertEquals("CDMA", GetPhoneTypeL1.GetPhoneType(TelephonyManager.PHONE_TYPE_SIP));
		assertEquals("", GetPhoneTypeL1.GetPhoneType(TelephonyManager.PHONE_TYPE_NONE));
	}

	@Test
	public void cdmaCellLocationReachesTheCaller() {
		// The cell location is read only with the fine location permission.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		CdmaCellLocation cell = new CdmaCellLocation();
		// Arguments are base station 1234, latitude 311, longitude 222, system 13, network 7; the
		// builders are filled in the order station, system, network, latitude, longitude.
		cell.setCellLocationData(1234, 311, 222, 13, 7);
		shadowOf(tm).setCellLocation(cell);
		StringBuilder baseStationId = new StringBuilder(), sid = new StringBuilder(), nid = new StringBuilder(), lat = new StringBuilder(), lon = new StringBuilder();
		MyApiAdapter.GetCdmaCellLocation(baseStationId, sid, nid, lat, lon, tm);
		assertEquals("1234 13 7 311 222", baseStationId + " " + sid + " " + nid + " " + lat + " " + lon);
	}

	@Test
	public void longSmsIsSentInParts() {
		SmsService.register();
		StringBuilder text = new StringBuilder();
		// 80 CJK characters are more than the 70 that one UCS-2 message holds, so the text must be
		// split; the last part sent is a shorter tail of the text.
		for (int i = 0; i < 80; i++)
			text.append((char) ('\u4e00' + i));
		assertTrue(MyApiAdapter.SendSMS(RuntimeEnvironment.getApplication(), "10086", text.toString()));
		TextSmsParams last = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("10086", last.getDestinationAddress());
		assertTrue(last.getText().length() > 0 && last.getText().length() < 80);
		assertTrue(text.toString().endsWith(last.getText()));
	}
}
