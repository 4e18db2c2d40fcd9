/*
 * Drives the phone-binding screen that follows a third-party sign-in. The user enters a phone
 * number with a region code, requests an SMS or voice verification code, accepts the agreement
 * when one is configured, and submits. onCreate reads the third-party code from the intent, binds
 * views, attaches listener objects that are each handed this activity, builds the agreement text,
 * and observes account state. Code requests and the final bind go through AccountRepository and
 * come back through NetResultObserver callbacks. Those callbacks dismiss the loading or
 * touch-blocking dialog, show toasts and log analytics events. The region code comes from
 * LoginCache.baseUrl in bindViews and again on every resume, or from the picker result.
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
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import app.login.listeners.BindPhoneAgreementClickListener
import app.login.listeners.BindPhoneBackClickListener
import app.login.listeners.BindPhoneGetVerifyCodeClickListener
import app.login.listeners.BindPhonePrivacyClickListener
import app.login.listeners.BindPhoneRegionClickListener
import app.login.listeners.BindPhoneSubmitClickListener
import app.login.listeners.BindPhoneVoiceCodeClickListener
import app.login.listeners.ContentTitleProvider as LoginConfig
import app.login.listeners.MobileBindCountDownListener
import app.login.listeners.MobileBindDialogClickListener
import app.login.listeners.MobileBindFocusListener
import app.login.listeners.MobileBindLoginObserver
import app.login.listeners.MobileBindPhoneFocusListener
import app.login.listeners.MobileBindStateListener
import app.login.listeners.MobileBindTextSizeListener
import app.login.listeners.NoOpDismissListener
import app.login.listeners.TrackOnlyDialogClickListener
import app.live.pending.AccountManager
import app.login.net.AccountRepository
import app.login.region.LoginConfig as LoginCache
import vklogin.ui.dialog.ConfirmDialogHelper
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

class MobileBindActivity : AppCompatActivity() {
    /**
     * All view fields stay null until bindViews runs, and every later use goes through safe calls.
     * A missing view therefore turns the related step into a silent no-op rather than a crash.
     */
    private var agreementText: TextView? = null
    var countDownButton: NewCountDownButton? = null
    var callCodeButton: TextView? = null
    private var bindButton: TextView? = null
    var phoneEditText: NewPhoneEditText? = null
    var verifyCodeEditText: NewClearEditText? = null
    private var backButton: ImageView? = null
    private var progressBar: ProgressBar? = null
    var phoneUnderline: View? = null
    var verifyUnderline: View? = null
    private var agreementCheckBox: CheckBox? = null
    private var privacyLayout: View? = null
    /**
     * onActivityResult compares incoming results against this request code, and results carrying
     * any other request code are ignored there.
     */
    val REGION_REQUEST_CODE = 10002
    var regionPhoneView: NewRegionPhoneView? = null

    /**
     * Read from the "thirdPartyCode" intent extra and may be null. It is sent to
     * signUpWithThirdParty as an empty string when null, and it is forwarded as-is to
     * ChildAgeSelectActivity.
     */
    var thirdPartyCode: String? = null
    /**
     * Both dialogs are created lazily on first use and then reused. onDestroy dismisses either one
     * if it is still showing.
     */
    private var loadingDialog: Dialog? = null
    private var blockingDialog: Dialog? = null


    /**
     * onActivityResult runs before onResume, so a non-empty LoginCache.baseUrl applied in
     * onResume wins over the code returned here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result code is not checked, so only the request code and a non-null intent matter. A
        // missing "regionCode" extra passes null to setRegionCode.
        if (REGION_REQUEST_CODE == requestCode) {
            if (data != null) {
                regionPhoneView?.setRegionCode(data.getStringExtra("regionCode"))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mobile_bind)
        thirdPartyCode = intent?.getStringExtra("thirdPartyCode")
        setupStatusBar()
        bindViews()
        setupListeners()
        // Must come after bindViews because it writes into privacyLayout, agreementText and the
        // checkbox. It also comes after setupListeners, so setting the checkbox state here can
        // already fire the checked-change listener if the state changes, which logs an event and
        // re-evaluates the bind button.
        refreshAgreement()
        // The observer is bound to this activity's lifecycle, so it receives account-state updates
        // only while the activity is alive.
        AccountManager.getAccountStateLiveData().observe(this, MobileBindLoginObserver(this))
        val vkBean = VKAEBean()
        vkBean.page_type = "\$pageview"
        vkBean.event_id = "aelogin_bindPhoneNum"
        // Logged on every onCreate, so a recreated activity logs another page view.
        VKAELogger.log(vkBean, 4, VKAELogDest.DEST_S)
    }

    override fun onDestroy() {
        // Dialogs are dismissed before super.onDestroy so that none is still showing on the window
        // being torn down.
        dismissBlockingDialog()
        dismissProgressDialog()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // A null or empty baseUrl leaves the current region untouched, including one just chosen
        // in the picker.
        if (!TextUtils.isEmpty(LoginCache.baseUrl)) {
            regionPhoneView?.setRegionCode(LoginCache.baseUrl)
        }

    }

    private fun isAgreementRequired(): Boolean {
        // True when either title is non-empty. For example, a set privacy title with an empty
        // agreement title still requires the agreement.
        return !TextUtils.isEmpty(LoginConfig.privacyTitle) || !TextUtils.isEmpty(LoginConfig.agreementTitle)
    }

    private fun dismissBlockingDialog() {
        val dialog = blockingDialog
        // A dialog that was never created is null and is skipped. The isShowing check means
        // dismiss is only called on a dialog currently on screen.
        if (dialog != null && dialog.isShowing) {
            blockingDialog?.dismiss()
        }
    }

    fun hideSoftKeyboard() {
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        // Uses the bind button's window token, since any view in the same window works. If the
        // button is null, the token passed is null.
        imm.hideSoftInputFromWindow(bindButton?.windowToken, 0)
    }

    private fun dismissProgressDialog() {
        val dialog = loadingDialog
        if (dialog != null && dialog.isShowing) {
            loadingDialog?.dismiss()
        }
    }

    private fun refreshAgreement() {
        if (!isAgreementRequired()) {
            privacyLayout?.visibility = View.GONE
            return
        }
        privacyLayout?.visibility = View.VISIBLE
        // The text is the fixed prefix, then the privacy link, then a full-width comma only when
        // both titles exist, then the agreement link. With titles "A" and "B" the result is the
        // prefix followed by "A，B". Each link span covers its whole title and opens its own URL.
        val stringBuilder = SpannableStringBuilder("我已同意")
        if (!TextUtils.isEmpty(LoginConfig.privacyTitle)) {
            val linkSpan = SpannableString(LoginConfig.privacyTitle)
            linkSpan.setSpan(LinkSpan(this, LoginConfig.privacyUrl).apply {
                clickListener = BindPhonePrivacyClickListener
            }, 0, linkSpan.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            stringBuilder.append(linkSpan)
        }
        if (!TextUtils.isEmpty(LoginConfig.agreementTitle)) {
            if (!TextUtils.isEmpty(LoginConfig.privacyTitle)) {
                stringBuilder.append("，")
            }
            val linkSpan = SpannableString(LoginConfig.agreementTitle)
            linkSpan.setSpan(LinkSpan(this, LoginConfig.agreementUrl).apply {
                clickListener = BindPhoneAgreementClickListener
            }, 0, linkSpan.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            stringBuilder.append(linkSpan)
        }
        // LinkMovementMethod is needed for the spans to receive clicks, and the transparent
        // highlight hides the pressed-link background.
        agreementText?.movementMethod = LinkMovementMethod.getInstance()
        agreementText?.highlightColor = Color.TRANSPARENT
        agreementText?.text = stringBuilder
        // When protocolAccepted is set, the checkbox stays visible with its initial state taken
        // from LoginCache.useTestServer. Otherwise it is hidden, and updateBindButtonState ignores
        // it in that case.
        if (LoginConfig.protocolAccepted) {
            agreementCheckBox?.isChecked = LoginCache.useTestServer
        } else {
            agreementCheckBox?.visibility = View.GONE
        }
    }

    private fun bindViews() {
        agreementText = findViewById(R.id.agreement_text)
        countDownButton = findViewById(R.id.txv_getcode)
        regionPhoneView = findViewById(R.id.edit_user_phone)
        // The phone field is the edit text nested inside regionPhoneView, not a separate view in
        // the layout, so it is null when regionPhoneView is not found.
        phoneEditText = regionPhoneView?.newPhoneEditText
        phoneUnderline = findViewById(R.id.view_phoneUnderline)
        verifyCodeEditText = findViewById(R.id.user_verification_code)
        verifyUnderline = findViewById(R.id.view_verifyUnderLine)
        callCodeButton = findViewById(R.id.btn_get_sms_verification_code_with_call)
        bindButton = findViewById(R.id.txv_bind)
        progressBar = findViewById(R.id.progress_bind)
        backButton = findViewById(R.id.img_login_verifycode_back)
        agreementCheckBox = findViewById(R.id.chatBox_agreement)
        privacyLayout = findViewById(R.id.layout_privacy)
        if (!TextUtils.isEmpty(LoginCache.baseUrl)) {
            regionPhoneView?.setRegionCode(LoginCache.baseUrl)
        }
    }

    private fun setupListeners() {
        countDownButton?.setOnClickListener(BindPhoneGetVerifyCodeClickListener(this))
        callCodeButton?.setOnClickListener(BindPhoneVoiceCodeClickListener(this))
        backButton?.setOnClickListener(BindPhoneBackClickListener(this))
        bindButton?.setOnClickListener(BindPhoneSubmitClickListener(this))
        phoneEditText?.onFocusChangeListener = MobileBindFocusListener(this)
        phoneEditText?.setEditTextStateListener(MobileBindStateListener(this))
        verifyCodeEditText?.onFocusChangeListener = MobileBindPhoneFocusListener(this)
        verifyCodeEditText?.setEditTextStateListener(MobileBindTextSizeListener(this))
        // Every toggle logs an event with a status of "checked" or "unchecked" and then recomputes
        // whether the bind button is enabled.
        agreementCheckBox?.setOnCheckedChangeListener { buttonView, isChecked ->
            val vkBean = VKAEBean()
            vkBean.page_type = "page_click_viptrack"
            vkBean.event_id = "aelogin_bindPhoneNum_privacyCheck"
            vkBean.status = if (isChecked) "checked" else "unchecked"
            VKAELogger.log(vkBean, 4, VKAELogDest.DEST_S)
            updateBindButtonState()
        }
        regionPhoneView?.setOnRegionClickListenter(BindPhoneRegionClickListener(this))
    }

    fun submitBind() {
        // The progress bar and the non-cancelable blocking dialog stay up until one of the
        // observer callbacks hides them. This keeps the user from submitting twice.
        progressBar?.visibility = View.VISIBLE
        showBlockingDialog()
        // Missing views or empty input produce empty strings, which are still sent to the server.
        // The region code passed below may be null.
        val mobileNum = phoneEditText?.phoneNumber?.trim() ?: ""
        val verifyCodeNum = verifyCodeEditText?.text?.toString()?.trim() ?: ""

        AccountRepository.create(this)
                .signUpWithThirdParty(thirdPartyCode?:"", mobileNum, verifyCodeNum, regionPhoneView?.getRegionCode())
                .observe(this, object : NetResultObserver() {
                    public override fun onSuccess() {
                        var vkBean = VKAEBean()
                        vkBean.page_type = "page_trigger_viptrack"
                        vkBean.event_id = "aelogin_bindPhoneNum_loginResult"
                        vkBean.result = "success"
                        VKAELogger.log(vkBean, 4, VKAELogDest.DEST_S)

                        dismissBlockingDialog()
                        progressBar?.visibility = View.GONE
                    }

                    public override fun onFailure(errorCode: Int, errorMessage: String?) {
                        dismissBlockingDialog()
                        progressBar?.visibility = View.GONE
                        // Code -101 shows a network-error toast. Code 110111 opens
                        // ChildAgeSelectActivity with the entered phone number and verification
                        // code. Any other code shows the server message, or a fixed fallback when
                        // that message is null.
                        when(errorCode){
                            -101 ->{
                                showToastMessage("网络异常，请检查WiFi网络或移动网络")
                            }
                            110111 ->{
                                navigateToChildAgeSelect(mobileNum, verifyCodeNum)
                            }
                            else -> {
                                showToastMessage(errorMessage ?: "登录失败")
                            }
                        }

                        // The failure event is logged after the UI handling on every branch and
                        // carries the numeric code as a string.
                        var vkBean = VKAEBean()
                        vkBean.page_type = "page_trigger_viptrack"
                        vkBean.event_id = "aelogin_bindPhoneNum_loginResult"
                        vkBean.result = "fail"
                        vkBean.code = errorCode.toString()
                        VKAELogger.log(vkBean, 4, VKAELogDest.DEST_S)

                    }
                })
    }




    private fun setupStatusBar() {
        StatusBarHelper.setStatusBarColor(this, Color.WHITE)
        StatusBarHelper.setLightStatusBar(this, true)
    }

    fun updateBindButtonState() {
        bindButton?.let {
            // Elvis binds tighter than '>', so a null field counts as length 0. The button is
            // enabled only when both trimmed fields are non-empty and the agreement is either not
            // required, its checkbox feature is off, or it is checked.
            it.isEnabled = verifyCodeEditText?.text?.let { it.trim().length } ?: 0 > 0
                    && phoneEditText?.text?.let { it.trim().length } ?: 0 > 0
                    && (!isAgreementRequired() || !LoginConfig.protocolAccepted || agreementCheckBox?.isChecked == true)
        }
    }

    private fun showBlockingDialog() {
        // Created once with a transparent style and made non-cancelable so the back key cannot
        // close it. FLAG_ALT_FOCUSABLE_IM keeps the dialog window from taking over the soft
        // keyboard.
        if (blockingDialog == null) {
            blockingDialog = Dialog(this, R.style.vklogin_TransparentDialogForlBockTouch)
            blockingDialog?.setCancelable(false)
            blockingDialog?.window?.setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                    WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        }
        // The isShowing guard avoids calling show on a dialog that is already visible when
        // submitBind runs again.
        if (blockingDialog?.isShowing != true) {
            blockingDialog?.show()
        }
    }

    fun showVoiceCodeConfirm() {
        val mobileNumber = phoneEditText?.phoneNumber?.trim()
        // A null or blank number shows a toast and no dialog. The confirm button's listener
        // receives this activity, while the cancel button and the dismiss action use shared
        // listener objects.
        if (TextUtils.isEmpty(mobileNumber)) {
            showToastMessage("请输入手机号")
            return
        }
        ConfirmDialogHelper.showConfirmDialog(
                this,
                "您将收到SampleCo拨打的语音验证码，请注意收听",
                "确认接听",
                MobileBindDialogClickListener(this),
                "取消",
                TrackOnlyDialogClickListener,
                NoOpDismissListener)
    }

    private fun showLoadingDialog() {
        // The first call delegates creation to LoadingDialogHelper and keeps the returned dialog,
        // and later calls re-show that stored instance.
        val dialog = loadingDialog
        if (dialog == null) {
            loadingDialog = LoadingDialogHelper.showLoadingDialog(this)
        } else {
            dialog.show()
        }
    }

    private fun showToastMessage(message: String) {
        val toast = Toast.makeText(applicationContext, message, Toast.LENGTH_SHORT)
        toast.setText(message)
        toast.show()
    }

    fun requestCallVerifyCode() {
        // Unlike showVoiceCodeConfirm, this method performs no empty check and sends an empty
        // string when the number is null. Observer type 1 makes the logged type "call".
        val mobileNum = phoneEditText?.phoneNumber?.trim()
        showLoadingDialog()
        AccountRepository.create(this).sendVoiceCode(mobileNum ?: "", regionPhoneView?.getRegionCode())
                .observe(this, VerifyCodeObserver(1))
    }

    fun requestSmsVerifyCode(mobileNum: String?) {
        // Observer type 0 matches smsType, so results are logged as "sms".
        showLoadingDialog()
        AccountRepository.create(this).sendSmsLoginCode(mobileNum ?: "", regionPhoneView?.getRegionCode())
                .observe(this, VerifyCodeObserver(0))
    }


    private fun navigateToChildAgeSelect(mobileNum: String?, verifyCodeNum: String?) {
        // Passes the phone number, verification code, a fixed account type of 11 and the
        // third-party code as extras. This activity stays on the back stack because it is not
        // finished here.
        val intent = Intent(this, ChildAgeSelectActivity::class.java)
        intent.putExtra("mPhoneNumber", mobileNum)
        intent.putExtra("verifyCode", verifyCodeNum)
        intent.putExtra("accountType", 11)
        intent.putExtra("thirdPartyCode", thirdPartyCode)
        startActivity(intent)
    }

    /**
     * Shared by both code requests. type is compared against smsType (0), and any other value is
     * logged as "call".
     */
    inner class VerifyCodeObserver(val type: Int) : NetResultObserver() {
        /**
         * Exposes the outer activity, for example to the countdown listener, which receives this
         * observer rather than the activity.
         */
        val activity: MobileBindActivity get() = this@MobileBindActivity
        var smsType = 0
        val callType = 1

        public override fun onSuccess() {
            dismissProgressDialog()
            // The countdown starts before its state listener is attached. On success the
            // voice-call button is hidden, so a voice code cannot be requested again until
            // something else restores it.
            countDownButton?.startCountDown()
            countDownButton?.setOnCountDownStateChangeListener(MobileBindCountDownListener(this))
            showToastMessage("获取验证码成功")
            callCodeButton?.visibility = View.GONE
            val vkBean = VKAEBean()
            vkBean.page_type = "page_trigger_viptrack"
            vkBean.event_id = "aelogin_bindPhoneNum_getVerifyResult"
            vkBean.type = if (type == smsType) "sms" else "call"
            vkBean.result = "success"
            VKAELogger.log(vkBean, 4, VKAELogDest.DEST_S)
        }

        public override fun onFailure(errorCode: Int, errorMessage: String?) {
            dismissProgressDialog()
            when(errorCode){
                -101 ->{
                    showToastMessage("网络异常，请检查WiFi网络或移动网络")
                }
                // For this code no toast is shown, but the failure is still logged below.
                413333 ->{

                }
                else ->{
                    showToastMessage(errorMessage ?: "获取验证码失败")
                }
            }
            val vkBean = VKAEBean()
            vkBean.page_type = "page_trigger_viptrack"
            vkBean.event_id = "aelogin_bindPhoneNum_getVerifyResult"
            vkBean.type = if (type == smsType) "sms" else "call"
            vkBean.result = "fail"
            vkBean.code = errorCode.toString()
            VKAELogger.log(vkBean, 4, VKAELogDest.DEST_S)
        }
    }
}
