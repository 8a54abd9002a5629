/*
 * Small string helpers for emptiness checks and literal substring replacement.
 */
package com.allenor.common.util;

public class StrUtil {

	// null 或空串
	public static boolean isNull(String str) {
		return null == str || str.isEmpty();
	}

	// 按字面替换(非正则)
	public static String replaceAll(String str, String from, String to) {
		// String.replace matches from literally, so a dot matches only a dot.
		return str.replace(from, to);
	}

}
