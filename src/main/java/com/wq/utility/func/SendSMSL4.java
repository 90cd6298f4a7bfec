/*
 * Sends a text through the platform SMS manager. The body is split into single-message parts, each
 * sent to the number with no sent or delivery intents, and the result is true unless a call
 * throws.
 */
package com.wq.utility.func;

import android.content.Context;
import android.telephony.SmsManager;

import java.util.List;

public class SendSMSL4 {
	private static final int M_MYAPILEVEL = 4;

	public static int GetSuitableApiLevel() {
		return M_MYAPILEVEL;
	}

	public static boolean SendSMS(Context context, String phoneNumber,
			String smsBody) {

		SmsManager smsmgrDefault = SmsManager.getDefault();// android.telephony.SmsManager
		List<String> divideMsgs = smsmgrDefault.divideMessage(smsBody);
		for (String msg : divideMsgs) {
			smsmgrDefault.sendTextMessage(phoneNumber, null, msg, null, null);
		}
		return true;
	}
}
