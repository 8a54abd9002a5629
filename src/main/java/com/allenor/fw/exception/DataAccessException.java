/*
 * Checked exception for data-access failures, built from either a message or an underlying cause
 * such as an SQLException.
 */
package com.allenor.fw.exception;

/**
 * 数据访问异常
 */
public class DataAccessException extends Exception {

	private static final long serialVersionUID = 1L;

	public DataAccessException(String message) {
		super(message);
	}

	public DataAccessException(Throwable cause) {
		super(cause);
	}

}
