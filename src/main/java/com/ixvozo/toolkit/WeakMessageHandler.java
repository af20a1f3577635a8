/*
 * Routes messages posted on the given looper to a ServiceHost held only weakly, so messages do
 * nothing once the host is gone. Each message's obj is read as a Bundle whose "__SAC" int chooses
 * the action. Until a first pair with "__SAC" 1000 and "__SAC2" 1001 arrives, each message resets
 * the host; that pair itself resets it and is consumed. Afterwards 1000 goes to onResult, -1 is
 * logged, and every other value goes to dispatch.
 */
package com.ixvozo.toolkit;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixvozo.toolkit.logging.Logger;

import java.lang.ref.WeakReference;

public class WeakMessageHandler extends Handler
{
	/**
	 * Weak so that pending messages do not keep the host alive.
	 */
	WeakReference<ServiceHost> target;
	/**
	 * Set once the opening pair is seen and never cleared, so later 1000 messages reach onResult.
	 */
	boolean orderChecked = false;
	
	public WeakMessageHandler(ServiceHost taskHost, Looper mainLooper) 
	{
		super(mainLooper);
		target = new WeakReference<ServiceHost>(taskHost);
	}

	@Override
	public void handleMessage(Message msg)
	{
		ServiceHost host = target.get();
		if (host != null)
		{
			Bundle reply;
			int action;
			
			if (msg != null)
			{
				reply = null;
				// -2 stays when obj cannot be read as a Bundle, so such a message falls to
				// dispatch with a null reply.
				action = -2;
				try
				{
					reply = (Bundle) msg.obj;
					if(reply == null)
					{
						// A message with a null obj is dropped without reaching the host.
						return;
					}
					// A bundle without "__SAC" yields -1 and is only logged as a bad message.
					action = reply.getInt("__SAC", -1);
				}
				catch (Exception e)
				{
					Logger.error(e);
				}
			} 
			else
			{
				reply = null;
				action = -2;
			}
			
			if(!orderChecked)
			{
				if((action == 1000) && (reply.getInt("__SAC2", -1) == 1001))
				{
					host.reset();
					orderChecked = true;
					return;
				}
				else if((action != 1000) || (reply.getInt("__SAC2", -1) != 1001))
				{
					// Bad Message order
					Logger.warn("wrong order");
					// Unlike the opening pair, this message still goes on to the switch after the
					// reset.
					host.reset();
				}
				
			}
			
			switch (action)
			{
				case -1:
					Logger.warn("bad message: " + (msg == null ? "null" : msg.toString()));
					break;
					
				case 1000:					
					host.onResult(reply);
					break;
					
				default:
					host.dispatch(reply, action);
					break;
			}
		}
	}
}
