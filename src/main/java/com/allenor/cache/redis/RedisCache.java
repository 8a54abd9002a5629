/*
 * Implements IFCache on Redis through one shared Jedis pool, borrowing a connection for each
 * operation.
 */
package com.allenor.cache.redis;

import com.allenor.cache.IFCache;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;

/**
 * Redis 缓存，连接本机默认端口的 Redis
 */
public class RedisCache implements IFCache {

	/**
	 * The no-argument JedisPool connects to localhost on the default port; being static, the pool
	 * is shared by every RedisCache instance.
	 */
	private static final JedisPool pool = new JedisPool();

	@Override
	public void set(String key, String value) {
		// Try-with-resources closes the Jedis, which hands it back to the pool even when the
		// command throws.
		try (Jedis jedis = pool.getResource()) {
			jedis.set(key, value);
		}
	}

	@Override
	public String get(String key) {
		try (Jedis jedis = pool.getResource()) {
			return jedis.get(key);
		}
	}

	@Override
	public void del(String key) {
		try (Jedis jedis = pool.getResource()) {
			jedis.del(key);
		}
	}

	@Override
	public boolean containsKey(String key) {
		try (Jedis jedis = pool.getResource()) {
			return jedis.exists(key);
		}
	}

	// 没有分组，清空所用的 Redis 库
	@Override
	public void clear() {
		try (Jedis jedis = pool.getResource()) {
			jedis.flushDB();
		}
	}
}
