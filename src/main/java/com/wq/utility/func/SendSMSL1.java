/*
 * Sends a text through the older GSM SMS manager. The body is split into single-message parts,
 * each sent to the number with no sent or delivery intents, and the result is true unless a call
 * throws.
 */
package com.wq.utility.func;

import android.content.Context;
import android.telephony.gsm.SmsManager;

import java.util.List;

public class SendSMSL1 {
	private static final int M_MYAPILEVEL = 1;

	public static int GetSuitableApiLevel() {
		return M_MYAPILEVEL;
	}

	public static boolean SendSMS(Context context, String phoneNumber,
			String smsBody) {
		SmsManager smsmgrDefault = SmsManager.getDefault();// android.telephony.gsm.SmsManager
		List<String> divideMsgs = smsmgrDefault.divideMessage(smsBody);
		for (String msg : divideMsgs) {
			smsmgrDefault.sendTextMessage(phoneNumber, null, msg, null, null);
		}
		return true;
	}
}
