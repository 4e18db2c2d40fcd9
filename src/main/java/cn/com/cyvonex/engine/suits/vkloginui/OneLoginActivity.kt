/*
 * Activity behind the route "/login/login" that runs a one-tap phone-number login through
 * PhoneNumberAuthHelper and falls back to LoginWithVerifyCodeActivity. onCreate copies intent
 * extras into LoginPageState, inflates a placeholder layout, binds its views, sets up the helper
 * and starts observing account state. Each onResume checks the environment and posts
 * OneLoginTokenRunnable onto a placeholder view. setupAuthUi places the helper's auth-page widgets
 * at the on-screen positions of those placeholders. Token callbacks are passed to the UI thread,
 * loginWithToken exchanges a token through AccountRepository, and an AccountState.LOGIN update or
 * onDestroy ends the page.
 */
package cn.com.cyvonex.engine.suits.vkloginui

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer

import cn.com.cyvonex.engine.suits.vklogincore.AccountState
import cn.com.cyvonex.engine.suits.vklogincore.net.NetResultObserver

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSONObject
import com.mobile.auth.gatewayauth.AuthRegisterViewConfig
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig
import com.mobile.auth.gatewayauth.AuthUIConfig
import com.mobile.auth.gatewayauth.AuthUIControlClickListener
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.mobile.auth.gatewayauth.TokenResultListener
import com.cyvonex.appengine.vklog.VKAELogDest
import com.cyvonex.appengine.vklog.VKAELogger
import com.cyvonex.appengine.vklog.bean.VKAEBean

import app.live.pending.AccountManager
import app.login.net.AccountRepository
import app.login.listeners.AuthViewDelegate
import app.login.listeners.ContentTitleProvider as LoginConfig
import app.login.listeners.OneLoginTokenResultRunnable
import app.login.listeners.OneLoginTokenRunnable
import app.login.listeners.OneLoginWechatClickListener
import app.login.listeners.TokenResultTask
import app.login.region.LoginConfig as LoginPageState
import vklogin.ui.widget.LoadingDialogHelper
import vklogin.ui.widget.DensityUtils
import com.cyvonex.appengine.utils.ScreenUtils
import vklogin.ui.widget.StatusBarHelper

/**
 * ARouter registers this activity under "/login/login", so callers can open it by path. The class
 * is also the helper's token listener and its auth-page click listener.
 */
@Route(path = "/login/login")
class OneLoginActivity : AppCompatActivity(), TokenResultListener, AuthUIControlClickListener {

    /**
     * These five views come from bindViews. setupAuthUi reads only their screen positions and
     * heights to place the auth page's widgets, so moving one in the layout moves its matching
     * widget.
     */
    private var phoneNumView: View? = null
    private var otherLoginText: View? = null
    private var quickLoginButton: View? = null
    private var wechatLoginLayout: View? = null
    private var sloganView: View? = null
    /**
     * Created in initAuthHelper from the application context, so it is null until onCreate has
     * run. Every use goes through ?. and does nothing while it is null.
     */
    var authHelper: PhoneNumberAuthHelper? = null
    /**
     * Holds the elapsedRealtime of the last accepted WeChat tap. It starts at 0, so the first tap
     * passes once the device has been up for more than a second.
     */
    private var lastClickTime = 0L
    /**
     * Built lazily by showLoadingDialog and set back to null on dismiss, so the next show builds a
     * new dialog.
     */
    private var loadingDialog: Dialog? = null
    /**
     * Checkbox state that setupAuthUi passes to setPrivacyState. It starts true, readIntentExtras
     * may overwrite it, and "700003" click events update it. A config built earlier keeps the old
     * value.
     */
    var privacyChecked = true
    /**
     * While true, logTrackEvent uses the preLoginResult event id; while false, it uses the
     * getTokenResult event id.
     */
    var preLogin = true

    /**
     * Registered with observeForever, so it fires even while the activity is stopped and must be
     * removed in onDestroy. Only LOGIN acts: it clears baseUrl and closes this page, and other
     * states are ignored.
     */
    private val accountStateObserver = object : Observer<AccountState> {
        override fun onChanged(t: AccountState) {
            if (t == AccountState.LOGIN) {
                LoginPageState.baseUrl = null
                finish()
            }
        }
    }

