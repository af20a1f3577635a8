package com.selnelix.stopwatch.UI;

/*
 * A lap entry: its lap time and the total time at that lap.
 */
class LapEntry {
    final StopwatchActivity activity;
    // time string of the lap itself
    String lapTime;

    // total time string at the end of the lap
    String totalTime;

    /*
     * Constructor for LapEntry
     * 
     * @param activity The owning StopwatchActivity
     * 
     * @param lapTime The time of the lap
     * 
     * @param totalTime The total time at the end of the lap
     */
    public LapEntry(final StopwatchActivity activity, final String lapTime, final String totalTime) {
        this.activity = activity;
        this.lapTime = lapTime;
        this.totalTime = totalTime;
    }

    /*
     * @return The lap time and total time separated by ";".
     */
    @Override
    public String toString() {
        // For example, lap time "00:01.50" with total time "00:03.20" gives "00:01.50;00:03.20".
        return lapTime + ";" + totalTime;
    }
}
