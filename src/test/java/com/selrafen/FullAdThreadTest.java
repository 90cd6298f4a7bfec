package com.selrafen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import adserver.AdServer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FullAdThreadTest {

	@Test
	public void fetchFillsAdViewFull() throws Exception {
		AdServer.start();
		List<Integer> whats = new ArrayList<Integer>();
		AdConfig.adSpace = 1;
		// adList is static; a fresh list keeps entries from other runs out of the size check.
		AdViewFull.adList = new ArrayList();
		FullAdThread.context = RuntimeEnvironment.getApplication();
		FullAdThread.paramProvider = () -> new double[] { 1, 0, 0 };
		FullAdThread.handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				whats.add(msg.what);
			}
		};
		Thread thread = new FullAdThread();
		thread.start();
		thread.join();
		shadowOf(Looper.getMainLooper()).idle();

		// Exactly one message, 200. Head 201 with three body entries, the second being title,
		// text, link.
		assertEquals(List.of(200), whats);
		assertEquals(201, AdViewFull.adHead.getAdId());
		assertEquals(3, AdViewFull.adList.size());
		assertArrayEquals(new String[] { "Top 10", "This week's most read", "http://ads.example/top" },
				(String[]) AdViewFull.adList.get(1));
	}
}
