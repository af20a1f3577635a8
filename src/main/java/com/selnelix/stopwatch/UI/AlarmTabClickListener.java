package com.selnelix.stopwatch.UI;

import android.content.Intent;
import android.view.View;

import com.selnelix.core.log.AdConfig;

/**
 * The class used to create the reaction to the alarm tab click button.
 * 
 */

class AlarmTabClickListener implements View.OnClickListener {
	final AlarmTimerActivity activity;
	
	AlarmTabClickListener(AlarmTimerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// Reopens this screen with alarm_tab set so it shows the alarm clock download text, with
		// no animation.
		AdConfig.trackEvent(activity, "MAIN_ALARM_TAB_PRESSED");
		activity.startActivity(new Intent(activity, AlarmTimerActivity.class).
				putExtra("alarm_tab", true).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
	}
}
