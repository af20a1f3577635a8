/*
 * Each call starts a new LogWriteTask thread with the message and, for logException only, the
 * exception; logMessage and logEvent behave identically.
 */
package com.selnelix.core.log;

public class AngleLogger {
	public static void logMessage(String message) {
		LogWriteTask task = new LogWriteTask(null, message);
		task.start();
	}

	public static void logEvent(String message) {
		LogWriteTask task = new LogWriteTask(null, message);
		task.start();
	}

	public static void logException(String message, Exception e) {
		LogWriteTask task = new LogWriteTask(e, message);
		task.start();
	}

}
