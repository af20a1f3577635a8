/*
 * Links the update preference to UpdateCheckTask. The progress dialog created here is handed to
 * the task, which dismisses it in onPostExecute once the server reply has been processed.
 */
package com.selnelix.stopwatch.UI;

import android.app.ProgressDialog;
import android.preference.Preference;

import com.selnelix.core.log.AdConfig;
import com.selnelix.stopwatch.free.R;

/*
 * Shows a non-cancelable progress dialog and starts an UpdateCheckTask
 * when the "check for updates" preference is clicked.
 */
class SettingsCheckUpdatesTaskListener implements Preference.OnPreferenceClickListener {
    final SettingsActivity activity;

    SettingsCheckUpdatesTaskListener(final SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        final ProgressDialog pd = ProgressDialog.show(activity, "", activity.getString(R.string.progress_dialog_title), true);
        // The dialog cannot be dismissed by the user while the request runs. Only UpdateCheckTask
        // closes it.
        pd.setCancelable(false);
        // The dialog travels as the execute argument, and the task keeps it only through a weak
        // reference.
        new UpdateCheckTask(activity).execute(pd);
        AdConfig.trackEvent(activity, "SETTINGS_CHECK_FOR_UPDATES_PRESSED");
        return false;
    }
}
