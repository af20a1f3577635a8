/*
 * Builds its message from SupportDialogs.getAppLabel and the package's versionName. The button has
 * no listener, so tapping it only dismisses the dialog.
 */
package com.selnelix.shared.stopwatch.ui.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;

import com.selnelix.stopwatch.free.R;
import com.selnelix.timer.ui.SupportDialogs;

/**
 * The app's label and version.
 */
public class AboutDialog extends AlertDialog {
	public AboutDialog(Context context) {
		super(context);
		// Starts empty, so a failed lookup leaves only the label followed by " v".
		String version = "";
		try {
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// our own package is always there
		}
		setTitle(R.string.about_title);
		setMessage(SupportDialogs.getAppLabel(context) + " v" + version);
		setButton(BUTTON_POSITIVE, context.getString(R.string.ok), (OnClickListener) null);
	}
}
