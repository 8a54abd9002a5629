/*
 * Console logging that prints only while the ENV_BUBU.LOG_STATE flag is true.
 */
package com.allenor.common.logger;

import com.allenor.ENV_BUBU;

/**
 * 日志打印，ENV_BUBU.LOG_STATE 为 true (开发环境) 时才打印
 */
public class Logger {

	public static void println(String msg) {
		if (ENV_BUBU.LOG_STATE)
			System.out.println(msg);
	}

	public static void println(String msg, Object obj) {
		// The object is joined by string concatenation, so null prints as the text null.
		if (ENV_BUBU.LOG_STATE)
			System.out.println(msg + obj);
	}

}
