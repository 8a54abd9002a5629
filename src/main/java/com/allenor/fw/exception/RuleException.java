/*
 * Checked exception carrying a list of business-rule messages; CommandController copies that list
 * into the ReturnData when a command throws it.
 */
package com.allenor.fw.exception;

import java.util.ArrayList;
import java.util.List;

/**
 * 业务规则异常，携带错误信息列表
 */
public class RuleException extends Exception {

	private static final long serialVersionUID = 1L;

	private List<String> errColl = new ArrayList<String>();

	public List<String> getErrColl() {
		return errColl;
	}

	public void setErrColl(List<String> errColl) {
		this.errColl = errColl;
	}

}
