/*
 * Runs an API inside the current JVM. A fresh ReturnData is passed to a new CommandController, and
 * whatever that call leaves in it is returned.
 */
package com.allenor.api.call;

import com.allenor.api.call.rpc.APICall;
import com.allenor.api.data.APIData;
import com.allenor.api.data.ReturnData;
import com.allenor.common.logger.Logger;
import com.allenor.fw.CommandController;

public class CommandCall implements APICall {
	//通过命令控制器调用API
	@Override
	public ReturnData call(APIData apiData) {
		ReturnData returnData = new ReturnData();
		Logger.println(" apiStart! ", apiData);
		CommandController commandController = new CommandController();
		commandController.call(apiData, returnData);
		return returnData;
	}

}
