/*
 * Builds an APIData request from an API name and a parameter map, and passes it to a new
 * APIController on each call. The short overloads leave callID and caller empty and isAuth at 0.
 * APIController treats such a request as a front-end call that skips the permission check. The
 * full overload lets a caller supply these values, and every parameter map gets upper-case copies
 * of its keys first.
 */
package com.allenor.api;

import com.allenor.api.data.APIData;
import com.allenor.api.data.ReturnData;
import com.allenor.fw.exception.RuleException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * API调用类，ape对外统一入口
 */
public class API {

	public ReturnData call(String api, Map data) throws RuleException {
		APIData apiData = new APIData();
		apiData.setApi(api);
		apiData.setCallID("");
		apiData.setCaller("");
		setMapKeyUpperCase(data);
		apiData.setData(data);
		apiData.setIsAuth(0);
		
		return call(apiData);
	}

	public ReturnData call(String api) throws RuleException {
		return call(api, new HashMap());
	}

	public ReturnData call(String api, String callID, String caller, HashMap data, int isAuth) throws RuleException {
		APIData apiData = new APIData();
		apiData.setApi(api);
		apiData.setCallID(callID);
		apiData.setCaller(caller);
		setMapKeyUpperCase(data);
		apiData.setData(data);
		apiData.setIsAuth(isAuth);
		return call(apiData);
	}

	/**
	 * 执行API
	 * @param apiData
	 * @return
	 * @throws RuleException
	 */
	public ReturnData call(APIData apiData) throws RuleException {
		APIController apiController = new APIController();
		return apiController.run(apiData);
	}

	/**
	 * 所有Map的Key转化成大写
	 * @param map
	 */
	public static void setMapKeyUpperCase(Map map) {
		// Keys to copy are gathered first and written afterwards, because putting into the map
		// while iterating its entry set would break the iterator. For example, {name=a} becomes
		// {name=a, NAME=a}. An existing non-null NAME is kept, and the lower-case key is not
		// copied over it. Keys must be Strings and the map must not be null.
		List<String> list = new ArrayList<String>();
		Iterator it = map.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, String> entry = (Map.Entry) it.next();
			if (map.get(entry.getKey().toUpperCase()) == null) {
				list.add(entry.getKey());
			}
		}
		for (String key : list) {
			map.put(key.toUpperCase(), map.get(key));
		}
	}

}
