/*
 * A Robolectric run that resolves the launcher activity through the package manager instead of
 * naming it, so it always follows the manifest. The decor view is walked by print and drawn into a
 * bitmap. The latest dialog, if still showing, is then printed and drawn centred over it, and the
 * result is written out as PNG. GraphicsMode NATIVE makes drawing produce real pixels.
 */
package com.selnelix.stopwatch;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * Starts the app as a launcher would: the manifest's launch entry, built by Robolectric. Prints the
 * texts on the screen and in any dialog on top, and saves the screen to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// asSubclass throws ClassCastException if the launch entry is not an Activity. setup runs
		// create, start, post-create, resume and visible, so the views are laid out and any dialog
		// shown during those steps exists.
		Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class), launch).setup().get();
		View screen = activity.getWindow().getDecorView();
		System.out.println("Screen: " + activity.getTitle());
		print(screen);
		// The size comes from the decor view after layout; createBitmap throws if either dimension
		// is 0.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		screen.draw(canvas);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			View top = dialog.getWindow().getDecorView();
			System.out.println("Dialog:");
			print(top);
			// Example: a 320×480 screen and a 280×200 dialog move the canvas by (20, 140), which
			// centres the dialog.
			canvas.translate((screen.getWidth() - top.getWidth()) / 2f, (screen.getHeight() - top.getHeight()) / 2f);
			top.draw(canvas);
		}
		// The path is relative to the working directory, and FileOutputStream fails if target does
		// not exist there.
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved target/start.png");
	}

	private static void print(View view) {
		// An invisible or gone view returns before recursing, so its children are skipped as well.
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println("  " + ((TextView) view).getText());
		else if (view.getContentDescription() != null)
			System.out.println("  [" + view.getContentDescription() + "]");
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
