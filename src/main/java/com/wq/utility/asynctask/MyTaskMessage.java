/*
 * Immutable pair of a task and the values a handler message delivers to it.
 */
package com.wq.utility.asynctask;

final class MyTaskMessage {
	final Object[]		args;

	final MyAsyncTask	task;

	MyTaskMessage(MyAsyncTask myasynctask, Object args[]) {
		task = myasynctask;
		this.args = args;
	}
}
