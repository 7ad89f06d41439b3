/*
 * Jackson 1 deserializer that reads the JSON value as text and parses it as a day with no time. It
 * matches the pattern MinDateSeriallizer writes, and the result is midnight of that day in the JVM
 * default time zone.
 */
package com.jb.util.json.serializer;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonProcessingException;
import org.codehaus.jackson.map.DeserializationContext;
import org.codehaus.jackson.map.JsonDeserializer;

public class MinDateDeserializer  extends JsonDeserializer<Date> {
	public static final String extFormat = "Y-m-d";
    @Override
    public Date deserialize(JsonParser jsonParser, DeserializationContext deserializationContext) throws IOException, JsonProcessingException {
    	JsonNode node = jsonParser.readValueAsTree();
    	Date date = null;
    	// Empty text yields null, as Jackson's own date reading does; other unparseable text is a
    	// mapping error.
    	try {
			// DateFormat.parse(String) stops once the pattern is matched. Text with a time after
			// the date still parses, and the time is dropped.
			date = (new SimpleDateFormat("yyyy-MM-dd")).parse(node.asText());
		} catch (ParseException e) {
			if (node.asText().length() > 0)
				throw deserializationContext.weirdStringException(Date.class, e.getMessage());
		}
        return date;
    }
}
