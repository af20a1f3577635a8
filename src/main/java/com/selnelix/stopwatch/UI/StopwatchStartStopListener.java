package com.selnelix.stopwatch.UI;

import android.view.View;

/*
 * Click listener that toggles the stopwatch between running and stopped.
 */
class StopwatchStartStopListener implements View.OnClickListener {
    final StopwatchActivity activity;

    StopwatchStartStopListener(final StopwatchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // All start and stop state lives in StopwatchActivity.toggleStartStop.
        activity.toggleStartStop();
    }
}
