/*
 * A clock kept as timestamps rather than as a counter: elapsed values are worked out on demand as
 * now, or the stop time, minus a start time. resume shifts the start times forward, and lap
 * restarts only the lap start. All five fields have getters and setters, so a caller can save them
 * and put them back later.
 */
package com.selnelix.timer.ui;

/**
 * The stopwatch's clock. All times are wall-clock milliseconds, so a saved state can be restored
 * in a new process.
 */
public class StopwatchTimer {
	private boolean running;
	private long startTime;
	private long lapStartTime;
	private long stopTime;
	private long lapStopTime;

	public void start() {
		startTime = lapStartTime = System.currentTimeMillis();
		running = true;
	}

	public void stop() {
		stopTime = lapStopTime = System.currentTimeMillis();
		running = false;
	}

	/**
	 * Moves both start times on by the time spent stopped, so the stopped time is not counted.
	 */
	public void resume() {
		long now = System.currentTimeMillis();
		// Example: start at 1000 and stop at 4000, which is 3000 elapsed. Resume at 10000 and
		// startTime becomes 1000 + 6000 = 7000, so the elapsed time at 10000 reads 3000 again.
		startTime += now - stopTime;
		lapStartTime += now - lapStopTime;
		running = true;
	}

	public void lap() {
		lapStartTime = System.currentTimeMillis();
	}

	public void reset() {
		startTime = lapStartTime = stopTime = lapStopTime = 0;
		running = false;
	}

	public long getElapsedTime() {
		// After reset, running is false and both values are 0, so elapsed time reads 0.
		return (running ? System.currentTimeMillis() : stopTime) - startTime;
	}

	public long getLapElapsedTime() {
		return (running ? System.currentTimeMillis() : lapStopTime) - lapStartTime;
	}

	public boolean isRunning() {
		return running;
	}

	public void setRunning(boolean running) {
		this.running = running;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getLapStartTime() {
		return lapStartTime;
	}

	public void setLapStartTime(long lapStartTime) {
		this.lapStartTime = lapStartTime;
	}

	public long getStopTime() {
		return stopTime;
	}

	public void setStopTime(long stopTime) {
		this.stopTime = stopTime;
	}

	public long getLapStopTime() {
		return lapStopTime;
	}

	public void setLapStopTime(long lapStopTime) {
		this.lapStopTime = lapStopTime;
	}
}
