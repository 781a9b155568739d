/*
 * Launches the activity under Robolectric and lets the main looper run for one second. It then
 * prints the class of the fragment on screen and writes a PNG of the whole window, for a person to
 * look at; nothing is asserted.
 */
package com.selmetra.freecamera.beautypro.fragments;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start: runs the app under Robolectric, prints the screen shown and draws it to
 * target/start.png. Not a test; the test command leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	@Test
	public void start() throws Exception {
		FragmentActivity activity = TestApp.start();
		TestApp.idle(1000);
		System.out.println("Screen shown: " + TestApp.<Fragment>screen(activity).getClass().getSimpleName());
		View root = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size, and drawing the decor view into it
		// renders the whole window as it stands.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The relative path resolves against the directory the test runner starts in.
		File png = new File("target/start.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			// PNG is lossless and ignores the quality argument, so 100 changes nothing.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen drawn to " + png.getAbsolutePath());
	}
}
