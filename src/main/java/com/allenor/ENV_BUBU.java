/*
 * Holds program-wide settings as static fields: the cache backend and the IS_CACHE switch that
 * Cache checks before every operation, the package name to scan, the service database name that
 * ConnectionHelper queries for cloud databases, the API address, and integer on/off codes for
 * optional features.
 */
package com.allenor;

public class ENV_BUBU {

	/**
	 * Cache compares this with "redis" ignoring case, and any other value selects Ehcache.
	 */
	public final static String CACHE_CORE = "ehcache";// 缓存框架，支持 redis, ehcache
	// easy轻量缓存
	public static String EASY_CACHE = "easy";
	// 是否启用缓存, 默认false
	public static boolean IS_CACHE = false;

	// 扫描包名
	public final static String COMMAND_PACKAGE = "com.bubu";

	// 指向云端数据库信息的服务数据库
	public final static String SERVICE_DB = "bubu";
	// API路由
	public static String API_DOMAIN = "api://localhost:8080/ape/api";
	
	public static int SESSION_TIMEOUT = 3600;
	public static boolean LOG_STATE = true; // log日志打印级别，true: 开发环境 false:正式环境

	// 是否开启入口接口(http://localhost:8080/ape/api)
	public final static int API_CENTER_STATE_ON = 1;
	public final static int API_CENTER_STATE_OFF = 0;
	// 是否自动提取云端基础服务的元数据
	public final static int BASIC_SERVICE_STATE_ON = 1;
	public final static int BASIC_SERVICE_STATE_OFF = 0;

	// 是否打开AOP功能
	public final static int AOP_CENTER_STATE_ON = 1;
	public final static int AOP_CENTER_STATE_OFF = 0;

}
