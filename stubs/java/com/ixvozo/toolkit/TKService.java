/*
 * Stand-in for the outside toolkit's service. The remote service it talks to can't be had here, so
 * this host only passes the app's messages through WeakMessageHandler, handshake first, and logs
 * what the handler hands back.
 */
package com.ixvozo.toolkit;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

public class TKService implements ServiceHost
{
	private static final String TAG = "TKService";

	/** Kept while the app runs, since the handler holds its host only weakly. */
	private static TKService service;

	private final WeakMessageHandler handler = new WeakMessageHandler(this, Looper.getMainLooper());

	/** The first call creates the service and sends the handshake; later calls change nothing. */
	public static void a(Context context)
	{
		if (service == null)
		{
			service = new TKService();
			a(context, 1000, 1001, null);
		}
	}

	/** Sends the two codes as __SAC and __SAC2, beside the given data. */
	public static void a(Context context, int action, int code, Bundle data)
	{
		a(context);
		Bundle message = data == null ? new Bundle() : new Bundle(data);
		message.putInt("__SAC", action);
		message.putInt("__SAC2", code);
		service.handler.obtainMessage(0, message).sendToTarget();
	}

	@Override
	public void reset()
	{
		Log.d(TAG, "reset");
	}

	@Override
	public void onResult(Bundle result)
	{
		Log.d(TAG, "result " + result);
	}

	@Override
	public void dispatch(Bundle event, int action)
	{
		Log.d(TAG, "event " + action + " " + event);
	}
}
