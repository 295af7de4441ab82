/*
 * Renders the index screen off-device and saves it as a PNG; main runs this single test through
 * JUnit and exits with 0 on success or 1 on failure, so it can serve as a command.
 */
package com.draradex.proto;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.draradex.proto.index.TaskIndexActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app under Robolectric as the launcher does and writes its screen to target/screen.png
 * (README: the start command).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {
	@Test
	public void start() throws Exception {
		View screen = Robolectric.buildActivity(TaskIndexActivity.class).setup().get().getWindow().getDecorView();
		// The qualifiers give a 720 by 1280 pixel screen, 360 by 640 dp at xhdpi's factor of 2,
		// and that sizes the bitmap.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The target directory must already exist, or the stream constructor throws.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	public static void main(String[] args) {
		System.exit(JUnitCore.runClasses(Start.class).wasSuccessful() ? 0 : 1);
	}
}
