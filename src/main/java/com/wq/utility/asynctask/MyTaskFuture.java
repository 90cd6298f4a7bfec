/*
 * Wraps the task's worker and, once it completes, posts one message to the shared handler: a
 * cancel message if the task was cancelled, otherwise a result message. Failures inside
 * doInBackground are rethrown instead of posted.
 */
package com.wq.utility.asynctask;

import android.os.Message;
import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

final class MyTaskFuture extends FutureTask {
	private MyAsyncTask	task;

	MyTaskFuture(MyAsyncTask myasynctask, Callable callable) {
		super(callable);
		task = myasynctask;
	}

	/**
	 * Runs on the pool thread when the future finishes or is cancelled, so get here returns
	 * without blocking.
	 */
	protected final void done() {
		Object result = null;
		try {
			result = get();
		} catch (InterruptedException interruptedexception) {
			Log.w("AsyncTask", interruptedexception);
		} catch (ExecutionException executionexception) {
			// Rethrows on the pool thread with doInBackground's own exception as the cause, so no
			// result message is posted.
			throw new RuntimeException(
					"An error occured while executing doInBackground()",
					executionexception.getCause());
		} catch (CancellationException cancellationexception) {
			// No result is delivered after cancellation.
			Message message = MyAsyncTask.my_sHandler.obtainMessage(MyAsyncTask.my_MESSAGE_POST_CANCEL, new MyTaskMessage(task,
					null));
			message.sendToTarget();
			return;
		} catch (Throwable throwable) {
			throw new RuntimeException(
					"An error occured while executing doInBackground()", throwable);
		}
		// The result is wrapped in one element for args[0]. After an interrupt,
		// null is posted as the result.
		Message message = MyAsyncTask.my_sHandler.obtainMessage(MyAsyncTask.my_MESSAGE_POST_RESULT, new MyTaskMessage(task,
				new Object[] {
					result
				}));
		message.sendToTarget();
	}
}
