/*
 * Logs the press on AlarmTimerActivity's stopwatch tab, then opens StopwatchActivity with no
 * transition animation.
 */
package com.selnelix.stopwatch.UI;

import android.content.Intent;
import android.view.View;

import com.selnelix.core.log.AdConfig;

class AlarmTimerStopwatchTabListener implements View.OnClickListener {
    final AlarmTimerActivity activity;

    AlarmTimerStopwatchTabListener(final AlarmTimerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AdConfig.trackEvent(activity, "MAIN_STOPWATCH_TAB_PRESSED");
        // The calling activity is not finished and remains beneath the new one.
        final Intent intent = new Intent(activity, StopwatchActivity.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        activity.startActivity(intent);
    }
}
