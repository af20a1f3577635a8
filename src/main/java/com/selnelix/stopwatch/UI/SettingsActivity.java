/*
 * Settings screen built from R.xml.settings that adjusts its entries to the device. It hides
 * more_apps when either listed package is installed, turns check_for_updates into an update
 * notice, a manual check, or removes it, and enables email only once laps are stored. Clicks on
 * about and more_apps are handled here; other entries use their own listeners or the base class.
 */
package com.selnelix.stopwatch.UI;

import android.app.AlertDialog;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import com.selnelix.core.BasePreferenceActivity;
import com.selnelix.core.log.AdConfig;
import com.selnelix.shared.stopwatch.ui.dialogs.AboutDialog;
import com.selnelix.timer.ui.SupportDialogs;
import com.selnelix.stopwatch.free.R;

public class SettingsActivity extends BasePreferenceActivity {
	Preference updatePreference;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);
		
		findPreference("about").setSummary(SupportDialogs.getAppLabel(this) + " v1.4p");
		
		// Either package being installed is enough to remove the more_apps entry.
		if(AdConfig.isAppInstalled(SettingsActivity.this, "com.alarmclock.xtreme") ||
				AdConfig.isAppInstalled(SettingsActivity.this, "com.alarmclock.xtreme.free")) {
			getPreferenceScreen().removePreference(findPreference("more_apps"));
		}
		
		findPreference("keep_awake").setOnPreferenceClickListener(new SettingsKeepScreenOnListener(this));
		
		findPreference("use_volume_control").setOnPreferenceClickListener(new SettingsVolumeControlListener(this));
		
		updatePreference = findPreference("check_for_updates");
		
		if(updatePreference == null)
			return;
		
		// With update checks disabled, the entry is removed from the other category instead.
		if(AdConfig.isUpdateCheckEnabled(this)) {			
			// A stored currentVersion greater than 180631 turns the entry into an update notice;
			// when nothing is stored, the default 0 keeps the manual-check listener.
			if(180631 < PreferenceManager.getDefaultSharedPreferences(this).getInt("currentVersion", 0)) {
				updatePreference.setTitle(R.string.update_available_title);
				updatePreference.setSummary(R.string.update_available_summary);
				updatePreference.setOnPreferenceClickListener(new SettingsCheckUpdatesListener(this));
			} else {		
				updatePreference.setOnPreferenceClickListener(new SettingsCheckUpdatesTaskListener(this));
			}	
		} else {
			((PreferenceCategory) findPreference("other")).removePreference(findPreference("check_for_updates"));
		}
	}

	@Override
	protected void onResume() {
		// Email is enabled only once laps are stored. The stopwatch screen's onPause always
		// stores lap_time, as "[]" for an empty list.
		if (!PreferenceManager.getDefaultSharedPreferences(this).getString("lap_time", "[]").equals("[]")) {
			findPreference("email").setEnabled(true);
			findPreference("email").setOnPreferenceClickListener(new SettingsEmailTimesListener(this));
		} else
			findPreference("email").setEnabled(false);
		super.onResume();
	}

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
			Preference preference) {
		// Both handled keys return true to consume the click; any other key goes to the base
		// implementation.
		if ("about".equals(preference.getKey())) {
			AdConfig.trackEvent(SettingsActivity.this, "SETTINGS_ABOUT_PRESSED");
			
			AlertDialog dialog = new AboutDialog(this);
	        dialog.setOwnerActivity(this);
	        dialog.show();
		} else if ("more_apps".equals(preference.getKey())) {
			AdConfig.trackEvent(this, "SETTINGS_MORE_APPS_PRESSED");
			startActivity(AdConfig.getMoreAppsIntent());
		} else
			return super.onPreferenceTreeClick(preferenceScreen, preference);
		return true;
	}
	
	@Override
	protected String getTrackingId() {
		return "SCREEN_SETTINGS";
	}
}
