/*
 * Contract for a controller that is attached to a request, toggled active, fed event and result
 * bundles, and destroyed.
 */
package com.ixvozo.toolkit;

import android.os.Bundle;

import com.ixvozo.toolkit.model.Request;

public interface ServiceController
{
	void attach(Request request);
	void setActive(boolean active);
	void onEvent(Bundle eventData);
	void onResult(Bundle resultData);
	void onDestroy();
	int getStatus();
}
