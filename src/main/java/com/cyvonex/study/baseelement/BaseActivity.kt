/*
 * Base activity that puts each screen inside a shared outer layout and adds a theme, immersive
 * full-screen mode, throttled click wiring, EventBus registration, a loading dialog and an
 * optional draggable feedback button. onCreate runs in a fixed order: the theme before
 * super.onCreate, then the full-screen flags, then the base layout with the subclass layout placed
 * in BaseOuterLayer, then EventBus, then the subclass hooks, then click wiring, then feedback. The
 * immersive flags are set again on focus gain, restart and resume. The drag handler keeps its
 * state in mutable fields that persist between touch events.
 */
package com.cyvonex.study.baseelement

import android.annotation.TargetApi
import android.app.Dialog
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import app.util.AppContext
import app.util.AppLog
import app.util.ClickSoundPlayer
import app.util.ImageLoader
import app.util.Router
import com.cyvonex.appengine.utils.ScreenUtils
import app.common.module.visualtrack.util.DisplayUtil
import app.util.ToastUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import com.cyvonex.study.baseelement.util.FeedBackMapData
import com.cyvonex.study.baseelement.util.FeedBackRouterMapData
import com.cyvonex.study.baseelement.view.EmptyView
import com.cyvonex.study.baseelement.view.LoadingDialogUtils
import com.jakewharton.rxbinding3.view.clicks
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Call
import java.util.concurrent.TimeUnit

/**
 * Subclasses must supply the layout, view setup, business logic, the views to make clickable and
 * their click handler. They can override the open methods to turn off immersive mode, change the
 * theme or change how the dialog behaves.
 */
abstract class BaseActivity : RxAppCompatActivity() {

    /**
     * Holds the simple name of the runtime subclass, because javaClass is evaluated on the
     * instance.
     */
    val TAG_ = this.javaClass.simpleName

    var progressDialog: Dialog? = null
    /**
     * Created lazily by showProgressDialog and reused for later shows.
     */
    var loadingDialogUtils: LoadingDialogUtils? = null
    open fun setAppTheme(): Int {
        return R.style.baseTheme
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate and before any view is inflated, so the window
        // decor uses it.
        setTheme(setAppTheme())
        super.onCreate(savedInstanceState)
        // FLAG_FULLSCREEN hides the status bar. hideSystemNavigationBar then overwrites
        // systemUiVisibility with a wider flag set on API 19 and above.
        if (hideNavigationBar()) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            window.decorView.systemUiVisibility = getSystemUiVisibility()
            hideSystemNavigationBar()
        }
        setContentView(R.layout.base_activity)
        // This is a nullable lookup. If base_activity has no baseOutLayer, the subclass layout is
        // never inserted, and showEmpty and dismissEmpty, which expect the layer to exist, cannot
        // work.
        var baseLayer: BaseOuterLayer? = findViewById(R.id.baseOutLayer)
        if (baseLayer != null) {
            baseLayer.setContentView(this, setLayoutRes())
        }

        // The guard keeps registration to once per instance. The matching unregister is in
        // onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Posts the String "0" to every registered String subscriber, including basegetEvent on
        // this and on any other live BaseActivity.
        EventBus.getDefault().post("0")

        // handleView runs before business, and both run before click wiring, so returnOnClickView
        // can return views prepared in handleView.
        handleView()
        business()

