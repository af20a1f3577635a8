/*
 * Only logs a press of the keep-screen-on preference; returning false lets the framework continue
 * its default handling.
 */
package com.selnelix.stopwatch.UI;

import android.preference.Preference;

import com.selnelix.core.log.AdConfig;

class SettingsKeepScreenOnListener implements Preference.OnPreferenceClickListener {
    final SettingsActivity activity;

    SettingsKeepScreenOnListener(final SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        AdConfig.trackEvent(activity, "SETTINGS_KEEP_SCREEN_ON_PRESSED");
        return false;
    }
}
