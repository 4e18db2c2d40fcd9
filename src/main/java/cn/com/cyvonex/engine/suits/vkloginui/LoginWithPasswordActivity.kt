/*
 * Shows a phone-and-password login screen and sends the entered credentials to AccountRepository.
 * onCreate reads an optional prefilled phone number, finds the views, styles the status bar,
 * builds the agreement links and only then attaches listeners, so setup steps fire no check-change
 * events. Many handlers are separate listener classes built with this activity, which is why some
 * views and doLogin and updateLoginButtonState are public. The region code can come from
 * LoginState.baseUrl at creation and on each resume, or from a picker result. doLogin blocks the
 * screen with a progress bar and dialog until the network result clears both.
 */
package cn.com.cyvonex.engine.suits.vkloginui

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import cn.com.cyvonex.engine.suits.vklogincore.net.NetResultObserver
import cn.com.cyvonex.engine.suits.vkloginui.view.NewClearEditText
import cn.com.cyvonex.engine.suits.vkloginui.view.NewPhoneEditText
import cn.com.cyvonex.engine.suits.vkloginui.view.NewRegionPhoneView

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.cyvonex.appengine.vklog.VKAELogDest
import com.cyvonex.appengine.vklog.VKAELogger
import com.cyvonex.appengine.vklog.bean.VKAEBean

import app.live.pending.AccountManager
import app.login.net.AccountRepository
import app.login.listeners.OneLoginPrivacyClickListener
import app.login.listeners.OneLoginUserAgreementClickListener
import app.login.listeners.ForgetPasswordClickListener
import app.login.listeners.CountryCodeClickListener
import app.login.listeners.VerifyCodeLoginClickListener
import app.login.listeners.PasswordLoginBackClickListener
import app.login.listeners.PasswordLoginClickListener
import app.login.listeners.PasswordFocusChangeListener
import app.login.listeners.PasswordTextStateListener
import app.login.listeners.PasswordVisibilityToggleListener
import app.login.listeners.PasswordStateRefreshListener
import app.login.listeners.PhoneFocusChangeListener
import app.login.listeners.PasswordLoginStateObserver
import app.login.listeners.ContentTitleProvider as LoginConfig
import app.login.region.LoginConfig as LoginState
import vklogin.ui.widget.LinkSpan
import vklogin.ui.widget.StatusBarHelper

/**
 * Password login screen with optional privacy agreement and region selection.
 */
class LoginWithPasswordActivity : AppCompatActivity() {

    /**
     * Every view field stays null until initViews runs in onCreate, so nearly every use goes
     * through a safe call.
     */
    private var agreementText: TextView? = null
    private var loginButton: TextView? = null
    private var loginWithVerifyButton: TextView? = null
    /**
     * Unlike the other views this is not looked up by id but taken from regionPhoneView, so it is
     * null whenever that view is.
     */
    var phoneEditText: NewPhoneEditText? = null
    var passwordEditText: NewClearEditText? = null
    private var verifyCodeBackView: ImageView? = null
    var passwordToggleView: ImageView? = null
    private var forgetPasswordText: TextView? = null
    private var agreementCheckBox: CheckBox? = null
    var phoneUnderline: View? = null
    var verifyUnderline: View? = null
    private var progressBar: ProgressBar? = null
    private var privacyLayout: View? = null
    var regionPhoneView: NewRegionPhoneView? = null

    /**
     * Holds the optional "phoneNumber" intent extra; it is null when the extra is absent and is
     * only used to prefill the phone field.
     */
    private var phoneNumber: String? = null
    /**
     * Created lazily by showLoadingDialog and then reused for every later login attempt instead of
     * being rebuilt.
     */
    private var loadingDialog: Dialog? = null

