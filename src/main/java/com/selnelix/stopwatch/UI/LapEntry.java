package com.selnelix.stopwatch.UI;

/*
 * A lap entry: its label and its time.
 */
class LapEntry {
    final StopwatchActivity activity;
    // name of lap entry
    String label;

    // time string of lap entry
    String time;

    /*
     * Constructor for LapEntry
     * 
     * @param activity The owning StopwatchActivity
     * 
     * @param label The label of the lap
     * 
     * @param time The time of the lap
     */
    public LapEntry(final StopwatchActivity activity, final String label, final String time) {
        this.activity = activity;
        this.label = label;
        this.time = time;
    }

    /*
     * @return The label and time separated by ";".
     */
    @Override
    public String toString() {
        // For example, label "Lap 1" with time "00:01.5" gives "Lap 1;00:01.5".
        return label + ";" + time;
    }
}
