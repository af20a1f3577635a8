/*
 * UpdateCheckTask installs this on the update preference once a newer version has been reported,
 * so later clicks reopen the update dialog without another server request.
 */
package com.selnelix.stopwatch.UI;

import android.preference.Preference;

import com.selnelix.lib.common.dialog.update.UpdateDialog;

class UpdateDialogClickListener implements Preference.OnPreferenceClickListener {
    final UpdateCheckTask updateTask;

    UpdateDialogClickListener(final UpdateCheckTask updateTask) {
        this.updateTask = updateTask;
    }

    @Override
    public boolean onPreferenceClick(final Preference preference) {
        new UpdateDialog(updateTask.activity).show();
        return false;
    }
}
