/*
 * Turns Date values into text for json-lib. Array elements always use the default pattern; object
 * properties use getDateFormat(key), which returns "" here and so falls back to the default unless
 * a subclass overrides it. A null value is returned as null.
 */
package com.jb.util.json;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.sf.json.JsonConfig;
import net.sf.json.processors.JsonValueProcessor;

/**
 * Json日期转换器
 */
@Deprecated
public class DateJsonValueProcessor<T>  implements JsonValueProcessor {
	
	/**
	 * 默认日期格式
	 */
	public final static String Default_DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";

	private Class<T> clazz=null;
	/**
	 * 提供默认日期格式，该方法如果子类需要格式，则需复写
	 * @param key
	 * @return
	 */
	public String getDateFormat(String key){
		return "";
	}

	public DateJsonValueProcessor(Class<T> clazz) {
		this.clazz=clazz;
	}

	private SimpleDateFormat format = null;

	public Object processArrayValue(Object value, JsonConfig jsonConfig) {
		return process(value, Default_DATE_PATTERN);
	}

	public Object processObjectValue(String key, Object value, JsonConfig jsonConfig) {
		String dateFormat = getDateFormat(key);
		return process(value, dateFormat);
	}

	/**
	 * 处理方法
	 * @param value
	 * @param dateFormat
	 * @return
	 */
	private Object process(Object value, String dateFormat) {
		
		if("".equals(dateFormat)){
			format = new SimpleDateFormat(Default_DATE_PATTERN);
		}else{
			format = new SimpleDateFormat(dateFormat);
		}
		if (value != null) {
			// Any non-null value is cast to Date, so another type throws ClassCastException.
			return format.format((Date) value);
		}
		return value;
	}
}
