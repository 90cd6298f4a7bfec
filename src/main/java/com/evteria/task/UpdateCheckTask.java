package com.evteria.task;

import android.os.AsyncTask;

import com.evteria.sundry.AdRequestInfo;
import com.evteria.sundry.UpdateInquiryNotifier;
import com.evteria.sundry.UpdateResponse;

/**
 * Asks the server for an update of the host app and tells the notifier the description and type.
 */
public class UpdateCheckTask extends AsyncTask<AdRequestInfo, Void, UpdateResponse> {
	private UpdateInquiryNotifier notifier;
	/**
	 * Stays "" when getUpdateResponse returns null without throwing.
	 */
	private String error = "";

	public UpdateCheckTask(UpdateInquiryNotifier notifier) {
		this.notifier = notifier;
	}

	@Override
	protected UpdateResponse doInBackground(AdRequestInfo... params) {
		try {
			return params[0].getUpdateResponse();
		} catch (Exception e) {
			// AsyncTask makes this value, set here in the background, visible to onPostExecute on
			// the main thread.
			error = e.toString();
			return null;
		}
	}

	@Override
	protected void onPostExecute(UpdateResponse result) {
		if (result != null) {
			notifier.getUpdateInquiry(result.getDes(), result.getType());
		} else {
			notifier.getUpdateInquiryFailed(error);
		}
	}
}
