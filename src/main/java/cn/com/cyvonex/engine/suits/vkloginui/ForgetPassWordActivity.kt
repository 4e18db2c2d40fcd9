/*
 * Drives the forgot-password screen, where the user enters a phone number with a region, a
 * verification code and a new password, then submits the reset. bindViews fills the view fields,
 * setupAgreement builds the optional agreement line, and bindListeners wires each view to a
 * listener class that is handed this activity. updateLoginButton keeps submit enabled only while
 * every field and the agreement rule are satisfied. sendSmsCode, requestVoiceCode and performLogin
 * call AccountRepository and observe the result against this activity's lifecycle. The observers
 * close the matching dialog, start the countdown, show toasts and log events.
 */
package cn.com.cyvonex.engine.suits.vkloginui

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.LinkMovementMethod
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

import app.login.listeners.EmptyDismissListener
import app.login.listeners.ForgetPassWordBackClickListener
import app.login.listeners.ForgetPassWordCallCodeClickListener
import app.login.listeners.ForgetPassWordDialogClickListener
import app.login.listeners.ForgetPassWordFocusListener
import app.login.listeners.ForgetPassWordPhoneFocusListener
import app.login.listeners.ForgetPassWordStateListener
import app.login.listeners.ForgetPassWordSubmitClickListener
import app.login.listeners.ForgetPassWordTextSizeListener
import app.login.listeners.ForgetPwdAgreementClickListener
import app.login.listeners.ForgetPwdCountDownListener
import app.login.listeners.ForgetPwdEditTextStateListener
import app.login.listeners.ForgetPwdFocusChangeListener
import app.login.listeners.ForgetPwdGetVerifyCodeClickListener
import app.login.listeners.ForgetPwdPasswordToggleClickListener
import app.login.listeners.ForgetPwdPrivacyClickListener
import app.login.listeners.ForgetPwdRegionClickListener
import app.login.listeners.ContentTitleProvider as LoginConfig
import app.login.listeners.NoOpDialogClickListener
import app.login.region.LoginConfig as RegionConfig

import app.login.net.AccountRepository

import cn.com.cyvonex.engine.suits.vklogincore.net.NetResultObserver
import cn.com.cyvonex.engine.suits.vkloginui.view.NewClearEditText
import cn.com.cyvonex.engine.suits.vkloginui.view.NewCountDownButton
import cn.com.cyvonex.engine.suits.vkloginui.view.NewPhoneEditText
import cn.com.cyvonex.engine.suits.vkloginui.view.NewRegionPhoneView

import com.cyvonex.appengine.vklog.VKAELogDest
import com.cyvonex.appengine.vklog.VKAELogger
import com.cyvonex.appengine.vklog.bean.VKAEBean

import vklogin.ui.dialog.ConfirmDialogHelper
import vklogin.ui.widget.LinkSpan
import vklogin.ui.widget.LoadingDialogHelper
import vklogin.ui.widget.StatusBarHelper

