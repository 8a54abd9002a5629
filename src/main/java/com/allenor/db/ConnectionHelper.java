/*
 * Keeps a registry of Druid connection pools keyed by an ID, and hands out connections from them.
 * When the class loads, pools are built first from the db.json resource and then from rows of the
 * data_base table, read through CommonDAO on ENV_BUBU.SERVICE_DB. Both paths skip any entry that
 * lacks a required field, and fill unset pool options with defaults. getConnection returns the raw
 * JDBC connection and remembers its pooled wrapper, so that close(Connection) can return it to the
 * pool. Errors are printed rather than thrown, so failures show up as missing pools or null
 * connections.
 */
package com.allenor.db;

import com.alibaba.druid.pool.DruidDataSource;
import com.alibaba.druid.pool.DruidPooledConnection;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.allenor.ENV_BUBU;
import com.allenor.dao.CommonDAO;
import com.allenor.fw.exception.DataAccessException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class ConnectionHelper {
	/**
	 * Maps a pool ID to its data source: the "id" field for db.json entries, or the database name
	 * for cloud rows. A later put with the same key replaces the earlier pool.
	 */
	private static ConcurrentHashMap<String, DruidDataSource> dataSourceMap = new ConcurrentHashMap();// 线程安全的map
	/**
	 * Maps each raw connection handed out to the Druid wrapper it came from; close(Connection)
	 * looks the wrapper up here.
	 */
	private static ConcurrentHashMap<Connection, DruidPooledConnection> connectionMap = new ConcurrentHashMap();

	static {
		//本地软件基础服务
		initDefaultDB();
		//云端基础服务
		initCloudDB();
	}

	/**
	 * Runs first in the static initializer, so the db.json pools are in dataSourceMap before the
	 * data_base query runs. Each element of the databaseConfig array becomes one pool. An element
	 * that lacks url, name, username or password is skipped, and the other keys are optional.
	 */
	@SuppressWarnings("all")
	private static void initDefaultDB() {
		JSONObject jsonConfig = loadConfig();
		JSONArray jsonArray = jsonConfig.getJSONArray("databaseConfig");
		for (int i = 0; i < jsonArray.size(); i++) {
			JSONObject json = jsonArray.getJSONObject(i);
			DruidDataSource druidDataSource = new DruidDataSource();
			if (json.containsKey("url")) {
				druidDataSource.setUrl(json.getString("url"));
			} else {
				continue;
			}
			if (json.containsKey("name")) {
				druidDataSource.setName(json.getString("name"));
			} else {
				continue;
			}
			if (json.containsKey("username")) {
				druidDataSource.setUsername(json.getString("username"));
			} else {
				continue;
			}
			if (json.containsKey("password")) {
				druidDataSource.setPassword(json.getString("password"));
			} else {
				continue;
			}
			// configuration
			if (json.containsKey("initialSize")) {
				druidDataSource.setInitialSize(json.getInteger("initialSize"));
			}
			// Defaults when a key is absent: minIdle 1, maxWait 60000 ms, and eviction runs every
			// 60000 ms. Idle connections become evictable after 300000 ms (five minutes), and the
			// validation query is "select 1;". Test while idle is on, test on borrow and on return
			// are off, and 20 statements are pooled per connection. initialSize and maxActive keep
			// Druid's own defaults.
			if (json.containsKey("minIdle")) {
				druidDataSource.setMinIdle(json.getInteger("minIdle"));
			} else {
				druidDataSource.setMinIdle(1);
			}
			if (json.containsKey("maxActive")) {
				druidDataSource.setMaxActive(json.getInteger("maxActive"));
			}
			if (json.containsKey("maxWait")) {
				druidDataSource.setMaxWait(json.getInteger("maxWait"));
			} else {
				druidDataSource.setMaxWait(60000);
			}
			if (json.containsKey("timeBetweenEvictionRunsMillis")) {
				druidDataSource.setTimeBetweenEvictionRunsMillis(json.getInteger("timeBetweenEvictionRunsMillis"));
			} else {
				druidDataSource.setTimeBetweenEvictionRunsMillis(60000);
			}
			if (json.containsKey("minEvictableIdleTimeMillis")) {
				druidDataSource.setMinEvictableIdleTimeMillis(json.getInteger("minEvictableIdleTimeMillis"));
			} else {
				druidDataSource.setMinEvictableIdleTimeMillis(300000);
			}
			if (json.containsKey("validationQuery")) {
				druidDataSource.setValidationQuery(json.getString("validationQuery"));
			} else {
				druidDataSource.setValidationQuery("select 1;");
			}
			if (json.containsKey("testWhileIdle")) {
				druidDataSource.setTestWhileIdle(json.getBoolean("testWhileIdle"));
			} else {
				druidDataSource.setTestWhileIdle(true);
			}
			if (json.containsKey("testOnBorrow")) {
				druidDataSource.setTestOnBorrow(json.getBoolean("testOnBorrow"));
			} else {
				druidDataSource.setTestOnBorrow(false);
			}
			if (json.containsKey("testOnReturn")) {
				druidDataSource.setTestOnReturn(json.getBoolean("testOnReturn"));
			} else {
				druidDataSource.setTestOnReturn(false);
			}
			if (json.containsKey("poolPreparedStatements")) {
				druidDataSource.setPoolPreparedStatements(json.getBoolean("poolPreparedStatements"));
			} else {
				druidDataSource.setTestOnReturn(false);
			}
			if (json.containsKey("maxPoolPreparedStatementPerConnectionSize")) {
				druidDataSource.setMaxPoolPreparedStatementPerConnectionSize(json.getInteger("maxPoolPreparedStatementPerConnectionSize"));
			} else {
				druidDataSource.setMaxPoolPreparedStatementPerConnectionSize(20);
			}
			try {
				// A pool whose init fails is not registered, and the loop moves on to the next
				// element. Callers pass the entry's "id" to getConnection as configId.
				druidDataSource.init();
				String id = json.getString("id");
				dataSourceMap.put(id, druidDataSource);

			} catch (SQLException sqle) {
				sqle.printStackTrace();
			}
		}

	}

	// 云端基础服务
	private static void initCloudDB() {
		// Result keys are table-qualified, upper-case column names such as DATA_BASE.DB_IP.
		String sql = "SELECT * FROM data_base";
		try {
			// 从服务数据库查询云端数据库的连接配置
			List<JSONObject> resultList = new CommonDAO(ENV_BUBU.SERVICE_DB).select("data_base", sql, "initCloudDB", ENV_BUBU.EASY_CACHE);
			for (int i = 0; i < resultList.size(); i++) {
				JSONObject json = resultList.get(i);
				DruidDataSource druidDataSource = new DruidDataSource();
				if (json.containsKey("DATA_BASE.DB_IP") && json.containsKey("DATA_BASE.DB_PORT") && json.containsKey("DATA_BASE.DB_NAME")) {
					druidDataSource.setUrl("jdbc:mysql://" + json.getString("DATA_BASE.DB_IP") + ":" + json.getString("DATA_BASE.DB_PORT") + "/"
							+ json.getString("DATA_BASE.DB_NAME"));
				} else {
					continue;
				}
				if (json.containsKey("DATA_BASE.DB_NAME")) {
					druidDataSource.setName(json.getString("DATA_BASE.DB_NAME"));
				} else {
					continue;
				}
				if (json.containsKey("DATA_BASE.USER_NAME")) {
					druidDataSource.setUsername(json.getString("DATA_BASE.USER_NAME"));
				} else {
					continue;
				}
				if (json.containsKey("DATA_BASE.USER_PWD")) {
					druidDataSource.setPassword(json.getString("DATA_BASE.USER_PWD"));
				} else {
					continue;
				}
				// configuration
				// 初始化连接池时创建的连接数
				if (json.containsKey("DATA_BASE.DB_INITIAL_SIZE")) {
					// Unlike db.json entries, cloud rows default initialSize to 1; the other
					// defaults match initDefaultDB.
					druidDataSource.setInitialSize(json.getInteger("DATA_BASE.DB_INITIAL_SIZE"));
				} else {
					druidDataSource.setInitialSize(1);
				}
				if (json.containsKey("DATA_BASE.DB_MINIDLE")) {
					druidDataSource.setMinIdle(json.getInteger("DATA_BASE.DB_MINIDLE"));
				} else {
					druidDataSource.setMinIdle(1);
				}
				if (json.containsKey("DATA_BASE.DB_MAX_CONN")) {
					druidDataSource.setMaxActive(json.getInteger("DATA_BASE.DB_MAX_CONN"));
				}
				if (json.containsKey("DATA_BASE.DB_MAX_WAIT")) {
					druidDataSource.setMaxWait(json.getInteger("DATA_BASE.DB_MAX_WAIT"));
				} else {
					druidDataSource.setMaxWait(60000);
				}
				if (json.containsKey("DATA_BASE.DB_TBERM")) {
					druidDataSource.setTimeBetweenEvictionRunsMillis(json.getInteger("DATA_BASE.DB_TBERM"));
				} else {
					druidDataSource.setTimeBetweenEvictionRunsMillis(60000);
				}
				if (json.containsKey("DATA_BASE.DB_MEIT")) {
					druidDataSource.setMinEvictableIdleTimeMillis(json.getInteger("DATA_BASE.DB_MEIT"));
				} else {
					druidDataSource.setMinEvictableIdleTimeMillis(300000);
				}
				if (json.containsKey("DATA_BASE.DB_VALIDATION_QUERY")) {
					druidDataSource.setValidationQuery(json.getString("DATA_BASE.DB_VALIDATION_QUERY"));
				} else {
					druidDataSource.setValidationQuery("select 1;");
				}
				// Flags are stored as integers. DB_TSETWHILEIDLE turns its test on only when it
				// equals 1, while the borrow, return and statement-pooling flags are turned on
				// only by -1.
				if (json.containsKey("DATA_BASE.DB_TSETWHILEIDLE")) {
					druidDataSource.setTestWhileIdle((json.getInteger("DATA_BASE.DB_TSETWHILEIDLE") == 1));// 建议配置为true，不影响性能，并且保证安全性
				} else {
					druidDataSource.setTestWhileIdle(true);
				}
				if (json.containsKey("DATA_BASE.DB_TSETONBORROW")) {
					druidDataSource.setTestOnBorrow((json.getInteger("DATA_BASE.DB_TSETONBORROW") == -1));// 申请连接时执行validationQuery检测连接是否有效，做了这个配置会降低性能。
				} else {
					druidDataSource.setTestOnBorrow(false);
				}
				if (json.containsKey("DATA_BASE.DB_TSETONRETURN")) {
					druidDataSource.setTestOnReturn((json.getInteger("DATA_BASE.DB_TSETONRETURN") == -1));// 归还连接时执行validationQuery检测连接是否有效，做了这个配置会降低性能
				} else {
					druidDataSource.setTestOnReturn(false);
				}
				if (json.containsKey("DATA_BASE.DB_POOLPRESTATE")) {
					druidDataSource.setPoolPreparedStatements((json.getInteger("DATA_BASE.DB_POOLPRESTATE") == -1));
				} else {
					druidDataSource.setTestOnReturn(false);
				}
				if (json.containsKey("DATA_BASE.DB_MAXPOOLPRESTATECONNSIZE")) {
					druidDataSource.setMaxPoolPreparedStatementPerConnectionSize(json.getInteger("DATA_BASE.DB_MAXPOOLPRESTATECONNSIZE"));
				} else {
					druidDataSource.setMaxPoolPreparedStatementPerConnectionSize(20);
				}
				try {
					druidDataSource.init();
					// Cloud pools are keyed by database name, so a row whose name matches a
					// db.json id replaces that pool in dataSourceMap.
					String id = json.getString("DATA_BASE.DB_NAME");
					dataSourceMap.put(id, druidDataSource);
				} catch (SQLException sqle) {
					// 一个库初始化失败，继续注册其余的库
					sqle.printStackTrace();
				}
			}
		} catch (DataAccessException dae) {
			// If the data_base query fails, no cloud pools are added, and the db.json pools stay
			// registered.
			dae.printStackTrace();
		}
	}

	private static JSONObject loadConfig() {
		return JSONObject.parseObject(readConfigFile());
	}

	/**
	 * Returns null when configId has no pool or the pool cannot supply a connection. The caller
	 * gets the underlying driver connection, not Druid's wrapper. It must pass that connection
	 * back to close(Connection) so the wrapper is found and the connection returns to the pool.
	 */
	public static Connection getConnection(String configId) {
		DruidDataSource druid = dataSourceMap.get(configId);
		if (null != druid) {
			try {
				DruidPooledConnection pooledConnection = druid.getConnection();
				Connection connection = pooledConnection.getConnection();
				connectionMap.put(connection, pooledConnection);
				return connection;

			} catch (SQLException e) {
				e.printStackTrace();
				return null;
			}
		}
		return null;
	}

	/**
	 * Only a connection returned by getConnection has a wrapper in connectionMap. Closing that
	 * wrapper gives the connection back to the pool.
	 */
	public static void close(Connection connection) {
		try {
			//归还数据库连接
			connectionMap.get(connection).close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Null is ignored, and an SQLException is printed, not thrown; close(Statement) below follows
	 * the same rule.
	 */
	public static void close(ResultSet resultSet) {
		try {
			if (null != resultSet) {
				resultSet.close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public static void close(Statement statement) {
		try {
			if (null != statement) {
				statement.close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads db.json relative to this class's package on the classpath and joins its lines with no
	 * separator. An IOException while reading yields an empty string.
	 */
	private static String readConfigFile() {
		BufferedReader reader = null;
		String laststr = "";
		try {
			InputStream is = ConnectionHelper.class.getResourceAsStream("db.json");
			InputStreamReader inputStreamReader = new InputStreamReader(is, "UTF-8");
			reader = new BufferedReader(inputStreamReader);
			String tempString = null;
			while ((tempString = reader.readLine()) != null) {
				laststr += tempString;
			}
			// The reader is closed here and again in finally; closing a BufferedReader a second
			// time has no effect.
			reader.close();
		} catch (IOException e) {
			laststr = "";
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
		return laststr;
	}
}
