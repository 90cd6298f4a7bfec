/*
 * Runs task callbacks on the handler's thread. A progress message passes all its values to
 * onProgressUpdate, a result message passes the first value to finish, and a cancel message calls
 * onCancelled.
 */
package com.wq.utility.asynctask;

import android.os.Handler;
import android.os.Message;

final class MyResultHandler extends Handler {

	public final void handleMessage(Message message) {
		MyTaskMessage mytaskmessage = (MyTaskMessage)message.obj;
		// Any other code is ignored.
		switch (message.what) {
		case MyAsyncTask.my_MESSAGE_POST_PROGRESS:
			mytaskmessage.task.onProgressUpdate(mytaskmessage.args);
			break;
		case MyAsyncTask.my_MESSAGE_POST_RESULT:
			mytaskmessage.task.finish(mytaskmessage.args[0]);
			break;
		case MyAsyncTask.my_MESSAGE_POST_CANCEL:
			mytaskmessage.task.onCancelled();
			break;
		}
	}

	MyResultHandler() {
	}

}
