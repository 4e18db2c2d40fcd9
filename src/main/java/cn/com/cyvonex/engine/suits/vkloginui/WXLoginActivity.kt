/*
 * Starts a WeChat authorization with a SendAuth request, exchanges the returned code for a login,
 * and reports the outcome as the activity result. The code arrives through dispatchData after
 * onCreate registers with WXDispatchManager; empty data ends at once, otherwise loginWithCode
 * runs. Each outcome sets the result, logs it through trackLoginResult and finishes.
 */
package cn.com.cyvonex.engine.suits.vkloginui

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import cn.com.cyvonex.engine.suits.vklogincore.net.NetResultObserver
import cn.com.cyvonex.engine.suits.vkloginui.wx.IDispatchListener

import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.cyvonex.appengine.vklog.VKAELogDest
import com.cyvonex.appengine.vklog.VKAELogger
import com.cyvonex.appengine.vklog.bean.VKAEBean

import app.live.pending.AccountManager
import app.login.net.AccountRepository
import app.login.listeners.WXLoginContentClickRunnable
import app.login.listeners.WXLoginStateObserver
import vklogin.ui.widget.LoadingDialogHelper
import vklogin.ui.widget.StatusBarHelper
import base.core.common.engine.suits.login.wechat.WxApiManager
import app.sdk.login.engine.suite.ui.wx.WXDispatchManager

/**
 * @Description 微信登录页
 */
class WXLoginActivity : AppCompatActivity(), IDispatchListener {
    private var sourceFrom: String? = null
    private var loadingDialog: Dialog? = null
    private val handler = Handler(Looper.getMainLooper())
    private val dismissDialogRunnable:Runnable = WXLoginContentClickRunnable(this)

    /**
     * Does nothing when the dialog was never created or is already hidden, so onDestroy and the
     * result callbacks can both call it.
     */
    fun dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog!!.isShowing) {
            loadingDialog?.dismiss()
        }
    }

    /**
     * The dialog is created once through LoadingDialogHelper and reused with show() on later
     * calls.
     */
    private fun showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialogHelper.showLoadingDialog(this)
        } else {
            loadingDialog?.show()
        }
    }

    private fun configureStatusBar() {
        StatusBarHelper.setStatusBarColor(this, Color.TRANSPARENT)
        StatusBarHelper.setLightMode(this, true)
    }

    override fun dispatchData(data: String?) {
        // Null or empty data ends the flow with result -102 without calling the repository.
        if(TextUtils.isEmpty(data)){
            setResult(-102)
            trackLoginResult(false, -102)
            finish()
            return
        }
        loginWithCode(data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sourceFrom = intent.getStringExtra(fromKey)
        configureStatusBar()
        WXDispatchManager.getInstance().register(this)
        startWechatAuth()
        // Fires once, 2000 ms after creation; onDestroy removes it so it cannot run after the
        // activity is gone.
        handler.postDelayed(dismissDialogRunnable,2000)
        AccountManager.getAccountStateLiveData().observe(this, WXLoginStateObserver(this))
    }

    override fun onDestroy() {
        // Pairs with the register call in onCreate.
        WXDispatchManager.getInstance().unregister(this)
        handler.removeCallbacks(dismissDialogRunnable)
        dismissLoadingDialog()
        super.onDestroy()
    }

    private fun navigateToMobileBind(thirdPartyCode: String?) {
        val intent = Intent(this@WXLoginActivity, MobileBindActivity::class.java)
        intent.putExtra("thirdPartyCode", thirdPartyCode)
        startActivity(intent)
        overridePendingTransition(0, 0)
    }

    companion object {
        val fromKey = "from"
        val oneLoginKey = "oneLogin"
    }

    private fun showToast(message: String?) {
        val toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
        toast.setText(message);
        toast.show();
    }

    fun startWechatAuth() {
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        // A fresh random UUID per request, stored in WxApiManager.authState before the request is
        // sent.
        req.state = java.util.UUID.randomUUID().toString()
        WxApiManager.authState = req.state
        WxApiManager.getInstance(this@WXLoginActivity).api.sendReq(req)
    }

    private fun loginWithCode(code: String?) {
        showLoadingDialog()
        // A null code is sent as the empty string.
        AccountRepository.create(this).loginThirdParty(code ?: "").observe(this, object : NetResultObserver() {
            override fun onSuccess() {
                dismissLoadingDialog()
                setResult(RESULT_OK)
                trackLoginResult(true, 0)
                finish()
            }

            override fun onFailure(failureCode: Int, msg: String?) {
                dismissLoadingDialog()
                when (failureCode) {
                    -101 -> showToast("网络异常，请检查WiFi网络或移动网络")
                    // Code 130000 opens MobileBindActivity with the same code as thirdPartyCode;
                    // this activity still sets result 130000 and finishes.
                    130000 -> navigateToMobileBind(code)
                    else -> {
                        // Uses a fixed message when the server message is null or empty.
                        val message = if (TextUtils.isEmpty(msg)) "登录失败" else msg!!
                        showToast(message)
                    }
                }
                // The failure code becomes the activity result unchanged, e.g. -101 after the
                // network toast.
                setResult(failureCode)
                trackLoginResult(false, failureCode)
                finish()
            }
        })
    }

    private fun trackLoginResult(isSuccess: Boolean, resultCode: Int) {
        // Logs only when the from extra equals oneLogin; e.g. a -101 failure logs fail with code
        // -101, while success logs success with code 0.
        if (sourceFrom == oneLoginKey) {
            val bean = VKAEBean()
            bean.page_type = "page_trigger_viptrack"
            bean.event_id = "aelogin_onlogin_loginWithWechatResult"
            bean.result = if (isSuccess) "success" else "fail"
            bean.code = resultCode.toString()
            VKAELogger.log(bean, 4, VKAELogDest.DEST_S)
        }
    }
}
