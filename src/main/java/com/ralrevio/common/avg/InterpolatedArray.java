/*
 * Collects the points produced by an anonymous Interpolator subclass into a list of immutable
 * time/value entries, which callers read by index or as a trailing window. Samples enter through
 * add and fastForward, which pass straight to the Interpolator, and each onInterpolatedValue
 * callback appends one Entry. The list lives in ML, and the append and every read lock ML, so a
 * reader on another thread never sees a half-finished update. Raw time and value come from the
 * Interpolator, not from the list.
 */
package com.ralrevio.common.avg;

import java.util.ArrayList;
import java.util.List;

public class InterpolatedArray {

	/**
	 * State that is read or changed only while synchronized on this object; nothing in the class
	 * removes entries, so the list only grows, in callback order.
	 */
	static class MustLock {
		final List<InterpolatedArray.Entry> entries = new ArrayList<InterpolatedArray.Entry>();

		private MustLock() {
		}
	}

	private final MustLock ML = new MustLock();

	private final Interpolator mInterpolator;

	public InterpolatedArray(int minSize) {
		mInterpolator = new Interpolator(minSize, Long.MAX_VALUE) {
			@Override
			protected void onInterpolatedValue(long time, double value, double rawValue) {
				synchronized (ML) {
					ML.entries.add(new Entry(time, value));
				}
			}
		};
	}

	/**
	 * intervalMs and valueEpsilon are not used: the Interpolator has no such settings.
	 */
	public InterpolatedArray(int minSize, long intervalMs, double valueEpsilon) {
		mInterpolator = new Interpolator(minSize, Long.MAX_VALUE) {
			@Override
			protected void onInterpolatedValue(long time, double value, double rawValue) {
				synchronized (ML) {
					ML.entries.add(new Entry(time, value));
				}
			}
		};
	}

	public int add(long time, double value) {
		return mInterpolator.add(time, value);
	}

	public void fastForward(long curTime) {
		mInterpolator.fastForward(curTime);
	}

	/**
	 * @return Entry
	 * @throws IndexOutOfBoundsException
	 */
	public Entry get(int index) {
		synchronized (ML) {
			return ML.entries.get(index);
		}
	}

	/**
	 * @param minSize
	 *            number of entries to return
	 * @return the latest minSize entries, oldest first
	 * @throws IndexOutOfBoundsException
	 *             when fewer than minSize entries are available
	 */
	public Entry[] getLastAdded(int minSize) {
		// Worked case: with 5 entries and minSize 3, indices 2, 3 and 4 are copied, oldest first.
		// A minSize of 0 gives an empty array, and a negative minSize throws
		// NegativeArraySizeException here, before the lock is taken.
		Entry[] ret = new Entry[minSize];

		synchronized (ML) {
			// The size is read under the same lock as the copies, so an append cannot shift the
			// window partway through the loop.
			final int size = ML.entries.size();

			for (int i = 0; i < minSize; ++i) {
				ret[i] = ML.entries.get(size - minSize + i);
			}
		}

		return ret;
	}

	public long getRawTime() {
		return mInterpolator.getRawTime();
	}

	public double getRawValue() {
		return mInterpolator.getRawValue();
	}

	public long getTime(int index) {
		// getTime and getValue each lock separately; the same index still names the same Entry
		// across calls because entries are never removed.
		return get(index).getTime();
	}

	public double getValue(int index) {
		return get(index).getValue();
	}

	public int size() {
		synchronized (ML) {
			return ML.entries.size();
		}
	}

	public static class Entry {

		private final long time;
		private final double value;

		private Entry(long time, double value) {
			this.time = time;
			this.value = value;
		}

		public long getTime() {
			return time;
		}

		public double getValue() {
			return value;
		}

		@Override
		public String toString() {
			return "Entry [" + time + " " + value + "]";
		}

	}

}
