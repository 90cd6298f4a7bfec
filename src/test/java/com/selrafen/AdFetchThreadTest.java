package com.selrafen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import adserver.AdServer;
import adserver.SelrafenRoutes;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs one AdFetchThread per fetch and records, in order of arrival, the what and obj of each
 * message it posts.
 */
@RunWith(RobolectricTestRunner.class)
public class AdFetchThreadTest {
	private final List<Integer> whats = new ArrayList<Integer>();
	private final List<Object> objs = new ArrayList<Object>();
	private Context context;

	@Before
	public void setUp() throws Exception {
		AdServer.start();
		// AdQueue is static and outlives a test, so it is drained until dequeue gives null;
		// otherwise items from an earlier test would be dequeued first.
		while (AdQueue.dequeue() != null) {
		}
		context = RuntimeEnvironment.getApplication();
		AdConfig.adSpace = 1;
		AdFetchThread.context = context;
		AdFetchThread.paramProvider = () -> new double[] { 1, 0, 0 };
		// Messages go to the main looper and are only delivered when fetch idles it.
		AdFetchThread.handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				whats.add(msg.what);
				objs.add(msg.obj);
			}
		};
	}

	/**
	 * Joins the thread before idling, so every message it posted has been queued. Throws if no
	 * message arrived at all.
	 */
	private int fetch() throws InterruptedException {
		Thread thread = new AdFetchThread();
		thread.start();
		thread.join();
		shadowOf(Looper.getMainLooper()).idle();
		return whats.get(whats.size() - 1);
	}

	@Test
	public void fetchQueuesServerTextsAndTapReachesListener() throws Exception {
		assertEquals(200, fetch());
		QueueItem item = AdQueue.dequeue();
		assertEquals(101, item.getHead().getAdId());
		assertArrayEquals(new String[] { "Comic Weekly", "New chapters every Friday", "http://ads.example/comics/weekly" },
				(String[]) item.getBody().get(0));
		assertEquals(2, item.getBody().size());

		// The first body entry is a String array: title, text, link.
		String[] first = (String[]) item.getBody().get(0);
		AdLayout layout = new AdLayout(context, first[0], first[1]);
		layout.setId(7);
		int[] tapped = { 0 };
		layout.setListener(id -> tapped[0] = id);
		layout.performClick();
		assertEquals(7, tapped[0]);
	}

	@Test
	public void sameAdAgainReadsCachedBodyAndHouseAdIsNotQueuedBehindOthers() throws Exception {
		// bodyRequests is a static counter shared by all tests, so only its increase is checked.
		int before = SelrafenRoutes.bodyRequests.get();
		assertEquals(200, fetch());
		assertEquals(before + 1, SelrafenRoutes.bodyRequests.get());

		// With lastposition back at "-1" the next fetch serves ad 101 again, and the unchanged
		// counter shows its body was not requested twice.
		AdUtil.setPreference(context, "lastposition", "-1");
		assertEquals(200, fetch());
		assertEquals(before + 1, SelrafenRoutes.bodyRequests.get());
		// Drops the item from the first fetch, leaving the one from the second.
		AdQueue.dequeue();
		QueueItem again = AdQueue.dequeue();
		assertEquals(101, again.getHead().getAdId());
		assertEquals("Free points", ((String[]) again.getBody().get(1))[0]);

		// next come ad 102, then the house ad 103, which is not queued behind it
		assertEquals(200, fetch());
		assertEquals(200, fetch());
		// One item after two fetches: ad 102 is queued and 103 is not.
		assertEquals(1, AdQueue.length());
		assertEquals(102, AdQueue.dequeue().getHead().getAdId());
	}

	@Test
	public void unknownSpaceGives400WithTheServersMessage() throws Exception {
		// Space 99 is not open; the what is 400 and obj carries the server's text. objs starts
		// empty because JUnit builds a new instance for each test.
		AdConfig.adSpace = 99;
		assertEquals(400, fetch());
		assertEquals("ad space 99 is not open", objs.get(0));
		assertNull(AdQueue.dequeue());
	}

	@Test
	public void noServerGives300() throws Exception {
		AdServer.stop();
		try {
			assertEquals(300, fetch());
			assertNull(AdQueue.dequeue());
		} finally {
			AdServer.start();
		}
	}
}
