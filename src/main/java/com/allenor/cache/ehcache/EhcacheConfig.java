/*
 * Lazily created singleton factory that builds new, already-initialized String-to-String
 * user-managed caches, either without expiry or with a time-to-live. Each call returns a separate
 * cache; sharing one is up to whoever keeps the returned instance.
 */
package com.allenor.cache.ehcache;

import java.time.Duration;

import org.ehcache.UserManagedCache;
import org.ehcache.config.builders.ExpiryPolicyBuilder;
import org.ehcache.config.builders.UserManagedCacheBuilder;

/**
 * Ehcache 配置
 *  创建已初始化的 UserManagedCache<String, String>
 *
 */

public class EhcacheConfig {

    /**
     * The JVM creates INSTANCE when Holder is first loaded on the first getInstance call, giving
     * thread-safe lazy creation without locking.
     */
    private static class Holder {
        private static final EhcacheConfig INSTANCE = new EhcacheConfig();
    }

    private EhcacheConfig() {

    }

    public final static EhcacheConfig getInstance() {
        return Holder.INSTANCE;
    }

    // 不过期
    public UserManagedCache<String, String> getCacheConfig() {
        // build(true) initializes the cache before returning it, so it can be used at once.
        return UserManagedCacheBuilder.newUserManagedCacheBuilder(String.class, String.class).build(true);
    }

    // 设置后 timeout 秒过期
    public UserManagedCache<String, String> getCacheConfig(int timeout) {
        // Time-to-live counts from the write, so with a timeout of 1 an entry expires about one
        // second after set, however often it is read.
        return UserManagedCacheBuilder.newUserManagedCacheBuilder(String.class, String.class)
                .withExpiry(ExpiryPolicyBuilder.timeToLiveExpiration(Duration.ofSeconds(timeout))).build(true);
    }

}
