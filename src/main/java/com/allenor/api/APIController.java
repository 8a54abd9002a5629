/*
 * Runs one API request in three timed steps: an optional permission check, routing to a full
 * address, and dispatch. A request without a callID counts as a front call and gets a new ID. If
 * such a request has isAuth 1, it must pass auth, which returns false for every input, so it ends
 * in a RuleException. A request with a callID counts as a back-end call and gets an empty cookie
 * map. The perf4j stop watch records a lap for each step, and the result is logged before it is
 * returned.
 */
package com.allenor.api;

import com.caucho.hessian.client.HessianProxyFactory;
import com.allenor.api.call.CommandCall;
import com.allenor.api.call.rpc.APICall;
import com.allenor.api.data.APIData;
import com.allenor.api.data.ReturnData;
import com.allenor.common.logger.Logger;
import com.allenor.common.util.IDUtil;
import com.allenor.common.util.StrUtil;
import com.allenor.common.util.ValidateUtil;
import com.allenor.fw.exception.RuleException;

import java.net.MalformedURLException;
import java.util.HashMap;

import org.perf4j.LoggingStopWatch;

/**
 * API控制服务类， ape统一调用入口，处理API调用(鉴权，选择合适的方式调用)，返回接口returnData数据
 */
public class APIController {
	public ReturnData run(APIData apiData) throws RuleException {
		String api = apiData.getApi();
		String callID = apiData.getCallID();
		String caller = apiData.getCaller();
		int isAuth = apiData.getIsAuth();
		boolean isFrontCall = false; // true: 前端API调用， false: 后台API调用
		LoggingStopWatch watch = new LoggingStopWatch();
		// StrUtil.isNull decides the call type. The generated ID is only passed to auth and is not
		// stored back into apiData.
		if (StrUtil.isNull(callID)) {
			isFrontCall = true;
			callID = IDUtil.getID();
		}
		//前端API调用
		if (isFrontCall) {
			//1. 鉴权
			if (isAuth == 1) {
				if (!auth(api, callID, caller)) {
					ValidateUtil validate = new ValidateUtil();
					validate.addError("您没有权限");
					watch.lap("1.鉴权");
					// The message collected by ValidateUtil is attached as the exception's error
					// collection, so callers read it from the RuleException.
					RuleException e = new RuleException();
					e.setErrColl(validate.getErrors());
					throw e;
				}
			}
		} else {
			//后台API调用
			apiData.setCookie(new HashMap<>());
		}
		//2. 路由
		String apiFullURL = route(apiData);
		watch.lap("2.路由");
		//3. 调用
		ReturnData returnData = callAPI(apiData, apiFullURL);
		watch.lap("3.调用");
		watch.stop(api + " API调用结束");
		Logger.println("\n ----------------  ");
		Logger.println(" 接口: " + api + "\n 返回内容: " + returnData.toString());
		Logger.println(" ---------------- ");
		return returnData;
	}

	private boolean auth(String api, String callID, String caller) {
		boolean isOK = false;
		System.err.println(" 鉴权: " + caller + " API: " + api);
		// 本项目没有授权数据，无人被授权：拒绝
		return isOK;
	}

	/**
	 * 路由，生成API完整地址
	 * @param apiData
	 * @return
	 */
	private String route(APIData apiData) {
		return "api://JVM" + apiData.getApi();
	}

	/**
	 * 调用API
	 * @param apiData
	 * @param fullApiURL
	 * @return ReturnData
	 */
	private ReturnData callAPI(APIData apiData, String fullApiURL) {
		String RPCType = "hessian";
		ReturnData returnData = new ReturnData();
		if (fullApiURL.startsWith("api://JVM/")) {
			//本地JVM调用
			CommandCall commandCall = new CommandCall();
			returnData = commandCall.call(apiData);
		} else if (RPCType.equalsIgnoreCase("hessian")) {
			//Hessian远程调用
			String url = StrUtil.replaceAll(fullApiURL, "api://", "http://");
			HessianProxyFactory factory = new HessianProxyFactory();
			APICall apiCall;
			try {
				//HTTP远程调用
				apiCall = (APICall) factory.create(APICall.class, url);
				//api调用
				returnData = apiCall.call(apiData);
			} catch (MalformedURLException e) {
				// On a malformed URL, the stack trace is printed and the empty ReturnData created
				// above is returned.
				e.printStackTrace();
			}
		} else if (RPCType.equalsIgnoreCase("netty")) {
		}
		Logger.println(" apiReturn ", returnData.getReturnJSONStr());
		return returnData;
	}

}
