/*
 * Runs a subclass's doInBackground on a shared thread pool and sends progress, result and
 * cancellation back through one shared handler, whose thread runs the on-callbacks. execute passes
 * its arguments to the worker and submits the future. When the future completes, it posts a
 * message, and the handler then calls finish or onCancelled. Status only moves forward from
 * PENDING, so each task runs once.
 */
package com.wq.utility.asynctask;

import android.os.Message;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public abstract class MyAsyncTask {

	public enum MyStatus {
		PENDING,
		RUNNING,
		FINISHED
	}

	private static final String		   my_LOG_TAG				= "AsyncTask";

	private static final int		   my_CORE_POOL_SIZE		= 5;

	private static final int		   my_MAXIMUM_POOL_SIZE		= 128;

	private static final int		   my_KEEP_ALIVE			= 10;

	/**
	 * The queue holds at most 10 waiting tasks, and only when it is full does the pool grow past 5
	 * threads. With 128 threads busy and the queue full, execute throws
	 * RejectedExecutionException.
	 */
	private static final BlockingQueue	my_sWorkQueue			= new LinkedBlockingQueue(10);

	private static final ThreadFactory	my_sThreadFactory		= new MyThreadFactory();

	private static final ThreadPoolExecutor	sExecutor				= new ThreadPoolExecutor(
																	     my_CORE_POOL_SIZE,
																	     my_MAXIMUM_POOL_SIZE,
																	     my_KEEP_ALIVE,
																	     TimeUnit.SECONDS,
																	     my_sWorkQueue,
																	     my_sThreadFactory);

	static final int		   my_MESSAGE_POST_RESULT	= 1;

	static final int		   my_MESSAGE_POST_PROGRESS	= 2;

	static final int		   my_MESSAGE_POST_CANCEL	= 3;

	/**
	 * The handler is created when the class is first initialized, so it binds to that thread's
	 * looper, and callbacks for every task run there.
	 */
	static final MyResultHandler		my_sHandler				= new MyResultHandler();

	private volatile MyStatus			my_mStatus				= MyStatus.PENDING;

	private final MyCallableTask		my_mWorker;

	private final FutureTask			my_mFuture;

	public MyAsyncTask() {
		my_mWorker = new MyTaskWorker(this);
		my_mFuture = new MyTaskFuture(this, my_mWorker);
	}

	final void finish(Object result) {
		// The result is passed to onPostExecute as null if the future reports cancellation. Status
		// becomes FINISHED only after that callback returns.
		result = isCancelled() ? null : result;
		onPostExecute(result);
		my_mStatus = MyStatus.FINISHED;
	}

	/**
	 * A successful cancel makes the future post a cancel message instead of a result, so
	 * onCancelled runs rather than onPostExecute.
	 */
	public final boolean cancel(boolean mayInterruptIfRunning) {
		return my_mFuture.cancel(mayInterruptIfRunning);
	}

	protected abstract Object doInBackground(Object... params);

	public final MyAsyncTask execute(Object... params) {
		if (my_mStatus != MyStatus.PENDING) {
			switch (my_mStatus) {
			default:
				break;
			case RUNNING:
				throw new IllegalStateException("Cannot execute task: the task is already running.");
			case FINISHED:
				throw new IllegalStateException(
						"Cannot execute task: the task has already been executed (a task can be executed only once)");
			}
		}
		// RUNNING is set before onPreExecute, so a second execute made from that callback is
		// rejected. The args are stored before submission so the worker has them when it calls
		// doInBackground.
		my_mStatus = MyStatus.RUNNING;
		onPreExecute();
		my_mWorker.args = params;
		sExecutor.execute(my_mFuture);
		return this;
	}

	/**
	 * Blocks the caller until doInBackground returns; a cancelled task surfaces here as
	 * CancellationException.
	 */
	public final Object get()
	throws InterruptedException, ExecutionException {
		return my_mFuture.get();
	}

	public final Object get(long timeout, TimeUnit unit)
	throws InterruptedException, ExecutionException, TimeoutException {
		return my_mFuture.get(timeout, unit);
	}

	public final MyStatus getStatus() {
		return my_mStatus;
	}

	public final boolean isCancelled() {
		return my_mFuture.isCancelled();
	}

	protected void onCancelled() {
	}

	protected void onPostExecute(Object result) {
	}

	protected void onPreExecute() {
	}

	protected void onProgressUpdate(Object... values) {
	}

	protected final void publishProgress(Object... values) {
		// The update runs later on the handler's thread.
		Message message = my_sHandler.obtainMessage(my_MESSAGE_POST_PROGRESS, new MyTaskMessage(this, values));
		message.sendToTarget();
	}
}
