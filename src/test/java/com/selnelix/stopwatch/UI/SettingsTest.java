/*
 * Robolectric tests of the settings screen and the alarm/timer download screen. They drive list
 * taps and button clicks, then check preferences, started intents and the latest dialog. The
 * update check is answered by a local HttpServer set as the JVM's HTTP proxy, so the test controls
 * the status and body the app receives.
 */
package com.selnelix.stopwatch.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import com.selnelix.core.ColorConstants;
import com.selnelix.lib.common.dialog.update.UpdateDialog;
import com.selnelix.stopwatch.free.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);
	private SettingsActivity settings;
	private HttpServer server;
	private int status;
	private String reply;
	private String query;

	@Before
	public void runTasksInPlace() {
		// Runs each AsyncTask's background step in place, so only the main looper needs idling
		// after a click.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void stopServer() {
		// stop(0) closes at once without waiting for open exchanges; server stays null in tests
		// that never call serve.
		if (server != null)
			server.stop(0);
	}

	private Intent nextStarted() {
		return shadowOf(app).getNextStartedActivity();
	}

	private SettingsActivity openSettings() {
		// Each call builds a new screen and stores it in settings, which click and the assertions
		// use.
		return settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
	}

	/** Clicks the entry as a user taps its row in the settings list. */
	private void click(String key) {
		ListView list = settings.getListView();
		// Compares by identity with the Preference objects in the adapter. A key with no row
		// clicks nothing, and the test then fails on its own assertion.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (settings.findPreference(key) == list.getAdapter().getItem(i))
				list.performItemClick(null, i, i);
		// Runs whatever the click posted before the caller's assertions.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String latestDialogText() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void downloadScreenShowsEitherSideAndOpensTheStore() throws Exception {
		ActivityController<AlarmTimerActivity> controller = Robolectric.buildActivity(AlarmTimerActivity.class,
				new Intent(app, AlarmTimerActivity.class).putExtra("alarm_tab", true)).setup();
		AlarmTimerActivity screen = controller.get();
		TextView text = (TextView) screen.findViewById(R.id.download_alarm_and_timer_text);
		assertEquals(screen.getString(R.string.download_alarm_clock_xtreme), text.getText().toString());
		// No colour is stored, so the background is expected to be the default accent colour.
		assertEquals(ColorConstants.accentColor,
				((ColorDrawable) screen.findViewById(R.id.base_layout).getBackground()).getColor());
		text.performClick();
		assertEquals("market://details?id=com.alarmclock.xtreme.free", nextStarted().getDataString());

		screen.findViewById(R.id.timer_button).performClick();
		Intent timer = nextStarted();
		// The timer intent targets a singleTop activity, so it goes to the running screen through
		// newIntent instead of building a second screen, as the system does when that screen is on
		// top.
		assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP,
				app.getPackageManager().getActivityInfo(timer.getComponent(), 0).launchMode);
		controller.newIntent(timer);
		assertEquals(screen.getString(R.string.download_timer_xtreme), text.getText().toString());
		screen.findViewById(R.id.alarm_button).performClick();
		// The alarm button's intent is delivered the same way and switches the text back.
		controller.newIntent(nextStarted());
		assertEquals(screen.getString(R.string.download_alarm_clock_xtreme), text.getText().toString());

		screen.findViewById(R.id.stopwatch_button).performClick();
		assertEquals(StopwatchActivity.class.getName(), nextStarted().getComponent().getClassName());
		screen.findViewById(R.id.settings_button).performClick();
		assertEquals(SettingsActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void checkBoxesAreStoredAndAboutShowsLabelAndVersion() {
		openSettings();
		click("keep_awake");
		click("use_volume_control");
		assertTrue(preferences.getBoolean("keep_awake", false));
		assertTrue(preferences.getBoolean("use_volume_control", false));
		click("keep_awake");
		assertFalse(preferences.getBoolean("keep_awake", true));

		// The summary and the dialog both show the app label, " v" and the versionName, as
		// AboutDialog builds them.
		assertEquals("Stopwatch v1.4p", settings.findPreference("about").getSummary());
		click("about");
		assertEquals("Stopwatch v1.4p", latestDialogText());
	}

	@Test
	public void moreAppsShowsUnlessAnAlarmAppIsInstalled() {
		openSettings();
		click("more_apps");
		assertEquals("market://search?q=pub:selnelix", nextStarted().getDataString());

		PackageInfo alarm = new PackageInfo();
		alarm.packageName = "com.alarmclock.xtreme.free";
		// Installing a package under the alarm app's name makes a freshly opened screen leave out
		// the entry.
		shadowOf(app.getPackageManager()).installPackage(alarm);
		assertNull(openSettings().findPreference("more_apps"));
	}

	@Test
	public void emailTimesIsOnOnceLapsWereSaved() {
		preferences.edit().putString("lap_time", "[]").commit();
		// Each check writes lap_time and then opens a new screen: "[]" counts as no laps, and one
		// saved lap turns the entry on.
		assertFalse(openSettings().findPreference("email").isEnabled());
		preferences.edit().putString("lap_time", "[00:01.00;00:01.00]").commit();
		assertTrue(openSettings().findPreference("email").isEnabled());
	}

	private void serve(int status, String reply) throws Exception {
		this.status = status;
		this.reply = reply;
		if (server == null) {
			// Port 0 lets the system choose a free port, which is read back below for the proxy
			// setting.
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			// The handler reads status and reply from the fields on every request, so a later
			// serve call changes the answer without a new server.
			server.createContext("/adMediation.php", exchange -> {
				query = exchange.getRequestURI().getQuery();
				byte[] body = this.reply.getBytes();
				// A body length of 0 would switch HttpServer to chunked encoding; every reply used
				// here is non-empty.
				exchange.sendResponseHeaders(this.status, body.length);
				exchange.getResponseBody().write(body);
				exchange.close();
			});
			server.start();
			// The http proxy properties route java.net HTTP requests to this server whatever host
			// they name, and they stay set for the rest of the JVM.
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", Integer.toString(server.getAddress().getPort()));
		}
	}

	@Test
	public void updateCheckWithANewerVersionShowsTheUpdateDialog() throws Exception {
		serve(200, "pollInterval=24;currentVersion=180700;\n");
		openSettings();
		click("check_for_updates");
		assertTrue(query.contains("appName=Stopwatch&versionCode=180631"));
		AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(update instanceof UpdateDialog);
		// The reply's semicolon-separated key=value pairs are stored as ints. Its currentVersion
		// is above the versionCode the request sent, which leads to the update dialog.
		assertEquals(180700, preferences.getInt("currentVersion", 0));
		assertEquals(24, preferences.getInt("pollInterval", 0));
		assertEquals(settings.getString(R.string.update_available_title),
				settings.findPreference("check_for_updates").getTitle());
		update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The button opens the store page named after this app's own package.
		assertEquals("market://details?id=com.selnelix.stopwatch.free", nextStarted().getDataString());

		ShadowAlertDialog.reset();
		click("check_for_updates");
		// A second check on the same screen with the same reply shows the dialog again.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof UpdateDialog);
	}

	@Test
	public void updateCheckWithoutANewerVersionSaysSo() throws Exception {
		// A reply with no currentVersion counts as no newer version, and the poll time is still
		// recorded.
		serve(200, "1=2;\n");
		openSettings();
		click("check_for_updates");
		assertEquals(settings.getString(R.string.no_updates_available), latestDialogText());
		assertTrue(preferences.contains("last_poll_time"));

		preferences.edit().clear().commit();
		// With preferences cleared, a 500 status and then a reply whose pollInterval is not a
		// number must store nothing at all, not even the currentVersion listed before it.
		serve(500, "down");
		click("check_for_updates");
		serve(200, "currentVersion=180700;pollInterval=soon;\n");
		click("check_for_updates");
		assertTrue(preferences.getAll().isEmpty());
	}
}
