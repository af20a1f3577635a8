/*
 * SettingsTest expects this dialog after an update check finds a newer version. The link is built
 * from getPackageName, so it follows whatever package the app is installed under.
 */
package com.selnelix.lib.common.dialog.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.selnelix.stopwatch.free.R;

/**
 * Says that a newer version is available; its button opens this app's store page.
 */
public class UpdateDialog extends AlertDialog {
	public UpdateDialog(final Context context) {
		super(context);
		setTitle(R.string.update_available_title);
		setMessage(context.getString(R.string.update_available_summary));
		setButton(BUTTON_POSITIVE, context.getString(R.string.update), new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// context is final so that the anonymous listener can capture it. It has to be an
				// Activity, because starting an activity from any other context without
				// FLAG_ACTIVITY_NEW_TASK throws.
				context.startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://details?id=" + context.getPackageName())));
			}
		});
	}
}
