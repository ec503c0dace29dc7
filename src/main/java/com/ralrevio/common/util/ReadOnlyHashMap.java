/*
 * Read-only map over a private HashMap built from the given map; the key list is captured once at
 * construction, so keys() returns the same ReadOnlyArray each call, while copy() hands out a
 * separate HashMap.
 */
package com.ralrevio.common.util;

import java.util.HashMap;
import java.util.Map;

public class ReadOnlyHashMap<K, V>  implements ReadOnlyMap<K, V> {

    private final Map<K, V>         inner;

    private ReadOnlyArray<K> keys;

    public ReadOnlyHashMap() {
	super();
	inner = new HashMap<K, V>();
	keys = new ReadOnlyArray<K>();
    }

    public ReadOnlyHashMap(Map<K, V> other) {
	super();
	inner = new HashMap<K, V>(other);
	keys = new ReadOnlyArray<K>(inner.keySet());
    }
    
    @Override
    public Map<K, V> copy() {
	return new HashMap<K, V> (inner);
    }
    
    @Override
    public V get(K key) {
	return inner.get(key);
    }
    
    @Override
    public ReadOnlyArray<K> keys() {
	return keys;
    }
}
