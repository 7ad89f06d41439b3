/*
 * Checked exception carrying only a message, so callers must catch or declare it.
 */
package com.jb.exception;

/**
 * 服务名重复异常：按名称无法定位唯一服务
 */
public class ServiceNameDuplicateException extends Exception {
	private static final long serialVersionUID = -2306424927616374162L;

	public ServiceNameDuplicateException(String message) {
		super(message);
	}
}
