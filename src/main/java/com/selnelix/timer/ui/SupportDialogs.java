/*
 * Static helpers shared by the screens and dialogs: the time formatter used for the display and
 * for saved laps, the help dialog, and the app label that AboutDialog prints.
 */
package com.selnelix.timer.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.selnelix.stopwatch.free.R;

import java.util.Locale;

public class SupportDialogs {
	/**
	 * Formats as mm:ss.t, with the hours in front once an hour has passed. Lap rows
	 * (withHundredths) show hundredths instead of tenths, as mm:ss.hh. Neither form holds ", "
	 * or ";", which separate the saved laps.
	 */
	public static String formatTime(int millis, boolean withHundredths) {
		// Example: 3723456 ms gives hours 1, minutes 2, seconds 3, tenths 4 and hundredths 45, so
		// "1:02:03.4", or "1:02:03.45" with hundredths. Hours are never padded.
		int hours = millis / 3600000;
		String fraction = withHundredths ? String.format(Locale.US, "%02d", millis / 10 % 100)
				: Integer.toString(millis / 100 % 10);
		String time = String.format(Locale.US, "%02d:%02d.%s", millis / 60000 % 60,
				millis / 1000 % 60, fraction);
		return hours > 0 ? hours + ":" + time : time;
	}

	public static void showHelpDialog(Activity activity) {
		new AlertDialog.Builder(activity).setTitle(R.string.help_title)
				.setMessage(R.string.help_text).setPositiveButton(R.string.ok, null).show();
	}

	public static String getAppLabel(Context context) {
		return context.getPackageManager().getApplicationLabel(context.getApplicationInfo())
				.toString();
	}
}
