package com.evteria.task;

import android.os.AsyncTask;

import com.evteria.sundry.AdRequestInfo;
import com.evteria.sundry.UpdateInquiryNotifier;

/**
 * Spends the points set with AdRequestInfo.setType and tells the notifier whether the server
 * took them.
 */
public class CostRequestTask extends AsyncTask<AdRequestInfo, Void, String> {
	private UpdateInquiryNotifier notifier;

	public CostRequestTask(UpdateInquiryNotifier notifier) {
		this.notifier = notifier;
	}

	@Override
	protected String doInBackground(AdRequestInfo... params) {
		// execute needs at least one AdRequestInfo, and only the first is used.
		return params[0].sendCostRequest(params[0].getType());
	}

	@Override
	protected void onPostExecute(String result) {
		// Only the exact string "success" counts. A null result goes to the failed branch.
		if ("success".equals(result)) {
			notifier.getCostInquiry(result, true);
		} else {
			notifier.getCostInquiryFailed(result, false);
		}
	}
}
