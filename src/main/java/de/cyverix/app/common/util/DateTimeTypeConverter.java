package de.cyverix.app.common.util;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

import se.b_2;

/**
 * Gson adapter for b_2. It writes the value as its toString() text and reads it back through the
 * String constructor, so a round trip works only while those two forms agree.
 */
public class DateTimeTypeConverter implements JsonSerializer<b_2>, JsonDeserializer<b_2> {
    @Override
    public b_2 deserialize(final JsonElement json, final Type typeOfT,
                           final JsonDeserializationContext context) {
        // getAsString throws if the element is an object or an array.
        return new b_2(json.getAsString());
    }

    @Override
    public JsonElement serialize(final b_2 src, final Type typeOfSrc,
                                 final JsonSerializationContext context) {
        return new JsonPrimitive(src.toString());
    }
}
