/*
 * Logs the press on AlarmTimerActivity's settings tab, then opens SettingsActivity with no
 * transition animation.
 */
package com.selnelix.stopwatch.UI;

import android.content.Intent;
import android.view.View;

import com.selnelix.core.log.AdConfig;

class AlarmTimerSettingsTabListener implements View.OnClickListener {
    final AlarmTimerActivity activity;

    AlarmTimerSettingsTabListener(final AlarmTimerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AdConfig.trackEvent(activity, "MAIN_SETTINGS_TAB_PRESSED");
        // AlarmTimerActivity is not finished, so it stays on the back stack under the settings
        // screen.
        final Intent intent = new Intent(activity, SettingsActivity.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        activity.startActivity(intent);
    }
}
