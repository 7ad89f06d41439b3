/*
 * Applies DateJsonValueProcessor's formatting unchanged to Timestamp values, which are Dates.
 */
package com.jb.util.json;

/**
 * Json时间戳转换器
 */
@Deprecated
public class TimestampJsonValueProcessor<T> extends DateJsonValueProcessor<T>{

	public TimestampJsonValueProcessor(Class<T> clazz) {
		super(clazz);
	}

}
