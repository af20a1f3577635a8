/*
 * Opens the dialog at once and logs the click, without contacting any server first.
 */
package com.selnelix.stopwatch.UI;

import android.preference.Preference;

import com.selnelix.core.log.AdConfig;
import com.selnelix.lib.common.dialog.update.UpdateDialog;

/*
 * Shows the update dialog when the "check for updates" preference is clicked.
 */
class SettingsCheckUpdatesListener implements Preference.OnPreferenceClickListener {
    final SettingsActivity activity;

    SettingsCheckUpdatesListener(final SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        new UpdateDialog(activity).show();
        AdConfig.trackEvent(activity, "SETTINGS_CHECK_FOR_UPDATES_PRESSED");
        // Returning false reports the click as unhandled, so the framework continues its default
        // click handling.
        return false;
    }
}
