/*
 * A plain message dialog whose OK button has a null listener, so the button only dismisses it.
 * FirstRunTest expects it on the first launch after an upgrade broadcast.
 */
package com.selnelix.shared.stopwatch.ui.dialogs;

import android.app.AlertDialog;
import android.content.Context;

import com.selnelix.stopwatch.free.R;

/**
 * Shown once after the app was upgraded.
 */
public class UpgradeDialog extends AlertDialog {
	public UpgradeDialog(Context context) {
		super(context);
		setTitle(R.string.upgrade_title);
		setMessage(context.getString(R.string.upgrade_text));
		setButton(BUTTON_POSITIVE, context.getString(R.string.ok), (OnClickListener) null);
	}
}
