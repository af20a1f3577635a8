/*
 * Robolectric tests that send laps from both entry points, the stopwatch screen's menu and the
 * settings list. They check the send intent wrapped in the chooser. AsyncTask work runs inline and
 * the main looper is idled, so every check sees the finished task.
 */
package com.selnelix.stopwatch.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.selnelix.stopwatch.free.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class EmailTimesTaskTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);

	@Before
	public void setUp() {
		// With Runnable::run, doInBackground runs on the calling thread during execute;
		// onPostExecute is still posted to the main looper, which sentText idles.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// With the terms accepted, TermsDialog stays away from the stopwatch screen, so the latest
		// dialog is the task's progress dialog.
		preferences.edit().putBoolean("tos_oked", true).commit();
	}

	/** The text of the send intent that the chooser offers; the progress dialog is gone by then. */
	private String sentText() {
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// getNextStartedActivity removes the intent it returns, so each sentText call uses up one
		// started activity.
		Intent chooser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals(app.getString(R.string.email_subject), send.getStringExtra(Intent.EXTRA_SUBJECT));
		return send.getStringExtra(Intent.EXTRA_TEXT);
	}

	@Test
	public void menuSendsTheLapsAsNumberedText() {
		StopwatchActivity activity = Robolectric.buildActivity(StopwatchActivity.class).setup().get();
		activity.findViewById(R.id.start_button).performClick();
		// Advances the main looper's clock by the given time and runs what falls due in it, so the
		// two laps are taken apart in time.
		ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
		activity.findViewById(R.id.lap_button).performClick();
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		activity.findViewById(R.id.lap_button).performClick();
		shadowOf(activity).clickMenuItem(R.id.email);
		// split drops the empty string after the final newline, so two laps give a length of 2.
		String[] sent = sentText().split("\n");
		assertEquals(2, sent.length);
		// Matches the task's format: the lap number, two spaces, then the lap's text with its ";"
		// replaced by two spaces.
		assertEquals(sent[0], "01  " + activity.laps.get(0).toString().replace(";", "  "));
		assertEquals(sent[1], "02  " + activity.laps.get(1).toString().replace(";", "  "));
	}

	@Test
	public void settingsSendsTheSavedLapsAndNothingForAnEmptyList() {
		preferences.edit().putString("lap_time", "[00:01.00;00:01.00, 00:00.50;00:01.50]").commit();
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		ListView list = settings.getListView();
		// Position 2 is the row this test taps to send; if the entries are reordered, this
		// position must change with them.
		list.performItemClick(null, 2, 2);
		assertEquals("01  00:01.00  00:01.00\n02  00:00.50  00:01.50\n", sentText());

		preferences.edit().putString("lap_time", "[]").commit();
		// The screen opened while laps were saved is reused, so its row still responds. The empty
		// list then yields empty text, yet a chooser is still started.
		list.performItemClick(null, 2, 2);
		assertEquals("", sentText());
	}
}
