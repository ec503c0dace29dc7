package com.ralrevio.common.log;

import com.ralrevio.common.datatypes.TimeInstant;
import com.ralrevio.common.io.FileHelper;
import com.ralrevio.common.threading.Poller;

import java.io.File;
import java.io.IOException;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * LogcatFileSaver will collect all Logcat log outputs into a single file.
 * 
 * The file will be moved from a temp log folder to a completeLogFolder when
 * stopped.
 */
public class LogcatFileSaver {

	private static final String TAG = "LogcatFileSaver";

	public interface LogcatFileSaverListener {

		/**
		 * Called when the log file is moved to the completeLogFolder.
		 */
		public void onLogFileComplete(File logFile, String prefix, TimeInstant startTime, Set<String> tags);

	}

	/**
	 * Static, so one listener serves the whole process; a later call replaces the earlier one and
	 * null removes it.
	 */
	private static LogcatFileSaverListener sLogcatFileSaverListener = null;

	/**
	 * Register a LogcatFileSaverListener to be notified when the log file is
	 * complete.
	 */
	public static synchronized void setLogcatFileSaverListener(LogcatFileSaverListener logcatFileSaverListener) {
		sLogcatFileSaverListener = logcatFileSaverListener;
	}

	/**
	 * State of the single running capture; a non-null sData means a logcat process is writing into
	 * logFile.
	 */
	private static class Data {

		final TimeInstant startTime;
		final File tmpLogFolder;
		final File completeLogFolder;
		final String prefix;
		final int maxMb;
		final Process process;
		final File logFile;
		/**
		 * The same set instance is handed to the listener on stop, so tags added before stop()
		 * appear there.
		 */
		final CopyOnWriteArraySet<String> tags;

		Data(TimeInstant startTime, File tmpLogFolder, File completeLogFolder, String prefix, int maxMb, Process process, File file,
				CopyOnWriteArraySet<String> tags) {
			this.startTime = startTime;
			this.tmpLogFolder = tmpLogFolder;
			this.completeLogFolder = completeLogFolder;
			this.prefix = prefix;
			this.maxMb = maxMb;
			this.process = process;
			this.logFile = file;
			this.tags = tags;
		}

		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append("Data [");

			sb.append("tmpLogFolder=");
			sb.append(tmpLogFolder);

			sb.append(" completeLogFolder=");
			sb.append(completeLogFolder);

			sb.append(" prefix=");
			sb.append(prefix);

			sb.append(" maxMb=");
			sb.append(maxMb);

			sb.append(" file=");
			sb.append(logFile);

