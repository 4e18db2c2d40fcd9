/*
 * Lets the user sign in with a phone number and a code sent by SMS or by voice call, with links to
 * other login paths. onCreate finds the views and attaches listener classes that are each built
 * with the activity instance; the public views and methods are what those classes can reach. Code
 * requests and the login itself go through AccountRepository and return LiveData, which is
 * observed by NetResultObserver subclasses that close dialogs, log the outcome through VKAELogger,
 * and then show a toast or open another screen. The static LoginState.baseUrl carries the region
 * code: initViews and onResume push it into the region view, initViews writes the view's value
 * back, login reads it, and onDestroy clears it.
 */
package cn.com.cyvonex.engine.suits.vkloginui

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import app.live.pending.AccountManager
import app.login.net.AccountRepository
import app.login.listeners.AccountStateObserver
import app.login.listeners.BackClickListener
import app.login.listeners.CodeEditStateListener
import app.login.listeners.CodeFocusChangeListener
import app.login.listeners.CountDownVisibilityListener
import app.login.listeners.DialogClickListener
import app.login.listeners.DialogDismissListener
import app.login.listeners.DialogTrackListener
import app.login.listeners.GetVerifyCodeClickListener
import app.login.listeners.LoginClickListener
import app.login.listeners.ContentTitleProvider as LoginConfig
import app.login.listeners.PasswordLoginClickListener2
import app.login.listeners.PhoneEditStateListener
import app.login.listeners.PhoneFocusChangeListener2
import app.login.listeners.PrivacyPolicyClickListener
import app.login.listeners.RegionSelectClickListener
import app.login.listeners.UserAgreementClickListener
import app.login.listeners.VoiceVerifyCodeClickListener
import app.login.listeners.WechatLoginClickListener
import vklogin.ui.dialog.ConfirmDialogHelper
import app.login.region.LoginConfig as LoginState
import vklogin.ui.widget.LinkSpan
import vklogin.ui.widget.LoadingDialogHelper
import vklogin.ui.widget.StatusBarHelper

import cn.com.cyvonex.engine.suits.vklogincore.net.NetResultObserver
import cn.com.cyvonex.engine.suits.vkloginui.view.NewClearEditText
import cn.com.cyvonex.engine.suits.vkloginui.view.NewCountDownButton
import cn.com.cyvonex.engine.suits.vkloginui.view.NewPhoneEditText
import cn.com.cyvonex.engine.suits.vkloginui.view.NewRegionPhoneView

import com.cyvonex.appengine.vklog.VKAELogDest
import com.cyvonex.appengine.vklog.VKAELogger
import com.cyvonex.appengine.vklog.bean.VKAEBean

import routing.core.impl.base.Router

/**
 * 手机号验证码登录
 */
class LoginWithVerifyCodeActivity : AppCompatActivity() {
    private var numberHintView: TextView? = null
    private var agreementView: TextView? = null
    /**
     * Public and assigned in initViews, like the other public views; each stays null until
     * initViews runs.
     */
    var countDownButton: NewCountDownButton? = null
    var callVerifyCodeButton: TextView? = null
    private var loginButton: TextView? = null
    private var passwordLoginButton: TextView? = null
    var phoneEditText: NewPhoneEditText? = null
    var verifyCodeEditText: NewClearEditText? = null
    private var backButton: ImageView? = null
    private var loginProgress: ProgressBar? = null
    var phoneUnderline: View? = null
    var verifyUnderline: View? = null
    var privacyCheckBox: CheckBox? = null
    private var privacyLayout: View? = null
    private var wechatLoginLayout: View? = null
    var regionPhoneView: NewRegionPhoneView? = null

    /**
     * Comes from the "phoneNumber" extra and is used only to prefill the phone field in initViews;
     * requestSmsCode takes its own argument and does not read this field.
     */
    var phoneNumber: String? = null
    /**
     * Copied from LoginState.logEnabled. When it is false, the back arrow is hidden and the back
     * key sends the task to the background instead of finishing the activity.
     */
    var canGoBack = false
    /**
     * Created on first use and reused afterwards; see showLoadingDialog.
     */
    private var loadingDialog: Dialog? = null
    /**
     * Non-cancelable dialog that stays up while a login request runs and is closed by both login
     * callbacks.
     */
    private var blockingDialog: Dialog? = null
    /**
     * The two request codes tell the results apart in onActivityResult.
     */
    private val wechatRequestCode = 10001
    val regionRequestCode = 10002

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Router.getInstance().inject(this)
        setContentView(R.layout.activity_login_with_verify_code)

