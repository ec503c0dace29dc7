/*
 * Streams a byte range of a file as blob packets on a background task. The constructor opens the
 * file and seeks to the start offset. start() launches the task once; it reads up to 4 KiB at a
 * time, optionally gzips each chunk on its own, splits it into packets and hands each one to
 * onPacket. The task then closes the file and reports a status to onComplete: 0 when the range is
 * done or the file runs out, 1 when cancelled, and 2 on an IOException. The progress getters read
 * the remaining-byte count, which the task updates under the same lock.
 */
package com.ralrevio.connector.packets.bolt.file;

import com.ralrevio.common.android.AsyncTask;
import com.ralrevio.common.codecs.GZipHelper;
import com.ralrevio.common.datatypes.TimePeriod;
import com.ralrevio.common.log.Log;
import com.ralrevio.common.log.ToString;
import com.ralrevio.common.util.Array;
import com.ralrevio.connector.packets.bolt.blob.BlobUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;

/**
 * An abstract class that, when started, reads a section of a file and encodes it into blob packets.
 * 
 * Subclasses handle the resulting packets and the completion status.
 */
public abstract class BFileEncoder {

	/**
	 * Groups the state shared by the caller's thread and the background task; read or write these
	 * fields only while holding ML.
	 */
	private static class MustLock {
		boolean started;
		long bytesRemaining;
	}

	private final MustLock ML = new MustLock();
	private final int mRequestId;
	private final File mFile;
	private final int mMaxPacketSize;
	private final boolean mZip;
	private final long mTotalBytesToEncode;
	private final RandomAccessFile mRaf;
	private final long mStartTimeMs;
	private final MyAsyncTask mAsyncTask;
	private final String mTag;

	public BFileEncoder(String tag, int requestId, File file, long startOffset, long bytesToEncode, int maxPacketSize, boolean zip) throws IOException {
		mRequestId = requestId;
		mFile = file;
		ML.bytesRemaining = bytesToEncode;
		mTotalBytesToEncode = bytesToEncode;
		mMaxPacketSize = maxPacketSize;
		mZip = zip;
		mRaf = new RandomAccessFile(file, "r");
		try {
			// If the seek fails, the file is closed before rethrowing, because the object is never
			// built and nothing else could close it.
			mRaf.seek(startOffset);
		} catch (IOException e) {
			mRaf.close();
			throw e;
		}
		mStartTimeMs = TimePeriod.upTimeMs();
		mAsyncTask = new MyAsyncTask(tag);
		mTag = tag;
	}

	public int getRequestId() {
		return mRequestId;
	}

	/**
	 * Only the first call launches the task; later calls just log, so an encoder cannot be
	 * restarted.
	 */
	public void start() {
		synchronized (ML) {
			if (ML.started) {
				Log.i(mTag, "start already started");
			} else {
				Log.i(mTag, "start");
				mAsyncTask.start();
				ML.started = true;
			}
		}
	}

	public void stop() {
		Log.i(mTag, "stop");
		// The loop sees cancellation between chunks and between packets; the status then stays 1,
		// and onComplete still runs.
		mAsyncTask.cancel(true);
	}

	@Override
	public String toString() {
		return "BFileEncoder [" + mRequestId + " " + mFile + "]";
	}

	/**
	 * sequencePos is the index within the current chunk and restarts at 0 for each chunk, while
	 * sequenceTotal counts packets across the whole run.
	 */
	protected abstract void onPacket(byte[] packet, int sequencePos, int sequenceTotal);

	protected abstract void onComplete(int status);

	protected int getProgressPercent() {
		if (mTotalBytesToEncode == 0) {
			return 0;
		} else {
			// Example: 10000 bytes to encode with 2500 left gives 7500 * 100 / 10000 = 75. The
			// zero check avoids dividing by zero for an empty range.
			return (int) (100 * getProgressBytes() / mTotalBytesToEncode);
		}
	}

	protected long getProgressBytes() {
		synchronized (ML) {
			return (mTotalBytesToEncode - ML.bytesRemaining);
		}
	}

	protected int getAvgBps() {
		// The elapsed time is in milliseconds and is turned into seconds below; for example, 8192
		// bytes after 2000 ms gives 4096 bytes per second.
		double sec = TimePeriod.upTimeElapsedMs(mStartTimeMs);
		return (int) (getProgressBytes() / (sec / 1000));
	}

