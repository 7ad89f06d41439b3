/*
 * Json-lib value processor that turns a null array element or property value into JsonHelper.EMPTY
 * and passes any other value through unchanged.
 */
package com.jb.util.json;

import net.sf.json.JsonConfig;
import net.sf.json.processors.JsonValueProcessor;

/**
 * Json字符串转换器：null输出为空串
 */
@Deprecated
public class StringJsonValueProcessor implements JsonValueProcessor {

	public Object processArrayValue(Object value, JsonConfig jsonConfig) {
		return process(value);
	}

	public Object processObjectValue(String key, Object value, JsonConfig jsonConfig) {
		return process(value);
	}

	private Object process(Object value) {
		return value == null ? JsonHelper.EMPTY : value;
	}
}
