/*
 * Gson deserializer that accepts rhythm either as a bare number or as a full object.
 */
package com.cyvonex.libraryeva.chivox.model.parser;

import androidx.annotation.Keep;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.cyvonex.libraryeva.chivox.model.Result.Rhythm;

import java.lang.reflect.Type;

/**
 * @brief rhythm data parser
 */
@Keep
public class RhythmParser implements JsonDeserializer<Rhythm> {

    @Override
    public Rhythm deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        try{
            Rhythm rhythm=new Rhythm();
            // A bare number such as 72 gives a new Rhythm with overall 72.0 and the other fields
            // at their defaults. Anything else is deserialised by the context as a Rhythm object.
            if (json.isJsonPrimitive()) {
                rhythm.overall=json.getAsFloat();
            }else{
                rhythm=(Rhythm) context.deserialize(json,Rhythm.class);
            }
            return rhythm;
        }catch (Exception e){
            throw new JsonParseException(e);
        }
    }
}
