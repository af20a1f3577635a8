/*
 * Background thread that appends one timestamped entry, plus any exception stack trace, to a text
 * log on external storage, then trims the log once it grows past a size limit. Callers construct
 * it and call start(); the class-wide lock in run() serializes writing and trimming across all
 * tasks, and every failure is swallowed so logging never throws into the caller.
 */
package com.selnelix.core.log;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.util.Locale;

class LogWriteTask extends Thread {
	/**
	 * Set at construction, so the entry records when the log call was made rather than when the
	 * thread got to run.
	 */
	private long timestamp = System.currentTimeMillis();
	private Exception exception;
	private String message;

	public LogWriteTask(Exception e, String message) {
		super();
		this.exception = e;
		this.message = message;
	}

	@Override
	public void run() {
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_LOWEST);
		PrintWriter pw = null;
		String timestamp = "";
		timestamp += DateFormat.getDateInstance(DateFormat.SHORT, Locale.US)
				.format(this.timestamp);
		timestamp += " " +  DateFormat.getTimeInstance(DateFormat.MEDIUM, Locale.US)
			.format(this.timestamp);
		// The prefix is a short US date, a medium US time and the raw epoch milliseconds,
		// separated by spaces.
		timestamp += " " + this.timestamp;
		// One task at a time, so a trim never runs beside another trim or an append.
		synchronized (LogWriteTask.class) {
			// When external storage isn't mounted, the entry is silently dropped.
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				File logFile = null;
				try {
					File root = Environment.getExternalStorageDirectory();
					File logPath = new File(root, "Stopwatch");
					if (!logPath.exists())
						logPath.mkdir();
					logFile = new File(logPath, "log.txt");
					pw = new PrintWriter(new OutputStreamWriter(new FileOutputStream(
							logFile, true)));
					
					pw.append(timestamp + " 180631p");
					pw.append("f ");
					pw.append(message + "\n");
					if (exception != null)
						exception.printStackTrace(pw);
				} catch (Exception e) {
					// do nothing
				} finally {
					if (pw != null)
						pw.close();
				}
				// The limit checked below is in bytes, not lines: 100 × 500 = 50,000 bytes.
				final int MAX_LOG_LINES = 100;
				// clean up log if needed
				if (logFile != null && logFile.exists()
						&& logFile.length() > MAX_LOG_LINES * 500) {
					File tempFile = new File(logFile.getAbsolutePath() + ".tmp");
					// skip the oldest lines, copy the rest to tempFile and let it
					// replace the original file
					BufferedReader reader = null;
					BufferedWriter writer = null;
					try {
						reader = new BufferedReader(new FileReader(logFile));
						writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(tempFile)));
						String line;
						int lineCount = 0;
						writer.write("Cleaning up log.\n");
						while ((line = reader.readLine()) != null) {
							if (lineCount > MAX_LOG_LINES)
								writer.append(line.trim() + "\n");
							else
								lineCount++;
						}
						writer.close();
						// If the delete or the rename fails, the temp file is removed; after a
						// failed rename the log itself is gone until the next append creates it
						// again.
						if (logFile.delete()) {
							if (!tempFile.renameTo(logFile))
								tempFile.delete();
						} else
							tempFile.delete();
					} catch (Exception e) {
						// do nothing
					} finally {
						if (reader != null)
							try {
								reader.close();
							} catch (IOException e) {
							}

						if (writer != null)
							try {
								writer.close();
							} catch (IOException e) {
							}
					}
				}
			}
		}
	}
}
