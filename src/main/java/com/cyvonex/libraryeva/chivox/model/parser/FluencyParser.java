/*
 * Gson deserializer that accepts fluency either as a bare number or as a full object.
 */
package com.cyvonex.libraryeva.chivox.model.parser;

import androidx.annotation.Keep;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.cyvonex.libraryeva.chivox.model.Result.Fluency;

import java.lang.reflect.Type;

/**
 * @brief fluency data parser
 */
@Keep
public class FluencyParser implements JsonDeserializer<Fluency> {

    @Override
    public Fluency deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        try{
            Fluency fluency=new Fluency();
            // A bare number such as 85 gives a new Fluency with overall 85.0 and the other fields
            // at their defaults. Anything else is deserialised by the context as a Fluency object.
            if (json.isJsonPrimitive()) {
                fluency.overall=json.getAsFloat();
            }else{
                fluency=context.deserialize(json,Fluency.class);
            }
            return fluency;
        }catch (Exception e){
            throw new JsonParseException(e);
        }
    }
}
