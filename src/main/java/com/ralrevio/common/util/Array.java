package com.ralrevio.common.util;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

/**
 * An ArrayList in which a getter for a position past the end of the array does not throw, it returns null.
 *
 * @param <T> type of list
 */
public class Array<T> extends ArrayList<T> {
    
    private static final long serialVersionUID = 1L;
    
    public Array() {
        super();
    }
    
    /**
     * Takes an iterator
     * 
     * @param iter Iterator for type T 
     */
    public Array(Iterator<T> iter) {
        super();
        // Consumes the iterator to its end, so the caller cannot reuse it. Each element goes
        // through this class's add().
        while (iter.hasNext()) {
            this.add(iter.next());
        }
    }
    
    /**
     * Creates array containing the collection of type T
     * 
     * @param collection collection of type T to add to array
     */
    public Array(Collection<T> collection) {
        super(collection);
    }
    
    /**
     * Generates an Array from the valueAt() function of a 
     * SparseArray and adds all objects contained thereof. 
     * 
     * @param col values to be added as type <T>
     */
    public Array(SparseArray<T> col) {
        super();
        // Copies values by index 0..size()-1, which is ascending key order. The keys themselves
        // are dropped.
        addAll(col);
    }
    
    public Array(T[] ts) {
        super();
        addAll(ts);
    }
    
    /**
     * {@inheritDoc}
     * @see ArrayList#add(int, Object)
     * 
     * If i is out of bounds, instead of throwing, this puts the object on the end of the array.
     */
    public void add(int i, T t) {
        // Any exception from the insert, including one from a negative index, appends the element
        // at the end instead.
        try {
            super.add(i,t);
        } catch (Exception e) {
            // Out of bounds, put it on the end instead
            this.add(t);
        }
    }
    
    public Array<T> addAll(SparseArray<T> list) {
        
        for (int i = 0; i < list.size(); i++) {
            this.add(list.valueAt(i));
        }
        return this;
    }
    
    public Array<T> addAll(T[] items) {
        for (T item : items) {
            add(item);
        }
        return this;
    }
    
    /**
     * Membership is by equals() through contains(), which is a linear scan. Returns true only when
     * the element was added.
     */
    public boolean addUnique(T t) {
        if (!contains(t)) {
            add(t);
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * {@inheritDoc}
     * @see ArrayList#get(int)
     * 
     * If i is out of bounds, instead of throwing, returns null.
     */
    public T get(int i) {
        // Negative and too-large indexes both give null. A stored null also gives null, so callers
        // cannot tell the two cases apart.
        try {
            return super.get(i);
        } catch (IndexOutOfBoundsException e) {
            // An out of bounds index returns null
            return null;
        }
    }
    
    
    /**
     * Gets the object at position 'i'; same as {@link #get(int)}.
     * 
     * @param i position of the object to retrieve
     * @return object at 'i', or null if i out of range
     */
    public T getNonNull(int i) {
        // Can still return null, for an out-of-range index or a stored null element.
        return get(i);
    }
    
    /**
     * @return first element or null if this array is empty
     */
    public T getFirst() {
        if (size() > 0) {
            return this.get(0);
        }
        return null;
    }
    
    /**
     * @return last element or null if this array is empty
     */
    public T getLast() {
        return getLast(0);
    }
    
    /**
     * @return last "fromEnd"th element or null if the array doesn't have enough elements
     */
    public T getLast(int fromEnd) {
        int size = size();
        // With size 5 and fromEnd 1 this reads index 3. A negative fromEnd passes the check, but
        // it lands past the end and get() returns null.
        if (size > fromEnd) {
            return this.get(size - 1 - fromEnd);
        }
        return null;
    }
    
    
    /**
     * Gets the last element; same as {@link #getLast()}.
     * 
     * @return last element or null if this array is empty
     */
    public T getLastNonNull() {
        return getLast();
    }
    
    public T getOrThrow(int i)  {
        // Unlike get(), this bypasses the null-returning path and throws for any index outside
        // 0..size()-1.
        if (i >= 0 && i < size()) {
            return super.get(i);
        } else {
            throw new ArrayIndexOutOfBoundsException("Index " + i);
        }
    }
    
    /**
     * Simply a not isEmpty() check
     * @return true if the array has elements else false
     */
    public boolean hasElements() {
        return !isEmpty();
    }
    
    public boolean isNotEmpty() {
        return !isEmpty();
    }
    
    /**
     * Removes and returns the first element, or null if this array is empty
     * @return first array element or null
     */
    public T popFirst() {
        // Also returns null when the first element is itself null.
        return isNotEmpty() ? remove(0) : null;
    }
    
    public T popLast() {
        return isNotEmpty() ? remove(size() - 1) : null;
    }
    
    /**
     * {@inheritDoc}
     * @see ArrayList#remove(int)
     * 
     * If i is out of bounds, instead of throwing, returns null.
     */
    public T remove(int i) {
        // Swallows every exception, so an out-of-range index removes nothing and returns null.
        try {
            return super.remove(i);
        } catch (Exception e) {
            return null;
        }
    }
    
    /**
     * {@inheritDoc}
     * @see ArrayList#remove(Object)
     */
    public boolean remove(Object obj) {
        try {
            return super.remove(obj);
        } catch (Exception e) {
            return false;
        }
    }
    
    public int removeAll(T t) {
        int count = 0;
        // Each pass rescans from the start and removes one occurrence. The returned count is the
        // number of equal elements removed.
        while(contains(t)) {
            remove(t);
            count++;
        }
        return count;
    }
    
    public void sortKeepDups(Comparator<T> comparator) {
        Collections.sort(this, comparator);
    }
    
    public void sortRemoveDups(Comparator<T> comparator) {
        // Duplicates are judged by comparator == 0, not equals(). Collections.sort is stable, so
        // the first element of each equal run is the one kept.
        Collections.sort(this, comparator);
        
        T last = null;
        
        Iterator<T> iterator = iterator();
        while (iterator.hasNext()) {
            T next = iterator.next();
            // After a kept null, last stays null, so the following element is always kept without
            // comparing.
            if ((last != null) && (comparator.compare(last, next) == 0)) {
                // Removing through the iterator avoids ConcurrentModificationException while
                // looping.
                iterator.remove();
            } else {
                last = next;
            }
        }
    }
}
