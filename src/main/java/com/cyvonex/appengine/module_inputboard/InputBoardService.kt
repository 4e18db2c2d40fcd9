/*
 * Manages an input bar overlay: it takes views from the given layout, shows or hides the soft
 * keyboard when the bridge asks, and reports typed text back through the controller. Calls arrive
 * in invokeServiceWithMethod, which parses a JSON payload and calls openKeyBoard or closeKeyBoard.
 * The send button and focus loss both report a result to the "inputboardCallback" callback, and
 * the isCancel flag decides which of the two reports it. The controller link, set by
 * bindController, carries callbacks, forwarded inner calls and event logs; until it is set, those
 * calls do nothing.
 */
package com.cyvonex.appengine.module_inputboard

import android.app.Activity
import android.content.Context
import android.text.InputFilter
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout

import com.cyvonex.appengine.module_controller.bridge.AECommonCallback
import com.cyvonex.appengine.module_controller.bridge.AEInnerCallback
import com.cyvonex.appengine.module_controller.bridge.AENativeCallback
import com.cyvonex.appengine.module_controller.controller.AEControllerInterface
import com.cyvonex.appengine.module_controller.service.AECommonService
import com.cyvonex.appengine.module_controller.service.AEInnerService
import com.cyvonex.appengine.module_controller.utils.Vklogger
import com.cyvonex.appengine.utils.ActivityHelper
import com.cyvonex.appengine.utils.ApplicationHelper
import com.cyvonex.appengine.utils.ScreenUtils

import org.json.JSONObject

/**
 * 对外的一个服务，管理RoomKit的输入框
 */
class InputBoardService(views: RelativeLayout) : AECommonService, AEInnerService{

    /**
     * Set only by bindController; every use is a safe call, so callbacks, forwarded calls and
     * event logs are skipped while it is null.
     */
    private var control: AEControllerInterface? = null
    /** 当前RoomKit的View*/
    var view: RelativeLayout? = null
    /**
     * The child at index 4 of view's parent; it is shown and hidden together with view, and a tap
     * on it closes the input.
     */
    var backView: View? = null
    var edit: EditText? = null
    var send: ImageView? = null
    var imm: InputMethodManager? = null

    /**
     * True means a focus loss counts as a cancel and is reported; the send click sets it to false
     * first, and the focus handler sets it back to true afterwards.
     */
    var isCancel = false

    /**
     * 初始化输入框
     */
    init {
        isCancel = true
        view = views
        // The empty catch means a layout that is not built as expected leaves the remaining fields
        // null and attaches no listeners, and later code only reaches them through safe calls.
        try {
            // Expects view's first child to be a RelativeLayout with the EditText at index 0 and
            // the send ImageView at index 1.
            val child = view?.getChildAt(0) as RelativeLayout
            backView = (view?.parent as RelativeLayout).getChildAt(4)
            edit = child.getChildAt(0) as EditText
            send = child.getChildAt(1) as ImageView
            imm = view?.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // Logs the current text and closes the keyboard; it sends no inputboardCallback
            // itself.
            backView?.setOnClickListener {
                val hashMap = HashMap<String,String>()
                hashMap["state_msg"] = "点击占位图区域取消输入:content${edit?.text}"
                sensorData(hashMap)
                closeKeyBoard()
            }
            send?.setOnClickListener {
                // Cleared before closing, so the focus loss that follows is not reported as a
                // cancel as well.
                isCancel = false
                val text = edit?.text.toString()
                try {
                    val msg = JSONObject()
                    msg.put("isCanceled", false)
                    msg.put("text", text)
                    // Reports the sent text with isCanceled false to the "AERoomKit" module
                    // through the controller.
                    serviceCallback("AERoomKit", "inputboardCallback", msg, null)
                    val hashMap = HashMap<String,String>()
                    hashMap["state_msg"] = "点击发送内容输入:content${text}"
                    sensorData(hashMap)
                    closeKeyBoard()
                }catch (e: Exception){
                    Vklogger.e(e.toString())
                }
            }
            edit?.onFocusChangeListener = object : View.OnFocusChangeListener {
                override fun onFocusChange(v: View?, hasFocus: Boolean) {
                    if (!hasFocus) {
                        try {
                            // The text is read here, before closeKeyBoard clears the field.
                            if (isCancel) {
                                val msg = JSONObject()
                                msg.put("isCanceled", isCancel)
                                msg.put("text", edit?.text.toString())
                                serviceCallback("AERoomKit", "inputboardCallback", msg, null)
                                val hashMap = HashMap<String,String>()
                                hashMap["state_msg"] = "取消内容输入（例如物理返回键、键盘自带关闭按钮）:content${edit?.text.toString()}"
                                sensorData(hashMap)
                            }
                            closeKeyBoard()
                            // Reset so that the next focus loss counts as a cancel again.
                            isCancel = true
                        }catch (e: Exception){
                            Vklogger.e(e.toString())
                        }
                    }
                }
            }
        }catch (e: Exception){}
    }

