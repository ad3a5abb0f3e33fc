/*
 * Jackson serializer that writes a Calendar as a JSON string formatted by TimeHelper.toDateTimeStr
 * rather than Jackson's default form; JsonHelper registers it for Calendar.
 */
package com.raltenia.kangbao.utils;

import java.io.IOException;
import java.util.Calendar;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.map.JsonSerializer;
import org.codehaus.jackson.map.SerializerProvider;

public class Jacson_Calendar extends JsonSerializer<Calendar>{

	@Override
	public void serialize(Calendar calendar, JsonGenerator jgen, SerializerProvider provider) throws JsonGenerationException, IOException {
		jgen.writeString(TimeHelper.toDateTimeStr(calendar));
	}
}
