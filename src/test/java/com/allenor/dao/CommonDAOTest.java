/*
 * Integration tests against a local MySQL server covering pooled connections, the row shape and
 * caching of SELECT, and the error for an unknown pool. Before the class runs, a fresh cloud
 * database with one t_user row is created and two rows are registered in the data_base table, the
 * first naming a database that does not exist. Setup uses plain DriverManager connections so
 * ConnectionHelper is not touched before those rows exist. Afterwards only the unreachable row is
 * removed, and IS_CACHE is reset after each test.
 */
package com.allenor.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import com.alibaba.fastjson.JSONObject;
import com.allenor.ENV_BUBU;
import com.allenor.cache.APICache;
import com.allenor.db.ConnectionHelper;
import com.allenor.fw.exception.DataAccessException;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class CommonDAOTest {

	static final String CLOUD_DB = "bubu_cloud_test";
	static final String MISSING_DB = "bubu_missing_test";

	// 在 ConnectionHelper 首次加载前准备云端数据库及其 data_base 行
	@BeforeClass
	public static void prepareCloudDB() throws Exception {
		try (Connection connection = DriverManager.getConnection("jdbc:mysql://localhost:3306/bubu", "root", "");
				Statement statement = connection.createStatement()) {
			// Dropping first lets each run start from the same single-row table.
			statement.execute("DROP DATABASE IF EXISTS " + CLOUD_DB);
			statement.execute("CREATE DATABASE " + CLOUD_DB);
			statement.execute("CREATE TABLE " + CLOUD_DB + ".t_user (ID INT PRIMARY KEY, NAME VARCHAR(32))");
			statement.execute("INSERT INTO " + CLOUD_DB + ".t_user VALUES (1, 'allen')");
			// Deleting each DB_NAME before inserting stops reruns from leaving duplicate
			// registrations.
			try (PreparedStatement delete = connection.prepareStatement("DELETE FROM data_base WHERE DB_NAME = ?");
					PreparedStatement insert = connection.prepareStatement(
							"INSERT INTO data_base (DB_IP, DB_PORT, DB_NAME, USER_NAME, USER_PWD, DB_INITIAL_SIZE) VALUES (?, ?, ?, ?, ?, ?)")) {
				// 先放一个连不上的库，它的失败不应影响其后的库
				for (String db : new String[] { MISSING_DB, CLOUD_DB }) {
					delete.setString(1, db);
					delete.executeUpdate();
					insert.setString(1, "localhost");
					insert.setInt(2, 3306);
					insert.setString(3, db);
					insert.setString(4, "root");
					insert.setString(5, "");
					// Initial pool size of 2 for each test database.
					insert.setInt(6, 2);
					insert.executeUpdate();
				}
			}
		}
	}

	@AfterClass
	public static void dropMissingRow() throws Exception {
		try (Connection connection = DriverManager.getConnection("jdbc:mysql://localhost:3306/bubu", "root", "");
				PreparedStatement delete = connection.prepareStatement("DELETE FROM data_base WHERE DB_NAME = ?")) {
			// The CLOUD_DB row and database stay in place; only the row for the missing database
			// is removed.
			delete.setString(1, MISSING_DB);
			delete.executeUpdate();
		}
	}

	@After
	public void cacheOff() {
		ENV_BUBU.IS_CACHE = false;
	}

	@Test
	public void cloudAndServicePoolsGiveConnections() throws Exception {
		// Covers a pool registered through data_base and the service pool named in ENV_BUBU.
		for (String db : new String[] { CLOUD_DB, ENV_BUBU.SERVICE_DB }) {
			Connection connection = ConnectionHelper.getConnection(db);
			assertNotNull(db, connection);
			try (Statement statement = connection.createStatement()) {
				// execute returns true when the statement yields a result set, which SELECT 1
				// does.
				assertEquals(true, statement.execute("SELECT 1"));
			}
			ConnectionHelper.close(connection);
		}
	}

	@Test
	public void selectKeysRowsAndCachesUntilUpdate() throws Exception {
		ENV_BUBU.IS_CACHE = true;
		String sql = "SELECT ID, NAME FROM t_user";
		CommonDAO dao = new CommonDAO(CLOUD_DB);
		List<JSONObject> rows = dao.select("t_user", sql, "test", ENV_BUBU.EASY_CACHE);
		assertEquals(1, rows.size());
		// Keys are table.column in upper case, as CommonDAO builds them.
		assertEquals("allen", rows.get(0).getString("T_USER.NAME"));
		assertEquals(1, (int) rows.get(0).getInteger("T_USER.ID"));

		Connection connection = ConnectionHelper.getConnection(CLOUD_DB);
		try (Statement statement = connection.createStatement()) {
			// The row is changed through a direct connection, bypassing CommonDAO and its cache.
			statement.executeUpdate("UPDATE t_user SET NAME = 'bubu' WHERE ID = 1");
		}
		ConnectionHelper.close(connection);
		// Still allen: the second select is served from the cached JSON, not the database.
		assertEquals("allen", dao.select("t_user", sql, "test", ENV_BUBU.EASY_CACHE).get(0).getString("T_USER.NAME"));

		// Recording an update on t_user through a new APICache for the same database drops the
		// cached select, so the next select reads bubu.
		new APICache(CLOUD_DB, "t_user").update("test");
		assertEquals("bubu", dao.select("t_user", sql, "test", ENV_BUBU.EASY_CACHE).get(0).getString("T_USER.NAME"));
	}

	@Test
	public void unknownDbFails() {
		try {
			// no_such_db has no pool, so select must throw; the exact message confirms the failure
			// came from the missing connection.
			new CommonDAO("no_such_db").select("t_user", "SELECT 1", "test", ENV_BUBU.EASY_CACHE);
			fail();
		} catch (DataAccessException e) {
			assertEquals("无法获取数据库连接: no_such_db", e.getMessage());
		}
	}

}
