/*
 * Generates random IDs as 32-character lowercase hex strings by removing the four dashes from a
 * UUID.
 */
package com.allenor.common.util;

import java.util.UUID;

public class IDUtil {

	// 生成新的唯一ID
	public static String getID() {
		return UUID.randomUUID().toString().replace("-", "");
	}

}
