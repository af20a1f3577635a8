/*
 * SettingsCheckUpdatesTaskListener starts this task with a showing ProgressDialog. doInBackground
 * sends one HTTP GET, parses the first reply line into the default preferences and keeps the
 * reported version in latestVersion. onPostExecute then dismisses the dialog on the UI thread and
 * compares latestVersion with the built-in version code to relabel the check_for_updates
 * preference. If no currentVersion value is parsed, latestVersion stays 0 and the user is told no
 * update is available.
 */
package com.selnelix.stopwatch.UI;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;

import com.selnelix.core.log.AdConfig;
import com.selnelix.core.log.AngleLogger;
import com.selnelix.lib.common.dialog.update.UpdateDialog;
import com.selnelix.stopwatch.free.R;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.StringTokenizer;

import org.apache.http.client.ClientProtocolException;

/*
 * Runs in the background when the user asks to check for updates.
 * 
 * Requests the current network preferences from the server, stores the
 * returned values in the default SharedPreferences and remembers the
 * reported current version.
 */
class UpdateCheckTask extends AsyncTask<ProgressDialog, Void, Void> {
    final SettingsActivity activity;
    /**
     * This is a weak reference, so the task does not keep the dialog alive. It is set in
     * doInBackground and cleared after dismissal.
     */
    private WeakReference<ProgressDialog> dialogRef;
    /**
     * This stays 0 unless the reply carries currentVersion. In onPostExecute it is compared with
     * 180631, the value sent as versionCode.
     */
    private int latestVersion;

    UpdateCheckTask(final SettingsActivity activity) {
        super();
        this.activity = activity;

    }

