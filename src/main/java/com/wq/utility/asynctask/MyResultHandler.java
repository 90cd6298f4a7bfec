package com.wq.utility.asynctask;

import android.os.Handler;
import android.os.Message;

final class MyResultHandler extends Handler {

	public final void handleMessage(Message message) {
		MyTaskMessage mytaskmessage = (MyTaskMessage)message.obj;
		// Any code other than 1, 2 and 3 is ignored.
		switch (message.what) {
		case 2:
			mytaskmessage.task.onProgressUpdate(mytaskmessage.args);
			break;
		case 1:
			// Result messages always carry a one-element array.
			mytaskmessage.task.finish(mytaskmessage.args[0]);
			break;
		case 3:
			mytaskmessage.task.onCancelled();
			break;
		}
	}

	MyResultHandler() {
	}

}
