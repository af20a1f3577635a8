/*
 * Reacts to broadcasts by checking for the replacement of this app's own package, then clears two
 * stored preference keys, flags the upgrade and records a fixed version number in the default
 * shared preferences. Exceptions are logged and swallowed rather than escaping onReceive.
 */
package com.selnelix.stopwatch.receivers;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.selnelix.core.log.AngleLogger;

public class StopwatchInitReceiver extends BroadcastReceiver
{	
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		try
		{
			ContentResolver resolver = context.getContentResolver();
			if(resolver == null)
			{
				AngleLogger.logMessage("AlarmInitReceiver: FAILURE unable to get content resolver. Alarms inactive.");
			}
			else
			{
				String action = intent.getAction();
				if(action.equals("android.intent.action.PACKAGE_REPLACED")) 
				{
					// A missing UID extra yields -1, which cannot equal this process's uid, so
					// nothing is written.
					int uid = intent.getIntExtra("android.intent.extra.UID", -1);
					// PACKAGE_REPLACED also arrives for other packages; this check limits the
					// update to this app.
					if(android.os.Process.myUid() == uid)
					{
						// Update version number
						SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
						editor.remove("currentVersion");
						editor.remove("pollInterval");
						editor.putBoolean("upgraded", true);
						editor.putInt("version_number", 180631);
						// commit writes synchronously, so the values are stored before onReceive
						// returns.
						editor.commit();
					}
				}
			}
		}
		catch(Exception e)
		{
			AngleLogger.logException("AlarmInitReceiver error thrown", e);
			e.printStackTrace();
		}
	}

}
