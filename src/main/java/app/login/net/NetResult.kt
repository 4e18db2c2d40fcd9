/*
 * Holds one request outcome: a success flag plus code, message and payload. The code defaults to
 * ErrorCode.UNKNOW (-102).
 */
package app.login.net

data class NetResult<T>(val isSuccess: Boolean, var code: Int = NetResult.ErrorCode.UNKNOW, var msg: String? = null, var data: T? = null){

    object ErrorCode{
        /** 未知错误 */
        const val UNKNOW = -102
        /** 网络异常连接不上 */
        const val NETWORK = -101
        /** Captcha校验异常 */
        const val CAPUN = 413333
    }
}
