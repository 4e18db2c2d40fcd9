/*
 * Gson deserializer that forces the matched field to a String whatever its JSON type.
 */
package com.cyvonex.libraryeva.chivox.model.parser;

import androidx.annotation.Keep;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * @brief Matched bean parser
 */
@Keep
public class RecscoreMatchedParser implements JsonDeserializer<String>{

    @Override
    public String deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        try{
            // A primitive such as true or 3 becomes its text, "true" or "3". Arrays, objects and
            // JSON null are not primitives, so they give an empty string.
            if (json.isJsonPrimitive()) {
                return json.getAsString();
            }else{
                return "";
            }
        }catch (Exception e){
            throw new JsonParseException(e);
        }
    }

}
