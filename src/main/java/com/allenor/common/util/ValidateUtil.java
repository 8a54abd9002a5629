/*
 * Collects error messages in order; getErrors returns the live list, so later additions show
 * through it.
 */
package com.allenor.common.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 校验工具，收集错误信息
 */
public class ValidateUtil {

	private List<String> errors = new ArrayList<String>();

	public void addError(String error) {
		errors.add(error);
	}

	public List<String> getErrors() {
		return errors;
	}

}
