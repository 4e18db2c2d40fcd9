package cn.com.cyvonex.engine.suits.vklogincore

/**
 * Turns the extras JSON of a login result into the app's own type.
 */
interface ExtraDataDeserializer<T> {
    fun deserialize(extra: String?): T?
}
