/*
 * Adapts a UserManagedCache to the IFCache contract, forwarding each operation straight to it.
 */
package com.allenor.cache.ehcache;

import com.allenor.cache.IFCache;

import org.ehcache.UserManagedCache;

/**
 * Ehcache 缓存，同组(不区分大小写)共用一个 UserManagedCache
 */
public class Ehcache implements IFCache {

	UserManagedCache<String, String> cache;

	@SuppressWarnings("unchecked")
	public Ehcache(String group, int timeout) {
		// The group name and timeout go to EhcacheGroup, which returns the cache for that group,
		// so instances built for one group see each other's entries and clears.
		cache = EhcacheGroup.getInstance().create(group, timeout);
	}

	@Override
	public void set(String key, String value) {
		cache.put(key, value);
	}

	@Override
	public String get(String key) {
		return cache.get(key);
	}

	@Override
	public void del(String key) {
		cache.remove(key);
	}

	@Override
	public boolean containsKey(String key) {
		return cache.containsKey(key);
	}

	@Override
	public void clear() {
		cache.clear();
	}
}
