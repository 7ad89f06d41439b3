/*
 * Jackson 1 deserializer that reads the JSON value as text and parses it with yyyy-MM-dd HH:mm:ss.
 * That is the same pattern FullDateSeriallizer writes, so the two round-trip a Date to the second.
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

public class FullDateDeserializer extends JsonDeserializer<Date> {
    @Override
    public Date deserialize(JsonParser jsonParser, DeserializationContext deserializationContext) throws IOException, JsonProcessingException {
    	JsonNode node = jsonParser.readValueAsTree();
    	Date date = null;
    	// Empty text gives null, as Jackson's own date reading does; other unparseable text is a
    	// mapping error.
    	try {
			// SimpleDateFormat is lenient by default, so a month of 13 rolls into the next year
			// instead of failing. The formatter is created per call rather than shared between
			// threads.
			date = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).parse(node.asText());
		} catch (ParseException e) {
			if (node.asText().length() > 0)
				throw deserializationContext.weirdStringException(Date.class, e.getMessage());
		}
        return date;
    }
}
