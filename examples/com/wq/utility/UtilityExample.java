package com.wq.utility;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.webkit.WebView;
import android.widget.ViewFlipper;

import com.wq.utility.asynctask.MyAsyncTask;

import device.SmsService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager.TextSmsParams;

/** A MyAsyncTask run and MyApiAdapter's calls: mvn -q test -Dtest=UtilityExample */
@RunWith(RobolectricTestRunner.class)
public class UtilityExample {

	@Test
	public void run() throws Exception {
		MyAsyncTask task = new MyAsyncTask() {
			protected Object doInBackground(Object... args) {
				int sum = 0;
				for (Object n : args) {
					// Every argument must be an Integer. A sum is published after each one, so 1,
					// 2, 3 prints progress 1, 3, 6 and then "sum 6 on ...".
					sum += (Integer) n;
					publishProgress(sum);
				}
				return "sum " + sum + " on " + Thread.currentThread().getName();
			}

			protected void onProgressUpdate(Object... values) {
				System.out.println("progress: " + values[0]);
			}

			protected void onPostExecute(Object result) {
				System.out.println("result: " + result);
			}
		}.execute(1, 2, 3);
		task.get();
		// get() does not run what is queued on the main looper. This loop idles the looper until
		// the status reaches FINISHED, so the progress and result lines get printed.
		while (task.getStatus() != MyAsyncTask.MyStatus.FINISHED) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}

		Context context = RuntimeEnvironment.getApplication();
		System.out.println("manufacturer: " + MyApiAdapter.GetManufacturer());
		System.out.println("UMTS is " + MyApiAdapter.getNetworkType(TelephonyManager.NETWORK_TYPE_UMTS)
				+ ", EDGE is " + MyApiAdapter.getNetworkType(TelephonyManager.NETWORK_TYPE_EDGE));
		// TelephonyManager.PHONE_TYPE_CDMA has the value 2.
		System.out.println("phone type 2 is " + MyApiAdapter.getPhoneType(TelephonyManager.PHONE_TYPE_CDMA));
		ViewFlipper flipper = new ViewFlipper(context);
		MyApiAdapter.SetFlipperAutoStart(flipper, true);
		WebView web = new WebView(context);
		MyApiAdapter.setLoadWithOverviewMode(web.getSettings(), true);
		System.out.println("flipper auto start: " + flipper.isAutoStart() + ", overview mode: "
				+ web.getSettings().getLoadWithOverviewMode());
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// TelephonyManager.getCellLocation needs ACCESS_FINE_LOCATION, so it is granted before the
		// cell is read.
		shadowOf((Application) context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		CdmaCellLocation cell = new CdmaCellLocation();
		// The arguments are base station 1234, latitude 311, longitude 222, system id 13 and
		// network id 7.
		cell.setCellLocationData(1234, 311, 222, 13, 7);
		shadowOf(tm).setCellLocation(cell);
		// These builders are out parameters that GetCdmaCellLocation fills in.
		StringBuilder baseStationId = new StringBuilder(), sid = new StringBuilder(), nid = new StringBuilder(), lat = new StringBuilder(), lon = new StringBuilder();
		MyApiAdapter.GetCdmaCellLocation(baseStationId, sid, nid, lat, lon, tm);
		System.out.println("CDMA cell: base station " + baseStationId + ", sid " + sid + ", nid " + nid + ", at " + lat + "/" + lon);
		SmsService.register();
		System.out.println("SMS sent: " + MyApiAdapter.SendSMS(context, "10086", "hello"));
		// The shadow records the last sendTextMessage call; this is null when nothing was sent.
		TextSmsParams sent = shadowOf(SmsManager.getDefault())
				.getLastSentTextMessageParams();
		System.out.println("the device got: to " + sent.getDestinationAddress() + ", \"" + sent.getText() + "\"");
	}
}
