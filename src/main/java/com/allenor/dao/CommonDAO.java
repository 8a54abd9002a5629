/*
 * Runs read queries against a named connection pool and turns each row into a JSONObject, using an
 * API-level cache keyed by the SQL text. On a hit the cached JSON is parsed back into rows without
 * touching the database. On a miss it borrows a connection, reads every column of every row,
 * stores the serialized rows in the cache and returns them, then closes the result set, statement
 * and connection.
 */
package com.allenor.dao;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.allenor.cache.APICache;
import com.allenor.db.ConnectionHelper;
import com.allenor.fw.exception.DataAccessException;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * 通用数据访问类
 */
public class CommonDAO {

	String db;

	/**
	 * @param db ConnectionHelper 中连接池的ID
	 */
	public CommonDAO(String db) {
		this.db = db;
	}

	/**
	 * 查询，每行一个 JSONObject，键为大写的 表名.列名；结果按SQL缓存
	 */
	public List<JSONObject> select(String tableName, String sql, String apiName, String cacheType) throws DataAccessException {
		// A new APICache per call ties the lookup to this database, table and cache type; writes
		// recorded through APICache for the same table drop these entries.
		APICache apiCache = new APICache(db, tableName, cacheType);
		if (apiCache.contains(sql)) {
			return JSON.parseArray(apiCache.getSelectCache(sql, apiName), JSONObject.class);
		}
		Connection connection = ConnectionHelper.getConnection(db);
		// A missing pool yields a null connection, which becomes a DataAccessException before any
		// SQL runs.
		if (null == connection) {
			throw new DataAccessException("无法获取数据库连接: " + db);
		}
		Statement statement = null;
		ResultSet resultSet = null;
		try {
			statement = connection.createStatement();
			resultSet = statement.executeQuery(sql);
			ResultSetMetaData metaData = resultSet.getMetaData();
			List<JSONObject> resultList = new ArrayList<JSONObject>();
			while (resultSet.next()) {
				JSONObject row = new JSONObject();
				for (int i = 1; i <= metaData.getColumnCount(); i++) {
					Object value = resultSet.getObject(i);
					// 空值不放入，与缓存的JSON一致
					if (null != value) {
						// Keys join table name and column label, upper-cased: column NAME of
						// t_user becomes T_USER.NAME, so callers must use upper-case keys.
						row.put((metaData.getTableName(i) + "." + metaData.getColumnLabel(i)).toUpperCase(), value);
					}
				}
				resultList.add(row);
			}
			// The cache is filled only after every row has been read, so a SQLException mid-read
			// leaves it untouched.
			apiCache.addSelectCache(sql, JSON.toJSONString(resultList), apiName);
			return resultList;
		} catch (SQLException e) {
			throw new DataAccessException(e);
		} finally {
			// Runs on success too, after the return value is computed; resources are closed in
			// reverse order of opening.
			ConnectionHelper.close(resultSet);
			ConnectionHelper.close(statement);
			ConnectionHelper.close(connection);
		}
	}

}
