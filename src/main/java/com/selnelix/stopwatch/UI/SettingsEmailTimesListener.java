/*
 * Logs a press of the email-times preference, shows a progress dialog and hands the stored lap
 * data to EmailTimesTask, passing the dialog as the task argument.
 */
package com.selnelix.stopwatch.UI;

import android.app.ProgressDialog;
import android.preference.Preference;
import android.preference.PreferenceManager;

import com.selnelix.core.log.AdConfig;
import com.selnelix.report.task.EmailTimesTask;
import com.selnelix.stopwatch.free.R;

class SettingsEmailTimesListener implements Preference.OnPreferenceClickListener {
    final SettingsActivity activity;

    SettingsEmailTimesListener(final SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        AdConfig.trackEvent(activity, "SETTINGS_EMAIL_TIMES_PRESSED");
        final ProgressDialog pd = ProgressDialog.show(activity, "", activity.getString(R.string.progress_dialog_title), true);
        // Reads "lap_time" from the default preferences and falls back to an empty string when
        // nothing is stored. StopwatchResetListener removes a key of the same name.
        new EmailTimesTask(PreferenceManager.getDefaultSharedPreferences(activity).getString("lap_time", "")).execute(pd);
        return false;
    }
}
