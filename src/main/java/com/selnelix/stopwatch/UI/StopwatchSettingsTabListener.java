/*
 * Sends StopwatchActivity's settings tab to the first settings screen it can reach. The order is
 * the external package if installed, then its ".free" package, then the app's own
 * SettingsActivity. The two external launches differ only in package and class name.
 */
package com.selnelix.stopwatch.UI;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.selnelix.core.log.AdConfig;

class StopwatchSettingsTabListener implements View.OnClickListener {
    final StopwatchActivity activity;

    StopwatchSettingsTabListener(final StopwatchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AdConfig.trackEvent(activity, "MAIN_SETTINGS_TAB_PRESSED");
        // This package is checked first, so when both are installed the one without the ".free"
        // suffix is launched.
        if (AdConfig.isAppInstalled(activity, "com.alarmclock.xtreme")) {
            final Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.setComponent(new ComponentName("com.alarmclock.xtreme", "com.alarmclock.xtreme.AlarmClock"));
            // The launch is marked with "extra_settings" set to true, the counterpart of
            // "extra_timer" in the timer-tab handlers.
            intent.putExtra("extra_settings", true);
            activity.startActivity(intent);
        } else if (AdConfig.isAppInstalled(activity, "com.alarmclock.xtreme.free")) {
            final Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.setComponent(new ComponentName("com.alarmclock.xtreme.free", "com.alarmclock.xtreme.free.AlarmClock"));
            intent.putExtra("extra_settings", true);
            activity.startActivity(intent);
        } else {
            // This is the fallback when neither package is installed. Unlike the other launches in
            // this handler, it sets no flags, so the default transition animation plays.
            activity.startActivity(new Intent(activity, SettingsActivity.class));
        }
    }
}
