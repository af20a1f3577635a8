/*
 * Screen shown for the alarm or timer tab that offers a download instead of the feature. The
 * intent's alarm_tab extra picks which download text appears, and the bottom-bar buttons get
 * listeners that move between tabs. onNewIntent repeats the text choice, so an instance that is
 * reused follows the newest intent.
 */
package com.selnelix.stopwatch.UI;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.selnelix.core.BaseAdActivity;
import com.selnelix.stopwatch.free.R;

/**
 * The activity used when the user clicks on a tab that doesn't
 * correspond to an installed app.
 *
 */
public class AlarmTimerActivity extends BaseAdActivity {	
	/**
	 * Default shared preferences, passed to applyTheme.
	 */
	SharedPreferences preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alarm_and_timer);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		
		applyTheme(preferences, this, findViewById(R.id.base_layout), false, false);

		// A missing alarm_tab extra counts as false, so the timer text is the default.
		if(getIntent().getBooleanExtra("alarm_tab", false)) {
			((TextView) findViewById(R.id.download_alarm_and_timer_text)).setText(R.string.download_alarm_clock_xtreme);
		} else {
			((TextView) findViewById(R.id.download_alarm_and_timer_text)).setText(R.string.download_timer_xtreme);
		}
		
		findViewById(R.id.download_alarm_and_timer_text).setOnClickListener(new DownloadClickListener(this));
		findViewById(R.id.alarm_button).setOnClickListener(new AlarmTabClickListener(this));
		findViewById(R.id.timer_button).setOnClickListener(new AlarmTimerTimerTabListener(this));
		findViewById(R.id.stopwatch_button).setOnClickListener(new AlarmTimerStopwatchTabListener(this));
		findViewById(R.id.settings_button).setOnClickListener(new AlarmTimerSettingsTabListener(this));
		findViewById(R.id.hide_tab_button).setOnClickListener(new AlarmTimerHideTabListener(this));
		
		// The hide-tab button and its divider get a listener above but are then hidden on this
		// screen.
		findViewById(R.id.hide_tab_button).setVisibility(View.GONE);
		findViewById(R.id.bottom_bar_divider).setVisibility(View.GONE);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		// Stored first so that later getIntent calls see the new extras instead of those that
		// created the activity.
		setIntent(intent);
		
		if(intent.getBooleanExtra("alarm_tab", false)) {
			((TextView) findViewById(R.id.download_alarm_and_timer_text)).setText(R.string.download_alarm_clock_xtreme);
		} else {
			((TextView) findViewById(R.id.download_alarm_and_timer_text)).setText(R.string.download_timer_xtreme);
		}
		
		super.onNewIntent(intent);
	}
	
	@Override
	protected String getTrackingId() {
		return "SCREEN_DOWNLOAD_ALARM_TIMER";
	}
}