class ForgetPassWordActivity : AppCompatActivity() {
    /**
     * These views stay null until bindViews runs in onCreate, so most later uses go through safe
     * calls.
     */
    var countDownButton: NewCountDownButton? = null
    var voiceCodeButton: TextView? = null
    private var loginButton: TextView? = null
    var phoneEditText: NewPhoneEditText? = null
    var codeEditText: NewClearEditText? = null
    private var backButton: ImageView? = null
    private var progressBar: ProgressBar? = null
    var phoneUnderline:View?=null
    var verifyUnderline:View?=null
    private var agreementCheckBox:CheckBox?=null
    private var privacyLayout:View?=null
    private var agreementText:TextView?=null
    var passwordLine:View?=null
    var  passwordEditText:NewClearEditText?=null
    var  passwordSeeButton:ImageView?=null
    var  regionPhoneView: NewRegionPhoneView ?=null
    val regionRequestCode=10002
    /**
     * Read from the launching Intent's phoneNumber extra and copied into the phone field by
     * bindListeners; it is null when the extra is absent.
     */
    var phoneNumber:String?=null
    private var loadingDialog:Dialog?=null
    /**
     * Created lazily by showBlockingDialog and reused while resetPassword runs; code requests use
     * loadingDialog instead.
     */
    private var blockingDialog:Dialog?=null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result for another request code, or one with a null data Intent, leaves the region
        // untouched.
        if(regionRequestCode==requestCode){
            if(data!=null){
                regionPhoneView?.setRegionCode(data.getStringExtra("regionCode"))
            }
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forget_password)
        // -0x1 is 0xFFFFFFFF as an ARGB int, which is opaque white, and the light status bar
        // switch pairs it with dark icons.
        StatusBarHelper.setStatusBarColor(this, -0x1)
        StatusBarHelper.setLightStatusBar(this, true)
        phoneNumber=intent.getStringExtra("phoneNumber")

