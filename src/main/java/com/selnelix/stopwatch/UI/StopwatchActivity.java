/*
 * Main stopwatch screen. A StopwatchTimer holds the timing state, timerHandler is sent message 0
 * when timing starts and has it removed when timing stops or the screen pauses, and LapAdapter
 * shows the laps list. State survives pauses through default shared preferences: onPause writes
 * the running flag, four engine times and the laps' string form, and onResume reads them back
 * before setupViews rebuilds the layout and its listeners. onResume may instead forward to a
 * separately installed stopwatch package and disable this component. Volume keys can drive start,
 * stop and lap.
 */
package com.selnelix.stopwatch.UI;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.selnelix.core.BaseAdActivity;
import com.selnelix.core.ColorConstants;
import com.selnelix.core.log.AdConfig;
import com.selnelix.report.task.EmailTimesTask;
import com.selnelix.shared.stopwatch.ui.dialogs.TermsDialog;
import com.selnelix.shared.stopwatch.ui.dialogs.UpgradeDialog;
import com.selnelix.timer.ui.StopwatchTimer;
import com.selnelix.timer.ui.SupportDialogs;
import com.selnelix.stopwatch.free.R;
import com.ixvozo.toolkit.TKService;

import java.util.ArrayList;

public class StopwatchActivity extends BaseAdActivity {
	/**
	 * Restored in onResume only when the running key exists, which holds after any earlier
	 * onPause.
	 */
	StopwatchTimer engine = new StopwatchTimer();

	private final TimerUpdateHandler timerHandler = new TimerUpdateHandler(this);

	private LapAdapter lapAdapter;

	private TextView stopwatchText;
	private TextView lapTimeText;
	private Button startButton;
	private Button resetButton;
	private Button lapButton;
	private ImageButton alarmButton;
	private ImageButton timerButton;
	private ImageButton settingsButton;

	/**
	 * Saved through ArrayList.toString as "[e1, e2]", so restoring depends on each entry's string
	 * holding two fields joined by ';' and containing no ", ".
	 */
	ArrayList<LapEntry> laps;
	SharedPreferences preferences;
	LayoutInflater inflater;
	
	/**
	 * Static, so the reference outlives this instance; onPause dismisses any dialog still showing
	 * and clears it.
	 */
	private static AlertDialog dialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		TKService.a(this);
			
