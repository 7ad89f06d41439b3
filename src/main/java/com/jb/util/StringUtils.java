/*
 * Null-safe string checks; isNotBlank trims first, so whitespace-only text is blank for it but not
 * empty for isEmpty.
 */
package com.jb.util;

/**
 * 字符串工具类
 */
public class StringUtils {

	/**
	 * 是否为null或空串
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * 是否含有非空白字符
	 */
	public static boolean isNotBlank(String str) {
		return str != null && str.trim().length() > 0;
	}
}