    /**
     * A result reaches setRegionCode only when its request code equals this value, 10002.
     */
    val regionRequestCode = 10002

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // resultCode is not checked, so any returned Intent with this request code is applied, and
        // a missing "regionCode" extra passes null to setRegionCode.
        if (regionRequestCode == requestCode && data != null) {
            regionPhoneView?.let {
                val region = data.getStringExtra("regionCode")
                it.setRegionCode(region)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_with_password)
        // Read before initViews, which copies it into the phone field.
        phoneNumber = intent.getStringExtra("phoneNumber")
        initViews()
        initStatusBar()
        // Runs before bindListeners, so restoring the checkbox from LoginState.useTestServer
        // fires no check-change log event.
        setupAgreementText()
        bindListeners()
        // Bound to this activity's lifecycle, so the observer gets state only while the screen is
        // started and is removed on destroy.
        AccountManager.getAccountStateLiveData().observe(this, PasswordLoginStateObserver(this))
        // The page-view event is sent on every onCreate, so a recreated activity logs it again.
        val logEvent = VKAEBean()
        logEvent.page_type = "\$pageview"
        logEvent.event_id = "aelogin_loginWithPwd"
        VKAELogger.log(logEvent, 4, VKAELogDest.DEST_S)
    }

    override fun onDestroy() {
        // Dismissed before super so the dialog's window is closed while the activity that owns it
        // still exists.
        dismissLoadingDialog()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // onActivityResult runs before onResume, so a non-empty LoginState.baseUrl replaces any
        // code just set from the picker result.
        if (!TextUtils.isEmpty(LoginState.baseUrl) && regionPhoneView != null) {
            regionPhoneView?.setRegionCode(LoginState.baseUrl)
        }
    }

    private fun hideKeyboard() {
        val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Uses the login button's window token to close the keyboard opened from either text field
        // in the same window.
        inputMethodManager.hideSoftInputFromWindow(loginButton?.getWindowToken(), 0)
    }

