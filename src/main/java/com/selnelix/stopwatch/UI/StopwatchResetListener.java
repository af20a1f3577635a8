package com.selnelix.stopwatch.UI;

import android.view.View;

import com.selnelix.core.log.AdConfig;

/*
 * Click listener for the Reset button.
 * 
 * It will clear any stopwatch persistent data and reset the UI to its initial state.
 */
class StopwatchResetListener implements View.OnClickListener {
    final StopwatchActivity activity;

    StopwatchResetListener(final StopwatchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AdConfig.trackEvent(activity, "STOPWATCH_RESET_PRESSED");
        // Removes every persisted stopwatch key so a restart restores no old laps or timing. The
        // in-memory laps and engine are reset afterwards, then the views are redrawn.
        activity.preferences.edit()
                .remove("lap_time")
                .remove("lapCounter")
                .remove("running")
                .remove("startTime")
                .remove("startLapTime")
                .remove("pauseTime")
                .remove("pauseLapTime")
                .commit();
        activity.laps.clear();
        activity.engine.reset();
        activity.updateLapList();
        activity.updateTimeTexts();
    }
}
