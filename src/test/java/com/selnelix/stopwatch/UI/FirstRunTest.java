/*
 * Robolectric tests of the first launches and of what they start: the terms stay until accepted,
 * an upgrade broadcast leads to the upgrade dialog, the log file fills and is trimmed, and the
 * message handler calls its host in a fixed order. Robolectric gives each test fresh preferences,
 * so no test's state carries into another.
 */
package com.selnelix.stopwatch.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.ixvozo.toolkit.ServiceHost;
import com.ixvozo.toolkit.WeakMessageHandler;
import com.selnelix.core.log.AngleLogger;
import com.selnelix.shared.stopwatch.ui.dialogs.TermsDialog;
import com.selnelix.shared.stopwatch.ui.dialogs.UpgradeDialog;
import com.selnelix.stopwatch.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);

	private StopwatchActivity launch() {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Going through the launch intent checks that StopwatchActivity is the manifest's launcher
		// entry, not merely that the class can be built.
		assertEquals(StopwatchActivity.class.getName(), launch.getComponent().getClassName());
		return Robolectric.buildActivity(StopwatchActivity.class, launch).setup().get();
	}

	@Test
	public void termsShowOnFirstLaunchUntilAccepted() {
		StopwatchActivity activity = launch();
		// "00:00.0" is SupportDialogs.formatTime(0, false), with minutes, seconds and tenths all
		// at zero.
		assertEquals("00:00.0", ((TextView) activity.findViewById(R.id.stopwatch_text)).getText().toString());
		AlertDialog terms = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(terms instanceof TermsDialog && terms.isShowing());
		terms.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The dialog button hands its click to the main looper; idling runs it before the
		// preference is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(preferences.getBoolean("tos_oked", false));
		// reset forgets the last dialog, so the null below shows that the second launch opened
		// none.
		ShadowAlertDialog.reset();
		launch();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void upgradeBroadcastForThisAppLeadsToTheUpgradeDialog() throws Exception {
		// The receiver that the manifest registers for the broadcast, as the system would find it.
		Intent replaced = new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:" + app.getPackageName()));
		// Finds the receiver through the manifest's intent filter and builds it by reflection, as
		// the system would; get(0) throws if no receiver is declared.
		BroadcastReceiver receiver = (BroadcastReceiver) Class.forName(app.getPackageManager()
				.queryBroadcastReceivers(replaced, 0).get(0).activityInfo.name).newInstance();
		// The copy carries a uid one above this process's and must leave no "upgraded" key; the
		// next line then puts this process's uid on the original intent.
		receiver.onReceive(app, new Intent(replaced).putExtra(Intent.EXTRA_UID, Process.myUid() + 1));
		assertFalse(preferences.contains("upgraded"));
		receiver.onReceive(app, replaced.putExtra(Intent.EXTRA_UID, Process.myUid()));
		assertTrue(preferences.getBoolean("upgraded", false));
		// Expected to equal the versionCode that the update request in SettingsTest carries.
		assertEquals(180631, preferences.getInt("version_number", 0));

		launch();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof UpgradeDialog);
		// A launch after an upgrade counts the terms as accepted without any click, and stores
		// upgraded as false so the dialog appears only once.
		assertTrue(preferences.getBoolean("tos_oked", false));
		assertFalse(preferences.getBoolean("upgraded", true));
		boolean toldToolkit = false;
		// Looks in the TKService tag for a line starting with "result" that names __SAC2=1002, the
		// key that codes() also fills.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TKService"))
			toldToolkit |= item.msg.startsWith("result") && item.msg.contains("__SAC2=1002");
		assertTrue(toldToolkit);
	}

	private static String waitForLog(File log, String text) throws Exception {
		// Polls up to 500 times with 10 ms sleeps, at least five seconds in all, because the log
		// is written apart from the test's thread. A file that does not exist yet counts as empty.
		for (int i = 0; i < 500; i++) {
			String content = log.exists() ? new String(Files.readAllBytes(log.toPath())) : "";
			if (content.contains(text))
				return content;
			Thread.sleep(10);
		}
		throw new AssertionError(text + " not in " + log);
	}

	@Test
	public void logCallsAndEventsLandInTheLogFileWhichIsTrimmed() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File log = new File(Environment.getExternalStorageDirectory(), "Stopwatch/log.txt");
		preferences.edit().putBoolean("tos_oked", true).commit();
		launch().findViewById(R.id.start_button).performClick();
		waitForLog(log, "STOPWATCH_START_PRESSED");
		AngleLogger.logException("it failed", new IllegalStateException("broken"));
		waitForLog(log, "java.lang.IllegalStateException: broken");

		// Waits so that writes still pending from the calls above land before the file is
		// replaced, not after it.
		Thread.sleep(200);
		try (FileWriter writer = new FileWriter(log)) {
			for (int i = 0; i < 200; i++)
				writer.write(String.format("%0300d\n", i));
		}
		AngleLogger.logMessage("after trimming");
		String trimmed = waitForLog(log, "Cleaning up log.");
		// The oldest lines go, whatever other entries were written meanwhile.
		assertTrue(trimmed.startsWith("Cleaning up log.\n") && trimmed.contains("after trimming"));
		assertFalse(trimmed.contains(String.format("%0300d\n", 99)));
		assertTrue(trimmed.contains(String.format("%0300d\n", 199)));
		assertTrue(trimmed.length() < 50000);
	}

	@Test
	public void messageHandlerWantsTheHandshakeFirst() {
		final List<String> calls = new ArrayList<>();
		ServiceHost host = new ServiceHost() {
			public void reset() {
				calls.add("reset");
			}

			public void onResult(Bundle result) {
				calls.add("result " + result.getInt("__SAC2"));
			}

			public void dispatch(Bundle event, int action) {
				calls.add("event " + action);
			}
		};
		WeakMessageHandler handler = new WeakMessageHandler(host, Looper.getMainLooper());
		// Each Bundle holds an action under __SAC and a code under __SAC2. The three messages must
		// produce exactly reset, then a result with 1002, then dispatch with action 7.
		handler.obtainMessage(0, codes(1000, 1001)).sendToTarget();
		handler.obtainMessage(0, codes(1000, 1002)).sendToTarget();
		handler.obtainMessage(0, codes(7, 0)).sendToTarget();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[reset, result 1002, event 7]", calls.toString());

		calls.clear();
		// A fresh handler whose first message is an ordinary action still calls reset before
		// dispatching it.
		handler = new WeakMessageHandler(host, Looper.getMainLooper());
		handler.obtainMessage(0, codes(7, 0)).sendToTarget();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[reset, event 7]", calls.toString());
	}

	private static Bundle codes(int action, int code) {
		Bundle bundle = new Bundle();
		bundle.putInt("__SAC", action);
		bundle.putInt("__SAC2", code);
		return bundle;
	}
}
