/*
 * Background step for sending lap times. The caller executes the task with the progress dialog it
 * has shown. doInBackground keeps that dialog and builds the text off the main thread.
 * onPostExecute runs on the main thread: it takes the context from the dialog, dismisses the
 * dialog and starts an ACTION_SEND chooser.
 */
package com.selnelix.report.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.selnelix.stopwatch.free.R;

import java.util.Locale;

/**
 * Turns the saved lap list ("[lap;total, lap;total]") into plain text, one numbered line a lap,
 * then dismisses the progress dialog and offers the text to a sending app.
 */
public class EmailTimesTask extends AsyncTask<ProgressDialog, Void, String> {
	private final String lapTimes;
	/**
	 * Written in doInBackground and read in onPostExecute; AsyncTask makes the background step's
	 * writes visible there.
	 */
	private ProgressDialog dialog;

	public EmailTimesTask(String lapTimes) {
		this.lapTimes = lapTimes;
	}

	@Override
	protected String doInBackground(ProgressDialog... params) {
		dialog = params[0];
		StringBuilder text = new StringBuilder();
		String laps = lapTimes.replace("[", "").replace("]", "");
		// An empty or "[]" list gives no lines.
		if (laps.length() > 0) {
			// Example: "[00:01.00;00:01.00, 00:00.50;00:01.50]" gives the lines "01  00:01.00
			// 00:01.00" and "02  00:00.50  00:01.50". An entry with no ";" throws
			// ArrayIndexOutOfBoundsException at times[1].
			String[] entries = laps.split(", ");
			for (int i = 0; i < entries.length; i++) {
				String[] times = entries[i].split(";");
				text.append(String.format(Locale.US, "%02d  %s  %s\n", i + 1, times[0], times[1]));
			}
		}
		return text.toString();
	}

	@Override
	protected void onPostExecute(String text) {
		Context context = dialog.getContext();
		dialog.dismiss();
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
				.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.email_subject))
				.putExtra(Intent.EXTRA_TEXT, text);
		// A null title leaves the chooser with the system's default heading.
		context.startActivity(Intent.createChooser(send, null));
	}
}
