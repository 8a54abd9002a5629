/*
 * Wraps one cache backend behind set, get, del, containsKey and clear, and prints each operation
 * to standard error. Every method first checks ENV_BUBU.IS_CACHE; when it is false, nothing
 * happens, get gives "" and containsKey gives false. The constructor picks the backend once, from
 * ENV_BUBU.CACHE_CORE.
 */
package com.allenor.cache;

import com.allenor.ENV_BUBU;
import com.allenor.cache.ehcache.Ehcache;
import com.allenor.cache.redis.RedisCache;

public class Cache {

	IFCache ifCache;
	String group;

	public Cache(String group) {
		this(group, 0);
	}

	/**
	 * ifCache is created only when IS_CACHE is true at construction. A timeout of 0, which the
	 * one-argument constructor passes, goes to Ehcache unchanged.
	 */
	public Cache(String group, int timeout) {
		this.group = group;
		if (!ENV_BUBU.IS_CACHE)
			return;
		String cacheType = ENV_BUBU.CACHE_CORE;
		if (cacheType.equalsIgnoreCase("redis")) {
			ifCache = new RedisCache();
		} else {
			ifCache = new Ehcache(group, timeout);
		}
	}

	public void set(String key, String value) {
		if (!ENV_BUBU.IS_CACHE)
			return;
		System.err.println("-------------------------------");
		System.err.println("缓存 set K【 " + key + " 】");
		System.err.println("缓存 set V【 " + value + " 】");
		System.err.println("-------------------------------");
		ifCache.set(key, value);

	}

	public String get(String key) {
		if (!ENV_BUBU.IS_CACHE)
			return "";
		String value = ifCache.get(key);
		System.err.println("-------------------------------");
		System.err.println("缓存 get K【 " + key + " 】");
		System.err.println("缓存 get V【 " + value + " 】");
		System.err.println("-------------------------------");
		return value;
	}

	public void del(String key) {
		if (!ENV_BUBU.IS_CACHE)
			return;
		System.err.println("-------------------------------");
		System.err.println("缓存 delete K【 " + key + " 】");
		System.err.println("-------------------------------");
		ifCache.del(key);
	}

	public boolean containsKey(String key) {
		if (!ENV_BUBU.IS_CACHE)
			return false;
		boolean isContains = ifCache.containsKey(key);
		System.err.println("-------------------------------");
		System.err.println("缓存 containsKey K【 " + key + " 】");
		System.err.println("缓存 containsKey 【 " + isContains + " 】");
		System.err.println("-------------------------------");
		return isContains;
	}

	public void clear() {
		if (!ENV_BUBU.IS_CACHE)
			return;
		System.err.println("-------------------------------");
		System.err.println("缓存 clear 【 " + group + " 】");
		System.err.println("-------------------------------");
		ifCache.clear();
	}
}
