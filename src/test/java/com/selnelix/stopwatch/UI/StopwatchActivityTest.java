/*
 * Drives StopwatchActivity through Robolectric and checks what a user sees: the running display,
 * laps, reset, state kept across pause, rotation and a new activity, volume keys, keep-awake, the
 * menu, the tab buttons and the hand-over to other installed apps. It then checks the
 * StopwatchTimer and SupportDialogs.formatTime rules directly. Every test writes or reads the same
 * default SharedPreferences that the activity is checked against. launch replaces the shared
 * controller and activity fields that text, click and lapRow read, so those helpers always act on
 * the latest launch. Time moves only through waitMillis, so each expected time is the sum of the
 * waits while running.
 */
package com.selnelix.stopwatch.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.selnelix.stopwatch.free.R;
import com.selnelix.timer.ui.StopwatchTimer;
import com.selnelix.timer.ui.SupportDialogs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StopwatchActivityTest {
	private SharedPreferences preferences;
	private ActivityController<StopwatchActivity> controller;
	private StopwatchActivity activity;

	/**
	 * Runs before each test, and commit writes synchronously, so tos_oked is already stored when a
	 * test later creates the activity.
	 */
	@Before
	public void acceptTerms() {
		// Frames then run without moving the clock on, so only waitMillis passes time.
		ShadowChoreographer.setPaused(true);
		preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		preferences.edit().putBoolean("tos_oked", true).commit();
	}

	private StopwatchActivity launch(Intent intent) {
		// setup takes the activity through create, start, postCreate, resume and visible, so it is
		// showing and clickable when this returns; a second launch in one test overwrites both
		// fields without destroying the earlier activity.
		controller = Robolectric.buildActivity(StopwatchActivity.class, intent).setup();
		return activity = controller.get();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private void click(int id) {
		View view = activity.findViewById(id);
		// checkedPerformClick fails the test if the view is not shown or not enabled, so every
		// click also asserts that the button is usable; the 120 lap clicks below rely on this.
		shadowOf(view).checkedPerformClick();
	}

	private static void waitMillis(long millis) {
		// Moves Robolectric's clock on by millis and runs the main-thread work due by then, so the
		// screen shows the new time before the next assertion.
		ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
	}

	private String lapRow(int position) {
		ListView list = (ListView) activity.findViewById(R.id.laps_list);
		// A null convertView makes the adapter build a fresh row, so rows can be read without
		// laying out or scrolling the list; the result is the counter, lap time and total,
		// separated by spaces.
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.lap_counter_text)).getText() + " "
				+ ((TextView) row.findViewById(R.id.lap_time_text)).getText() + " "
				+ ((TextView) row.findViewById(R.id.total_time_text)).getText();
	}

	private static void install(String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		// Registers the package with the shadow package manager, so the activity's lookups see it
		// as installed.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	private Intent nextStarted() {
		// Removes and returns the oldest intent the app started, so each call consumes one and the
		// checks must follow the clicks in order.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void startStopAndResume() {
		launch(null);
		assertEquals("00:00.0", text(R.id.stopwatch_text));
		assertFalse(activity.findViewById(R.id.lap_button).isEnabled());
		click(R.id.start_button);
		assertEquals("Stop", text(R.id.start_button));
		assertFalse(activity.findViewById(R.id.reset_button).isEnabled());
		// 1500 ms of running reads 00:01.5, because the main display keeps tenths only.
		waitMillis(1500);
		assertEquals("00:01.5", text(R.id.stopwatch_text));
		click(R.id.start_button);
		// While stopped, the second that passes leaves the display unchanged and laps stay
		// disabled.
		waitMillis(1000);
		assertEquals("00:01.5", text(R.id.stopwatch_text));
		assertFalse(activity.findViewById(R.id.lap_button).isEnabled());
		click(R.id.start_button);
		waitMillis(500);
		// 1500 ms before the stop plus 500 ms after it gives 2000 ms, shown as 00:02.0; the
		// stopped second is not counted.
		assertEquals("00:02.0", text(R.id.stopwatch_text));
	}

	@Test
	public void lapsAreNumberedWithBothTimesUpToAHundred() {
		launch(null);
		click(R.id.start_button);
		waitMillis(1000);
		click(R.id.lap_button);
		waitMillis(500);
		click(R.id.lap_button);
		// Rows show two-digit numbers and hundredths: lap 1 falls at 1000 ms, then lap 2 takes 500
		// ms, for a total of 1500 ms.
		assertEquals("01 00:01.00 00:01.00", lapRow(0));
		assertEquals("02 00:00.50 00:01.50", lapRow(1));
		waitMillis(100);
		// laptime_text counts from the last lap, so 100 ms after it the display reads 00:00.1.
		assertEquals("00:00.1", text(R.id.laptime_text));
		// Clicks take no clock time, so every further lap is 00:00.00 at a total of 1600 ms, and
		// the button must stay enabled past the cap.
		for (int i = 0; i < 120; i++)
			click(R.id.lap_button);
		// After 122 clicks the list holds 100 entries, and its last row is numbered 100 with three
		// digits.
		assertEquals(100, activity.laps.size());
		assertEquals("100 00:00.00 00:01.60", lapRow(99));
	}

	@Test
	public void resetClearsTimesLapsAndSavedState() {
		launch(null);
		click(R.id.start_button);
		waitMillis(1000);
		click(R.id.lap_button);
		// Stopping first is needed because reset is disabled while running, and the click would
		// fail.
		click(R.id.start_button);
		// The pause and resume cycle stores lap_time, which reset must then remove along with
		// running and startTime.
		controller.pause().resume();
		assertTrue(preferences.contains("lap_time"));
		click(R.id.reset_button);
		assertEquals("00:00.0", text(R.id.stopwatch_text));
		assertEquals(0, ((ListView) activity.findViewById(R.id.laps_list)).getAdapter().getCount());
		assertFalse(preferences.contains("lap_time"));
		assertFalse(preferences.contains("running"));
		assertFalse(preferences.contains("startTime"));
	}

	@Test
	public void stateIsRestoredInANewActivity() {
		launch(null);
		click(R.id.start_button);
		waitMillis(1000);
		click(R.id.lap_button);
		// The activity is fully destroyed while running with one lap, and the 500 ms that pass
		// with no activity still count.
		controller.pause().stop().destroy();
		waitMillis(500);
		launch(null);
		waitMillis(500);
		// 1000 + 500 + 500 = 2000 ms, so the new activity restores the start time, the running
		// state and the lap from storage.
		assertEquals("00:02.0", text(R.id.stopwatch_text));
		assertEquals("Stop", text(R.id.start_button));
		assertEquals(1, activity.laps.size());
		assertEquals("01 00:01.00 00:01.00", lapRow(0));
	}

	@Test
	public void volumeKeysControlTheStopwatchOnlyWhenEnabled() {
		launch(null);
		// With use_volume_control unset, the key does not start the stopwatch.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertFalse(activity.engine.isRunning());
		// The setting is stored after launch yet takes effect, so it is read when a key arrives.
		preferences.edit().putBoolean("use_volume_control", true).commit();
		// Volume down is consumed while the stopwatch is stopped, but it adds no lap.
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
		assertEquals(0, activity.laps.size());
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		// The down and up events of one press are both consumed yet toggle only once; two toggles
		// would leave the stopwatch stopped.
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP)));
		assertTrue(activity.engine.isRunning());
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
		assertEquals(1, activity.laps.size());
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertFalse(activity.engine.isRunning());
	}

	@Test
	public void screenStaysOnWhileRunningWithKeepAwake() {
		preferences.edit().putBoolean("keep_awake", true).commit();
		launch(null);
		click(R.id.start_button);
		// FLAG_KEEP_SCREEN_ON is set on start and cleared again on stop.
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		click(R.id.start_button);
		assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Test
	public void menuShowsHelpAndOpensTheUpgradePageOrHelpInstead() {
		launch(null);
		shadowOf(activity).clickMenuItem(R.id.help);
		assertEquals(activity.getString(R.string.help_text),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Clears the latest dialog, so the null check after upgrade proves that upgrade opened
		// none.
		ShadowAlertDialog.reset();
		shadowOf(activity).clickMenuItem(R.id.upgrade);
		assertEquals("market://details?id=com.selnelix.stopwatch", nextStarted().getDataString());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// From here on, starting an intent that no installed activity handles throws, and with no
		// market app installed the upgrade item falls back to the help dialog.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		shadowOf(activity).clickMenuItem(R.id.upgrade);
		assertEquals(activity.getString(R.string.help_text),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void tabsOpenTheDownloadScreenAndSettingsWithoutAlarmApp() {
		launch(null);
		click(R.id.alarm_button);
		Intent alarm = nextStarted();
		assertEquals(AlarmTimerActivity.class.getName(), alarm.getComponent().getClassName());
		assertTrue(alarm.getBooleanExtra("alarm_tab", false));
		click(R.id.timer_button);
		// The default of true means this passes only if the extra is present and false.
		assertFalse(nextStarted().getBooleanExtra("alarm_tab", true));
		click(R.id.settings_button);
		assertEquals(SettingsActivity.class.getName(), nextStarted().getComponent().getClassName());

		// A stored alarm_tab of false hides the alarm button on the next launch and leaves the
		// timer button visible.
		preferences.edit().putBoolean("alarm_tab", false).commit();
		launch(null);
		assertEquals(View.GONE, activity.findViewById(R.id.alarm_button).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.timer_button).getVisibility());
	}

	@Test
	public void tabsOpenTheInstalledAlarmAppPaidBeforeFree() {
		// With only the free alarm app installed, the timer and settings buttons open it with
		// extra_timer or extra_settings.
		install("com.alarmclock.xtreme.free");
		launch(null);
		click(R.id.timer_button);
		Intent timer = nextStarted();
		assertEquals(new ComponentName("com.alarmclock.xtreme.free", "com.alarmclock.xtreme.free.AlarmClock"),
				timer.getComponent());
		assertTrue(timer.getBooleanExtra("extra_timer", false));
		click(R.id.settings_button);
		Intent settings = nextStarted();
		assertEquals("com.alarmclock.xtreme.free", settings.getComponent().getPackageName());
		assertTrue(settings.getBooleanExtra("extra_settings", false));

		// With both apps installed, the paid one is chosen for alarm and settings, and the alarm
		// button sends no extra_timer.
		install("com.alarmclock.xtreme");
		launch(null);
		click(R.id.alarm_button);
		Intent alarm = nextStarted();
		assertEquals(new ComponentName("com.alarmclock.xtreme", "com.alarmclock.xtreme.AlarmClock"),
				alarm.getComponent());
		assertFalse(alarm.hasExtra("extra_timer"));
		click(R.id.settings_button);
		assertEquals("com.alarmclock.xtreme", nextStarted().getComponent().getPackageName());
	}

	@Test
	public void paidStopwatchGetsTheExtrasAndSettingsAndThisLauncherTurnsOff() {
		preferences.edit().putBoolean("use_volume_control", true).commit();
		install("com.selnelix.stopwatch");
		launch(null);
		// With the paid stopwatch installed, launching hands over at once, and the stored settings
		// travel as extras; keep_awake must arrive as an explicit false, since the default of true
		// would otherwise fail the check.
		Intent handOver = nextStarted();
		assertEquals("com.selnelix.stopwatch", handOver.getComponent().getPackageName());
		assertTrue(handOver.getBooleanExtra("use_volume_control", false));
		assertFalse(handOver.getBooleanExtra("keep_awake", true));
		// The activity disables its own component and finishes.
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
				activity.getPackageManager().getComponentEnabledSetting(activity.getComponentName()));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void settingsExtraOpensSettings() {
		// Finishing in onCreate, the screen goes no further, as on a device.
		activity = Robolectric.buildActivity(StopwatchActivity.class,
				new Intent().putExtra("extra_settings", true)).create().get();
		assertEquals(SettingsActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void incomingExtrasAreStoredAndTheColourPaintsAndSurvivesRotation() {
		launch(new Intent().putExtra("keep_awake", true).putExtra("use_volume_control", true)
				.putExtra("color", 0xFF2E7D32));
		// Incoming extras are copied into preferences at launch.
		assertTrue(preferences.getBoolean("keep_awake", false));
		assertTrue(preferences.getBoolean("use_volume_control", false));
		assertEquals(0xFF2E7D32, preferences.getInt("color", 0));
		click(R.id.start_button);
		waitMillis(1000);
		click(R.id.lap_button);

		Configuration landscape = new Configuration(activity.getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		// configurationChange recreates the activity unless it handles the change itself, and the
		// identity check shows that this activity keeps its instance.
		controller.configurationChange(landscape);
		assertTrue(activity == controller.get());
		waitMillis(500);
		// 1000 ms before the lap plus 500 ms after rotation gives 00:01.5, and the stopwatch is
		// still running.
		assertEquals("00:01.5", text(R.id.stopwatch_text));
		assertEquals("Stop", text(R.id.start_button));
		assertEquals("01 00:01.00 00:01.00", lapRow(0));
		assertEquals(0xFF2E7D32,
				((ColorDrawable) activity.findViewById(R.id.base_layout).getBackground()).getColor());

		// A launch without a color extra leaves the stored colour as it was.
		launch(new Intent().putExtra("other", 1));
		assertEquals(0xFF2E7D32, preferences.getInt("color", 0));
	}

	@Test
	public void engineAndFormatRules() {
		// StopwatchTimer reads the same clock that waitMillis advances, so its times are exact.
		StopwatchTimer timer = new StopwatchTimer();
		timer.start();
		waitMillis(1000);
		timer.lap();
		waitMillis(500);
		timer.stop();
		waitMillis(5000);
		// 1000 + 500 ms of running; the 5000 ms while stopped is not counted.
		assertEquals(1500, timer.getElapsedTime());
		timer.resume();
		waitMillis(250);
		assertEquals(1750, timer.getElapsedTime());
		// Lap time counts from the lap at 1000 ms: 500 ms before the stop plus 250 ms after
		// resume.
		assertEquals(750, timer.getLapElapsedTime());
		timer.reset();
		assertEquals(0, timer.getElapsedTime());
		assertFalse(timer.isRunning());

		assertEquals("00:00.0", SupportDialogs.formatTime(0, false));
		// 3599999 ms is 59 min 59.999 s; digits are cut rather than rounded, otherwise this would
		// read 1:00:00.0.
		assertEquals("59:59.9", SupportDialogs.formatTime(3599999, false));
		// An hour part appears only from 3600000 ms, and it is not zero-padded.
		assertEquals("1:00:00.0", SupportDialogs.formatTime(3600000, false));
		// 43265432 ms is 12 h + 65432 ms, which is 12:01:05.432; true gives hundredths, cut to
		// .43.
		assertEquals("12:01:05.43", SupportDialogs.formatTime(43265432, true));
	}
}
