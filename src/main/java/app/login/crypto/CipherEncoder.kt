/*
 * Public-key encrypts a UTF-8 string through RsaUtils and returns the ciphertext as Base64 text.
 * Null input gives null; empty input, or a failure before any ciphertext is produced, gives an
 * empty string.
 */
package app.login.crypto

import android.text.TextUtils
import android.util.Base64
import cn.com.cyvonex.engine.suits.vklogincore.AccountConfig

import java.io.UnsupportedEncodingException
import java.nio.charset.Charset

/**
 * Description: 获取加密密文，结果经Base64编码
 */
object CipherEncoder {
    const val KEY = ""

    @Suppress("NAME_SHADOWING")
    fun encrypt(string: String?): String? {
        if (string == null) return null
        var bySrc: ByteArray? = null
        if (!TextUtils.isEmpty(string)) {
            try {
                bySrc = RsaUtils.encryptByPublicKey(string.toByteArray(charset("UTF-8")), KEY.ifEmpty { AccountConfig.getPublicKey() })
            } catch (e: UnsupportedEncodingException) {
            }
        }

        // Base64.DEFAULT inserts line breaks in long output and ends with a newline.
        return if (bySrc != null) {
            String(Base64.encode(bySrc, Base64.DEFAULT))
        } else ""
    }
}
