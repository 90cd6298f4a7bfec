package com.solretix.android.gif;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics makes draw paint real pixels that getPixel can read.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GifViewTest {
	/**
	 * Opaque red as ARGB.
	 */
	static final int RED = 0xffff0000;

	/**
	 * A solid red picture of the given size, encoded by ImageIO in the given format.
	 */
	static byte[] image(String format, int width, int height) throws Exception {
		BufferedImage picture = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics pen = picture.getGraphics();
		pen.setColor(java.awt.Color.RED);
		pen.fillRect(0, 0, width, height);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(picture, format, out);
		return out.toByteArray();
	}

	static String measured(GifView view) {
		// UNSPECIFIED lets the view choose its own size.
		int any = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(any, any);
		return view.getMeasuredWidth() + "x" + view.getMeasuredHeight();
	}

	/** The colour of the middle pixel of the view drawn at its measured size on a clear bitmap. */
	static int middlePixel(GifView view) {
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		// At least 1 by 1, since createBitmap rejects a zero width or height.
		Bitmap shown = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
				Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(shown));
		return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
	}

	@Test
	public void showsAGifAndAPngAtTheirSizeOrTheGivenOne() throws Exception {
		GifView gif = new GifView(RuntimeEnvironment.getApplication());
		gif.setGifData(image("gif", 30, 20));
		assertEquals("30x20", measured(gif));
		assertEquals(RED, middlePixel(gif));
		// The given dimension replaces the picture's own size: 30x20 becomes 60x40.
		gif.setShowDimension(60, 40);
		assertEquals("60x40", measured(gif));
		assertEquals(RED, middlePixel(gif));

		GifView png = new GifView(RuntimeEnvironment.getApplication());
		png.setGifData(image("png", 12, 8));
		assertEquals("12x8", measured(png));
		assertEquals(RED, middlePixel(png));
		png.release();
		// After release nothing is drawn, so the clear bitmap keeps 0.
		assertEquals(0, middlePixel(png));
	}
}
