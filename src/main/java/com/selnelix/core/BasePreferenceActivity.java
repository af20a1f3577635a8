/*
 * Repeats BaseAdActivity's resume tracking for PreferenceActivity screens, because a Java class
 * can extend only one of the two.
 */
package com.selnelix.core;

import android.preference.PreferenceActivity;

import com.selnelix.core.log.AdConfig;

/**
 * Base of the settings screen: tracks the screen each time it resumes, as BaseAdActivity does.
 */
public abstract class BasePreferenceActivity extends PreferenceActivity {
	protected abstract String getTrackingId();

	@Override
	protected void onResume() {
		super.onResume();
		AdConfig.trackEvent(this, getTrackingId());
	}
}