        phoneNumber = intent.getStringExtra("phoneNumber")
        // This must be set before initViews, which uses it to decide whether the back arrow is
        // visible.
        canGoBack = LoginState.logEnabled

        initStatusBar()
        initViews()
        bindListeners()
        // setupAgreement runs after bindListeners, so its assignment to privacyCheckBox.isChecked
        // fires the checked-change listener whenever the state changes. That listener logs the
        // change and refreshes the login button.
        setupAgreement()

        // The observer is bound to this activity's lifecycle, so it stops receiving updates once
        // the activity is destroyed.
        AccountManager.getAccountStateLiveData().observe(this, AccountStateObserver(this))

        VKAELogger.log(VKAEBean().apply {
            page_type = "\$pageview"
            event_id = "aelogin_loginWithVerify"
        }, 4, VKAELogDest.DEST_S)

    }

    override fun onDestroy() {
        // Both dialogs are closed before super.onDestroy so their windows do not outlive the
        // activity.
        dismissBlockingDialog()
        dismissLoadingDialog()
        // Clearing the shared region means a later instance does not pick up this one's region in
        // initViews or onResume.
        LoginState.baseUrl = null
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Only the back key is handled here, and only when canGoBack is false. In that case the
        // activity stays alive behind the task instead of finishing. All other keys use the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && !canGoBack) {
            moveTaskToBack(true)
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A missing extra makes phoneNumber null, and initViews then passes that null to setText.
        // initViews finds the same view objects again, so the listeners attached in onCreate stay
        // in place.
        phoneNumber = intent?.getStringExtra("phoneNumber")
        initViews()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == wechatRequestCode) {
            // RESULT_OK is logged as success. Every other value (a back-out too) is logged as fail,
            // with the code attached.
            if (resultCode == RESULT_OK) {
                VKAELogger.log(VKAEBean().apply {
                    page_type = "page_trigger_viptrack"
                    event_id = "aelogin_loginWithVerify_loginWithWechatResult"
                    this.result = "success"
                }, 4, VKAELogDest.DEST_S)
            } else {
                VKAELogger.log(VKAEBean().apply {
                    page_type = "page_trigger_viptrack"
                    event_id = "aelogin_loginWithVerify_loginWithWechatResult"
                    this.result = "fail"
                    this.code = resultCode.toString()
                }, 4, VKAELogDest.DEST_S)
            }
        } else if (regionRequestCode == requestCode && null != data) {
            // resultCode is not checked here; any region result that carries data updates the
            // region view.
            regionPhoneView?.setRegionCode(data.getStringExtra("regionCode"))
        }
    }

    override fun onResume() {
        super.onResume()
        // Pushes the stored region into the view on every resume. Unlike initViews, it does not
        // write the view's value back.
        if (!TextUtils.isEmpty(LoginState.baseUrl)) {
            regionPhoneView?.setRegionCode(LoginState.baseUrl)
        }
    }

    private fun initStatusBar() {
        // A white status bar with light-status-bar mode, so the status icons are drawn dark.
        StatusBarHelper.setStatusBarColor(this, Color.WHITE)
        StatusBarHelper.setLightStatusBar(this, true)
    }

    private fun initViews() {
        numberHintView = findViewById(R.id.text_number_hint)
        agreementView = findViewById(R.id.agreement_text)
        countDownButton = findViewById(R.id.txv_getcode)
        regionPhoneView = findViewById(R.id.region_phone_view)
        // The phone field is taken from inside regionPhoneView, so this line must come after that
        // view is found.
        phoneEditText = regionPhoneView?.newPhoneEditText
        phoneUnderline = findViewById(R.id.view_phoneUnderline)
        verifyCodeEditText = findViewById(R.id.user_verification_code)
        verifyUnderline = findViewById(R.id.view_verifyUnderLine)
        callVerifyCodeButton = findViewById(R.id.btn_get_sms_verification_code_with_call)
        loginButton = findViewById(R.id.txv_login)
        loginProgress = findViewById(R.id.progress_login)
        passwordLoginButton = findViewById(R.id.txv_login_with_password)
        backButton = findViewById(R.id.img_login_verifycode_back)
        privacyCheckBox = findViewById(R.id.chatBox_agreement)
        privacyLayout = findViewById(R.id.layout_privacy)
        wechatLoginLayout = findViewById(R.id.layout_wechatLogin)
        numberHintView?.text = LoginConfig.phone
        // This only controls visibility from the config flag. startWechatLogin checks separately
        // that the app is installed.
        wechatLoginLayout?.visibility = if (LoginConfig.wechatInstalled) View.VISIBLE else View.GONE
        phoneEditText?.setText(phoneNumber)
        backButton?.visibility = if (!canGoBack) View.GONE else View.VISIBLE

        // If a region is already stored, it is shown in the view before the view's value is read
        // back on the next line.
        if (!TextUtils.isEmpty(LoginState.baseUrl)) {
            regionPhoneView?.setRegionCode(LoginState.baseUrl)
        }
        // Writes the view's current region back to shared state, because login() reads
        // LoginState.baseUrl rather than the view.
        LoginState.baseUrl = regionPhoneView?.getRegionCode()
    }

    private fun bindListeners() {
        countDownButton?.setOnClickListener(GetVerifyCodeClickListener(this))

        passwordLoginButton?.setOnClickListener(PasswordLoginClickListener2(this))

        callVerifyCodeButton?.setOnClickListener(VoiceVerifyCodeClickListener(this))

        backButton?.setOnClickListener(BackClickListener(this))

        loginButton!!.setOnClickListener(LoginClickListener(this))

        phoneEditText?.setOnFocusChangeListener(PhoneFocusChangeListener2(this))

        phoneEditText?.setEditTextStateListener(PhoneEditStateListener(this))

        verifyCodeEditText?.onFocusChangeListener = CodeFocusChangeListener(this)

        verifyCodeEditText?.setEditTextStateListener(CodeEditStateListener(this))

        // Each toggle is logged and then re-evaluates whether the login button can be pressed.
        privacyCheckBox?.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                VKAELogger.log(VKAEBean().apply {
                    page_type = "page_click_viptrack"
                    event_id = "aelogin_loginWithVerify_privacyCheck"
                    status = if (isChecked) "checked" else "unchecked"
                }, 4, VKAELogDest.DEST_S)
                updateLoginButtonState()
            }
        })
        wechatLoginLayout?.setOnClickListener(WechatLoginClickListener(this))

        regionPhoneView?.setOnRegionClickListenter(RegionSelectClickListener(this))
    }

    /**
     * A null number is sent as "". The region is read from the view directly, not from
     * LoginState.baseUrl. Observer type 0 marks the request as SMS in the result log.
     */
    fun requestSmsCode(phoneNumber: String?) {
        showLoadingDialog()
        AccountRepository.create(this).sendSmsLoginCode(phoneNumber
                ?: "", regionPhoneView?.getRegionCode())
                .observe(this, VerifyCodeObserver(0))
    }

    /**
     * Reads and trims the phone field itself, sends null as "", and uses observer type 1, which is
     * logged as "call".
     */
    fun requestVoiceCode() {
        val phone = phoneEditText?.getPhoneNumber()?.trim()
        showLoadingDialog()
        AccountRepository.create(this).sendVoiceCode(phone
                ?: "", regionPhoneView?.getRegionCode())
                .observe(this, VerifyCodeObserver(1))
    }

    /**
     * Shows both the progress bar and the blocking dialog, then hides both in either callback. On
     * success the activity finishes. On failure it stays open and the code decides what follows:
     * -101 shows the network toast, 110111 opens the child-age screen, and anything else shows
     * errorMsg or "登录失败".
     */
    fun login() {
        loginProgress?.visibility = View.VISIBLE
        showBlockingDialog()
        val phone = phoneEditText?.getPhoneNumber()?.trim()
        val verifyCode = verifyCodeEditText?.text?.toString()?.trim()
        val accountRepository = AccountRepository.create(this)
        // The phone and code are trimmed and nulls become "". The region passed is the shared
        // LoginState.baseUrl.
        val liveData = accountRepository.signUpWithPhone(phone ?: "", verifyCode ?: "", LoginState.baseUrl)
        liveData.observe(this, object : NetResultObserver() {
            override fun onSuccess() {
                VKAELogger.log(VKAEBean().apply {
                    page_type = "page_trigger_viptrack"
                    event_id = "aelogin_loginWithVerify_loginWithVerifyResult"
                    result = "success"
                }, 4, VKAELogDest.DEST_S)

                dismissBlockingDialog()
                loginProgress?.visibility = View.GONE
                finish()
            }

            override fun onFailure(code: Int, errorMsg: String?) {
                VKAELogger.log(VKAEBean().apply {
                    page_type = "page_trigger_viptrack"
                    event_id = "aelogin_loginWithVerify_loginWithVerifyResult"
                    result = "fail"
                    this.code = code.toString()
                }, 4, VKAELogDest.DEST_S)

                dismissBlockingDialog()
                loginProgress?.visibility = View.GONE
                when (code) {
                    // network error
                    -101 -> showToast("网络异常，请检查WiFi网络或移动网络")
                    // continue with the child age selection
                    110111 -> {
                        // Passes the same phone and code to the next screen. This activity is not
                        // finished, so it stays on the back stack.
                        val intent = Intent(this@LoginWithVerifyCodeActivity, ChildAgeSelectActivity::class.java)
                        intent.putExtra("mPhoneNumber", phone)
                        intent.putExtra("verifyCode", verifyCode)
                        startActivity(intent)
                    }
                    else -> showToast(if (errorMsg != null) errorMsg else "登录失败")
                }
            }
        })
    }

    fun showVoiceCodeConfirm() {
        // TextUtils.isEmpty is true for both null and "", so a missing phone view and an empty
        // field both stop here with a toast and no dialog.
        val phoneNumber = phoneEditText?.phoneNumber?.trim()
        if (TextUtils.isEmpty(phoneNumber)) {
            showToast("请输入手机号")
            return
        }
        ConfirmDialogHelper.showConfirmDialog(this,
                "您将收到ACME拨打的语音验证码，请注意收听",
                "确认接听",
                DialogClickListener(this),
                "取消",
                DialogTrackListener,
                DialogDismissListener)

    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is absent. In that case a toast
     * is shown and nothing is started. Otherwise WXLoginActivity's result comes back in
     * onActivityResult under wechatRequestCode.
     */
    fun startWechatLogin() {
        val packageService: PackageManager = packageManager
        try {
            packageService.getPackageInfo("com.tencent.mm", 0)
        } catch (e: PackageManager.NameNotFoundException) {
            showToast("啊哦！你的手机里没有微信")
            return
        }
        val intent = Intent(this@LoginWithVerifyCodeActivity, WXLoginActivity::class.java)
        startActivityForResult(intent, wechatRequestCode)
    }

    /**
     * Here `?: 0 > 0` parses as `(length ?: 0) > 0`, so a null view or null text counts as empty.
     * Example: code "1234", a phone entered, an agreement title set and the box unchecked gives
     * disabled; checking the box enables the button. This check uses the raw phone text, while
     * login sends getPhoneNumber().
     */
    fun updateLoginButtonState() {
        if (loginButton != null) loginButton?.isEnabled = (verifyCodeEditText?.text?.trim()?.length ?: 0 > 0)
                && (phoneEditText?.text?.trim()?.length ?: 0 > 0)
                && (if (needsAgreement()) (privacyCheckBox != null && privacyCheckBox!!.isChecked) else true)
    }

    /**
     * The section appears only when needsAgreement is true. Example: privacy title "A" and
     * agreement title "B" give the label 我已同意A，B, while only "B" gives 我已同意B. Each title becomes a
     * LinkSpan over its whole length, pointing at its URL and carrying its own click listener.
     */
    private fun setupAgreement() {
        if (!needsAgreement()) {
            privacyLayout?.visibility = View.GONE
        } else {
            privacyLayout?.visibility = View.VISIBLE
            val stringInit = "我已同意"
            val stringPrivacy = LoginConfig.privacyTitle
            val linkPrivacy = LoginConfig.privacyUrl
            val stringContent = LoginConfig.agreementTitle
            val linkContent = LoginConfig.agreementUrl
            val privacyLabel = SpannableStringBuilder(stringInit)
            if (!TextUtils.isEmpty(stringPrivacy)) {
                val spanPrivacy = SpannableString(stringPrivacy)
                val linkSpan = LinkSpan(this, linkPrivacy)
                linkSpan.setClickListener(PrivacyPolicyClickListener)
                spanPrivacy.setSpan(linkSpan, 0, spanPrivacy.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                privacyLabel.append(spanPrivacy)
            }
            // The agreement link follows any privacy link, joined by "，" only when both show.
            if (!TextUtils.isEmpty(stringContent)) {
                if (!TextUtils.isEmpty(stringPrivacy)) privacyLabel.append("，")
                val spanContent = SpannableString(stringContent)
                val contentSpan = LinkSpan(this, linkContent)
                contentSpan.setClickListener(UserAgreementClickListener)
                spanContent.setSpan(contentSpan, 0, spanContent.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                privacyLabel.append(spanContent)
            }

            // LinkMovementMethod is what lets the spans receive taps. A transparent highlight
            // removes the press background on the link text.
            agreementView?.movementMethod = LinkMovementMethod.getInstance()
            agreementView?.highlightColor = Color.TRANSPARENT
            agreementView?.text = privacyLabel

            // When the checkbox is hidden it is pre-checked, so updateLoginButtonState() does not
            // wait on it.
            if (LoginConfig.protocolAccepted) privacyCheckBox?.isChecked = LoginState.useTestServer else {
                privacyCheckBox?.visibility = View.GONE
                privacyCheckBox?.isChecked = true
            }
        }
    }

    /**
     * True when at least one of the two titles is non-empty. Both setupAgreement and
     * updateLoginButtonState rely on it, so the section's visibility and the login button's
     * agreement requirement always agree.
     */
    fun needsAgreement(): Boolean {
        return !TextUtils.isEmpty(LoginConfig.privacyTitle) || !TextUtils.isEmpty(LoginConfig.agreementTitle)
    }

    /** Result of a verify code request; [verifyType] is [smsType] or [callType]. */
    inner class VerifyCodeObserver(val verifyType: Int) : NetResultObserver() {
        /**
         * Exposes the outer activity to whatever holds this observer, such as the
         * CountDownVisibilityListener built on the next screen state.
         */
        val activity: LoginWithVerifyCodeActivity get() = this@LoginWithVerifyCodeActivity
        val smsType = 0
        val callType = 1

        /**
         * After a code is sent, the countdown starts, its state listener is attached, and the
         * voice-code button is hidden. The log records "sms" or "call" based on verifyType.
         */
        override fun onSuccess() {
            dismissLoadingDialog()
            countDownButton?.startCountDown()
            countDownButton?.setOnCountDownStateChangeListener(CountDownVisibilityListener(this))
            showToast("获取验证码成功")
            callVerifyCodeButton?.visibility = View.GONE

            VKAELogger.log(VKAEBean().apply {
                page_type = "page_trigger_viptrack"
                event_id = "aelogin_loginWithVerify_getVerifyResult"
                type = if (verifyType == smsType) "sms" else "call"
                result = "success"
            }, 4, VKAELogDest.DEST_S)
        }

        override fun onFailure(code: Int, errorMsg: String?) {
            dismissLoadingDialog()
            // Code 413333 shows nothing but is still logged as a failure below. For any other
            // code, a non-empty errorMsg is preferred over the fixed text.
            when (code) {
                // network error
                -101 -> showToast("网络异常，请检查WiFi网络或移动网络")
                // no toast for this code
                413333 -> {
                }
                else -> showToast(if (!TextUtils.isEmpty(errorMsg)) errorMsg else "获取验证码失败")
            }
            VKAELogger.log(VKAEBean().apply {
                page_type = "page_trigger_viptrack"
                event_id = "aelogin_loginWithVerify_getVerifyResult"
                type = if (verifyType == smsType) "sms" else "call"
                result = "fail"
                this.code = code.toString()
            }, 4, VKAELogDest.DEST_S)
        }
    }

    private fun showLoadingDialog() {
        // The first call stores whatever LoadingDialogHelper returns; later calls show that same
        // instance again.
        if (loadingDialog == null) loadingDialog = LoadingDialogHelper.showLoadingDialog(this) else loadingDialog?.show()
    }

    /**
     * Only a dialog that is currently showing is dismissed, so calling this twice or before any
     * show does nothing.
     */
    private fun dismissLoadingDialog() = run { if (loadingDialog != null && loadingDialog!!.isShowing) loadingDialog?.dismiss() }

    private fun showBlockingDialog() {
        if (null == blockingDialog) {
            // setCancelable(false) keeps the back key from closing the dialog.
            // FLAG_ALT_FOCUSABLE_IM keeps the dialog window from taking the input method.
            blockingDialog = Dialog(this, R.style.vklogin_TransparentDialogForlBockTouch)
            blockingDialog?.setCancelable(false)
            blockingDialog?.window?.setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        }
        // show is called only when the dialog is not already up, so a repeated login does not
        // stack show calls on the same dialog.
        if (null == blockingDialog || !blockingDialog?.isShowing!!) {
            blockingDialog?.show()
        }
    }

    private fun dismissBlockingDialog() = run { if (null != blockingDialog && blockingDialog?.isShowing!!) blockingDialog?.dismiss() }

    fun hideKeyboard() {
        val imm: InputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The login button supplies the window token for hiding the keyboard.
        imm.hideSoftInputFromWindow(loginButton?.windowToken, 0)
    }

    fun showToast(message: String?) {
        // The same message is passed to makeText and then set again with setText before the toast
        // is shown.
        val toast = Toast.makeText(applicationContext, message, Toast.LENGTH_SHORT)
        toast.setText(message)
        toast.show()
    }
}
