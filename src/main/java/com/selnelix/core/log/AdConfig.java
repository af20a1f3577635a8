/*
 * Static helpers the screens call. trackEvent only forwards the event name to AngleLogger. The
 * install and network checks ask system services. The update-check switch is a boolean resource.
 * The three store intents all go through storeIntent, which puts the market scheme in front of a
 * store page.
 */
package com.selnelix.core.log;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.selnelix.stopwatch.free.R;

/**
 * Event tracking, installed-app checks and the store pages the app links to.
 */
public class AdConfig {
	public static void trackEvent(Context context, String event) {
		AngleLogger.logEvent(event);
	}

	public static boolean isAppInstalled(Context context, String packageName) {
		try {
			// getPackageInfo throws NameNotFoundException for an absent package, and that becomes
			// false; the flags value 0 asks for no extra detail.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when there is no default network, so the null check
		// comes before isConnected.
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isUpdateCheckEnabled(Context context) {
		return context.getResources().getBoolean(R.bool.update_check_enabled);
	}

	/**
	 * The store page of the free alarm app, which has the alarm and the timer.
	 */
	public static Intent getDownloadIntent() {
		return storeIntent("details?id=com.alarmclock.xtreme.free");
	}

	/**
	 * The store page of the paid stopwatch.
	 */
	public static Intent getUpgradeIntent() {
		return storeIntent("details?id=com.selnelix.stopwatch");
	}

	public static Intent getMoreAppsIntent() {
		return storeIntent("search?q=pub:selnelix");
	}

	private static Intent storeIntent(String page) {
		return new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + page));
	}
}
