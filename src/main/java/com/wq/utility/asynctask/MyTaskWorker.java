/*
 * Runs the task's doInBackground on a pool thread with the arguments execute stored, and its
 * return value becomes the future's result.
 */
package com.wq.utility.asynctask;

import android.os.Process;

final class MyTaskWorker extends MyCallableTask {
	private MyAsyncTask	task;

	MyTaskWorker(MyAsyncTask myasynctask) {
		task = myasynctask;
	}

	public final Object call() {
		// This work yields to foreground threads.
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
		return task.doInBackground(args);
	}
}
