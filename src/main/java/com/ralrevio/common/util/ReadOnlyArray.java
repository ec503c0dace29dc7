/*
 * Wraps a private Array and exposes only read methods, so an out-of-range index yields null rather
 * than an exception; copy returns a new Array holding the same elements for callers that need to
 * change them.
 */
package com.ralrevio.common.util;

import java.util.Collection;

public class ReadOnlyArray<T> {

    private final Array<T>  inner = new Array<T>();

    public ReadOnlyArray() {
	super();
    }

    public ReadOnlyArray(T value) {
	super();
	inner.add(value);
    }

    public ReadOnlyArray(Collection<T> other) {
	super();
	inner.addAll(other);
    }
    
    public Array<T> copy() {
	return new Array<T>(inner);
    }

    public T get(int i) {
	return inner.get(i);
    }
    
    public T getFirst() {
	return inner.getFirst();
    }
    
    public T getLast() {
	return inner.getLast();
    }
    
    public T getNonNull(int i) {
	return inner.get(i);
    }
    
    public int indexOf(T t) {
	return inner.indexOf(t);
    }

    public boolean isEmpty() {
	return inner.isEmpty();
    }

    public int size() {
	return inner.size();
    }
}
