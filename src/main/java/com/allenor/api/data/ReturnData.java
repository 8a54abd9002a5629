/*
 * Holds a command's result value and its list of business-rule error messages, and renders both as
 * one JSON string with the keys in insertion order.
 */
package com.allenor.api.data;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * API返回数据：命令返回的数据和业务规则错误
 */
public class ReturnData implements Serializable {

	private static final long serialVersionUID = 1L;

	private Object data;
	/**
	 * Starts as an empty list, so a result with no errors reports size 0 rather than null.
	 */
	private List<String> errColl = new ArrayList<String>();

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public List<String> getErrColl() {
		return errColl;
	}

	public void setErrColl(List<String> errColl) {
		this.errColl = errColl;
	}

	public String getReturnJSONStr() {
		// The true argument keeps insertion order, so data precedes errColl; fastjson leaves out
		// null values by default, which is why a result without data serializes as only the
		// errColl entry.
		JSONObject json = new JSONObject(true);
		json.put("data", data);
		json.put("errColl", errColl);
		return JSON.toJSONString(json);
	}

	@Override
	public String toString() {
		return getReturnJSONStr();
	}

}