        // The subclass fills the passed list and returns it, and getIView supplies the receiver of
        // the throttled clicks.
        mArrClickHandle = returnOnClickView(ArrayList<View>())
        click(mArrClickHandle, getIView())
        feedback()
    }

    abstract fun setLayoutRes(): Int

    abstract fun handleView()

    abstract fun business()

    abstract fun getIView(): IView

    abstract fun returnOnClickView(arr: ArrayList<View>): ArrayList<View>

    /**
     * Both branches hide navigation and enter full screen. IMMERSIVE_STICKY is added only from
     * KitKat (API 19), so bars shown by a swipe hide again by themselves.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private fun getSystemUiVisibility(): Int {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION.or(View.SYSTEM_UI_FLAG_FULLSCREEN).or(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        } else {
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION.or(View.SYSTEM_UI_FLAG_FULLSCREEN)
        }
    }

    /**
     * Regaining focus, for example after a dialog closes, sets the immersive flags again.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            hideSystemNavigationBar()
        }
    }

    fun showToastView(str: Int) {
        ToastUtils.showResToastNoContext(str)
    }

    fun showToastView(str: String) {
        ToastUtils.showTextToastNoContext(str)
    }

    /**
     * Does nothing when a subclass opts out. API 12 to 18 gets HIDE_NAVIGATION plus FULLSCREEN.
     * API 19 and above also gets the LAYOUT_* flags so content lays out behind the bars, plus
     * IMMERSIVE_STICKY. API 11 and below is left as it is.
     */
    fun hideSystemNavigationBar() {
        if (!hideNavigationBar())
            return
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
            window.decorView.systemUiVisibility = getSystemUiVisibility()
        } else if (Build.VERSION.SDK_INT >= 19) {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        }
    }

    /**
     * Defaults to true, so every subclass is full-screen unless it overrides this.
     */
    open fun hideNavigationBar(): Boolean {
        return true
    }

    /**
     * Hands the empty state off to BaseOuterLayer, so it needs baseOutLayer in the layout, unlike
     * getEmptyView.
     */
    fun showEmpty(symbol: BaseSubstituteEnum, title: String?, onClickAnswer: View.OnClickListener?) {
        var baseLayer:BaseOuterLayer= findViewById(R.id.baseOutLayer)
        baseLayer.showEmptyUi(symbol, title, onClickAnswer)

    }

    /**
     * Same as the three-argument form with a null title.
     */
    fun showEmpty(symbol: BaseSubstituteEnum, onClickAnswer: View.OnClickListener?) {
        showEmpty(symbol, null, onClickAnswer)
    }

    fun dismissEmpty() {
        var baseLayer:BaseOuterLayer= findViewById(R.id.baseOutLayer)
        baseLayer.dismissEmptyUi()

    }

    /**
     * Returns null when the base layout has no outer layer.
     */
    fun getEmptyView(): EmptyView? {
        var baseLayer: BaseOuterLayer? = findViewById(R.id.baseOutLayer)
        if(baseLayer!=null)
        {
            return baseLayer.viewEmpty
        }
        return null
    }
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true, priority = 0)
    fun basegetEvent(a: String) {

    }

    /**
     * Called on every touch before it is dispatched. Its result is not used by dispatchTouchEvent.
     */
    open fun KeyBoardOutClose(): Boolean {
        return true
    }


    /**
     * Runs the subclass hook first, then normal dispatch.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        KeyBoardOutClose()
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Activity:AppCompatActivity
     *
     */
    fun AppCompatActivity.addFragment(fragment: Fragment, frameId: Int) {
        // Declared inside the class, so it is usable only within BaseActivity code. It adds the
        // fragment to the container frameId.
        val fragmentManager = supportFragmentManager
        fragmentManager.inTransaction {
            add(frameId, fragment)
        }
    }

    /**
     * commit() schedules the transaction rather than running it at once. Committing after state is
     * saved throws IllegalStateException.
     */
    inline fun FragmentManager.inTransaction(func: FragmentTransaction.() -> Unit) {
        val fragmentTransaction = beginTransaction()
        fragmentTransaction.func()
        fragmentTransaction.commit()
    }

    /**
     * Returns true only for an EditText when the touch lies strictly outside its window rectangle.
     * For example, at (100,200) with size 300x50 the bounds are x 100..400 and y 200..250, so a
     * touch at (50,220) gives true. A null or non-EditText view gives false.
     */
    private fun isShouldHideKeyboard(v: View?, event: MotionEvent): Boolean {
        var isClick = false
        if (v != null && v is EditText) {
            val leftTop = intArrayOf(0, 0)
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop)
            val left = leftTop[0]
            val top = leftTop[1]
            val bottom = top + v.height
            val right = left + v.width
            if (!(event.x > left && event.x < right && event.y > top && event.y < bottom)) {
                isClick = true
            }
        }
        return isClick
    }


    /**
     * Skips null entries. Each view handles at most one click per 500 ms window: taps at 0, 200
     * and 600 ms are handled at 0 and 600. ClickSoundPlayer.getEnabledPlayer is called before the
     * click goes to clickHandle.
     */
    fun click(v: ArrayList<View>, clickHandle: IView?) {
        for (i in v.indices) {
            if (v[i] != null) {
                v[i]!!.clicks().throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
                    ClickSoundPlayer.getEnabledPlayer()
                    clickHandle?.clickEvent(v[i])
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * Pairs with the register in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun finish() {
        super.finish()
    }

    open fun isSupportSwipeBack(): Boolean {
        return true
    }


    /**
     * Drag state for the feedback button. lastX and lastY hold the raw screen position of the
     * previous event, and l, t, r and b hold the bounds just computed.
     */
    var lastX: Int = 0
    var lastY: Int = 0
    var l: Int = 0
    var r: Int = 0
    var b: Int = 0
    var t: Int = 0
    var re_vkbaseFeedBack: View? = null
    /**
     * Start and end times of a press, compared in the touch listener to tell a click from a drag.
     */
    var downTime: Long = 0
    var upTime: Long = 0

    /**
     * Looks up a path for localClassName, then a router for that path. Only when both are non-null
     * and the button has not been created yet does it inflate base_feedback_view, add it to
     * base_out_parent and load its image. Otherwise the local vkbaseFeedBack is still null, so the
     * GONE branches change nothing.
     */
    fun feedback() {
        var feadbackName: String? = FeedBackMapData.getInstance().let { FeedBackMapData.getPath(localClassName) }
        AppLog.logError("feedback name a" + feadbackName)
        var vkbaseFeedBack: SimpleDraweeView? = null
        if (feadbackName != null) {
            var feadbackRun: String? = FeedBackRouterMapData.getInstance().let { FeedBackRouterMapData.getRouter(feadbackName) }
            AppLog.logError("feedback name b" + feadbackRun)
            if (feadbackRun != null) {
                if (re_vkbaseFeedBack == null) {
                    try {
                        re_vkbaseFeedBack = View.inflate(this, R.layout.base_feedback_view, null)
                        // The container starts at half the screen width and full screen height,
                        // pinned to the right edge.
                        val rl_param = RelativeLayout.LayoutParams(ScreenUtils.getScreenWidth(AppContext.getApplication()) / 2, ScreenUtils.getScreenHeight(AppContext.getApplication()))
                        rl_param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE)
                        re_vkbaseFeedBack?.layoutParams = rl_param
                        vkbaseFeedBack = re_vkbaseFeedBack?.findViewById<SimpleDraweeView>(R.id.vkbaseFeedBack)
                        vkbaseFeedBack?.visibility = View.VISIBLE
                        vkbaseFeedBack?.setOnTouchListener(object : View.OnTouchListener {
                            override fun onTouch(v: View, event: MotionEvent): Boolean {
                                var action: Int = event!!.action
                                var dm: DisplayMetrics = resources.displayMetrics
                                var screenWidth: Int = dm.widthPixels
                                var screenHeight: Int = dm.heightPixels
                                var w: Int = v!!.width
                                var h: Int = v!!.height
                                AppLog.logError("onTouchLL0: " + screenWidth + "  " + screenHeight)
                                when (action) {
                                    // lastX and lastY are set just before, so dfX and dfY are 0.
                                    // DOWN only records the start time and position and clamps the
                                    // current bounds into the screen.
                                    MotionEvent.ACTION_DOWN -> {
                                        downTime = System.currentTimeMillis()
                                        lastX = event.rawX.toInt()
                                        lastY = event.rawY.toInt()
                                        var dfX: Int = event.rawX.toInt() - lastX
                                        var dfY: Int = event.rawY.toInt() - lastY
                                        l = v!!.left + dfX
                                        b = v!!.bottom + dfY
                                        r = v!!.right + dfX
                                        t = v!!.top + dfY
                                        // Clamping keeps the size fixed. With w=80, l=-20 becomes
                                        // l=0 and r=80, and with screenWidth 1080, r=1100 becomes
                                        // r=1080 and l=1000.
                                        if (l < 0) {
                                            l = 0
                                            r = l + w
                                        }
                                        if (t < 0) {
                                            t = 0
                                            b = t + h
                                        }

                                        if (r > screenWidth) {
                                            r = screenWidth
                                            l = r - w
                                        }
                                        if (b > screenHeight) {
                                            b = screenHeight
                                            t = b - h
                                        }
                                        v!!.layout(l, t, r, b)
                                        lastX = event.rawX.toInt()
                                        lastY = event.rawY.toInt()
                                        v!!.postInvalidate()
                                    }
                                    // Moves the view by the distance since the last event. lastX
                                    // 500 and rawX 530 give dx 30, so left goes from 900 to 930.
                                    MotionEvent.ACTION_MOVE -> {
                                        var dx: Int = event.rawX.toInt() - lastX
                                        var dy: Int = event.rawY.toInt() - lastY
                                        l = v!!.left + dx
                                        b = v!!.bottom + dy
                                        r = v!!.right + dx
                                        t = v!!.top + dy
                                        if (l < 0) {
                                            l = 0
                                            r = l + w
                                        }
                                        if (t < 0) {
                                            t = 0
                                            b = t + h
                                        }

                                        if (r > screenWidth) {
                                            r = screenWidth
                                            l = r - w
                                        }
                                        if (b > screenHeight) {
                                            b = screenHeight
                                            t = b - h
                                        }
                                        v!!.layout(l, t, r, b)
                                        lastX = event.rawX.toInt()
                                        lastY = event.rawY.toInt()
                                        v!!.postInvalidate()
                                    }
                                    // Replaces the layout with a 40x116 dp box pinned right with
                                    // top margin t, so the button snaps to the right edge at its
                                    // last height. On DOWN and MOVE, upTime still holds the
                                    // previous gesture's time, so the difference is negative and
                                    // the listener returns false.
                                    MotionEvent.ACTION_UP -> {
                                        upTime = System.currentTimeMillis()
                                        var rl_param = RelativeLayout.LayoutParams(DisplayUtil.dpToPx(this@BaseActivity, 40f), DisplayUtil.dpToPx(this@BaseActivity, 116f))
                                        rl_param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE)
                                        rl_param.setMargins(0, t, 0, 0)
                                        vkbaseFeedBack?.layoutParams = rl_param
                                    }
                                }

                                // a short press counts as a click, a longer one as a drag
                                return !((upTime - downTime) <= 200)
                            }
                        })

                        if (vkbaseFeedBack != null) {
                            // clicks() sets a click listener separate from the touch listener. It
                            // fires only when the touch listener returned false on UP, and then
                            // goes to the router found above.
                            vkbaseFeedBack!!.clicks().throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
                                ClickSoundPlayer.getEnabledPlayer()
                                if (feadbackRun != null) {
                                    Router.navigateDefault(feadbackRun, this)
                                }
                            }
                        }
                    }catch (e:Exception){

                    }
                    // Adds the button to base_out_parent, which must exist in base_activity.
                    findViewById<RelativeLayout>(R.id.base_out_parent).addView(re_vkbaseFeedBack)
                    // Loads the image returned by FeedBackRouterMapData.getFeedImg into the
                    // button.
                    ImageLoader.loadImageDefault(ImageLoader.parseUri(FeedBackRouterMapData.getFeedImg()),vkbaseFeedBack)

                } else {
                    vkbaseFeedBack?.visibility=View.GONE
                }
            }else{
                vkbaseFeedBack?.visibility=View.GONE
            }
        }else{
            vkbaseFeedBack?.visibility=View.GONE
        }

    }

    /**
     * Set in onCreate from returnOnClickView.
     */
    var mArrClickHandle: ArrayList<View> = ArrayList<View>()
    /**
     * Returns the application context, not the activity, so it is not tied to this screen's
     * lifetime.
     */
    fun getCurrentContext(): Context {
        return  applicationContext
    }

    /**
     * Sets the immersive flags again when returning from the stopped state.
     */
    override fun onRestart() {
        super.onRestart()
        hideSystemNavigationBar()
    }

    /**
     * Sets the immersive flags again each time the activity resumes.
     */
    override fun onResume() {
        super.onResume()
        hideSystemNavigationBar()
    }
    override fun onPause() {
        super.onPause()
    }


    internal var retrofitCall: List<Call<*>>? = null

    /**
     * Passes the subclass's dismiss-on-outside-touch and key-handling choices to the helper.
     */
    fun showProgressDialog() {
        if (loadingDialogUtils == null) {
            loadingDialogUtils = LoadingDialogUtils()
        }

        loadingDialogUtils?.showLoadingDialog(this, dialogIsOutsideHide(), dialogIsCloseKeydown())
    }

    /**
     * True only when the helper exists, its dialog exists and that dialog is showing.
     */
    fun getLoadingDialogStatus(): Boolean {
        if (loadingDialogUtils != null) {
            if (loadingDialogUtils!!.getInstance() != null)
                return loadingDialogUtils!!.getInstance()!!.isShowing
        }
        return false
    }

    /**
     * Same as showProgressDialog() but passes a title to the dialog.
     */
    fun showProgressDialog(title: String) {
        if (loadingDialogUtils == null) {
            loadingDialogUtils = LoadingDialogUtils()
        }

        loadingDialogUtils?.showLoadingDialog(this, dialogIsOutsideHide(), dialogIsCloseKeydown(), title)
    }

    /**
     * Any exception, including a null helper before the first show, is caught and printed.
     */
    fun dismissProgressDialog() {
        try {
            loadingDialogUtils!!.dismissLoadingDialog()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Default passed to the loading dialog as its key-handling choice.
     */
    open fun dialogIsCloseKeydown(): Boolean {
        return false
    }

    /**
     * Default lets a touch outside the dialog dismiss it.
     */
    open fun dialogIsOutsideHide(): Boolean {
        return true
    }
}
