package com.wq.utility.asynctask;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the pool's threads "AsyncTask #n", in the order they are made.
 */
final class MyThreadFactory implements ThreadFactory {
	/**
	 * Starts at 1, so the first thread is "AsyncTask #1". It is atomic because threads may be made
	 * from several threads at once.
	 */
	private final AtomicInteger	my_mCount	= new AtomicInteger(1);

	public Thread newThread(Runnable runnable) {
		return new Thread(runnable, "AsyncTask #" + my_mCount.getAndIncrement());
	}
}
