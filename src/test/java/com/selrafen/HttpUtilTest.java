package com.selrafen;

import static org.junit.Assert.assertEquals;

import adserver.AdServer;
import adserver.SelrafenRoutes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest {
	private static final String URL = "http://ads.example/selrafen/download";

	@Test
	public void postDataWithListenerReportsSuccessOn200AndErrorWhenServerIsDown() throws Exception {
		AdServer.start();
		List<String> heard = new ArrayList<String>();
		PostDataListener listener = new PostDataListener() {
			public void onSuccess(String pkgName, String adId, String downloadUri) {
				heard.add(pkgName + " " + adId + " " + downloadUri);
			}

			public void onError() {
				heard.add("error");
			}
		};
		Map<String, String> map = new HashMap<String, String>();
		map.put("pkgName", "com.example.game");
		map.put("adid", "101");
		map.put("downloaduri", "http://ads.example/game.apk");

		// On 200 the listener gets the map's pkgName, adid and downloaduri in that order, and the
		// returned stream holds the reply body.
		assertEquals("reported 101\n", AdUtil.streamToString(
				HttpUtil.PostDataWithListener(URL, "pkgName=com.example.game&adid=101", map, listener)));
		assertEquals(List.of("com.example.game 101 http://ads.example/game.apk"), heard);
		// reports is static and shared by tests, so only its last entry is read.
		assertEquals("101", SelrafenRoutes.reports.get(SelrafenRoutes.reports.size() - 1).get("adid"));

		AdServer.stop();
		try {
			// With no server the listener's onError runs, adding the second entry.
			HttpUtil.PostDataWithListener(URL, "adid=101", map, listener);
			assertEquals("error", heard.get(1));
		} finally {
			AdServer.start();
		}

		// a reply other than 200 calls neither
		HttpUtil.PostDataWithListener(URL, "pkgName=com.example.game", map, listener);
		assertEquals(2, heard.size());
	}

	@Test
	public void postFormDataSendsTheFormAndReturnsTheReply() throws Exception {
		AdServer.start();
		Map<String, String> form = new HashMap<String, String>();
		form.put("adid", "102");
		form.put("key", "secret");
		// The map is sent as a form; the server's record of the key field shows it arrived.
		assertEquals("reported 102\n", AdUtil.streamToString(HttpUtil.PostFormData(URL, form)));
		assertEquals("secret", SelrafenRoutes.reports.get(SelrafenRoutes.reports.size() - 1).get("key"));
	}
}
