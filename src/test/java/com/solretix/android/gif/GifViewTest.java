package com.solretix.android.gif;

import static org.junit.Assert.assertEquals;

import android.view.View;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GifViewTest {

	static byte[] image(String format, int width, int height) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), format, out);
		return out.toByteArray();
	}

	static String measured(GifView view) {
		int any = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(any, any);
		return view.getMeasuredWidth() + "x" + view.getMeasuredHeight();
	}

	@Test
	public void showsAGifAndAPngAtTheirSizeOrTheGivenOne() throws Exception {
		GifView gif = new GifView(RuntimeEnvironment.getApplication());
		gif.setGifData(image("gif", 30, 20));
		assertEquals("30x20", measured(gif));
		gif.setShowDimension(60, 40);
		assertEquals("60x40", measured(gif));

		GifView png = new GifView(RuntimeEnvironment.getApplication());
		png.setGifData(image("png", 12, 8));
		assertEquals("12x8", measured(png));
		png.release();
		assertEquals("0x0", measured(png));
	}
}
