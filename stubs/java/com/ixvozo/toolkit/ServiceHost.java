/*
 * Stand-in for a part of the outside toolkit that the project does not hold: the host type that
 * WeakMessageHandler hands its messages to.
 */
package com.ixvozo.toolkit;

import android.os.Bundle;

public interface ServiceHost
{
	void reset();
	void onResult(Bundle result);
	void dispatch(Bundle event, int action);
}
