/*
 * Provides a base fragment that inflates a shared outer layout and places the subclass's layout
 * inside its BaseOuterLayer. The subclass hooks then run in a fixed order: handleView, then
 * business, then the views from returnOnClickView are wired with throttled clicks to getIView's
 * clickEvent. Retrofit calls registered through addRetrofitCall are cancelled in onDestroy. A
 * lazily created LoadingDialogUtils shows and hides the loading dialog, and empty or error states
 * are delegated to the outer layer. mContext must be set by onAttach(Activity) before
 * onViewCreated, which dereferences it with !!.
 */
package com.cyvonex.study.baseelement

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jakewharton.rxbinding3.view.clicks
import app.util.ClickSoundPlayer
import com.trello.rxlifecycle3.components.support.RxFragment
import com.cyvonex.study.baseelement.view.EmptyView
import com.cyvonex.study.baseelement.view.LoadingDialogUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Call
import java.util.ArrayList
import java.util.concurrent.TimeUnit

abstract class BaseFragment : RxFragment() {

    /**
     * Replaced on every onViewCreated by the list that returnOnClickView returns.
     */
    var mArrClickHandle : ArrayList<View> = ArrayList()

    var loadingDialogUtils: LoadingDialogUtils? = null
    var mContext: Context? = null
    /**
     * Stays null until the first addRetrofitCall; cancelRetrofitCall treats null as nothing to
     * cancel.
     */
    internal var retrofitCall: MutableList<Call<*>>? = null
    var progressDialog:Dialog? = null


    /**
     * Null calls are ignored, and finished calls remain in the list; onDestroy cancels only those
     * not yet cancelled.
     */
    fun addRetrofitCall(call: Call<*>?) {
        if (call == null) return
        if (this.retrofitCall == null) {
            this.retrofitCall = ArrayList()
        }
        this.retrofitCall?.add(call)
    }

    /**
     * 取消所有网络请求
     */
    fun cancelRetrofitCall() {
        val calls = this.retrofitCall ?: return
        if (calls.size > 0) {
            for (call in calls) {
                if (call != null && !call.isCanceled) {
                    call.cancel()
                }
            }
        }
    }

    /**
     * 设置中心区域layout
     *
     */
    abstract fun setLayoutRes(): Int

    /**
     * 此方法必须调用super.onViewCreated()，否则无法加载view。
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Looks in the view that onCreateView inflated from base_fragment; the subclass layout
        // exists only after the next line, so handleView must run after it.
        val baseOuterLayer = this.view!!.findViewById<BaseOuterLayer>(R.id.baseOutLayer)
        baseOuterLayer?.setContentView(mContext!!,setLayoutRes())
        /* 初始化view*/
        handleView()
        /* 逻辑申明*/
        business()
        var list =  arrayListOf<View>()
        // The subclass receives an empty list and may fill it or return another list; the returned
        // views are the only ones given click handling.
        mArrClickHandle = returnOnClickView(list)
       click(mArrClickHandle,getIView())
    }

    /*
     * 为view设置防抖的点击事件
     */
    fun click(v : ArrayList<View>,clickHandle:IView?) {
        val size = v.size
        for (i in 0 until size) {
            // throttleFirst passes the first click in each 500 ms window and drops the rest, so
            // two taps 300 ms apart call clickEvent once.
            v[i].clicks().throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
                clickHandle?.clickEvent(v[i])
                ClickSoundPlayer.getEnabledPlayer()
            }
        }
    }


    /*
     * 显示空布局
     */
    fun showEmpty(symbol: BaseSubstituteEnum, title: String, onClickAnswer: View.OnClickListener?) {
        // Requires the fragment's view to exist; the outer layer inflates the empty view on first
        // use.
        view!!.findViewById<BaseOuterLayer>(R.id.baseOutLayer).showEmptyUi(symbol,title,onClickAnswer)
    }

    fun showEmpty(symbol: BaseSubstituteEnum, onClickAnswer: View.OnClickListener?) {
        // Passes a null title, so EmptyView receives null for it.
        view!!.findViewById<BaseOuterLayer>(R.id.baseOutLayer).showEmptyUi(symbol,null,onClickAnswer)
    }

    /*
     * 关闭空布局
     */
    fun dismissEmpty() {
        val layer = view!!.findViewById<BaseOuterLayer>(R.id.baseOutLayer)
        layer?.dismissEmptyUi()
    }


    fun showProgressDialog() {
          // Created once and reused by later show and dismiss calls.
          if (loadingDialogUtils == null) {
              loadingDialogUtils = LoadingDialogUtils()
          }
          // Passes dialogIsOutsideHide, which is true unless a subclass overrides it.
          loadingDialogUtils?.showLoadingDialog(activity,
              dialogIsOutsideHide()
          )
      }

    fun dismissProgressDialog() {
        try {
            // If showProgressDialog was never called, the null dereference is caught here and only
            // a stack trace is printed.
            loadingDialogUtils!!.dismissLoadingDialog()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // EventBus throws when an already registered subscriber registers again, so the check
        // prevents that on a repeated attach.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        EventBus.getDefault().post("0")
    }

  open  fun dialogIsOutsideHide ():Boolean{
      return true
   }
   @Subscribe(
        threadMode = ThreadMode.POSTING,
        priority = 0,
        sticky = true
    )
    fun onEvent(data: String) {
    }


    /**
     * The returned views are passed to click with getIView as the handler.
     */
    abstract fun returnOnClickView(arr : ArrayList<View>) : ArrayList<View>
    abstract fun getIView() : IView
    abstract fun business()
    abstract fun handleView()


    fun getCurrentContext(): Context?{
        return mContext
    };

    fun  getEmptyView() : com.cyvonex.study.baseelement.view.EmptyView?{
         var layer = view!!.findViewById<BaseOuterLayer>(R.id.baseOutLayer)
         return  layer?.viewEmpty
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Returns the shared base layout; the subclass layout from setLayoutRes is added into it
        // later, in onViewCreated.
        return inflater.inflate(R.layout.base_fragment, container, false)
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // Keeps the application context rather than the activity.
        mContext = activity?.applicationContext
    }


    override fun onDestroy() {
        super.onDestroy()
        cancelRetrofitCall()
    }


    override fun onDetach() {
        super.onDetach()
        EventBus.getDefault().unregister(this)
    }


    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

}
