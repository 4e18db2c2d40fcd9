/*
 * Keeps the current AccountInfo in memory in front of a swappable backing store, which by default
 * is SharedPreferences holding the object as Base64-encoded Gson JSON. Reads fill the memory copy
 * from the store on first use, and writes go to both. updateDiskCache clears the memory copy, so
 * the next read loads from the new store.
 */
package vklogin.account.cache

import android.content.Context
import android.text.TextUtils
import android.util.Base64
import cn.com.cyvonex.engine.suits.vklogincore.cache.AccountInfoCache
import cn.com.cyvonex.engine.suits.vklogincore.data.AccountInfo
import com.google.gson.Gson
import java.nio.charset.Charset

class CachingAccountInfoCache(context: Context) : AccountInfoCache {

    private var cachedAccountInfo: AccountInfo? = null

    /**
     * A null memory copy is not remembered as a miss, so while the store has no account, every
     * read goes back to it.
     */
    override var accountInfo: AccountInfo?
        get() {
            if (cachedAccountInfo == null) {
                cachedAccountInfo = diskCache.accountInfo
            }
            return cachedAccountInfo
        }
        set(value) {
            cachedAccountInfo = value
            diskCache.accountInfo = value
        }

    private var diskCache: AccountInfoCache = SharedPrefsAccountInfoCache(context)

    // Swaps the backing store and drops the in-memory copy
    fun updateDiskCache(diskCache: AccountInfoCache) {
        this.diskCache = diskCache
        cachedAccountInfo = null
    }

    class SharedPrefsAccountInfoCache(var context: Context) : AccountInfoCache {

        private val prefsName = "account_info"

        /**
         * A missing key falls back to "", which decode turns into null and fromJson then returns
         * as null.
         */
        override var accountInfo: AccountInfo?
            get() {
                val prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
                val info = prefs.getString("parent_info", "")
                return fromJson(Gson(), AccountInfo::class.java, info)
            }
            set(value) {
                // Setting null still writes: Gson serialises null as "null", which is stored
                // encoded and later parses back to null.
                val prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit()
                val json = Gson().toJson(value)
                prefs.putString("parent_info", encode(json)).apply()
            }

        private fun encode(value: String): String {
            return if (TextUtils.isEmpty(value)) {
                ""
            } else try {
                Base64.encodeToString(value.toByteArray(charset("UTF-8")), Base64.DEFAULT)
            } catch (e: Exception) {
                ""
            }

        }

        private fun decode(value: String?): String? {
            return if (TextUtils.isEmpty(value)) {
                null
            } else try {
                String(Base64.decode(value, Base64.DEFAULT), Charset.forName("UTF-8"))
            } catch (e: Exception) {
                null
            }

        }

        fun <T> fromJson(gson: Gson, clazz: Class<T>?, content: String?): T? {
            val value = decode(content)
            return if (TextUtils.isEmpty(value)) null else try {
                gson.fromJson(value, clazz)
            } catch (e: Exception) {
                null
            }

        }
    }
}
