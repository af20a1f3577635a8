package com.selnelix.stopwatch.UI;

import android.view.View;

import com.selnelix.core.log.AdConfig;

/*
 * Click listener for the Lap button.
 * 
 * It will record a lap.
 */
class StopwatchLapListener implements View.OnClickListener {
    final StopwatchActivity activity;

    StopwatchLapListener(final StopwatchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AdConfig.trackEvent(activity, "STOPWATCH_LAP_PRESSED");
        // Recording and display happen in StopwatchActivity.recordLap; this only adds tracking.
        activity.recordLap();
    }
}
