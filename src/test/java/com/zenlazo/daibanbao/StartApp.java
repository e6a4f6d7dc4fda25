/*
 * Drives the app from its launcher splash activity to the screen the splash hands off to, then
 * dumps that screen as text and as a picture. The splash's next started intent names the target
 * activity, and the target is rebuilt from that same intent so it gets the same extras. The screen
 * is then laid out at a fixed pixel size, its visible text is printed, and it is drawn into a
 * bitmap saved as a PNG file.
 */
package com.zenlazo.daibanbao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.zenlazo.daibanbao.ui.LoadingActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): launches the app from its launcher activity, lets the splash run,
 * then prints the text of the screen it lands on and writes its picture to target/screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppHarness {

	@Test
	public void start() throws Exception {
		Activity splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		// Runs the queued main-looper work so the splash can start its next activity before the
		// started intent is read below.
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(splash).getNextStartedActivity();
		@SuppressWarnings("unchecked")
		Class<? extends Activity> screenClass = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		final Activity screen = Robolectric.buildActivity(screenClass, intent).setup().get();
		// Lets one second of main-thread work run, including delayed posts, so the screen's
		// content settles before it is measured and drawn.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

		View root = screen.getWindow().getDecorView();
		// 720x1280 pixels is the configured w360dp-h640dp at xhdpi, a density of 2: 360*2 = 720
		// and 640*2 = 1280.
		root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 720, 1280);
		System.out.println("== " + screenClass.getSimpleName() + " ==");
		System.out.print(visibleText(root));
		Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/screen.png");
		// The relative path resolves against the working directory, and the target directory must
		// already exist or this constructor throws FileNotFoundException.
		FileOutputStream out = new FileOutputStream(png);
		// PNG is lossless, so the quality argument has no effect on the output.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("== picture: " + png.getAbsolutePath() + " ==");
	}
}