			sb.append("]");
			return sb.toString();
		}

	}

	private static Data sData = null;

	// Files beyond maxFileSize get rolled over
	private static Poller sPoller = new Poller(60000, "LogcatFileSaver") {
		@Override
		protected void onPoll() {
			// stop() and restart() below take this same lock again; Java monitors are reentrant,
			// so holding it here keeps the rollover from interleaving with other callers.
			synchronized (LogcatFileSaver.class) {
				if (sData == null) {
					Log.e(TAG, "onPoll unexpected poll while no data");
					sPoller.stop();
					return;
				}

				if (!sData.logFile.isFile()) {
					// Log file no longer exists
					Log.e(TAG, "onPoll file gone, stopping", sData.logFile);
					LogcatFileSaver.stop();
					return;
				}

				// Decimal megabytes: with maxMb 10 the rollover happens once the file passes
				// 10,000,000 bytes, and only when a poll sees it, so the file can grow beyond that
				// between polls.
				double sizeMb = sData.logFile.length() / 1000000.0;
				if (sizeMb > sData.maxMb) {
					Log.i(TAG, "onPoll maxFileSize reached, rollover log");
					LogcatFileSaver.restart();
				} else {
					Log.i(TAG, "onPoll " + sizeMb, "of", sData.maxMb, "mb");
				}
			}
		}
	};

	/**
	 * Start LogcatFileSaver, this will capture all logcat log calls to a file.
	 * 
	 * @param tmpLogFolder - folder where log files are written.
	 * @param completeLogFolder - folder where finished log files are moved.
	 * @param prefix - file prefix e.g. my_log_file, the extra filename would be
	 *            .yyyyMMdd.HHmmss.txt
	 * @param maxFileSizeMb - Max size of file before starting a new file (in
	 *            Mb).
	 * @return true if started, false otherwise
	 */
	public static boolean start(File tmpLogFolder, File completeLogFolder, String prefix, int maxFileSizeMb) {
		// Zero passes this check and makes every poll that finds a non-empty file roll it over.
		if (maxFileSizeMb < 0) {
			throw new IllegalArgumentException("maxMb must be positive");
		}
		if (!tmpLogFolder.isDirectory()) {
			Log.e(TAG, "start no tmpLogFolder", tmpLogFolder);
			return false;
		}
		if (!completeLogFolder.isDirectory()) {
			Log.e(TAG, "start no completeLogFolder", completeLogFolder);
			return false;
		}

		synchronized (LogcatFileSaver.class) {

			// Only one capture runs at a time; a second start fails until stop() is called.
			if (sData != null) {
				Log.e(TAG, "start already running");
				return false;
			}

			final TimeInstant startTime = TimeInstant.now();
			final String suffix = "." + startTime.format("yyyyMMdd.HHmmss") + ".txt";
			final String fileName = prefix + suffix;
			final File file = new File(tmpLogFolder, fileName);

			// exec(String) splits the command on whitespace, so the absolute path must contain
			// none.
			final String command = "logcat -v threadtime -f " + file.getAbsolutePath();

			try {
				Process p = Runtime.getRuntime().exec(command);
				if (p == null) {
					Log.e(TAG, "start Runtime.getRuntime().exec() returned null");
					return false;
				} else {
					final CopyOnWriteArraySet<String> tags = new CopyOnWriteArraySet<>();
					sData = new Data(startTime, tmpLogFolder, completeLogFolder, prefix, maxFileSizeMb, p, file, tags);
					sPoller.restart();
					Log.i(TAG, "start", file);
					return true;
				}
			} catch (IOException e) {
				Log.e(TAG, "start IOException", e);
				return false;
			}
		}
	}

	/**
	 * Stop writing logcat log call to the file and move the file to the
	 * completeLogFolder.
	 * 
	 * The listener will be notified when the log file is available in the
	 * completeLogFolder.
	 */
	public static void stop() {
		synchronized (LogcatFileSaver.class) {
			if (sData == null) {
				Log.e(TAG, "stop already stopped");
				return;
			}

			final File logFile = sData.logFile;
			final File completeLogFile = new File(sData.completeLogFolder, logFile.getName());

			// Cache members as sData is cleared below
			final String prefix = sData.prefix;
			final TimeInstant startTime = sData.startTime;
			final CopyOnWriteArraySet<String> tags = sData.tags;

			// The logcat process is destroyed before the move so it no longer writes into the file
			// being moved.
			sData.process.destroy();
			sData = null;
			sPoller.stop();

			FileHelper.move(logFile, completeLogFile);

			// The listener runs while the class lock is held; from the same thread it may call
			// start() or addTag(), since the lock is reentrant.
			if (sLogcatFileSaverListener != null) {
				sLogcatFileSaverListener.onLogFileComplete(completeLogFile, prefix, startTime, tags);
			}
			Log.i(TAG, "stop");
		}
	}

	/**
	 * Stop the logging, move the file to the completeLogFolder and start again
	 * with the same settings.
	 * 
	 * @return true if restarted, false otherwise.
	 */
	public static boolean restart() {
		final Data dataCopy;
		synchronized (LogcatFileSaver.class) {
			// Only a snapshot of the settings. stop() and start() each take the lock on their own,
			// so another thread may start or stop in between, and start() then returns false if a
			// capture is already running.
			dataCopy = sData;
		}

		if (dataCopy == null) {
			Log.e(TAG, "restart cannot restart when stopped");
			return false;
		}
		stop();
		return start(dataCopy.tmpLogFolder, dataCopy.completeLogFolder, dataCopy.prefix, dataCopy.maxMb);
	}

	/**
	 * Add a tag to the set reported to the listener when the log file is
	 * complete.
	 * 
	 * @return true if the tag was added, false otherwise.
	 */
	public static boolean addTag(String tag) {
		synchronized (LogcatFileSaver.class) {
			if (sData != null) {
				Log.i(TAG, "addTag", tag);
				// Returns false for a duplicate tag, since the set keeps each tag once.
				return sData.tags.add(tag);
			} else {
				Log.e(TAG, "addTag stopped");
				return false;
			}
		}
	}

}
