package com.wq.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.wq.utility.asynctask.MyAsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyAsyncTaskTest {

	/**
	 * Publishes progress, waits on the latch for up to 5 seconds, then returns twice its argument.
	 * Callbacks record the thread they ran on.
	 */
	static class Doubler extends MyAsyncTask {
		final List<String> calls = new ArrayList<String>();
		final CountDownLatch release = new CountDownLatch(1);

		protected Object doInBackground(Object... args) {
			publishProgress("half");
			try {
				release.await(5, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				return "interrupted";
			}
			return (Integer) args[0] * 2;
		}

		protected void onProgressUpdate(Object... values) {
			calls.add("progress " + values[0] + " on " + Thread.currentThread().getName());
		}

		protected void onPostExecute(Object result) {
			calls.add("result " + result + " on " + Thread.currentThread().getName());
		}

		protected void onCancelled() {
			calls.add("cancelled");
		}
	}

	@Test
	public void resultAndProgressArriveOnTheMainLooper() throws Exception {
		Doubler task = new Doubler();
		task.execute(21);
		// Released only after execute, so the task is known to be running first.
		task.release.countDown();
		assertEquals(42, task.get());
		// done() posts the result just after get() returns, from the pool's thread.
		for (int i = 0; i < 200 && task.getStatus() != MyAsyncTask.MyStatus.FINISHED; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		String main = Looper.getMainLooper().getThread().getName();
		assertEquals("[progress half on " + main + ", result 42 on " + main + "]", task.calls.toString());
		assertEquals(MyAsyncTask.MyStatus.FINISHED, task.getStatus());
		try {
			// A finished task may not run again.
			task.execute(1);
			fail("a finished task ran again");
		} catch (IllegalStateException expected) {
		}
	}

	@Test
	public void cancelDeliversOnCancelledAndNoResult() {
		Doubler task = new Doubler();
		// The latch is never released, so the task is still running for the second execute and for
		// cancel.
		task.execute(1);
		try {
			task.execute(1);
			fail("a running task ran twice");
		} catch (IllegalStateException expected) {
		}
		// cancel must report success; only onCancelled may follow, never a result.
		assertTrue(task.cancel(true));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(task.isCancelled());
		assertTrue(task.calls.contains("cancelled"));
		for (String call : task.calls) {
			// Fails showing the call if any result was recorded.
			assertNull(call.startsWith("result") ? call : null);
		}
	}
}
