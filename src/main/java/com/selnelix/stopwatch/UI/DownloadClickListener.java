/*
 * Records a tracking event for a tap on the download prompt, then starts whatever intent
 * AdConfig.getDownloadIntent returns.
 */
package com.selnelix.stopwatch.UI;

import android.view.View;

import com.selnelix.core.log.AdConfig;

class DownloadClickListener implements View.OnClickListener {
	final AlarmTimerActivity activity;
	
	DownloadClickListener(AlarmTimerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		AdConfig.trackEvent(activity, "DOWNLOAD_ALARM_TIMER_PRESSED");
		activity.startActivity(AdConfig.getDownloadIntent());
	}
}
