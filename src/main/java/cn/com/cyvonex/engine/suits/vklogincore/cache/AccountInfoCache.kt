package cn.com.cyvonex.engine.suits.vklogincore.cache

import cn.com.cyvonex.engine.suits.vklogincore.data.AccountInfo

/**
 * Where the logged-in account is kept.
 */
interface AccountInfoCache {
    var accountInfo: AccountInfo?
}
