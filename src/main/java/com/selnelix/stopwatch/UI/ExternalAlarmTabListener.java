/*
 * Handles StopwatchActivity's alarm tab by logging the press and starting an external app's main
 * component, named explicitly by package and class.
 */
package com.selnelix.stopwatch.UI;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.selnelix.core.log.AdConfig;

class ExternalAlarmTabListener implements View.OnClickListener {
    final StopwatchActivity activity;

    ExternalAlarmTabListener(final StopwatchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AdConfig.trackEvent(activity, "MAIN_ALARM_TAB_PRESSED");
        final Intent intent = new Intent(Intent.ACTION_MAIN);
        // NEW_TASK lets the component start in its own task. CLEAR_TOP closes activities above an
        // existing instance instead of stacking another copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.setComponent(new ComponentName("com.alarmclock.xtreme", "com.alarmclock.xtreme.AlarmClock"));
        activity.startActivity(intent);
    }
}
