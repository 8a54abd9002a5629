/*
 * Exercises the API entry point end to end: a successful dispatch, an unknown API, a rule failure,
 * and a call refused for requesting auth.
 */
package com.allenor.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.allenor.api.data.ReturnData;
import com.allenor.fw.exception.RuleException;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class APITest {

	@Test
	public void callReachesCommandWithUpperCasedKeys() throws Exception {
		Map<String, Object> data = new HashMap<String, Object>();
		// Lower-case keys go in while DemoCommand reads A and B, so 7 comes back only if the keys
		// are upper-cased on the way; the string 4 parses the same as the integer 3.
		data.put("a", 3);
		data.put("b", "4");
		ReturnData returnData = new API().call("/demo/sum", data);
		assertEquals(7, returnData.getData());
		assertEquals(0, returnData.getErrColl().size());
	}

	@Test
	public void errorsEndInReturnData() throws Exception {
		ReturnData unknown = new API().call("/demo/none");
		assertEquals(Arrays.asList("接口不存在: /demo/none"), unknown.getErrColl());
		ReturnData failed = new API().call("/demo/fail");
		assertEquals(Arrays.asList("余额不足"), failed.getErrColl());
		// With no data set, the JSON holds only errColl.
		assertEquals("{\"errColl\":[\"余额不足\"]}", failed.getReturnJSONStr());
	}

	@Test
	public void frontCallAskingForAuthIsRefused() throws Exception {
		try {
			// The last argument 1 requests authentication; the call must throw RuleException,
			// otherwise fail() ends the test.
			new API().call("/demo/sum", "", "guest", new HashMap(), 1);
			fail();
		} catch (RuleException e) {
			assertEquals(Arrays.asList("您没有权限"), e.getErrColl());
		}
	}

}
