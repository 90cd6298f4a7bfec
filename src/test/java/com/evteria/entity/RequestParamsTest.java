package com.evteria.entity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import com.evteria.sundry.AdRequestInfo;
import java.util.List;
import org.apache.http.NameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestParamsTest {

	private static String value(List<?> params, String name) {
		for (Object pair : params) {
			if (((NameValuePair) pair).getName().equals(name)) {
				return ((NameValuePair) pair).getValue();
			}
		}
		throw new AssertionError(name);
	}

	/** An ad request carries the package name kept under its own key: "" at first, then the last installed. */
	@Test
	public void adRequestCarriesThePackageName() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		RequestParams params = new RequestParams(activity, new AdRequestInfo(activity));
		assertEquals("", value(params.buildAdParams("1"), "packageName"));
		params.buildPackageParams("com.example.game", "2");
		List<?> ad = params.buildAdParams("1");
		assertEquals("com.example.game", value(ad, "packageName"));
		assertEquals("1", value(ad, "source"));
	}
}