    /**
     * 设置相互绑定
     */
    override fun bindController(controllerInterface: AEControllerInterface?) {
        control = controllerInterface
    }

    /**
     *
     * 某些方法会发出是否要输入文字的消息
     */
    override fun invokeServiceWithMethod(methodName: String?, params: Map<String, String>?, callback: AECommonCallback?) {
        // Only AE_ROOM_KIT_CALL_NATIVE is handled; any other method name is ignored.
        if (methodName == null) return
        if (methodName == AEInputBoardUtils.AE_ROOM_KIT_CALL_NATIVE) {
            var type = ""
            var content = ""
            if (params != null) {
                // Only the "type" and "content" keys are read, and any other keys are ignored.
                for ((key, value) in params) {
                    if (key == "type") {
                        type = value
                    } else if (key == "content") {
                        content = value
                    }
                }
            }
            // Only the AI_COURSE_INPUT_BOARD type goes on, and empty content stops here without
            // closing anything.
            if (type != null && type ==  AEInputBoardUtils.AI_COURSE_INPUT_BOARD){
                if(content != null && content?.isEmpty() == true) return;
                // Non-empty content that is not valid JSON is ignored.
                val json = try { JSONObject(content) } catch (e: Exception) { return }
                // A missing "action" leaves this empty, and any action other than "show" closes
                // the keyboard.
                var action = "";
                try {
                    action = json.getString("action")
                }catch (e: Exception){

                }
                var text = "";
                // -1 means no length limit. For example,
                // {"action":"show","text":"hi","maximum":20} opens with "hi" and a 20-character
                // limit, while {"action":"show","maximum":20} has no text, so maximum is never
                // read and the field opens empty with no limit.
                var maximum = -1;
                // 只有读到 text 时才读取 maximum
                try {
                    text = json.getString("text")
                    try {
                        maximum = json.getInt("maximum")
                    }catch (e: Exception){
                    }
                }catch (e: Exception){

                }
                if (action == "show") {
                    openKeyBoard(text, maximum)
                }else{
                    closeKeyBoard()
                }
            }
        }
    }

    /** 打开键盘*/
    fun openKeyBoard(text: String?, maximum: Int){
        // Fetched again here in case the lookup in init did not complete.
        if (imm == null) {
            imm = view?.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        }
        // Cleared first so the field does not keep text from the last session.
        edit?.text?.clear()
        // A maximum of 0 or less clears the filters from an earlier show.
        if (maximum > 0) {
            edit?.filters = arrayOf(InputFilter.LengthFilter(maximum))
        } else {
            edit?.filters = emptyArray<InputFilter>()
        }
        if (text != null) {
            edit?.setText(text)
            edit?.setSelection(text.length)
        }
        // Focus is requested before showSoftInput so that the keyboard attaches to this field.
        edit?.requestFocus()
        imm?.showSoftInput(edit, 0)
        view?.visibility = View.VISIBLE
        backView?.visibility = View.VISIBLE
    }
    /** 关闭键盘*/
    fun closeKeyBoard(){
        if (imm == null) {
            imm = view?.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        }
        // Uses the field's window token; the focus handler relies on this close step to hide the
        // keyboard.
        imm?.hideSoftInputFromWindow(edit?.windowToken, 0)
        view?.visibility = View.GONE
        backView?.visibility = View.GONE
        // Cleared last, so any caller that needs the text must read it before calling this.
        edit?.text?.clear()
    }

