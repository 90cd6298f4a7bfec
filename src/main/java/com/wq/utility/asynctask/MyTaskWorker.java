package com.wq.utility.asynctask;

import android.os.Process;

final class MyTaskWorker extends MyCallableTask {
	private MyAsyncTask	task;

	MyTaskWorker(MyAsyncTask myasynctask) {
		task = myasynctask;
	}

	public final Object call() {
		// 10 equals Process.THREAD_PRIORITY_BACKGROUND, so this work yields to foreground threads.
		Process.setThreadPriority(10);
		Object obj = task.doInBackground(args);
		return obj;
	}
}
