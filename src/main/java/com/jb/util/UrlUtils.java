/*
 * Cuts a URL down to its scheme, host, port and first path segment, with a trailing slash.
 */
package com.jb.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlUtils {
	/**
	 * 根据当前URL获取基础服务URL
	 * 
	 * @param url
	 * @return
	 */
	public static String getBaseUrl(String url) {
		String regex = "(http|https){1}\\S+:\\d+/\\w+";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(url);
		if (matcher.find()) {
			return matcher.group(0) + "/";
		} else {
			throw new NullPointerException("截取URL失败，URL原始连接为：" + url);
		}
	}

}
