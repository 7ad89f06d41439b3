/*
 * Unchecked exception for messages; only the three-argument constructor sets the code, so getCode
 * returns null after the one-argument constructor.
 */
package com.jb.exception;

/**
 * 提示信息异常，携带可选的错误代码
 */
public class MessageException extends RuntimeException {
	private static final long serialVersionUID = 3542315468327917618L;

	/**
	 * 错误代码
	 */
	private String code;

	public MessageException(String message) {
		super(message);
	}

	public MessageException(String message, String code, Throwable cause) {
		super(message, cause);
		this.code = code;
	}

	public String getCode() {
		return code;
	}
}
