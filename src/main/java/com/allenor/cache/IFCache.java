/*
 * String key-value cache contract implemented by in-memory and Redis-backed stores.
 */
package com.allenor.cache;

/**
 * 缓存框架接口(ehcache, redis)
 */
public interface IFCache {

	void set(String key, String value);

	String get(String key);

	void del(String key);

	boolean containsKey(String key);

	void clear();

}
