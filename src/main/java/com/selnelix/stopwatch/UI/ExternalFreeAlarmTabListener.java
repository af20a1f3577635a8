/*
 * Handles StopwatchActivity's alarm tab by logging the press and starting the main component of
 * the external ".free" package, named explicitly by package and class.
 */
package com.selnelix.stopwatch.UI;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.selnelix.core.log.AdConfig;

class ExternalFreeAlarmTabListener implements View.OnClickListener {
    final StopwatchActivity activity;

    ExternalFreeAlarmTabListener(final StopwatchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AdConfig.trackEvent(activity, "MAIN_ALARM_TAB_PRESSED");
        final Intent intent = new Intent(Intent.ACTION_MAIN);
        // NEW_TASK lets the component start in its own task. CLEAR_TOP reuses an existing instance
        // by closing the activities above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.setComponent(new ComponentName("com.alarmclock.xtreme.free", "com.alarmclock.xtreme.free.AlarmClock"));
        activity.startActivity(intent);
    }
}
