/*
 * Stand-in for the outside toolkit's logger: writes to android.util.Log.
 */
package com.ixvozo.toolkit.logging;

import android.util.Log;

public class Logger
{
	private static final String TAG = "toolkit";

	public static void error(Exception e)
	{
		Log.e(TAG, String.valueOf(e.getMessage()), e);
	}

	public static void warn(String message)
	{
		Log.w(TAG, message);
	}
}
