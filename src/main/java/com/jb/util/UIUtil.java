/*
 * Percent-encodes and decodes request parameters as UTF-8, turning the checked encoding exception
 * into a MessageException with code "2".
 */
package com.jb.util;

import com.jb.exception.MessageException;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class UIUtil {
	public static String paraEncode(String para) {
		String encodeStr = "";
		try {
			// Spaces become + here, and URLDecoder turns + back into a space.
			encodeStr = URLEncoder.encode(para, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new MessageException("编码转换错误", "2", e);
		}
		return encodeStr;
	}

	public static String paraDecode(String para) {
		String decodeStr = "";
		try {
			decodeStr = URLDecoder.decode(para, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new MessageException("编码转换错误", "2", e);
		}
		return decodeStr;
	}
}
