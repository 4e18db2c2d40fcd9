/*
 * Drives each login screen under Robolectric as a user would: it types into and taps views found
 * by resource name, then opens by hand the activity each started intent names. AccountServer holds
 * the accounts the tests add and the codes it issues, and AccountManager holds the login state,
 * which setUp clears before each test. The property gatewayauth.phone sets the number the
 * one-click page offers, and wechat.user is set for the WX flow. assertHomeOpened judges success:
 * there must be a logged-in account and a started Flutter home page.
 */
package app.login

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.live.pending.AccountManager
import cn.com.cyvonex.engine.suits.vkloginui.ChildAgeSelectActivity
import cn.com.cyvonex.engine.suits.vkloginui.ForgetPassWordActivity
import cn.com.cyvonex.engine.suits.vkloginui.LoginWithPasswordActivity
import cn.com.cyvonex.engine.suits.vkloginui.LoginWithVerifyCodeActivity
import cn.com.cyvonex.engine.suits.vkloginui.MobileBindActivity
import cn.com.cyvonex.engine.suits.vkloginui.OneLoginActivity
import cn.com.cyvonex.engine.suits.vkloginui.RegionSelectActivity
import cn.com.cyvonex.engine.suits.vkloginui.WXLoginActivity
import com.example.account.AccountServer
import com.idlefish.flutterboost.containers.BoostFlutterActivity
import com.mobile.auth.gatewayauth.AuthPageActivity
import org.junit.After
import app.core.ServerUrls
import app.sdk.login.engine.suite.ui.wx.WXDispatchManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import routing.core.impl.base.Router

