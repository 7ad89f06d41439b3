/*
 * Jackson 1 serializer that writes a Date as a full date and time string. Through DateFormatParse
 * it also reports that Java pattern and the script-side pattern for the same layout.
 */
package com.jb.util.json.serializer;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonProcessingException;
import org.codehaus.jackson.map.JsonSerializer;
import org.codehaus.jackson.map.SerializerProvider;

/**
 * date数据类型转换json格式 有需要更改日期格式的在此修改
 */
public class FullDateSeriallizer extends JsonSerializer<Date> implements DateFormatParse {
	/**
	 * 日期格式
	 */
	public static final String format = "yyyy-MM-dd HH:mm:ss";
	/**
	 * 扩展：日期格式
	 */
	public static final String extFormat = "Y-m-d H:i:s";

	@Override
	public void serialize(Date value, JsonGenerator jg, SerializerProvider sp)
			throws IOException, JsonProcessingException {
		// Formats in the JVM default time zone. FullDateDeserializer parses this exact pattern
		// back, so changing one pattern means changing the other.
		String formattedDate = new SimpleDateFormat(format).format(value);
		jg.writeString(formattedDate);
	}

	@Override
	public String getFormat() {
		return format;
	}

	@Override
	public String getExtFormat() {
		return extFormat;
	}

}
