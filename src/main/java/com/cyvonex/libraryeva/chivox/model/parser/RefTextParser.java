/*
 * Gson deserializer that accepts the reference text either as a plain string or as a full object.
 */
package com.cyvonex.libraryeva.chivox.model.parser;

import androidx.annotation.Keep;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.cyvonex.libraryeva.chivox.model.RefText;

import java.lang.reflect.Type;

/**
 * @brief 语句信息解析类
 */
@Keep
public class RefTextParser implements JsonDeserializer<RefText> {

    @Override
    public RefText deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        try{
            RefText refText=new RefText();
            // A string such as "hello" gives a new RefText whose text is "hello" and whose other
            // fields are at their defaults. Anything else is deserialised by the context as a
            // RefText object.
            if (json.isJsonPrimitive()) {
                refText.text=json.getAsString();
            }else{
                refText= context.deserialize(json,RefText.class);
            }
            return refText;
        }catch (Exception e){
            throw new JsonParseException(e);
        }
    }
}
