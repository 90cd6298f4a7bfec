/*
 * Stand-in for the device's SMS service ("isms"), which Robolectric does not register on SDK 35.
 * With it registered, SmsManager divides texts and Robolectric's ShadowSmsManager records what is sent.
 */
package device;

import android.os.Binder;

import com.android.internal.telephony.ISms;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;

import org.robolectric.shadows.ShadowServiceManager;

public class SmsService {

	/** Registers the service for the running test; call it before sending. */
	public static void register() {
		// Unlike the device's isms service, this proxy sends nothing and gives fixed answers.
		ISms sms = (ISms) Proxy.newProxyInstance(ISms.class.getClassLoader(), new Class<?>[] { ISms.class },
				(proxy, method, args) -> {
					Class<?> type = method.getReturnType();
					if (method.getName().equals("getPreferredSmsSubscription"))
						return 1;
					if (method.getName().equals("asBinder"))
						return new Binder();
					// the default value of the return type: 0, false, or null for objects and void
					return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
				});
		ShadowServiceManager.addBinderService("isms", ISms.class, sms);
	}
}
