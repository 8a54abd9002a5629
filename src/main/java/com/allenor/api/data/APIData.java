/*
 * Serializable carrier for one API request: the API name, a call ID, the caller, a parameter map,
 * an auth flag and a cookie map, each held in a plain field with an accessor.
 */
package com.allenor.api.data;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * API调用数据，Hessian远程调用时需要序列化
 */
public class APIData implements Serializable {

	/**
	 * A fixed version ID keeps serialized instances readable on both ends of a remote call while
	 * the fields stay the same.
	 */
	private static final long serialVersionUID = 1L;

	private String api;
	private String callID;
	private String caller;
	/**
	 * Raw parameter map; commands look values up in it by key.
	 */
	private Map data;
	private int isAuth;
	private HashMap cookie;

	public String getApi() {
		return api;
	}

	public void setApi(String api) {
		this.api = api;
	}

	public String getCallID() {
		return callID;
	}

	public void setCallID(String callID) {
		this.callID = callID;
	}

	public String getCaller() {
		return caller;
	}

	public void setCaller(String caller) {
		this.caller = caller;
	}

	public Map getData() {
		return data;
	}

	public void setData(Map data) {
		this.data = data;
	}

	public int getIsAuth() {
		return isAuth;
	}

	public void setIsAuth(int isAuth) {
		this.isAuth = isAuth;
	}

	public void setCookie(HashMap cookie) {
		this.cookie = cookie;
	}

}
