/*
 * Checks group sharing and expiry of Cache, the IS_CACHE switch, invalidation of cached SELECT
 * results in APICache, and the Redis adapter. IS_CACHE is static and shared, so it is turned on
 * before each test and off after it.
 */
package com.allenor.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.allenor.ENV_BUBU;
import com.allenor.cache.redis.RedisCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class CacheTest {

	@Before
	public void cacheOn() {
		ENV_BUBU.IS_CACHE = true;
	}

	@After
	public void cacheOff() {
		ENV_BUBU.IS_CACHE = false;
	}

	@Test
	public void groupKeepsAndSharesEntries() {
		Cache cache = new Cache("user");
		cache.set("k1", "v1");
		cache.set("k2", "v2");
		assertEquals("v1", cache.get("k1"));
		assertTrue(cache.containsKey("k1"));
		// Group names match regardless of case, so USER reaches the entries stored under user, and
		// a delete or clear through either object shows in both.
		Cache sameGroup = new Cache("USER");
		assertEquals("v2", sameGroup.get("k2"));
		sameGroup.del("k1");
		assertFalse(cache.containsKey("k1"));
		cache.clear();
		assertFalse(sameGroup.containsKey("k2"));
	}

	@Test
	public void timeoutEntryExpires() throws Exception {
		Cache cache = new Cache("session", 1);
		cache.set("token", "abc");
		assertEquals("abc", cache.get("token"));
		// Sleeping 1.5 s against a 1 s time-to-live leaves margin for the entry to expire.
		Thread.sleep(1500);
		assertFalse(cache.containsKey("token"));
	}

	@Test
	public void cacheOffKeepsNothing() {
		ENV_BUBU.IS_CACHE = false;
		Cache cache = new Cache("off");
		cache.set("k", "v");
		// With caching off, get returns an empty string rather than null.
		assertEquals("", cache.get("k"));
		ENV_BUBU.IS_CACHE = true;
		// Once caching is back on, a new Cache for the same group finds null, showing the earlier
		// set stored nothing.
		assertNull(new Cache("off").get("k"));
	}

	@Test
	public void selectCacheClearedByWrites() {
		String sql = "SELECT * FROM t_user";
		APICache apiCache = new APICache("bubu", "t_user");
		apiCache.addSelectCache(sql, "[{\"T_USER.ID\":1}]", "test");
		assertTrue(apiCache.contains(sql));
		assertEquals("[{\"T_USER.ID\":1}]", apiCache.getSelectCache(sql, "test"));
		// Each of insert, update and delete must drop the cached SELECT, so the entry is added
		// again before each check.
		apiCache.insert("test");
		assertFalse(apiCache.contains(sql));
		apiCache.addSelectCache(sql, "[]", "test");
		apiCache.update("test");
		assertFalse(apiCache.contains(sql));
		apiCache.addSelectCache(sql, "[]", "test");
		apiCache.delete("test");
		assertFalse(apiCache.contains(sql));
	}

	@Test
	public void redisCache() {
		// Needs a Redis server on the local default port; clear empties the whole Redis database,
		// not only the ape:test keys.
		RedisCache redis = new RedisCache();
		redis.set("ape:test:k1", "v1");
		redis.set("ape:test:k2", "v2");
		assertEquals("v1", redis.get("ape:test:k1"));
		assertTrue(redis.containsKey("ape:test:k1"));
		redis.del("ape:test:k1");
		assertFalse(redis.containsKey("ape:test:k1"));
		redis.clear();
		assertNull(redis.get("ape:test:k2"));
	}

}
