/*
 * Click handler for the stopwatch screen's alarm tab. It records the press as an event and opens
 * AlarmTimerActivity with its alarm side selected.
 */
package com.selnelix.stopwatch.UI;

import android.content.Intent;
import android.view.View;

import com.selnelix.core.log.AdConfig;

class StopwatchAlarmTabListener implements View.OnClickListener {
    final StopwatchActivity activity;

    StopwatchAlarmTabListener(final StopwatchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AdConfig.trackEvent(activity, "MAIN_ALARM_TAB_PRESSED");
        // FLAG_ACTIVITY_NO_ANIMATION skips the window transition, so switching tabs shows no
        // animation.
        final Intent intent = new Intent(activity, AlarmTimerActivity.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // alarm_tab true selects the alarm side. AlarmTimerHideTabListener reads the same extra to
        // decide which tab to hide.
        intent.putExtra("alarm_tab", true);
        activity.startActivity(intent);
    }
}