    /**
     * 实现内部的方法列表
     */
    override fun innerServiceNames(): Set<String> {
        // The !! throws if getInnerMethods returns null.
        return AEInputBoardUtils.getInnerMethods()!!
    }

    /**
     * 转发给控制器
     */
    override fun innerInvokeServiceWithMethod(methodName: String?, params: Map<String, Any>?, callback: AEInnerCallback?) {
        // Forwards to the controller unchanged; nothing happens before bindController.
        control?.innerInvokeServiceWithMethod(methodName, params, callback)
    }

    /**
     * 需要提供给外部的方法列表
     */
    override fun serviceNames(): Set<String>? {
        // May return null when getMethods does.
        return AEInputBoardUtils.getMethods()
    }

    /**
     * 通过控制器回调消息
     */
    override fun serviceCallback(module: String?, name: String?, params: Any?, callback: AENativeCallback?) {
        control?.serviceCallback(module, name, params, callback)
    }

    override fun innerServiceCallback(methodName: String?, params: Map<String, Any>?, callback: AEInnerCallback?) {}

    override fun release() {
    }

    /**
     * 将键盘显示的状态进行获取
     */
    fun setListenerFotEditText(viewb: View?) {
        // Attaches a keyboard open and close listener to the given view; the open callback logs
        // the keyboard height.
        val softKeyboardStateHelper = SoftKeyboardStateHelper(viewb)
        softKeyboardStateHelper.addSoftKeyboardStateListener(object : SoftKeyboardStateHelper.SoftKeyboardStateListener {
            override fun onSoftKeyboardOpened(keyboardHeightInPx: Int) {
                Vklogger.e("键盘打开$keyboardHeightInPx")
                val lp = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dip2px(ApplicationHelper.getAppContext(), 70f))
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                // 左、上、右、下
                lp.setMargins(0, 0, 0, 200)
            }
            override fun onSoftKeyboardClosed() {
                Vklogger.e("键盘关闭")
            }
        })
    }

    var heightProvider: HeightProvider? = null
    /**
     * Creates the HeightProvider on the first call only; its listener keeps using the layout
     * params made in that call.
     */
    fun setKeyboardBackgroud(activity: Activity) {
        val lp = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dip2px(ActivityHelper.topActivity(), 64f))
        if (heightProvider == null) {
            Vklogger.e("焦点是否开启popwindow 新创建 并显示")
            heightProvider = HeightProvider(activity).init().setHeightListener(object : HeightProvider.HeightListener {
                override fun onHeightChanged(height: Int) {
                    Vklogger.e("键盘新❤新高度" + ScreenUtils.getAppScreenHeight(ActivityHelper.topActivity()) / 4)
                    // The keyboard counts as open above a quarter of the screen height. For
                    // example, with a 2000px screen the threshold is 500, so height 800 pins view
                    // to the bottom with an 800px bottom margin, just above the keyboard.
                    if (height > ScreenUtils.getAppScreenHeight(ActivityHelper.topActivity()) / 4) {
                        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
                        // 左、上、右、下
                        lp.setMargins(0, 0, 0, height)
                        view?.setLayoutParams(lp)
                    } else {
                        // Height 0 resets the margin and hides view; heights from 1 up to the
                        // threshold change nothing.
                        if (height == 0) {
                            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
                            // 左、上、右、下
                            lp.setMargins(0, 0, 0, 0)
                            view?.visibility = View.GONE
                        }
                    }
                }
            })
        } else {
            // Later calls re-run init on the existing provider and keep the listener from the
            // first call.
            heightProvider!!.init()
            Vklogger.e("焦点是否开启popwindow 旧例子，只显示")
        }
    }

    /** 发送日志 */
    fun sensorData(extraData: HashMap<String, String>) {
        try {
            // Logs under a fixed tag; any exception is printed and swallowed, so a failed log does
            // not interrupt the input flow.
            control?.trackEvent("ENGINE_CLASSROOM_TAG:", "超级课堂日志", extraData)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
