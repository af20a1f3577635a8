/*
 * Only logs a press of the volume-control preference; returning false lets the framework continue
 * its default handling.
 */
package com.selnelix.stopwatch.UI;

import android.preference.Preference;

import com.selnelix.core.log.AdConfig;

class SettingsVolumeControlListener implements Preference.OnPreferenceClickListener {
    final SettingsActivity activity;

    SettingsVolumeControlListener(final SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        AdConfig.trackEvent(activity, "SETTINGS_VOLUME_CONTROL_PRESSED");
        return false;
    }
}
