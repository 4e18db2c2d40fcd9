/*
 * Holds the numeric result codes of the login flow: zero for success, small negative values for
 * general failures, and six-digit positive values for the remaining cases, so the groups never
 * overlap.
 */
package app.live.pending

object LoginErrorCode {

  const val ILLEGAL_ARGUMENT = -100
  const val CONNECTIONERROR = -101
  const val UNKNOWN = -102
  const val SERVER_ERROR = -103
  const val SUCCESS = 0
  /**
   * 账号未绑定
   */
  const val RESULT_ACCOUNT_UNBIND = 130000
  /**
   * 用户未注册
   */
  const val RESULT_LOGIN_NOT_REGIST = 110111
  /**
   * 手机号格式错误
   */
  const val RESULT_LOGIN_INVALID_PHONENUMBER = 100100


  /**
   * 验证码类型错误
   */
  const val VERIFY_CODE_TYPE_ERROR = 120001
  /**
   * 发送的短信验证码错误
   */
  const val VERIFY_CODE_SEND_ERROR = 120002
  const val VERIFY_CODE_ERROR = 110333
  const val VERIFY_CODE_SEC_REPEAT = 110555
  const val JIYAN_CLOSE = 413333
  /**
   * 手机号未注册
   */
  const val FORGET_PASSWORD_NOT_REGIST = 130003
}
