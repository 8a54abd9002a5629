/*
 * Sample handler class in the caller's package, with one command that adds two parameters and one
 * that always fails a business rule. CommandController finds both through their @Command
 * annotations and creates a new DemoCommand for each call.
 */
package com.bubu;

import com.allenor.api.data.APIData;
import com.allenor.api.data.ReturnData;
import com.allenor.common.util.ValidateUtil;
import com.allenor.fw.Command;
import com.allenor.fw.exception.RuleException;

import java.util.Map;

/**
 * 示例命令：调用方包 com.bubu 中处理API的类
 */
public class DemoCommand {

	// 求和: 参数 A, B
	@Command("/demo/sum")
	public void sum(APIData apiData, ReturnData returnData) {
		Map data = apiData.getData();
		// String.valueOf makes numbers and strings parse alike, so 3 and "4" both become ints; a
		// missing key becomes the text null and throws NumberFormatException.
		int a = Integer.parseInt(String.valueOf(data.get("A")));
		int b = Integer.parseInt(String.valueOf(data.get("B")));
		returnData.setData(a + b);
	}

	// 业务规则不通过
	@Command("/demo/fail")
	public void fail(APIData apiData, ReturnData returnData) throws RuleException {
		ValidateUtil validate = new ValidateUtil();
		validate.addError("余额不足");
		RuleException e = new RuleException();
		e.setErrColl(validate.getErrors());
		// Throwing RuleException hands the collected messages to CommandController, which places
		// them in errColl.
		throw e;
	}

}