    private fun setupAgreementText() {
        // hasAgreementText is true when either title is non-empty; with both empty the whole
        // privacy row is hidden and the checkbox no longer gates login.
        if (!hasAgreementText()) {
            privacyLayout?.visibility = View.GONE
        } else {
            privacyLayout?.visibility = View.VISIBLE
            // The builder starts with a fixed prefix and each link is appended after it, for
            // example prefix + privacyTitle + "，" + agreementTitle when both titles are set.
            val agreementBuilder = SpannableStringBuilder("我已同意")
            if (!TextUtils.isEmpty(LoginConfig.privacyTitle)) {
                val privacySpannable = SpannableString(LoginConfig.privacyTitle)
                val privacySpan = LinkSpan(this, LoginConfig.privacyUrl)
                privacySpan.setClickListener(OneLoginPrivacyClickListener)
                // The span covers the whole title from 0 to its length, and exclusive-exclusive
                // bounds keep text added at either edge out of the link.
                privacySpannable.setSpan(privacySpan, 0, privacySpannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                agreementBuilder.append(privacySpannable)
            }

            // The user agreement link is appended whenever agreementTitle is set, with a separator
            // only when a privacy link precedes it.
            if (!TextUtils.isEmpty(LoginConfig.agreementTitle)) {
                if (!TextUtils.isEmpty(LoginConfig.privacyTitle)) agreementBuilder.append("，")
                val userSpannable = SpannableString(LoginConfig.agreementTitle)
                val userSpan = LinkSpan(this, LoginConfig.agreementUrl)
                userSpan.setClickListener(OneLoginUserAgreementClickListener)
                userSpannable.setSpan(userSpan, 0, userSpannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                agreementBuilder.append(userSpannable)
            }
            // LinkMovementMethod is what routes touches on the text to the LinkSpan click
            // handlers; the transparent highlight hides the pressed-link background.
            agreementText?.setMovementMethod(LinkMovementMethod.getInstance())
            agreementText?.setHighlightColor(Color.TRANSPARENT)
            agreementText?.setText(agreementBuilder)
            // When the checkbox is hidden it is left checked, since its checked state is still
            // read by updateLoginButtonState.
            if (LoginConfig.protocolAccepted) {
                agreementCheckBox?.setChecked(LoginState.useTestServer)
            } else {
                agreementCheckBox?.setChecked(true)
                agreementCheckBox?.setVisibility(View.GONE)
            }
        }
    }

    private fun initViews() {
        regionPhoneView = findViewById<NewRegionPhoneView>(R.id.region_phone_view)
        agreementText = findViewById<TextView>(R.id.agreement_text)
        phoneEditText = regionPhoneView?.getNewPhoneEditText()
        phoneUnderline = findViewById<View>(R.id.view_phoneUnderline)
        passwordEditText = findViewById<NewClearEditText>(R.id.user_password)
        verifyUnderline = findViewById<View>(R.id.view_verifyUnderLine)
        loginButton = findViewById<TextView>(R.id.txv_login)
        loginWithVerifyButton = findViewById<TextView>(R.id.txv_login_with_verify)
        verifyCodeBackView = findViewById<ImageView>(R.id.img_login_verifycode_back)
        // Cast through View, so a layout whose btn_password_see is not an ImageView throws here
        // during onCreate.
        passwordToggleView = findViewById<View>(R.id.btn_password_see) as ImageView
        forgetPasswordText = findViewById<TextView>(R.id.txv_forget_password)
        progressBar = findViewById<ProgressBar>(R.id.progress_login)
        agreementCheckBox = findViewById<CheckBox>(R.id.chatBox_agreement)
        privacyLayout = findViewById<View>(R.id.layout_privacy)
        // A null phoneNumber leaves the field empty.
        phoneEditText?.setText(phoneNumber)
        // onResume repeats this same check, so a non-empty LoginState.baseUrl is applied again
        // each time the screen resumes.
        if (!TextUtils.isEmpty(LoginState.baseUrl) && regionPhoneView != null) {
            regionPhoneView?.setRegionCode(LoginState.baseUrl)
        }
    }

    private fun bindListeners() {
        // Each listener object is built with this activity rather than holding the views itself.
        loginWithVerifyButton?.setOnClickListener(VerifyCodeLoginClickListener(this))
        verifyCodeBackView?.setOnClickListener(PasswordLoginBackClickListener(this))
        loginButton?.setOnClickListener(PasswordLoginClickListener(this))
        phoneEditText?.setOnFocusChangeListener(PasswordFocusChangeListener(this))
        phoneEditText?.setEditTextStateListener(PasswordTextStateListener(this))
        passwordToggleView?.setOnClickListener(PasswordVisibilityToggleListener(this))
        passwordEditText?.setEditTextStateListener(PasswordStateRefreshListener(this))
        passwordEditText?.setOnFocusChangeListener(PhoneFocusChangeListener(this))
        // On every check change the event is logged with "checked" or "unchecked" as its status,
        // and then the login button state is recomputed.
        agreementCheckBox?.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            @SensorsDataInstrumented
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                val logEvent = VKAEBean()
                logEvent.page_type = "page_click_viptrack"
                logEvent.event_id = "aelogin_loginWithVerify_privacyCheck"
                logEvent.status = if (isChecked) "checked" else "unchecked"
                VKAELogger.log(logEvent, 4, VKAELogDest.DEST_S)
                // Must run after the change so the isChecked read in updateLoginButtonState sees
                // the new value.
                updateLoginButtonState()
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
            }
        })
        forgetPasswordText?.setOnClickListener(ForgetPasswordClickListener(this))
        regionPhoneView?.setOnRegionClickListenter(CountryCodeClickListener(this))
    }

    private fun initStatusBar() {
        StatusBarHelper.setStatusBarColor(this, Color.WHITE)
        StatusBarHelper.setLightStatusBar(this, true)
    }

    /**
     * The button is enabled only when trimmed password and phone text are both non-empty and
     * either no agreement text is shown or the checkbox is checked. Example: phone "13800000000"
     * with password "   " trims to length 0, so the button stays disabled; doLogin still sends the
     * password untrimmed.
     */
    fun updateLoginButtonState() {
        loginButton?.let {
            val passwordLength = passwordEditText?.getText()?.toString()?.trim()?.length ?: 0
            val phoneLength = phoneEditText?.getText()?.toString()?.trim()?.length ?: 0
            val enabled = passwordLength > 0 && phoneLength > 0 && (!hasAgreementText() || agreementCheckBox?.isChecked() == true)
            it.isEnabled = enabled
        }
    }

    private fun showLoadingDialog() {
        // The dialog is non-cancelable, so the back key cannot close it; only dismissLoadingDialog
        // does.
        if (loadingDialog == null) {
            loadingDialog = Dialog(this, R.style.vklogin_TransparentDialogForlBockTouch)
            loadingDialog?.setCancelable(false)
            // FLAG_ALT_FOCUSABLE_IM
            loadingDialog?.window?.setFlags(131072, 131072)
        }
        // With a dialog already showing this is false and show is skipped, so repeated calls never
        // stack a second show.
        if (loadingDialog?.isShowing == false) {
            loadingDialog?.show()
        }
    }

    /**
     * Hides the keyboard, blocks the screen with the progress bar and dialog, then starts the
     * request; both callbacks remove the progress bar and the dialog before anything else.
     */
    fun doLogin() {
        hideKeyboard()
        progressBar?.visibility = View.VISIBLE
        showLoadingDialog()
        val accountRepository = AccountRepository.create(this)
        // The phone comes from getPhoneNumber rather than the raw text and is trimmed; missing
        // views give an empty string, not null.
        val phone = phoneEditText?.getPhoneNumber()?.trim() ?: ""
        val password = passwordEditText?.getText()?.toString() ?: ""
        val regionCode = regionPhoneView?.getRegionCode()
        val smsLoginEnabled = LoginConfig.smsLoginEnabled
        accountRepository.loginWithPassword(phone, password, regionCode, smsLoginEnabled)
            .observe(this, object : NetResultObserver() {
                override fun onSuccess() {
                    val logEvent = VKAEBean()
                    logEvent.page_type = "page_trigger_viptrack"
                    logEvent.event_id = "aelogin_loginWithPwd_loginResult"
                    logEvent.result = "success"
                    VKAELogger.log(logEvent, 4, VKAELogDest.DEST_S)
                    progressBar?.visibility = View.GONE
                    dismissLoadingDialog()
                    // On success the screen closes itself after logging the result.
                    finish()
                }

                override fun onFailure(code: Int, message: String?) {
                    progressBar!!.setVisibility(View.GONE)
                    dismissLoadingDialog()
                    // Code -101 shows a fixed toast, 413333 shows no toast, and every other code
                    // shows the server message.
                    when (code) {
                        -101 -> {
                            showToast("网络异常，请检查WiFi网络或移动网络")
                        }
                        413333 -> {}
                        else -> {
                            // A null or empty message falls back to a fixed text, so the toast is
                            // never blank.
                            val toastMessage = if (TextUtils.isEmpty(message)) "登录失败" else message!!
                            showToast(toastMessage)
                        }
                    }
                    // The failure event is logged for every code, including 413333, with the code
                    // as a string.
                    val logEvent = VKAEBean()
                    logEvent.page_type = "page_trigger_viptrack"
                    logEvent.event_id = "aelogin_loginWithPwd_loginResult"
                    logEvent.result = "fail"
                    logEvent.code = code.toString()
                    VKAELogger.log(logEvent, 4, VKAELogDest.DEST_S)
                }
            })
    }

    private fun dismissLoadingDialog() {
        // Guards both a dialog that was never created and one already dismissed, so this is safe
        // to call from onDestroy and from both callbacks.
        if (loadingDialog != null && loadingDialog!!.isShowing()) {
            loadingDialog!!.dismiss()
        }
    }

    private fun hasAgreementText(): Boolean {
        return !TextUtils.isEmpty(LoginConfig.privacyTitle) || !TextUtils.isEmpty(LoginConfig.agreementTitle)
    }

    private fun showToast(message: String) {
        // Uses the application context, so the toast does not reference this activity.
        val toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT)
        toast.setText(message)
        toast.show()
    }
}