		// With extra_settings set, settings open and this activity finishes, leaving inflater,
		// preferences and laps unset.
		if(getIntent().getBooleanExtra("extra_settings", false)) {
			startActivity(new Intent(this, SettingsActivity.class));
			finish();
		} else {
			inflater = LayoutInflater.from(this);
			preferences = PreferenceManager.getDefaultSharedPreferences(this);
			laps = new ArrayList<LapEntry>();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// When the other stopwatch package is installed, this one launches its StopwatchActivity
		// with the settings request and the keep_awake and use_volume_control preferences, then
		// disables its own component and finishes. The target reads those extras in the else
		// branch below.
		if(AdConfig.isAppInstalled(StopwatchActivity.this, "com.selnelix.stopwatch")) {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|
					Intent.FLAG_ACTIVITY_CLEAR_TOP|
					Intent.FLAG_ACTIVITY_NO_ANIMATION);
			intent.setComponent(new ComponentName("com.selnelix.stopwatch",
					"com.selnelix.stopwatch.UI.StopwatchActivity"));
			intent.putExtra("extra_settings", getIntent().getBooleanExtra("extra_settings", false));
			intent.putExtra("keep_awake", preferences.getBoolean("keep_awake", false));
			intent.putExtra("use_volume_control", preferences.getBoolean("use_volume_control", false));
			startActivity(intent);
			getPackageManager().setComponentEnabledSetting(getComponentName(),
					PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
			finish();
		} else {
			// Incoming extras can only turn these preferences on; a false or absent extra leaves
			// the stored value unchanged.
			if(getIntent().getBooleanExtra("keep_awake", false)) {
				preferences.edit().putBoolean("keep_awake", true).commit();
			}
			
			if(getIntent().getBooleanExtra("use_volume_control", false)) {
				preferences.edit().putBoolean("use_volume_control", true).commit();
			}
			
			if(getIntent().getBooleanExtra("extra_settings", false)) {
				startActivity(new Intent(this, SettingsActivity.class));
				finish();
			} else {
				if (preferences.contains("running")) {
					engine.setRunning(preferences.getBoolean("running", false));
					engine.setStartTime(preferences.getLong("startTime", 0));
					engine.setLapStartTime(preferences.getLong("startLapTime", 0));
					engine.setStopTime(preferences.getLong("pauseTime", 0));
					engine.setLapStopTime(preferences.getLong("pauseLapTime", 0));
				}

				// Example: "[a;b, c;d]" loses its brackets, splits into "a;b" and "c;d", and
				// yields entries (a,b) and (c,d). A stored "[]" becomes one empty string whose
				// split(";")[1] throws, so the catch leaves laps empty; entries parsed before a
				// bad one are kept.
				if (preferences.contains("lap_time")) {
					try {
						// Cleared first so that each resume rebuilds the list instead of adding to
						// it.
						laps.clear();
						String fullLaps = preferences.getString("lap_time", null);

						fullLaps = fullLaps.replace("[", "");
						fullLaps = fullLaps.replace("]", "");

						String[] lapsArr = fullLaps.split(", ");

						for (String savedLap : lapsArr)
							laps.add(new LapEntry(StopwatchActivity.this,
									savedLap.split(";")[0], savedLap.split(";")[1]));
					} catch (Exception e) {
						// do nothing
					}
				}
				// Runs before applyTheme because its setContentView replaces the view tree that
				// the theme is applied to.
				setupViews();
				// Only an incoming color extra is stored; without one the saved color stays.
				if(getIntent().hasExtra("color")) {
					int color = getIntent().getExtras().getInt("color", ColorConstants.accentColor);
					preferences.edit().putInt("color", color).commit();
				}
				applyTheme(preferences, this, findViewById(R.id.base_layout), false, false);
				
				// The upgraded flag counts as accepting the terms and is cleared, so the upgrade
				// dialog shows once; otherwise the terms dialog appears on every resume until
				// tos_oked is stored.
				if(preferences.getBoolean("upgraded", false)) {
					preferences.edit().putBoolean("tos_oked", true).putBoolean("upgraded", false).commit();
					
					TKService.a(this, 1000, 1002, null);
					
					dialog = new UpgradeDialog(this);
					dialog.show();
				} else if (!preferences.getBoolean("tos_oked", false)) {
					dialog = new TermsDialog(this);
					dialog.show();
				}
			}
		}
	}