        // bindViews must run first because setupAgreement and bindListeners read the fields it
        // fills. The checkbox listener is attached only after setupAgreement calls setChecked, so
        // that initial state logs nothing.
        bindViews()
        setupAgreement()
        bindListeners()
        VKAELogger.log(VKAEBean().also { it.page_type="\$pageview";it.event_id="aelogin_forgetpwd" }, 4, VKAELogDest.DEST_S)
    }
    override fun onResume() {
        super.onResume()
        // onActivityResult runs before onResume, so a non-empty RegionConfig.baseUrl is applied
        // after the region returned by the picker.
        if (!TextUtils.isEmpty(RegionConfig.baseUrl)){
            regionPhoneView?.setRegionCode(RegionConfig.baseUrl)
        }
    }
    private fun dismissBlockingDialog() {
        if (blockingDialog != null && blockingDialog!!.isShowing) {
            blockingDialog!!.dismiss()
        }
    }
    fun hideKeyboard() {
        // The string is the value of Context.INPUT_METHOD_SERVICE. loginButton only provides a
        // window token, and every view on this screen shares the same window.
        val imm = getSystemService("input_method") as InputMethodManager
        imm.hideSoftInputFromWindow(loginButton?.getWindowToken(), 0)
    }

    private fun dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog!!.isShowing) {
            loadingDialog!!.dismiss()
        }
    }
    /**
     * The privacy link is added only when LoginConfig.privacyTitle is non-empty, and the second link
     * only when LoginConfig.agreementTitle is non-empty.
     */
    private fun setupAgreement() {
        // With neither title set, the whole agreement row is hidden and isAgreementRequired stays
        // false, so updateLoginButton ignores the checkbox.
        if (!isAgreementRequired()) {
            privacyLayout?.setVisibility(View.GONE)
        } else {
            privacyLayout?.setVisibility(View.VISIBLE)
            // Titles are appended after this fixed prefix as clickable spans. With both titles
            // set, the text reads prefix + privacy + "，" + agreement. With only the agreement
            // title set, there is no separator.
            val agreeText = "我已同意"
            val spannable = SpannableStringBuilder(agreeText)
            if (!TextUtils.isEmpty(LoginConfig.privacyTitle)) {
                val privacySpan = SpannableString(LoginConfig.privacyTitle)
                val linkSpan: LinkSpan = LinkSpan(
                    this,
                    LoginConfig.privacyUrl
                )
                linkSpan.setClickListener(ForgetPwdPrivacyClickListener)
                privacySpan.setSpan(
                    linkSpan, 0, privacySpan.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spannable.append(privacySpan)
            }
            if (!TextUtils.isEmpty(LoginConfig.agreementTitle)) {
                    if (!TextUtils.isEmpty(LoginConfig.privacyTitle)) spannable.append("，")
                    val agreementSpan = SpannableString(LoginConfig.agreementTitle)
                    val agreementLinkSpan: LinkSpan = LinkSpan(
                        this,
                        LoginConfig.agreementUrl
                    )
                    agreementLinkSpan.setClickListener(ForgetPwdAgreementClickListener)
                    agreementSpan.setSpan(
                        agreementLinkSpan, 0, agreementSpan.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    spannable.append(agreementSpan)
            }
            // LinkMovementMethod lets the LinkSpans receive taps, and the transparent highlight
            // stops a tapped link from being tinted.
            agreementText?.setMovementMethod(LinkMovementMethod.getInstance())
            agreementText?.setHighlightColor(Color.TRANSPARENT)
            agreementText?.setText(spannable)
            // When protocolAccepted is false the checkbox is hidden and checked, since
            // updateLoginButton requires it to be checked while an agreement is required.
            if (LoginConfig.protocolAccepted) {
                agreementCheckBox?.setChecked(RegionConfig.useTestServer)
            } else {
                agreementCheckBox?.setChecked(true)
                agreementCheckBox?.setVisibility(View.GONE)
            }
        }
    }

    private fun bindViews() {
        agreementText=findViewById(R.id.agreement_text)
        passwordEditText=findViewById(R.id.user_password)
        passwordLine=findViewById(R.id.line_pwd)
        countDownButton = findViewById(R.id.txv_getcode)
         regionPhoneView=findViewById(R.id.edit_user_phone)
        // The phone field is taken from regionPhoneView and not looked up by id, so this line must
        // follow the regionPhoneView lookup.
        phoneEditText=regionPhoneView?.newPhoneEditText
        phoneUnderline=findViewById(R.id.view_phoneUnderline)
        codeEditText = findViewById(R.id.user_verification_code)
        verifyUnderline=findViewById(R.id.view_verifyUnderLine)
        voiceCodeButton = findViewById(R.id.btn_get_sms_verification_code_with_call)
        loginButton = findViewById(R.id.txv_login)
        progressBar = findViewById(R.id.progress_login)
        backButton = findViewById(R.id.img_login_verifycode_back)
        agreementCheckBox=findViewById(R.id.chatBox_agreement)
        privacyLayout=findViewById(R.id.layout_privacy)
        passwordSeeButton=findViewById(R.id.btn_password_see)
    }


    private fun bindListeners() {
        countDownButton?.setOnClickListener(ForgetPwdGetVerifyCodeClickListener(this))
        voiceCodeButton?.setOnClickListener(ForgetPassWordCallCodeClickListener(this))
        backButton?.setOnClickListener(ForgetPassWordBackClickListener(this))
        // The !! means the layout must contain txv_login, or this throws during onCreate.
        loginButton!!.setOnClickListener(ForgetPassWordSubmitClickListener(this))
        phoneEditText?.onFocusChangeListener=ForgetPassWordFocusListener(this)
        phoneEditText?.editTextStateListener=ForgetPassWordStateListener(this)
        codeEditText?.onFocusChangeListener=ForgetPassWordPhoneFocusListener(this)
        codeEditText?.editTextStateListener=ForgetPassWordTextSizeListener(this)
        // Each toggle logs the new state and re-evaluates whether submit is enabled.
        agreementCheckBox?.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener{
            override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
                VKAELogger.log(VKAEBean().also { it.page_type="page_click_viptrack";it.event_id="aelogin_forgetpwd_privacyCheck";it.status = if(isChecked) "checked" else "unchecked" }, 4, VKAELogDest.DEST_S)
                updateLoginButton()
            }
        })
        passwordEditText?.editTextStateListener=ForgetPwdEditTextStateListener(this)
        passwordEditText?.onFocusChangeListener=ForgetPwdFocusChangeListener(this)
        passwordSeeButton?.setOnClickListener(ForgetPwdPasswordToggleClickListener(this))
        regionPhoneView?.setOnRegionClickListenter(ForgetPwdRegionClickListener(this))
        phoneEditText?.setText(phoneNumber)
        if(!TextUtils.isEmpty(RegionConfig.baseUrl)){
            regionPhoneView?.setRegionCode(RegionConfig.baseUrl)
        }
    }


    fun performLogin() {
        // The progress bar and the non-cancelable blocking dialog stay up until one of the
        // observer callbacks hides them.
        progressBar?.setVisibility(View.VISIBLE)
        showBlockingDialog()
        // The phone number is read through getPhoneNumber, while updateLoginButton checks the raw
        // getText. Any null value is sent as an empty string.
        val phone: String? = phoneEditText?.getPhoneNumber()?.trim()
        val code = codeEditText?.getText()?.toString()?.trim()
        val newPassword = passwordEditText?.getText()?.toString()?.trim()
        AccountRepository.create(
           this
        ).resetPassword(phone?:"",newPassword?:"",code?:"", RegionConfig.baseUrl)
            .observe(this, object: NetResultObserver() {
                override fun onSuccess() {
                    VKAELogger.log(VKAEBean().also { it.page_type="page_trigger_viptrack";it.event_id="aelogin_forgetpwd_loginResult";it.result = "success";}, 4, VKAELogDest.DEST_S)
                    dismissBlockingDialog()
                    progressBar?.setVisibility(View.GONE)
                    // A successful reset closes this screen.
                    finish()
                }

                override fun onFailure(code: Int, message: String?) {
                    VKAELogger.log(VKAEBean().also { it.page_type="page_trigger_viptrack";it.event_id="aelogin_forgetpwd_loginResult";it.result = "fail";it.code = code.toString() }, 4, VKAELogDest.DEST_S)
                    dismissBlockingDialog()
                    progressBar?.setVisibility(View.GONE)
                    // -101 gets a fixed network message. Any other code shows the server message,
                    // or a fixed fallback when that message is empty.
                    if (code==-101){
                      showToast("网络异常，请检查WiFi网络或移动网络")
                    }else{
                        showToast(if (TextUtils.isEmpty(message)) "登录失败" else message!!)
                    }
                    }
            })
    }

    /**
     * Submit is enabled only when code, phone and password are all non-blank after trimming and
     * the agreement rule holds. For example, code "1234", a filled phone and password "   " give
     * pwdFilled false, so the button stays disabled.
     */
    fun updateLoginButton() {
        if (loginButton != null) {
            val codeFilled = !TextUtils.isEmpty(codeEditText?.getText()?.toString()?.trim())
            val phoneFilled = !TextUtils.isEmpty(phoneEditText?.getText()?.toString()?.trim())
            val pwdFilled = !TextUtils.isEmpty(passwordEditText?.getText()?.toString()?.trim())
            val agreed = if (isAgreementRequired()) {
                agreementCheckBox != null && agreementCheckBox?.isChecked() == true
            } else {
                true
            }
            loginButton?.setEnabled(codeFilled && phoneFilled && pwdFilled && agreed)
        }
    }

    private fun showBlockingDialog() {
        if (blockingDialog == null) {
            // Making the dialog non-cancelable stops the back key from closing it while the reset
            // request is pending.
            blockingDialog = Dialog(this, R.style.vklogin_TransparentDialogForlBockTouch)
            blockingDialog!!.setCancelable(false)
            blockingDialog!!.window?.setFlags(
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
            )
        }
        // The isShowing check prevents a second show() when submit fires again while the dialog is
        // already up.
        if (blockingDialog == null || !blockingDialog!!.isShowing) {
            blockingDialog?.show()
        }
    }
    fun showVoiceCodeDialog() {
        val phone: String? = phoneEditText?.getPhoneNumber()?.trim()
        // An empty phone only shows a toast. Otherwise the confirm button's listener receives this
        // activity, and cancel uses the no-op listener.
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号")
            return
        }
        ConfirmDialogHelper.showConfirmDialog(this,
            "您将收到Acme拨打的语音验证码，请注意收听", "确认接听",
            ForgetPassWordDialogClickListener(this), "取消",
            NoOpDialogClickListener,
            EmptyDismissListener
        )
    }

    private fun showLoadingDialog() {
        if (loadingDialog == null) {
            // The first call stores whatever the helper returns, and later calls re-show that
            // stored dialog.
            loadingDialog = LoadingDialogHelper.showLoadingDialog(this)
        } else {
            loadingDialog!!.show()
        }
    }

    private fun isAgreementRequired(): Boolean {
        // An agreement is required when at least one of the two titles is non-empty.
        return !TextUtils.isEmpty(LoginConfig.privacyTitle) || !TextUtils.isEmpty(LoginConfig.agreementTitle)
    }

    private fun showToast(message: String) {
        // The application context keeps the toast from being tied to this activity's window.
        val mToast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT)
        mToast.setText(message)
        mToast.show()
    }

    /**
     * The phone comes from the caller, with null sent as an empty string, and the region is taken
     * from RegionConfig.baseUrl.
     */
    fun sendSmsCode(phone: String?) {
        showLoadingDialog()
        AccountRepository.create(
            this
        ).sendForgetPasswordCode(phone?:"", RegionConfig.baseUrl)
            .observe(this, VerifyCodeObserver(0))
    }

    /**
     * This calls the same repository method as sendSmsCode. It differs only in taking the region
     * from regionPhoneView and in the observer type, 1 instead of 0.
     */
    fun requestVoiceCode() {
        val phone: String? = phoneEditText?.getPhoneNumber()?.trim()
        showLoadingDialog()
        AccountRepository.create(
            this
        ).sendForgetPasswordCode(phone?:"", regionPhoneView?.getRegionCode())
            .observe(this, VerifyCodeObserver(1))
    }

    /**
     * type only selects the logged label: 0 (smsType) logs "sms" and any other value logs "call".
     */
    inner class VerifyCodeObserver(val type: Int) : NetResultObserver(){
        val activity: ForgetPassWordActivity get() = this@ForgetPassWordActivity
        val callType: Int = 1
        val smsType: Int = 0

        override fun onSuccess() {
            dismissLoadingDialog()
            if (countDownButton != null) {
                countDownButton?.startCountDown()
            }
            if (countDownButton != null) {
                // Here this refers to the observer, not the activity, so the countdown listener
                // gets the observer and can reach the screen through its activity property.
                countDownButton?.setOnCountDownStateChangeListener(ForgetPwdCountDownListener(this))
            }
            showToast("获取验证码成功")
            if (voiceCodeButton != null) {
                // After any successful code request, the voice-code button is hidden.
                voiceCodeButton?.setVisibility(View.GONE)
            }
            VKAELogger.log(VKAEBean().also { it.page_type="page_trigger_viptrack";it.event_id="aelogin_forgetpwd_getVerifyResult";it.type = if (type == smsType) "sms" else "call";it.result = "success" }, 4, VKAELogDest.DEST_S)
        }

        override fun onFailure(code: Int, message: String?) {

            dismissLoadingDialog()
            // 413333 shows no toast, and -101 gets the fixed network message. Every failure still
            // dismisses the loading dialog and is logged with its code.
            if (code==413333){
                // no toast for this error code
            }else if (code==-101){
                showToast("网络异常，请检查WiFi网络或移动网络")
            }else{
                showToast(if (TextUtils.isEmpty(message)) "获取验证码失败" else message!!)
            }
            VKAELogger.log(VKAEBean().also { it.page_type="page_trigger_viptrack";it.event_id="aelogin_forgetpwd_getVerifyResult";it.type = if (type == smsType) "sms" else "call";it.result = "fail";it.code = code.toString() }, 4, VKAELogDest.DEST_S)
        }

    }
}
