/*
 * Single-method contract mapping an APIData request to a ReturnData result.
 */
package com.allenor.api.call.rpc;

import com.allenor.api.data.APIData;
import com.allenor.api.data.ReturnData;

/**
 * API调用接口：本地调用(CommandCall)与Hessian远程代理共用
 */
public interface APICall {

	ReturnData call(APIData apiData);

}
