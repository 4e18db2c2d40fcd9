/*
 * Gson adapter for AccountInfo.extras. On reading, it passes the raw JSON text to the
 * ExtraDataDeserializer that AccountManager returns. On writing, it turns the value back into a
 * tree with a new default Gson.
 */
package cn.com.cyvonex.engine.suits.vklogincore.data

import androidx.annotation.Keep
import cn.com.cyvonex.engine.suits.vklogincore.ExtraDataDeserializer
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import app.live.pending.AccountManager
import java.lang.reflect.Type

@Keep
class Deserializer : JsonDeserializer<Any>, JsonSerializer<Any> {

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): Any? {
        val deserializer: ExtraDataDeserializer<Any>? = AccountManager.getExtraDeserializer()
        // A null element becomes a null string, and a missing decoder yields null.
        return deserializer?.deserialize(json?.toString())
    }

    override fun serialize(
        src: Any?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? {
        return Gson().toJsonTree(src)
    }
}
