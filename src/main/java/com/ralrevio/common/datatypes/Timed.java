/*
 * Pairs any value with the TimeInstant it belongs to in an immutable holder. Equality, hashing and
 * toString combine both fields.
 */
package com.ralrevio.common.datatypes;

import com.ralrevio.common.log.LogCounter;

public class Timed<T> {

	private static final String TAG = Timed.class.getSimpleName();
	
	private static final LogCounter sAllocCounter = new LogCounter(TAG, 100);
	
	private final TimeInstant time;
	
	private final T value;

	public Timed(TimeInstant time, T value) {
		sAllocCounter.increment();
		this.time = time;
		this.value = value;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!getClass().equals(obj.getClass()))
			return false;
		Timed<?> other = (Timed<?>) obj;
		// Both time and value must be non-null, or this comparison and hashCode throw
		// NullPointerException.
		if (!time.equals(other.time))
			return false;
		if (!value.equals(other.value))
			return false;
		return true;
	}

	public TimeInstant getTime() {
		return time;
	}

	public T getValue() {
		return value;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + time.hashCode();
		result = prime * result + value.hashCode();
		return result;
	}

	@Override
	public String toString() {
		return "Timed [ " + time + " " + value + "]";
	}

}
