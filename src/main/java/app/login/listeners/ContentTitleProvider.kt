/*
 * Global mutable login state; every field starts false or empty except protocolAccepted, which
 * starts true.
 */
package app.login.listeners

object ContentTitleProvider {
    var wechatInstalled = false
    var oneLoginEnabled = false
    var smsLoginEnabled = false

    var phone = ""
    var privacyTitle = ""
    var privacyUrl = ""
    var agreementTitle = ""
    var agreementUrl = ""

    var protocolAccepted = true
    var authUrl = ""
    var token = ""
}
