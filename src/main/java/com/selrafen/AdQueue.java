package com.selrafen;

import java.util.LinkedList;

/** The fetched ads waiting to be shown: AdFetchThread fills it, the caller takes them off. */
public final class AdQueue {
	private static final LinkedList<QueueItem> items=new LinkedList<QueueItem>();

	public static synchronized int length(){
		return items.size();
	}
	static synchronized void enqueue(QueueItem item){
		items.addLast(item);
	}
	// the oldest ad, or null when none waits
	public static synchronized QueueItem dequeue(){
		// The queue is static and shared process-wide; length may change before dequeue runs.
		return items.poll();
	}
}
