package app.login.listeners

/**
 * Process-wide mutable state. Only protocolAccepted starts true; the other flags start false.
 */
object ContentTitleProvider {
    var wechatInstalled = false
    var oneLoginEnabled = false
    var smsLoginEnabled = false

    var phone = ""
    var password = ""
    var verifyCode = ""
    var email = ""
    var region = ""

    var protocolAccepted = true
    var authUrl = ""
    var token = ""
}
