/*
 * One shared Jackson ObjectMapper, created on the first getInstance call, with a module that
 * writes every Calendar through Jacson_Calendar; Obj2Json turns any object into JSON text.
 */
package com.raltenia.kangbao.utils;

import java.util.Calendar;

import org.codehaus.jackson.Version;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.module.SimpleModule;

public class JsonHelper {
	ObjectMapper objectMapper = new ObjectMapper();
	private static JsonHelper instance = null;

	public static JsonHelper getInstance() {
		if (instance == null)
			instance = new JsonHelper();
		return instance;
	}

	private JsonHelper() {
		SimpleModule module = new SimpleModule("cc", Version.unknownVersion());
		module.addSerializer(Calendar.class, new Jacson_Calendar());
		objectMapper.registerModule(module);
	}

	public String Obj2Json(Object object) {
		String json = null;
		try {
			// Any failure, including serialization errors, is swallowed and null is returned.
			json = objectMapper.writeValueAsString(object);
		} catch (Exception e) {
		}
		return json;
	}
}
