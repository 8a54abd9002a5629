/*
 * Keeps one shared UserManagedCache per group name, held in a singleton that is created lazily.
 */
package com.allenor.cache.ehcache;

import java.util.HashMap;

import org.ehcache.UserManagedCache;

/**
 * Ehcache 缓存组
 *  按组名(大写)缓存并复用 UserManagedCache 实例
 *
 */

public class EhcacheGroup {
    HashMap<String, UserManagedCache> cacheGroupMap = new HashMap<>();

    /**
     * The holder class is loaded, and the instance built, only on the first getInstance call; JVM
     * class initialization makes that creation happen once.
     */
    private static class Holder {
        private static final EhcacheGroup INSTANCE = new EhcacheGroup();
    }

    private EhcacheGroup() {

    }

    public final static EhcacheGroup getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Names are compared in upper case, and the method is synchronized, so concurrent callers
     * share one cache per name. Only the first call's timeout counts: create("user", 60) and then
     * create("USER", 0) return the same cache, built with 60.
     */
    public synchronized UserManagedCache create(String group, int timeout) {
        group = group.toUpperCase();
        UserManagedCache cache;
        System.err.println("创建 EhcacheGroup：" + group + " : " + timeout);
        if (cacheGroupMap.containsKey(group)) {
            cache = cacheGroupMap.get(group);
        } else {
            if (timeout > 0)
                cache = EhcacheConfig.getInstance().getCacheConfig(timeout);
            else
                cache = EhcacheConfig.getInstance().getCacheConfig();
            cacheGroupMap.put(group, cache);
        }
        return cache;
    }

}
