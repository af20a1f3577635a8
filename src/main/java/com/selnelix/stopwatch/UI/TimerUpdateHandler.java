package com.selnelix.stopwatch.UI;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/*
 * Refreshes the StopwatchActivity's displayed time every 100 ms.
 * 
 * A weak reference is kept to the StopwatchActivity, so that it can be
 * garbage collected as appropriate.
 */
class TimerUpdateHandler extends Handler {
    // reference to the StopwatchActivity
    WeakReference<StopwatchActivity> activityRef;

    // constructor which wraps the StopwatchActivity in a WeakReference
    TimerUpdateHandler(final StopwatchActivity activity) {
        activityRef = new WeakReference<StopwatchActivity>(activity);
    }

    /*
     * Updates the displayed time and schedules the next update.
     * 
     * Updates stop once the WeakReference returns null.
     */
    @Override
    public void handleMessage(final Message msg) {
        final StopwatchActivity activity = activityRef.get();

        // A cleared reference drops the message without re-posting, which ends the loop.
        if (activity != null) switch (msg.what) {
        // 0 is for updating the displayed time
            case 0:
                activity.updateTimeTexts();
                // Re-posting from the handler keeps a 100 ms loop. While the activity lives, the
                // loop stops only if message 0 is removed. Other message codes are ignored.
                sendEmptyMessageDelayed(0, 100);
                break;
        }
    }
}
