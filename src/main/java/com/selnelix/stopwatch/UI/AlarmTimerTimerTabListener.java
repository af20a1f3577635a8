/*
 * Logs the press on the timer tab, then relaunches AlarmTimerActivity on its timer tab with no
 * transition animation.
 */
package com.selnelix.stopwatch.UI;

import android.content.Intent;
import android.view.View;

import com.selnelix.core.log.AdConfig;

class AlarmTimerTimerTabListener implements View.OnClickListener {
    final AlarmTimerActivity activity;

    AlarmTimerTimerTabListener(final AlarmTimerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AdConfig.trackEvent(activity, "MAIN_TIMER_TAB_PRESSED");
        // Setting "alarm_tab" to false selects the timer tab. AlarmTimerHideTabListener reads the
        // same extra to decide which flag to clear.
        final Intent intent = new Intent(activity, AlarmTimerActivity.class).putExtra("alarm_tab", false).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        activity.startActivity(intent);
    }
}
