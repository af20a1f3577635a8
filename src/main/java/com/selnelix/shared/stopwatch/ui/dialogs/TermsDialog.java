/*
 * Accepting stores tos_oked in the default shared preferences, and FirstRunTest expects no terms
 * dialog on later launches once it is set. setCancelable(false) stops back and outside taps from
 * closing the dialog without an answer.
 */
package com.selnelix.shared.stopwatch.ui.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.PreferenceManager;

import com.selnelix.stopwatch.free.R;

/**
 * The terms of use, shown until they are accepted; accepting stores tos_oked.
 */
public class TermsDialog extends AlertDialog {
	public TermsDialog(final Context context) {
		super(context);
		setTitle(R.string.terms_title);
		setMessage(context.getString(R.string.terms_text));
		setCancelable(false);
		setButton(BUTTON_POSITIVE, context.getString(R.string.accept), new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// commit writes synchronously, so the flag is saved before the click handler
				// returns.
				PreferenceManager.getDefaultSharedPreferences(context).edit()
						.putBoolean("tos_oked", true).commit();
			}
		});
	}
}