/** Each login job from its screen, against the account server, as a user types and taps. */
@RunWith(RobolectricTestRunner::class)
class LoginScreensTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Idling after logout lets its posted work finish. Clearing started intents afterwards
        // keeps any intents left from that work out of started().
        LoginTestSupport.start()
        AccountManager.logout()
        LoginTestSupport.idle()
        shadowOf(app).clearNextStartedActivities()
    }

    @After
    fun tearDown() {
        // Keeps the one-click number from leaking into later tests.
        System.clearProperty("gatewayauth.phone")
    }

    /**
     * Pops the oldest intent started from the application and not yet read; if there is none it
     * throws, which fails the test.
     */
    private fun started(): Intent = shadowOf(app).nextStartedActivity ?: error("no activity started")
    /**
     * Controllers of every activity opened, so the WX test can later destroy the ones that
     * finished.
     */
    private val opened = mutableListOf<org.robolectric.android.controller.ActivityController<out Activity>>()

    /**
     * setClass points the intent at cls, so an intent taken from started(), even one naming
     * another class, opens the given activity with its extras. Idling afterwards runs the work the
     * screen posted while it was created.
     */
    private fun <T : Activity> open(cls: Class<T>, intent: Intent = Intent(app, cls)): T {
        intent.setClass(app, cls)
        val c = Robolectric.buildActivity(cls, intent).setup()
        opened += c
        LoginTestSupport.idle()
        return c.get()
    }

    /**
     * Looks the view up by its resource name in the app package; an unknown name or a view absent
     * from this screen both end in an error naming it.
     */
    private fun Activity.view(name: String): View =
        findViewById(resources.getIdentifier(name, "id", app.packageName)) ?: error("no $name")

    private fun Activity.type(name: String, text: String) = (view(name) as EditText).setText(text)
    /**
     * Idles after the click so posted work and server answers land before the next assertion.
     */
    private fun Activity.tap(name: String) { view(name).performClick(); LoginTestSupport.idle() }

    private fun assertHomeOpened() {
        assertTrue(AccountManager.isLoggedIn())
        var next = started()
        // Skips the other started screens until the Flutter container appears; started() throws if
        // it never comes, so the home page must have opened.
        while (next.component?.className != BoostFlutterActivity::class.java.name) next = started()
        assertEquals("/flutter/home", next.getStringExtra(BoostFlutterActivity.EXTRA_URL))
    }

    @Test
    fun oneClick_withSimConfirmLogsIn_withoutSimOpensCodeLogin() {
        // With no number set, one-click login forwards to code login.
        Router.getInstance().build("/login/login").navigation(app)
        open(OneLoginActivity::class.java, started())
        assertEquals(LoginWithVerifyCodeActivity::class.java.name, started().component?.className)

        AccountServer.addAccount("86", "13900139001", "secret1")
        System.setProperty("gatewayauth.phone", "13900139001")
        // Now that a number is available, one-click opens the auth page instead.
        open(OneLoginActivity::class.java)
        val page = open(AuthPageActivity::class.java, started())
        // The number is shown masked, keeping the first three and last four digits: 13900139001
        // becomes 139****9001.
        assertEquals("139****9001", (page.view("authsdk_number_view") as TextView).text.toString())
        (page.view("authsdk_checkbox_view") as CheckBox).isChecked = true
        page.tap("authsdk_login_view")
        assertHomeOpened()
    }

    @Test
    fun verifyCode_newNumberGoesThroughChildAge_andWrongCodeIsRefused() {
        val screen = open(LoginWithVerifyCodeActivity::class.java)
        screen.type("new_edit_user_phone", "13900139002")
        screen.tap("txv_getcode")
        val code = AccountServer.lastCode("13900139002")
        assertNotNull(code)
        (screen.view("chatBox_agreement") as CheckBox).isChecked = true

        // Types a code sure to differ from the issued one: 111111 if the code is 000000, otherwise
        // 000000.
        screen.type("user_verification_code", if (code == "000000") "111111" else "000000")
        screen.tap("txv_login")
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast())
        assertFalse(AccountManager.isLoggedIn())

        screen.type("user_verification_code", code!!)
        screen.tap("txv_login")
        // A number with no account passes through the child age screen before it reaches home.
        val age = open(ChildAgeSelectActivity::class.java, started())
        val list = age.view("recycleview") as RecyclerView
        // Measuring and laying out the list makes it create view holders; without this,
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        age.tap("txv_selected_age_login")
        assertHomeOpened()
    }

    @Test
    fun agreementLink_asksForTheWebPage() {
        val screen = open(LoginWithVerifyCodeActivity::class.java)
        val text = screen.view("agreement_text") as TextView
        // Clicks the first LinkSpan of the agreement text directly, as a tap on the link would.
        val spans = (text.text as android.text.Spanned).getSpans(0, text.text.length, vklogin.ui.widget.LinkSpan::class.java)
        spans[0].onClick(text)
        LoginTestSupport.idle()
        // the web container opens on the privacy page
        val web = shadowOf(app).nextStartedActivity
        assertEquals(ServerUrls.URL_PRIVACY_PROTOCOL, web.getStringExtra("url"))
    }

    @Test
    fun regionPicker_choiceComesBackToTheScreen() {
        val screen = open(LoginWithVerifyCodeActivity::class.java)
        screen.tap("text_region_number")
        // The picker is started for a result, so its intent is read from the screen's own record
        // of activities started for a result.
        val request = shadowOf(screen).nextStartedActivityForResult
        assertEquals(RegionSelectActivity::class.java.name, request.intent.component?.className)
        val picker = open(RegionSelectActivity::class.java, request.intent)
        val list = picker.view("rv_region") as RecyclerView
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick() // 中国香港 +852
        val result = shadowOf(picker)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        // The two activities were built separately, so the picker's result is handed to the
        // screen's result callback by hand.
        shadowOf(screen).receiveResult(request.intent, result.resultCode, result.resultIntent)
        assertEquals("+852", (screen.view("text_region_number") as TextView).text.toString())
    }

    @Test
    fun passwordLogin_wrongThenRight() {
        AccountServer.addAccount("86", "13900139003", "secret3")
        val screen = open(LoginWithPasswordActivity::class.java)
        screen.type("new_edit_user_phone", "13900139003")
        (screen.view("chatBox_agreement") as CheckBox).isChecked = true
        screen.type("user_password", "nope")
        screen.tap("txv_login")
        // A wrong password ends in this toast, and the same screen then accepts the right one.
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast())
        screen.type("user_password", "secret3")
        screen.tap("txv_login")
        assertHomeOpened()
    }

    @Test
    fun passwordReset_setsTheNewPasswordAndLogsIn() {
        AccountServer.addAccount("86", "13900139004", "old-secret")
        val screen = open(ForgetPassWordActivity::class.java)
        screen.type("new_edit_user_phone", "13900139004")
        // 获取验证码 asks for a code by SMS (the server writes the channel to its log)
        val log = java.io.ByteArrayOutputStream()
        val out = System.out
        // Captures System.out while the code is requested, because the server reports the channel
        // there; the finally block puts the stream back even if the tap throws.
        System.setOut(java.io.PrintStream(log, true))
        try { screen.tap("txv_getcode") } finally { System.setOut(out) }
        // Expects the number together with the reset purpose and the sms channel; on failure the
        // message shows the captured log.
        assertTrue(log.toString(), log.toString().contains("13900139004 (reset, sms)"))
        (screen.view("chatBox_agreement") as CheckBox).isChecked = true
        screen.type("user_verification_code", AccountServer.lastCode("13900139004")!!)
        screen.type("user_password", "new-secret")
        screen.tap("txv_login")
        assertHomeOpened()
    }

    @Test
    fun wechat_unboundUserBindsAPhone_thenLogsInDirectly() {
        // Installs a package named com.tencent.mm so the app finds it installed.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
        System.setProperty("wechat.user", "wxuser-bind")
        AccountServer.addAccount("86", "13900139005", "secret5")
        // an answer that does not carry the request's state is not taken
        val forged = open(WXLoginActivity::class.java)
        // The entry gets the started intent with its state extra replaced, so the response no
        // longer matches the request.
        open(cn.com.cyvonex.engine.suits.vkloginui.wx.WXEntryActivity::class.java, started().putExtra("_wxapi_sendauth_resp_state", "forged"))
        assertTrue(forged.isFinishing)
        assertEquals(null, shadowOf(app).peekNextStartedActivity())
        assertFalse(AccountManager.isLoggedIn())
        // Removes the finished screen from dispatch so the next response goes only to the new one.
        WXDispatchManager.getInstance().unregister(forged)

        open(WXLoginActivity::class.java)
        val entry = started()
        // The entry is started under the app package's class name; open redirects it to the
        // library's entry activity.
        assertEquals("com.cyvonex.dinotv.wxapi.WXEntryActivity", entry.component?.className)
        open(cn.com.cyvonex.engine.suits.vkloginui.wx.WXEntryActivity::class.java, entry)
        // A user who is not yet bound is sent to bind a phone number.
        val bind = open(MobileBindActivity::class.java, started())
        bind.type("new_edit_user_phone", "13900139005")
        bind.tap("txv_getcode")
        (bind.view("chatBox_agreement") as CheckBox).isChecked = true
        bind.type("user_verification_code", AccountServer.lastCode("13900139005")!!)
        bind.tap("txv_bind")
        assertHomeOpened()

        // the screens of the first login are gone, as they finished
        opened.filter { it.get().isFinishing }.forEach { it.pause().stop().destroy() }
        // With the phone now bound, the same user logs in as soon as the entry gets the response.
        AccountManager.logout()
        LoginTestSupport.idle()
        shadowOf(app).clearNextStartedActivities()
        open(WXLoginActivity::class.java)
        open(cn.com.cyvonex.engine.suits.vkloginui.wx.WXEntryActivity::class.java, started())
        assertTrue(AccountManager.isLoggedIn())
        System.clearProperty("wechat.user")
    }
}
