/*
 * Converts java.sql.Timestamp values to and from JSON strings in the "yyyy-MM-dd HH:mm:ss" form
 * for Gson. Both directions share one SimpleDateFormat. The interface methods delegate to public
 * helpers, which log and then convert.
 */
package com.ng.custom.util.d;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.ng.custom.util.log.Logger;

import java.lang.reflect.Type;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Gson序列化/反序时间格式
 */

public class TimestampAdapter implements JsonDeserializer<Timestamp>, JsonSerializer<Timestamp> {

	private final DateFormat dateFormat;

	public TimestampAdapter() {
		// The format uses the default time zone, so writer and reader must share it for values to
		// match.
		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); // thread unsafe
	}

	@Override
	public JsonElement serialize(Timestamp src, Type typeOfSrc, JsonSerializationContext context) {
		return serializeTimestamp(src, typeOfSrc, context);
	}

	public JsonElement serializeTimestamp(Timestamp ld, Type typeOfSrc, JsonSerializationContext context) {
		Logger.log("serialize-->");
		// Milliseconds are dropped, so a Timestamp ending in 450 ms comes back from a round trip
		// with 0 ms.
		String s = dateFormat.format(new Date(ld.getTime()));
		return new JsonPrimitive(s);
	}

	@Override
	public Timestamp deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
			throws JsonParseException {
		return deserializeTimestamp(json, typeOfT, context);
	}

	public Timestamp deserializeTimestamp(JsonElement json, Type typeOfT, JsonDeserializationContext context)
			throws JsonParseException {
		Logger.log("deserialize-->");
		// Numbers and booleans are primitives too; their text fails to parse, giving the wrapped
		// error below.
		if (json instanceof JsonPrimitive) {
			try {
				Date d = dateFormat.parse(json.getAsString());
				return new Timestamp(d.getTime());
			} catch (ParseException e) {
				throw new JsonParseException(e);
			}
		} else {
			// Objects, arrays and JSON null are rejected here.
			throw new JsonParseException("The date should be a string value");
		}
	}
}
