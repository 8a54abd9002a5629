/*
 * Minimal caller: sends a and b to /demo/sum and prints the result, whose toString is the JSON of
 * data and errColl.
 */
package com.bubu;

import com.allenor.api.API;
import com.allenor.api.data.ReturnData;

import java.util.HashMap;
import java.util.Map;

/**
 * 示例：调用方代码通过 API 调用 /demo/sum
 */
public class Example {

	public static void main(String[] args) throws Exception {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("a", 3);
		data.put("b", 4);
		ReturnData returnData = new API().call("/demo/sum", data);
		System.out.println(returnData);
	}

}
