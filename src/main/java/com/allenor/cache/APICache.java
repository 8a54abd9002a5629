/*
 * Caches SQL query results per database table, keyed by an MD5 of the SQL text within a group
 * named DB:TABLE in upper case. Only the cache types "easy" or "redis" create the underlying
 * Cache; for any other type, every method does nothing, get returns "" and contains returns false.
 * Any insert, update or delete clears the whole group, whatever apiName is given.
 */
package com.allenor.cache;

import com.allenor.ENV_BUBU;
import com.allenor.common.util.MD5;

public class APICache {

	Cache sqlCache;
	String cacheGroup = "";

	/**
	 * @param db  软件基础服务数据库名
	 * @param tableName 表名
	 */
	public APICache(String db, String tableName) {
		this(db, tableName, ENV_BUBU.EASY_CACHE);
	}

	public APICache(String db, String tableName, String cacheType) {
		if (cacheType.equalsIgnoreCase(ENV_BUBU.EASY_CACHE) || cacheType.equalsIgnoreCase("redis")) {
			cacheGroup = db + ":" + tableName;
			cacheGroup = cacheGroup.toUpperCase();
			sqlCache = new Cache(cacheGroup);
		}
	}

	/**
	 * @param sql   sql 查询语句
	 * @param cacheValue  缓存 值
	 * @param apiName api 名
	 */
	public void addSelectCache(String sql, String cacheValue, String apiName) {
		if (null == sqlCache)
			return;
		sqlCache.set(getBucketID(sql), cacheValue);
	}

	public String getSelectCache(String sql, String apiName) {
		if (null == sqlCache)
			return "";
		return sqlCache.get(getBucketID(sql));
	}

	public boolean contains(String sql) {
		if (null == sqlCache)
			return false;
		return sqlCache.containsKey(getBucketID(sql));
	}

	public void insert(String apiName) {
		if (null == sqlCache)
			return;
		clear();
	}

	public void update(String apiName) {
		if (null == sqlCache)
			return;
		clear();
	}

	public void delete(String apiName) {
		if (null == sqlCache)
			return;
		clear();
	}

	public void clear() {
		if (null == sqlCache)
			return;
		sqlCache.clear();
	}

	/**
	 * For example, db "bubu" and table "user" give keys such as "BUBU:USER:sql:" followed by the
	 * MD5 of the SQL.
	 */
	private String getBucketID(String str) {
		return cacheGroup + ":sql:" + MD5.MD5Encode(str);
	}
}
