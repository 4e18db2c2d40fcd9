package cn.com.cyvonex.engine.suits.vklogincore

/**
 * Whether an account is logged in; AccountManager publishes it.
 */
enum class AccountState {
    LOGIN,
    LOGOUT
}
