/*
 * Lists the kinds of cache that Cache.Factory.build can create.
 */
package com.galteLix.app.cache;

public enum CacheType {
	RETROFIT_SERVICE_CACHE_TYPE,
	CACHE_SERVICE_CACHE_TYPE,
	ROOM_DATABASE_CACHE_TYPE,
	EXTRAS_CACHE_TYPE,
	CUSTOM_CACHE_TYPE
}
