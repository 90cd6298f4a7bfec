package com.evteria.sundry;

import static org.junit.Assert.assertArrayEquals;

import android.os.Parcel;
import android.os.Parcelable;
import com.evteria.entity.InitBean;
import com.evteria.entity.PushBean;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParcelTest {

	private static byte[] write(Parcelable bean) {
		Parcel parcel = Parcel.obtain();
		bean.writeToParcel(parcel, 0);
		return parcel.marshall();
	}

	/** Each creator reads back every field that writeToParcel wrote, in its order. */
	@Test
	public void creatorsReadWhatWriteToParcelWrote() throws Exception {
		ResponseBean ad = new ResponseBean();
		ad.adid = "a1";
		ad.appAdId = "app1";
		ad.picurl = "http://ads.example/p.png";
		ad.message = "message";
		ad.message2 = "size";
		ad.integral = "5";
		ad.title = "title";
		ad.type = 5;
		ad.time = 30000;
		ad.website = "http://ads.example/a1.apk";
		ad.clickEvent = 3;
		ad.backgroundUrl = "http://ads.example/b.png";
		// Non-empty bytes, so the byte-array field is really written and read.
		ad.picdata = new byte[] { 1, 2, 3 };
		UpdateResponse update = new UpdateResponse();
		update.type = 1;
		update.des = "des";
		update.url = "http://ads.example/u.apk";
		update.title = "title";
		PushBean push = new PushBean();
		push.setTitleStr("push");
		push.setWebStr("http://ads.example/w");
		push.setTime(5);
		InitBean init = new InitBean();
		init.setState("0");
		init.setFirstPushTime(2);

		for (Parcelable bean : new Parcelable[] { ad, update, push, init }) {
			Parcel parcel = Parcel.obtain();
			// Each write call marshals the bean into a new parcel, so both calls give the same
			// bytes.
			parcel.unmarshall(write(bean), 0, write(bean).length);
			// unmarshall leaves the position at the end, so it is moved back before reading.
			parcel.setDataPosition(0);
			// CREATOR is read as a public static field, the Parcelable convention.
			Parcelable.Creator<?> creator = (Parcelable.Creator<?>) bean.getClass().getField("CREATOR").get(null);
			// Comparing a second write's bytes checks every field and its order without needing
			// equals on the beans.
			assertArrayEquals(write(bean), write((Parcelable) creator.createFromParcel(parcel)));
		}
	}
}
