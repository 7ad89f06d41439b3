/*
 * Returns a random UUID as an upper-case, 36-character hyphenated string.
 */
package com.jb.util;

import java.util.UUID;

/**
 * 
 * GUID 的格式，为5个集合，用8、4、4、4、12个字符32的字符串表示 
 */
public class GUID {

	/**
	 * 新建GUID
	 */
	public static String newGUID() {
		return UUID.randomUUID().toString().toUpperCase();
	}
}