    /**
     * Expects the progress dialog as the first argument. Only network, preference and logging work
     * happens here; all dialog work is left to onPostExecute.
     */
    @Override
    protected Void doInBackground(ProgressDialog... params) {
        HttpURLConnection urlConnection = null;
        try {
            dialogRef = new WeakReference<ProgressDialog>(params[0]);

            // Without a network the method returns with nothing stored, and onPostExecute then
            // reports that no update is available.
            if (AdConfig.isNetworkAvailable(this.activity)) {
                AngleLogger.logMessage("SettingsActivity checking for updates");

                // The mask keeps only the size bits of screenLayout, for example
                // SCREENLAYOUT_SIZE_LARGE (3), and that integer is sent as screenSize.
                int screenSize = activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

                final StringBuilder sb = new StringBuilder();
                // Only the device model is URL-encoded. The locale is appended through its
                // toString form, such as en_US.
                sb.append("http://www.vendor.example/adMediation.php?").append("locale=")
                        .append(Locale.getDefault())
                        .append("&screenSize=")
                        .append(screenSize)
                        .append("&androidSDK=")
                        .append(Build.VERSION.SDK_INT)
                        .append("&phoneModel=")
                        .append(URLEncoder.encode(Build.MODEL, "UTF-8"))
                        .append("&appName=")
                        .append("Stopwatch")
                        .append("&versionCode=")
                        .append(180631)
                        .append("&marketCode=")
                        .append("p")
                        .append("&pro=")
                        .append(false);

                AngleLogger.logMessage("SettingsActivity request = " + sb.toString());

                final URL url = new URL(sb.toString());
                urlConnection = (HttpURLConnection) url.openConnection();

                // A status other than 200 is only logged and no preference changes.
                if (urlConnection.getResponseCode() == 200) {
                    InputStream in = new BufferedInputStream(urlConnection.getInputStream());

                    try {
                        final BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                        String line;

                        // Only the first line of the body is used. For an empty body the method
                        // returns early, and the finally blocks still close the stream and
                        // disconnect.
                        if ((line = reader.readLine()) == null) {
                            AngleLogger.logMessage("SettingsActivity request returned null");
                            return null;
                        }

                        final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();

                        // The exact reply "1=2;" is not parsed. Only last_poll_time is set to the
                        // current time.
                        if (!line.equals("1=2;")) {
                            AngleLogger.logMessage("SettingsActivity request returned = " + line);
                            // Splitting on "=" and ";" yields keys and values in turn. For
                            // example, "pollInterval=60;currentVersion=180700;" gives
                            // pollInterval, 60, currentVersion, 180700.
                            final StringTokenizer st = new StringTokenizer(line, "=;");
                            String key;
                            String value;

                            while (st.hasMoreTokens()) {
                                key = st.nextToken();

                                // A key with no following value ends the loop, and the pairs read
                                // so far are still committed.
                                if (st.hasMoreTokens()) {
                                    value = st.nextToken();

                                    // Unknown keys are skipped. A value that fails to parse jumps
                                    // to the inner catch before the commit, so none of this
                                    // reply's values are saved, though latestVersion keeps any
                                    // value already set.
                                    if (key.equals("pollInterval")) {
                                        editor.putInt("pollInterval", Integer.parseInt(value));
                                    } else if (key.equals("currentVersion")) {
                                        // The version is kept in the field as well as stored,
                                        // because onPostExecute decides from the field.
                                        latestVersion = Integer.parseInt(value);
                                        editor.putInt("currentVersion", latestVersion);
                                    } else if (key.equals("admobFreq")) {
                                        editor.putFloat("admobFreq", Float.parseFloat(value));
                                    } else if (key.equals("interstitialFreq")) {
                                        editor.putFloat("interstitialFreq", Float.parseFloat(value));
                                    } else if (key.equals("ratingDialogFreq")) {
                                        editor.putFloat("ratingDialogFreq", Float.parseFloat(value));
                                    } else if (key.equals("updateDialogFreq")) {
                                        editor.putFloat("updateDialogFreq", Float.parseFloat(value));
                                    }
                                } else {
                                    break;
                                }
                            }

                            editor.commit();
                        } else {
                            PreferenceManager.getDefaultSharedPreferences(activity).edit().putLong("last_poll_time", System.currentTimeMillis()).commit();
                            AngleLogger.logMessage("SettingsActivity request returned = " + line);
                        }
                    } catch (final Exception e) {
                        AngleLogger.logException("SettingsActivity encountered an error updating network preferences", e);
                    } finally {
                        in.close();
                        urlConnection.disconnect();
                    }
                } else {
                    AngleLogger.logMessage("SettingsActivity failed to retrieve current network preferences");
                }
            }
        } catch (ClientProtocolException e) {
            // Failures while building the URL, connecting or reading the status are only logged.
            // The task still completes and onPostExecute runs.
            e.printStackTrace();
            AngleLogger.logException("SettingsActivity encountered an error updating network preferences", e);
        } catch (IOException e) {
            e.printStackTrace();
            AngleLogger.logException("SettingsActivity encountered an error updating network preferences", e);
        } catch (Exception e) {
            e.printStackTrace();
            AngleLogger.logException("SettingsActivity encountered an error updating network preferences", e);
        } finally {
            // Releases the connection on every path, also after another status or a failed read.
            if (urlConnection != null)
                urlConnection.disconnect();
        }

        return null;
    }

    /*
     * Dismisses the progress dialog, then either shows the update dialog and
     * marks the preference as having an update, or tells the user that no
     * update is available.
     */
    @Override
    protected void onPostExecute(final Void result) {
        // Errors while dismissing, including a missing reference, are swallowed so the result
        // handling below still runs.
        try {
            final ProgressDialog pd = dialogRef.get();

            if (pd != null) {
                if (pd.isShowing()) {
                    pd.dismiss();
                }
            }
        } catch (final Exception e) {
            // nothing
        }

        dialogRef = null;

        // The preference is looked up again and stored on the activity before relabeling. Errors
        // while showing dialogs or relabeling are swallowed.
        try {
            activity.updatePreference = activity.findPreference("check_for_updates");

            // For example, currentVersion=180700 exceeds 180631 and shows the update dialog.
            // Equal, smaller or absent values (0) take the no-update branch.
            if (latestVersion > 180631) {
                new UpdateDialog(activity).show();
                activity.updatePreference.setTitle(R.string.update_available_title);
                activity.updatePreference.setSummary(R.string.update_available_summary);
                // Later clicks reopen the update dialog through UpdateDialogClickListener without
                // another request.
                activity.updatePreference.setOnPreferenceClickListener(new UpdateDialogClickListener(this));
            } else {
                final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage(R.string.no_updates_available).setPositiveButton(R.string.ok, null);
                builder.create().show();
                activity.updatePreference.setTitle(R.string.no_updates_available);
                activity.updatePreference.setSummary("");
            }
        } catch (final Exception e) {
            // nothing
        }

        super.onPostExecute(result);
    }

}
