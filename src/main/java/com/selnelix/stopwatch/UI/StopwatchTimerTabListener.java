/*
 * Logs the press, then opens AlarmTimerActivity on its timer tab from StopwatchActivity without a
 * transition animation.
 */
package com.selnelix.stopwatch.UI;

import android.content.Intent;
import android.view.View;

import com.selnelix.core.log.AdConfig;

class StopwatchTimerTabListener implements View.OnClickListener {
    final StopwatchActivity activity;

    StopwatchTimerTabListener(final StopwatchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AdConfig.trackEvent(activity, "MAIN_TIMER_TAB_PRESSED");
        final Intent intent = new Intent(activity, AlarmTimerActivity.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // "alarm_tab" set to false selects the timer tab; AlarmTimerTimerTabListener sends the
        // same extra.
        intent.putExtra("alarm_tab", false);
        activity.startActivity(intent);
    }
}
