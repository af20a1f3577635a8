/*
 * Handles the hide button in AlarmTimerActivity. It turns off the preference flag of the tab the
 * activity was opened for, logs which one it was and then closes the activity.
 */
package com.selnelix.stopwatch.UI;

import android.content.Intent;
import android.view.View;

import com.selnelix.core.log.AdConfig;

class AlarmTimerHideTabListener implements View.OnClickListener {
    final AlarmTimerActivity activity;

    AlarmTimerHideTabListener(final AlarmTimerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        final Intent intent = activity.getIntent();
        // The extra defaults to false, so an intent without it hides the timer tab.
        if (intent.getBooleanExtra("alarm_tab", false)) {
            activity.preferences.edit().putBoolean("alarm_tab", false).commit();
            AdConfig.trackEvent(activity, "HIDE_ALARM_TAB_PRESSED");
        } else {
            activity.preferences.edit().putBoolean("timer_tab", false).commit();
            AdConfig.trackEvent(activity, "HIDE_TIMER_TAB_PRESSED");
        }
        activity.finish();
    }
}
