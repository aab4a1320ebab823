/*
 * Describes a generic key-value cache that has a size limit, plus a factory that builds caches by
 * CacheType.
 */
package com.galteLix.app.cache;

public interface Cache<K, V> {
	V get(K key);

	V put(K key, V object);

	V remove(K key);

	boolean containsKey(K key);

	int getMaxSize();

	void clear();

	int size();

	interface Factory {
		/**
		 * Is available to Factory implementations as a size when a type has no other size.
		 */
		int DEFAULT_CACHE_SIZE = 100;

		Cache build(CacheType cacheType);
	}
}
