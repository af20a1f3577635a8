/*
 * Supplies the shared behaviour of the app's screens. Every resume reports the subclass's tracking
 * id through AdConfig.trackEvent. Subclasses call applyTheme to colour their root view and
 * recycleViews to release drawable callbacks. loadAd writes only a line through AngleLogger.
 */
package com.selnelix.core;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selnelix.core.log.AdConfig;
import com.selnelix.core.log.AngleLogger;

/**
 * Base of the app's screens: tracks each screen as it resumes and paints it with the stored
 * colour.
 */
public abstract class BaseAdActivity extends Activity {
	/**
	 * Passed to AdConfig.trackEvent on every resume, so each subclass's id is what tells its
	 * events apart.
	 */
	protected abstract String getTrackingId();

	@Override
	protected void onResume() {
		// super.onResume has to run; the platform throws SuperNotCalledException when an override
		// skips it.
		super.onResume();
		AdConfig.trackEvent(this, getTrackingId());
	}

	/**
	 * Paints root with the stored color, or ColorConstants.accentColor when none is stored. Every
	 * caller passes false for both flags, which change nothing.
	 */
	protected void applyTheme(SharedPreferences preferences, Activity activity, View root,
			boolean flag1, boolean flag2) {
		// getInt throws ClassCastException if "color" was stored as a type other than int.
		root.setBackgroundColor(preferences.getInt("color", ColorConstants.accentColor));
	}

	/**
	 * Lets go of the drawables' callbacks before the views are rebuilt; with children, those of a
	 * ViewGroup's children too.
	 */
	protected void recycleViews(View view, boolean children) {
		// Returning on null lets a view that was not found be passed in without error.
		if (view == null)
			return;
		if (view.getBackground() != null)
			view.getBackground().setCallback(null);
		if (view instanceof ImageView && ((ImageView) view).getDrawable() != null)
			((ImageView) view).getDrawable().setCallback(null);
		if (children && view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			// The recursive call passes true, so the whole subtree is visited and not only the
			// direct children.
			for (int i = 0; i < group.getChildCount(); i++)
				recycleViews(group.getChildAt(i), true);
		}
	}

	// Stand-in: the ad service is not part of this app, so the request is only logged and no ad shows.
	protected void loadAd(boolean interstitial, String publisherId) {
		AngleLogger.logMessage("ad requested for " + publisherId);
	}
}
