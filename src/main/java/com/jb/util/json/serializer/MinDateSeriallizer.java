/*
 * Jackson 1 serializer that writes a Date as its calendar day only. Through DateFormatParse it
 * exposes the Java pattern and a script-side pattern for that layout.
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
public class MinDateSeriallizer extends JsonSerializer<Date> implements DateFormatParse{
    public static final String format = "yyyy-MM-dd";
    public static final String extFormat = "Y-m-d";

    @Override
    public void serialize(Date value, JsonGenerator jg, SerializerProvider sp)
            throws IOException, JsonProcessingException {
      // The time of day is discarded, so a value read back through MinDateDeserializer returns as
      // midnight of the same day in the default zone.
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
