/*
 * Contract for maps that expose lookup, their key list and a copy.
 */
package com.ralrevio.common.util;

import java.util.Map;

public interface ReadOnlyMap<K, V> {
    
    public abstract Map<K, V> copy();
    
    public abstract V get(K key);
    
    public abstract ReadOnlyArray<K> keys();
    
}
