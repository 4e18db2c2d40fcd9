/*
 * Gson deserializer that turns a JSON array into a list of Details by delegating to the context
 * with a concrete list type token. Other input shapes are handled without throwing.
 */
package com.cyvonex.libraryeva.chivox.model.parser;

import androidx.annotation.Keep;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.cyvonex.libraryeva.chivox.model.Result.Details;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 *
 * @brief chivox的详细数据解析类
 */
@Keep
public class DetailsParser implements JsonDeserializer<List<Details>> {
    @Override
    public List<Details> deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
        // A Java null element returns null. A non-array value such as an object or a string
        // returns the empty list made here. An array is replaced by the result of the delegate.
        List<Details> details=new ArrayList<>();
        if(jsonElement==null) return null;
        if(jsonElement.isJsonArray()) {
            Type detailsList = new TypeToken<List<Details>>(){}.getType();
            details = jsonDeserializationContext.deserialize(jsonElement, detailsList);
        }
        return details;
    }
}
