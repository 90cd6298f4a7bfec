package com.dalmevan.comics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** Starts the reader from the manifest's launcher entry: mvn -q test -Dtest=StartReader */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartReader {

	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Gives null when the manifest has no launcher activity, and the next line then throws a
		// NullPointerException.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		// setup() takes the activity through create, start, resume and visible, so its views are
		// laid out before they are drawn.
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(main, launch).setup();

		View window = controller.get().getWindow().getDecorView();
		// createBitmap rejects a width or height of 0, so this relies on the decor view having
		// been measured by setup().
		Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(picture));
		try (FileOutputStream out = new FileOutputStream("target/reader.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}

		// The preferences are read only after pause, stop and destroy, so whatever the activity
		// writes in those callbacks is there.
		controller.pause().stop().destroy();
		SharedPreferences saved = app.getSharedPreferences("position", Context.MODE_PRIVATE);
		// The saved value is used as a resource id; getResourceEntryName throws
		// Resources.NotFoundException for 0, the default when nothing was saved.
		int page = saved.getInt("position", 0);
		System.out.println(main.getSimpleName() + " showed page " + saved.getInt("pageNum", 0) + " ("
				+ app.getResources().getResourceEntryName(page) + "); window saved as target/reader.png");
	}
}
