/*
 * Handles StopwatchActivity's timer tab by logging the press and launching the external package's
 * main component with a timer extra.
 */
package com.selnelix.stopwatch.UI;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.selnelix.core.log.AdConfig;

class ExternalTimerTabListener implements View.OnClickListener {
    final StopwatchActivity activity;

    ExternalTimerTabListener(final StopwatchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AdConfig.trackEvent(activity, "MAIN_TIMER_TAB_PRESSED");
        final Intent intent = new Intent(Intent.ACTION_MAIN);
        // NEW_TASK lets the component start in its own task. CLEAR_TOP closes activities above an
        // existing instance rather than adding a copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.setComponent(new ComponentName("com.alarmclock.xtreme", "com.alarmclock.xtreme.AlarmClock"));
        // "extra_timer" set to true is the only difference from the alarm-tab launch of the same
        // component.
        intent.putExtra("extra_timer", true);
        activity.startActivity(intent);
    }
}