	/**
	 * Inflates the layout and rebinds every view field and listener. onResume and
	 * onConfigurationChanged each call it on a fresh view tree, so nothing from the earlier layout
	 * survives. It needs preferences, laps and inflater to be set.
	 */
	protected void setupViews() {
		setContentView(R.layout.stopwatch);
		loadAd(false, "YOUR_ADMOB_PUBLISHER_ID");

		stopwatchText = (TextView) findViewById(R.id.stopwatch_text);
		lapTimeText = (TextView) findViewById(R.id.laptime_text);
		startButton = (Button) findViewById(R.id.start_button);
		resetButton = (Button) findViewById(R.id.reset_button);
		lapButton = (Button) findViewById(R.id.lap_button);
		alarmButton = (ImageButton) findViewById(R.id.alarm_button);
		timerButton = (ImageButton) findViewById(R.id.timer_button);
		settingsButton = (ImageButton) findViewById(R.id.settings_button);
		
		startButton.setOnClickListener(new StopwatchStartStopListener(this));
		resetButton.setOnClickListener(new StopwatchResetListener(this));
		lapButton.setOnClickListener(new StopwatchLapListener(this));
		
		settingsButton.setOnClickListener(new StopwatchSettingsTabListener(this));
		
		// The first listed package takes precedence over the second. With neither installed, the
		// alarm_tab and timer_tab preferences (default true) choose between an in-app listener and
		// hiding the button with its divider.
		if(AdConfig.isAppInstalled(StopwatchActivity.this, "com.alarmclock.xtreme")) {
			alarmButton.setOnClickListener(new ExternalAlarmTabListener(this));
			timerButton.setOnClickListener(new ExternalTimerTabListener(this));
		} else if(AdConfig.isAppInstalled(StopwatchActivity.this, "com.alarmclock.xtreme.free")) {
			alarmButton.setOnClickListener(new ExternalFreeAlarmTabListener(this));
			timerButton.setOnClickListener(new ExternalFreeTimerTabListener(this));
		} else {
			if (preferences.getBoolean("alarm_tab", true))
				alarmButton.setOnClickListener(new StopwatchAlarmTabListener(this));
			else {
				findViewById(R.id.alarm_button).setVisibility(View.GONE);
				findViewById(R.id.alarm_button_divider).setVisibility(View.GONE);
			}
			
			if (preferences.getBoolean("timer_tab", true))
				timerButton.setOnClickListener(new StopwatchTimerTabListener(this));
			else {
				findViewById(R.id.timer_button).setVisibility(View.GONE);
				findViewById(R.id.timer_button_divider).setVisibility(View.GONE);
			}
		}
		
		// Button states follow the restored engine: a running engine means Stop, lap enabled and
		// reset disabled, and message 0 is sent to restart updates. The screen-on flag changes
		// only when keep_awake is on.
		if (engine.isRunning()) {
			Log.d("Stopwatch Xtreme", "Stopwatch is running");
			startButton.setText(R.string.stopwatch_stop);
			lapButton.setEnabled(true);
			resetButton.setEnabled(false);
			timerHandler.sendEmptyMessage(0);
			if(preferences.getBoolean("keep_awake", false)) {
				getWindow().addFlags(
						WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}
		} else {
			Log.d("Stopwatch Xtreme", "Stopwatch is NOT running");
			startButton.setText(R.string.stopwatch_start);
			lapButton.setEnabled(false);
			resetButton.setEnabled(true);
			if(preferences.getBoolean("keep_awake", false)) {
				getWindow().clearFlags(
						WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}
		}

		updateTimeTexts();
		updateLapList();	
	}

	/**
	 * The adapter is created on the first call and wraps laps directly; later calls only notify
	 * it. setAdapter runs every time because setupViews may have created a new ListView. With two
	 * or more laps, the list scrolls so the newest lap sits at the top.
	 */
	final void updateLapList() {
		ListView lv = (ListView) findViewById(R.id.laps_list);
		if (lv != null) {
			if (lapAdapter == null) {
				lapAdapter = new LapAdapter(this, this, R.layout.lap_time_list_item,
						laps);
			} else
				lapAdapter.notifyDataSetChanged();
			lv.setAdapter(lapAdapter);
			if (laps.size() > 1)
				lv.setSelectionFromTop(laps.size() - 1, 0);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The layout is rebuilt for the new configuration, and the theme is applied again because
		// setupViews doesn't apply it.
		recycleViews(findViewById(R.id.base_layout), true);
		setupViews();
		applyTheme(preferences, this, findViewById(R.id.base_layout), false, false);
	}

	@Override
	protected void onPause() {
		// Pending message 0 is removed so no updates run while paused; setupViews sends it again
		// on resume if the engine is running.
		timerHandler.removeMessages(0);

		if (dialog != null && dialog.isShowing())
			dialog.dismiss();

		dialog = null;
		
		// commit writes synchronously, so the saved state is already stored when onPause returns.
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("lap_time", laps.toString());
		editor.putBoolean("running", engine.isRunning());
		editor.putLong("startTime", engine.getStartTime());
		editor.putLong("startLapTime", engine.getLapStartTime());
		editor.putLong("pauseTime", engine.getStopTime());
		editor.putLong("pauseLapTime", engine.getLapStopTime());
		editor.commit();

		super.onPause();
	}

	public void toggleStartStop() {
		if (engine.isRunning()) {
			AdConfig.trackEvent(this, "STOPWATCH_START_PRESSED");
			engine.stop();
			timerHandler.removeMessages(0);
			startButton.setText(R.string.stopwatch_start);
			lapButton.setEnabled(false);
			resetButton.setEnabled(true);
			if(preferences.getBoolean("keep_awake", false)) {
				getWindow().clearFlags(
						WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}
		} else {
			AdConfig.trackEvent(this, "STOPWATCH_START_PRESSED");
			
			// A display reading 00:00.0, as after a reset, starts a fresh run; any other value
			// resumes and keeps the elapsed time.
			if (stopwatchText.getText().equals("00:00.0"))
				engine.start();
			else
				engine.resume();

			timerHandler.sendEmptyMessage(0);

			startButton.setText(R.string.stopwatch_stop);
			lapButton.setEnabled(true);
			resetButton.setEnabled(false);
			if(preferences.getBoolean("keep_awake", false)) {
				getWindow().addFlags(
						WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}
		}
	}

	public void recordLap() {
		// Recording stops at 100 laps; further presses do nothing.
		if (laps.size() < 100) {
			// Both times are read before engine.lap() is called, so the entry holds the values at
			// the moment of the lap. The int casts cover up to Integer.MAX_VALUE milliseconds,
			// about 24.8 days.
			int lapTime = (int) engine.getLapElapsedTime();
			int totalTime = (int) engine.getElapsedTime();
			engine.lap();
			laps.add(new LapEntry(this, SupportDialogs.formatTime(lapTime, true),
					SupportDialogs.formatTime(totalTime, true)));

			updateLapList();
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(this);

		// Only with use_volume_control on: volume up toggles start and stop, and volume down
		// records a lap while running. Both keys are consumed on down and up, so the volume
		// doesn't change, and each repeated down event from a held key acts again.
		if (preferences.getBoolean("use_volume_control", false)) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				switch (event.getKeyCode()) {
				case KeyEvent.KEYCODE_VOLUME_UP:
					toggleStartStop();
					return true;
				case KeyEvent.KEYCODE_VOLUME_DOWN:
					if (engine.isRunning())
						recordLap();
					return true;
				}
			}
			if (event.getAction() == KeyEvent.ACTION_UP
					&& (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN || event
							.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP)) {
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Called by setupViews so the current values show even while stopped.
	 */
	final void updateTimeTexts() {
		stopwatchText.setText(SupportDialogs.formatTime(
				(int) engine.getElapsedTime(), false));
		lapTimeText.setText(SupportDialogs.formatTime(
				(int) engine.getLapElapsedTime(), false));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.main_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Email is enabled only while there are laps; saved laps are restored into laps on resume.
		if (laps.size() > 0)
			menu.findItem(R.id.email).setEnabled(true);
		else
			menu.findItem(R.id.email).setEnabled(false);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
		case R.id.email:
			AdConfig.trackEvent(this, "MAIN_MENU_EMAIL_TIMES_PRESSED");
			// The progress dialog goes to EmailTimesTask along with laps in the same string form
			// that onPause saves.
			ProgressDialog dialog = ProgressDialog.show(this, "",
					getString(R.string.progress_dialog_title), true);
			new EmailTimesTask(laps.toString()).execute(dialog);
			return true;
		case R.id.help:
			AdConfig.trackEvent(this, "MAIN_MENU_HELP_PRESSED");
			SupportDialogs.showHelpDialog(this);
			return true;
		case R.id.upgrade:
			AdConfig.trackEvent(this, "MAIN_MENU_UPGRADE_PRESSED");
			try {
				// If starting the upgrade intent throws, for example when no activity can handle
				// it, the help dialog is shown instead and tracked as a help press.
				startActivity(AdConfig.getUpgradeIntent());
				return true;
			} catch (Exception e) {
				// fall back to the help dialog
			}
			AdConfig.trackEvent(this, "MAIN_MENU_HELP_PRESSED");
			SupportDialogs.showHelpDialog(this);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	@Override
	protected String getTrackingId() {
		return "SCREEN_MAIN";
	}
}