    /**
     * Reuses one dialog and shows it only when it is not already showing, so repeated calls never
     * stack dialogs.
     */
    fun showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialogHelper.showLoadingDialog(this)
        }
        if (loadingDialog?.isShowing == false) {
            loadingDialog?.show()
        }
    }

    /**
     * Runs on every onResume, so the check repeats when the user comes back from another screen.
     * The == true test treats a null helper like an unavailable environment, which sends the user
     * to the verify-code screen and finishes this one.
     */
    private fun checkEnvAndStart() {
        if (authHelper?.checkEnvAvailable() == true) {
            scheduleAuthUiSetup()
        } else {
            openVerifyCodeLogin()
        }
    }

    // Auth page events: login button, privacy checkbox, protocol link
    override fun onClick(code: String?, context: Context?, jsonObject: JSONObject?) {
        // Unlisted codes are ignored. These branches only record tracking data or the checkbox
        // state and never start a login.
        when(code) {
            "700002" -> {
                val track = VKAEBean()
                track.page_type = "page_click_viptrack"
                track.event_id = "aelogin_onlogin_login"
                VKAELogger.log(track, 4, VKAELogDest.DEST_S)
            }
            "700003" -> {
                if (jsonObject != null) {
                    // A null JSON payload leaves privacyChecked unchanged.
                    privacyChecked = jsonObject.getBoolean("isChecked")
                }
            }
            "700004" -> {
                // The "name" of the tapped protocol goes into content_title. With a null payload
                // the event is still logged, with a null title.
                val name = jsonObject?.getString("name")
                val track = VKAEBean()
                track.page_type = "page_click_viptrack"
                track.event_id = "aelogin_onlogin_pricacy"
                track.content_title = name
                VKAELogger.log(track, 4, VKAELogDest.DEST_S)
            }
            else -> {}
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before setContentView, because the extras may send the user straight to the
        // verify-code screen.
        readIntentExtras()
        setContentView(R.layout.m_user_activity_guide)
        // Same color as setStatusBarColor in setupAuthUi, so the bar keeps its color when the auth
        // page covers this one.
        StatusBarHelper.setStatusBarColor(this, Color.parseColor("#F85415"))
        StatusBarHelper.setLightMode(this, true)
        bindViews()
        // Must come after bindViews and before onResume, because checkEnvAndStart reads
        // authHelper.
        initAuthHelper()
        AccountManager.getAccountStateLiveData().observeForever(accountStateObserver)
    }

    override fun onDestroy() {
        // Clears the observer first, then every listener and config this class gave the helper,
        // and closes its loading state and auth page.
        AccountManager.getAccountStateLiveData().removeObserver(accountStateObserver)
        authHelper?.setAuthListener(null)
        authHelper?.setUIClickListener(null)
        authHelper?.removeAuthRegisterViewConfig()
        authHelper?.removeAuthRegisterXmlConfig()
        authHelper?.hideLoginLoading()
        authHelper?.quitLoginPage()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        checkEnvAndStart()
    }

    override fun onTokenFailed(ret: String?) {
        // The helper may call from another thread; runOnUiThread moves the work to the main
        // thread, and a null result becomes "".
        runOnUiThread(TokenResultTask(this, ret.orEmpty()))
    }

    override fun onTokenSuccess(ret: String?) {
        runOnUiThread(OneLoginTokenResultRunnable(this, ret.orEmpty()))
    }

    private fun initAuthHelper() {
        // Sets this activity as the token listener, turns off SDK logging, passes the SDK key from
        // LoginConfig.token and sets this activity as the UI click listener.
        authHelper = PhoneNumberAuthHelper.getInstance(applicationContext, this)
        authHelper?.setAuthListener(this)
        authHelper?.setLoggerEnable(false)
        authHelper?.setAuthSDKInfo(LoginConfig.token)
        authHelper?.setUIClickListener(this)
    }

    private fun readIntentExtras() {
        // A missing "closable" extra gives false. setupAuthUi uses logEnabled to pick between a
        // navigation bar with a back icon and no bar at all.
        LoginPageState.logEnabled = intent.getBooleanExtra("closable", false)
        val isSelectPrivacy = intent.getStringExtra("isSelectPrivacy")
        // True unless the extra is exactly "0": an absent extra or "1" gives true, while "0" gives
        // false.
        LoginPageState.useTestServer = isSelectPrivacy == null || isSelectPrivacy != "0"
        // Only when protocolAccepted is set does this overwrite privacyChecked. Otherwise
        // privacyChecked stays true and setupAuthUi hides the checkbox.
        if (LoginConfig.protocolAccepted) {
            privacyChecked = LoginPageState.useTestServer
        }
        // Starts the verify-code screen and finishes; onCreate still runs the rest of its steps
        // afterwards.
        if (!LoginConfig.oneLoginEnabled) {
            openVerifyCodeLogin()
        }
    }

    private fun bindViews() {
        phoneNumView = findViewById(R.id.text_phoneNum)
        quickLoginButton = findViewById(R.id.btn_quickLogin)
        otherLoginText = findViewById(R.id.txt_otherLogin)
        wechatLoginLayout = findViewById(R.id.layout_wechatLogin)
        sloganView = findViewById(R.id.text_slogan)
    }

    fun openWeChatLogin() {
        // elapsedRealtime does not jump when the wall clock changes. Example: an accepted tap at
        // 5000 ms followed by one at 5600 ms gives 600 < 1000, so the second tap is dropped;
        // dropped taps do not move lastClickTime.
        val now = SystemClock.elapsedRealtime()
        // Ignore repeated taps within one second
        if (now - lastClickTime < 1000) {
            return
        }
        lastClickTime = now
        try {
            // getPackageInfo throws NameNotFoundException when the package is not installed, which
            // shows a toast and stops here. lastClickTime has already been updated, so a retry
            // within a second is still ignored.
            packageManager.getPackageInfo("com.tencent.mm", 0)
        } catch (e: PackageManager.NameNotFoundException) {
            showToast("啊哦！你的手机里没有微信")
            return
        }
        val intent = Intent(this, WXLoginActivity::class.java)
        // The extra tells WXLoginActivity that the request came from this screen.
        intent.putExtra(WXLoginActivity.fromKey, WXLoginActivity.oneLoginKey)
        startActivity(intent)
        overridePendingTransition(R.anim.vklogin_activity_int_out_without_anim, R.anim.vklogin_activity_int_out_without_anim)
    }

    fun openVerifyCodeLogin() {
        // The call to finish() below removes this screen, so Back from the verify-code screen does
        // not return here.
        startActivity(Intent(this, LoginWithVerifyCodeActivity::class.java))
        overridePendingTransition(R.anim.vklogin__activity_in_from_right, R.anim.vklogin_activity_int_out_without_anim)
        finish()
    }

    fun dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog?.dismiss()
            loadingDialog = null
        }
    }

    private fun scheduleAuthUiSetup() {
        // The runnable goes onto the view's queue, so it runs once the view is attached and can
        // report its screen position. A null view schedules nothing.
        phoneNumView?.post(OneLoginTokenRunnable(this))
    }

    fun loginWithToken(token: String) {
        // The observer is added with observeForever and is not removed in this method.
        AccountRepository.create(this)
                .loginWithToken(token)
                .observeForever(object : NetResultObserver() {
                    override fun onSuccess() {
                        // On success the auth page is closed before tracking, and then this
                        // activity finishes.
                        authHelper?.hideLoginLoading()
                        authHelper?.quitLoginPage()
                        val track = VKAEBean()
                        track.page_type = "page_trigger_viptrack"
                        track.event_id = "aelogin_onlogin_onLoginResult"
                        track.result = "success"
                        VKAELogger.log(track, 4, VKAELogDest.DEST_S)
                        finish()
                    }

                    override fun onFailure(code: Int, message: String?) {
                        authHelper?.hideLoginLoading()
                        // 110111 continues with the child age selection
                        if (code == 110111) {
                            // Opens the child-age screen with the same token. This activity stays
                            // open underneath it.
                            openChildAgeSelect(token)
                        } else {
                            // A null or empty server message falls back to the fixed text
                            // prompting phone-number entry.
                            showToast(if (TextUtils.isEmpty(message)) "网络异常，请输入手机号登录" else message)
                        }
                        val track = VKAEBean()
                        track.page_type = "page_trigger_viptrack"
                        track.event_id = "aelogin_onlogin_onLoginResult"
                        track.result = "fail"
                        track.code = code.toString()
                        VKAELogger.log(track, 4, VKAELogDest.DEST_S)
                    }
                })
    }

    private fun openChildAgeSelect(token: String) {
        val intent = Intent(this, ChildAgeSelectActivity::class.java)
        intent.putExtra("token", token)
        startActivity(intent)
        overridePendingTransition(R.anim.vklogin__activity_in_from_right, R.anim.vklogin_activity_int_out_without_anim)
    }

    fun logTrackEvent(code: String?) {
        val track = VKAEBean()
        track.page_type = "page_trigger_viptrack"
        track.code = code
        if (preLogin) {
            track.event_id = "aelogin_onlogin_preLoginResult"
        } else {
            track.event_id = "aelogin_onlogin_getTokenResult"
        }
        VKAELogger.log(track, 4, VKAELogDest.DEST_S)
    }

    fun showToast(toast: String?) {
        // setText repeats the text that makeText already set on the toast.
        val t = Toast.makeText(applicationContext, toast, Toast.LENGTH_SHORT).apply { setText(toast) }
        t.show()
    }

    /**
     * Reads getLocationOnScreen and view heights, so it gives correct offsets only after the
     * placeholder layout has been measured. Each *_B offset is a distance from the bottom of the
     * screen.
     */
    fun setupAuthUi() {
        val statusBarHeight = StatusBarHelper.getStatusBarHeight()
        val appScreenHeight = ScreenUtils.getAppScreenHeight(this)
        // The WeChat entry is added only when LoginConfig.wechatInstalled is set. It replaces the
        // "switch_acc_tv" slot with a custom view whose clicks go to OneLoginWechatClickListener.
        if (LoginConfig.wechatInstalled) {
            val container = LinearLayout(this).apply {
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.CENTER_HORIZONTAL
            }

            val iconView = ImageView(this).apply { setImageResource(R.drawable.vklogin_icon_wechat) }
            container.addView(iconView, ViewGroup.LayoutParams(
                DensityUtils.dp2px(this, 30f),
                DensityUtils.dp2px(this, 30f)
            ))

            val textView = TextView(this).apply {
                text = "微信登录"
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
                setTextColor(Color.parseColor("#666666"))
            }
            // topMargin is 12 raw pixels, while the icon size is converted from dp.
            val textParams = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply { topMargin = 12 }
            container.addView(textView, textParams)

            val wechatLocation = IntArray(2).also {
                wechatLoginLayout?.getLocationOnScreen(it)
            }

            val wrapper = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE)
                // Top margin = placeholder Y − 60 dp − status bar height. Example: Y 1500 px,
                // density 3 (60 dp = 180 px) and a 75 px status bar give 1245 px.
                setMargins(0, wechatLocation[1] - DensityUtils.dp2px(this@OneLoginActivity, 60f) - statusBarHeight, 0, 0)
            }
            container.layoutParams = wrapper

            // Both configs are removed before new ones are added, so repeated calls from later
            // resumes do not register duplicates. The XML config is removed again below before it
            // is added.
            authHelper?.removeAuthRegisterXmlConfig()
            authHelper?.removeAuthRegisterViewConfig()
            authHelper?.addAuthRegistViewConfig(
                "switch_acc_tv",
                AuthRegisterViewConfig.Builder()
                    .setView(container)
                    .setRootViewId(0)
                    .setCustomInterface(OneLoginWechatClickListener(this))
                    .build()
            )
        }

        authHelper?.removeAuthRegisterXmlConfig()
        authHelper?.addAuthRegisterXmlConfig(
            AuthRegisterXmlConfig.Builder()
                .setLayout(R.layout.m_user_layout_onelogin_action_bar, AuthViewDelegate())
                .build()
        )

        // Only API 26 gets SCREEN_ORIENTATION_BEHIND; every other level gets sensor portrait.
        val orientation = if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            ActivityInfo.SCREEN_ORIENTATION_BEHIND
        } else {
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        }

        val quickLocation = IntArray(2).also {
            quickLoginButton?.getLocationOnScreen(it)
        }
        // Example for the number field: screen height 2200, button Y 1500 and status bar 75 give
        // 775 px, about 258 dp at density 3, plus 12 = 270 dp. The button offset also subtracts
        // its height: with a 120 px height it is 655 px, about 218 dp.
        val switchLocation = IntArray(2).also {
            otherLoginText?.getLocationOnScreen(it)
        }

        // Offsets align the auth page widgets with the placeholder views of this layout
        val uiBuilder = AuthUIConfig.Builder()
            .setAuthPageActIn("vklogin_activity_int_out_without_anim", "vklogin_activity_int_out_without_anim")
            .setAuthPageActOut("vklogin_activity_int_out_without_anim", "vklogin_activity_out_to_right")
            .setScreenOrientation(orientation)
            .setStatusBarColor(Color.parseColor("#F85415"))
            .setLightColor(true)
            .setLogoHidden(true)
            .setNumberColor(Color.parseColor("#333333"))
            .setNumberSize(18)
            .setNumFieldOffsetY_B(DensityUtils.px2dip(this, 1f * (appScreenHeight - quickLocation[1] + statusBarHeight)) + 12)
            .setLogBtnText("本机号码一键登录")
            .setLogBtnTextColor(Color.parseColor("#FFFFFF"))
            .setLogBtnTextSize(16)
            .setLogBtnWidth(270)
            .setLogBtnHeight(40)
            .setLogBtnBackgroundPath("vklogin_bg_quicklogin")
            .setLogBtnOffsetY_B(DensityUtils.px2dip(this, 1f * appScreenHeight - quickLocation[1] - (quickLoginButton?.height ?: 0) + statusBarHeight))
            .setAppPrivacyOne(LoginConfig.privacyTitle, LoginConfig.privacyUrl)
            .setAppPrivacyTwo(LoginConfig.agreementTitle, LoginConfig.agreementUrl)
            .setAppPrivacyColor(Color.parseColor("#999999"), Color.parseColor("#00AFF5"))
            .setPrivacyOffsetY_B(22)
            .setProtocolGravity(Gravity.CENTER_HORIZONTAL)
            .setPrivacyTextSize(10)
            .setPrivacyBefore("我已同意")
            .setCheckedImgPath("m_user_icon_checkbox_on_onelogin")
            .setUncheckedImgPath("m_user_icon_checkbox_off_onelogin")
            .setCheckboxHidden(!LoginConfig.protocolAccepted)
            .setPrivacyState(privacyChecked)
            .setProtocolLayoutGravity(Gravity.TOP)
            .setPrivacyMargin(70)
            .setWebNavTextColor(Color.parseColor("#ff333333"))
            .setWebNavTextSize(18)
            .setWebNavReturnImgPath("m_user_icon_back_sign")
            .setWebNavColor(Color.WHITE)
            .setSwitchAccHidden(false)
            .setSwitchAccText("输入手机号登录")
            .setSwitchAccTextColor(Color.parseColor("#666666"))
            .setSwitchAccTextSize(12)
            .setSwitchOffsetY_B(DensityUtils.px2dip(this, 1f * appScreenHeight - switchLocation[1] - (otherLoginText?.height ?: 0) + statusBarHeight))

        // When logEnabled is true, a transparent navigation bar with a 44×44 back icon and no
        // title is shown; when it is false, the bar is hidden.
        val config = if (LoginPageState.logEnabled) {
            uiBuilder
                    .setNavHidden(false)
                    .setNavText("")
                    .setNavReturnImgPath("vklogin_icon_back")
                    .setNavReturnImgWidth(44)
                    .setNavReturnImgHeight(44)
                    .setNavColor(Color.TRANSPARENT)
        } else {
            uiBuilder.setNavHidden(true)
        }

        // A non-empty authUrl is shown as the slogan text, placed over sloganView. Otherwise the
        // slogan text is set to a single space.
        val uiConfig = if (!TextUtils.isEmpty(LoginConfig.authUrl)) {
            val sloganLocation = IntArray(2).also { sloganView?.getLocationOnScreen(it) }
            config
                    .setSloganText(LoginConfig.authUrl)
                    .setSloganTextColor(Color.parseColor("#FF333333"))
                    .setSloganTextSize(18)
                    .setSloganHidden(false)
                    .setSloganOffsetY_B(DensityUtils.px2dip(this, 1f * appScreenHeight - sloganLocation[1] - (sloganView?.height ?: 0) + statusBarHeight))
        } else {
            config.setSloganText(" ")
        }

        // The config takes the current privacyChecked value and view positions; later changes have
        // no effect until this method runs again.
        authHelper?.setAuthUIConfig(uiConfig.create())
    }
}