	protected int getEstTimeRemainSec() {
		synchronized (ML) {
			int avgBps = getAvgBps();
			// Example: 12288 bytes left at 4096 bytes per second gives 3 seconds. While the rate
			// is still 0, this returns 0 instead of dividing.
			return avgBps == 0 ? 0 : (int) (ML.bytesRemaining / avgBps);
		}
	}

	// ======================================================================================
	// MyAsyncTask
	// ======================================================================================

	private class MyAsyncTask extends AsyncTask<Void, Void, Integer> {

		public MyAsyncTask(String tag) {
			super(tag, "BFileEncoder");
		}

		@Override
		protected Integer onBackground(Void[] params) {

			// stays 1 if the task is cancelled
			int status = 1;
			int packetCount = 0;

			Log.v(mTag, "onBackground sending", mFile, "using maxPacketSize", mMaxPacketSize);

			while (!isCancelled()) {

				try {
					byte[] rawArray;
					byte[] encodeArray;
					long bytesRemain;
					int numBytes;

					synchronized (ML) {

						// get next chunk
						final int MAXSIZE = 1024 * 4;
						// Reading and decrementing under the lock keeps the file position and
						// bytesRemaining in step with what the progress getters report.
						int nextChunckSize = (int) Math.min(MAXSIZE, ML.bytesRemaining);

						// Reaching zero remaining bytes is the normal end of the range.
						if (nextChunckSize <= 0) {
							status = 0;
							Log.v(mTag, "onBackground no more data needed, COMPLETE");
							break;
						} else {
							rawArray = new byte[nextChunckSize];
							numBytes = mRaf.read(rawArray);
							if (numBytes > 0) {
								// A read of -1 at end of file is not subtracted, so the count
								// stays positive and the branch below ends the run.
								ML.bytesRemaining -= numBytes;
							}
							bytesRemain = ML.bytesRemaining;
						}
					}

					if (numBytes > 0) {
						// A short read, for example 1000 bytes into a 4096-byte buffer, is trimmed
						// so that only the bytes actually read are compressed and sent.
						if (numBytes == rawArray.length) {
							encodeArray = rawArray;
						} else {
							encodeArray = Arrays.copyOf(rawArray, numBytes);
						}
					} else {
						// The file ended before the requested range was covered; this is still
						// reported as status 0.
						Log.e(mTag, "onBackground more data expected, but not available, send COMPLETE");
						status = 0;
						break;
					}

					// compress
					int rawSize = encodeArray.length;
					if (mZip) {
						encodeArray = GZipHelper.compress(encodeArray, encodeArray);
					}
					int zipSize = encodeArray.length;
					// rawSize is at least 1 here, because empty reads have already left the loop.
					int zipPerc = zipSize * 100 / rawSize;

					// turn into packet(s)
					Array<byte[]> packets = BlobUtils.encodeBlobToPackets(encodeArray, mRequestId, 0, 10, 11, mMaxPacketSize);
					int numPackets = packets.size();

					Log.v(mTag, "onBackground", rawSize + ">" + zipSize, numPackets + " packets", zipPerc + "%", ToString.getSizeString(bytesRemain, "?") + " remain");

					// Checking cancellation for each packet lets stop() drop the rest of a chunk
					// without waiting for it.
					for (int i = 0; i < numPackets && !isCancelled(); ++i) {
						byte[] packet = packets.get(i);
						BFileEncoder.this.onPacket(packet, i, packetCount++);
					}

				} catch (IOException e) {
					Log.e(mTag, "onBackground IOException", e);
					e.printStackTrace();
					status = 2;
					break;
				}
			}

			try {
				// The file is closed on every way out of the loop, whether complete, short, failed
				// or cancelled.
				mRaf.close();
			} catch (IOException e) {
				Log.e(mTag, "onBackground close IOException", e);
			}

			return status;
		}

		@Override
		protected void onComplete(Integer result, boolean cancelled) {
			if (result == null) {
				// A null result, for example when the background step returned no value, is
				// reported like cancellation, as 1.
				result = 1;
			}
			BFileEncoder.this.onComplete(result);
		}
	}
}
