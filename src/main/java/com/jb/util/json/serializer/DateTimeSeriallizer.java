/*
 * Jackson 1 serializer that writes a Date as its time of day only, using the pattern held in
 * format. Through DateFormatParse it also exposes that Java pattern and the matching script-side
 * pattern.
 */
package com.jb.util.json.serializer;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonProcessingException;
import org.codehaus.jackson.map.JsonSerializer;
import org.codehaus.jackson.map.SerializerProvider;

@SuppressWarnings("deprecation")
public class DateTimeSeriallizer extends JsonSerializer<Date> implements DateFormatParse{
    public static final String format = "HH:mm:ss";
    public static final String extFormat = "H:i:s";

    @Override
    public void serialize(Date value, JsonGenerator jg, SerializerProvider sp)
            throws IOException, JsonProcessingException {
      // A new SimpleDateFormat is built on each call because that class is not thread-safe. It
      // formats in the JVM default time zone, so any day at 14:05:09 becomes "14:05:09".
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
