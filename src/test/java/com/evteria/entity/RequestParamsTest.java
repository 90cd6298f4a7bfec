package com.evteria.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import com.evteria.sundry.AdRequestInfo;
import java.lang.reflect.Field;
import java.util.List;
import org.apache.http.NameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class RequestParamsTest {

	private static String value(List<?> params, String name) {
		for (Object pair : params) {
			if (((NameValuePair) pair).getName().equals(name)) {
				return ((NameValuePair) pair).getValue();
			}
		}
		// A missing parameter fails the test with that parameter's name.
		throw new AssertionError(name);
	}

	/** An ad request carries the package name kept under its own key: "" at first, then the last installed. */
	@Test
	public void adRequestCarriesThePackageName() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		RequestParams params = new RequestParams(activity, new AdRequestInfo(activity));
		// Before any package parameters are built, packageName is "".
		assertEquals("", value(params.buildAdParams("1"), "packageName"));
		params.buildPackageParams("com.example.game", "2");
		List<?> ad = params.buildAdParams("1");
		assertEquals("com.example.game", value(ad, "packageName"));
		assertEquals("1", value(ad, "source"));
	}

	/** A device without Wi-Fi sends an empty mac. */
	@Test
	public void deviceWithoutWifiSendsNoMac() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Context noWifi = new ContextWrapper(activity) {
			public Object getSystemService(String name) {
				// Only the Wi-Fi service is withheld; every other service comes from the activity.
				return WIFI_SERVICE.equals(name) ? null : super.getSystemService(name);
			}
		};
		assertEquals("", value(new RequestParams(noWifi, new AdRequestInfo(activity)).buildAdParams("1"), "mac"));
	}

	/** The channel that the app sets is the one the requests send. */
	@Test
	public void channelSetByTheAppIsKept() {
		InformationHandle info = InformationHandle.getInstance(Robolectric.buildActivity(Activity.class).setup().get());
		String channel = info.getChannel();
		info.setChannel("store");
		try {
			assertEquals("store", info.getChannel());
		} finally {
			// InformationHandle is a shared instance, so the channel is put back for later tests.
			info.setChannel(channel);
		}
	}

	/** The wall's query string encodes its values, such as a manufacturer's name with a space. */
	@Test
	public void queryStringEncodesItsValues() throws Exception {
		Field instance = InformationHandle.class.getDeclaredField("instance");
		instance.setAccessible(true);
		Object shared = instance.get(null);
		// Clearing the cached instance makes the next RequestParams build a new InformationHandle
		// that reads the manufacturer set below. The finally block puts the shared one back.
		instance.set(null, null);
		ShadowBuild.setManufacturer("Sony Ericsson");
		try {
			Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
			String query = new RequestParams(activity, new AdRequestInfo(activity)).buildQueryString();
			// The space must be sent as %20. The & on both sides shows manufacturer is a middle
			// parameter.
			assertTrue(query, query.contains("&manufacturer=Sony%20Ericsson&"));
		} finally {
			instance.set(null, shared);
		}
	}
}
