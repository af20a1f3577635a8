/*
 * Handles StopwatchActivity's timer tab by logging the press and launching the external ".free"
 * package's main component with a timer extra.
 */
package com.selnelix.stopwatch.UI;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.selnelix.core.log.AdConfig;

class ExternalFreeTimerTabListener implements View.OnClickListener {
    final StopwatchActivity activity;

    ExternalFreeTimerTabListener(final StopwatchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AdConfig.trackEvent(activity, "MAIN_TIMER_TAB_PRESSED");
        final Intent intent = new Intent(Intent.ACTION_MAIN);
        // The flags and target match the alarm-tab handler for this package; the launches differ
        // only in the extra set below.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.setComponent(new ComponentName("com.alarmclock.xtreme.free", "com.alarmclock.xtreme.free.AlarmClock"));
        // The receiving component gets "extra_timer" set to true. Without it, this launch would be
        // identical to the alarm-tab launch.
        intent.putExtra("extra_timer", true);
        activity.startActivity(intent);
    }
}
