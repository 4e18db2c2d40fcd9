/*
 * Shows a three-column grid of ages and then registers the account with the chosen age through
 * AccountRepository. onCreate reads the previous screen's extras and builds the age list,
 * bindViews wraps that list in the adapter, and setupRecycler attaches it, so these calls must
 * keep their order. The chosen index is held in ageSelectPosition, and submitAge reads it.
 * submitAge picks token, third-party or phone sign-up and reports the outcome through a
 * NetResultObserver that logs it, hides the loading views and either finishes the screen or shows
 * a toast.
 */
package cn.com.cyvonex.engine.suits.vkloginui

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.live.pending.AccountManager
import app.login.net.AccountRepository
import app.login.listeners.AccountStateObserver2
import app.login.listeners.ChildAgeBackClickListener
import app.login.listeners.ChildAgeClickListener
import app.login.listeners.ChildAgeItemClickListener
import app.login.listeners.ChildAgeItemSelectListener
import app.login.listeners.ChildAgeLoginClickListener
import app.login.region.LoginConfig
import vklogin.ui.widget.StatusBarHelper
import cn.com.cyvonex.engine.suits.vklogincore.net.NetResultObserver
import com.cyvonex.appengine.vklog.VKAELogDest
import com.cyvonex.appengine.vklog.VKAELogger
import com.cyvonex.appengine.vklog.bean.VKAEBean

/**
 * 选择年龄页（aelogin_childAge）
 *   完成 → aelogin_childAge_loginResult
 */
class ChildAgeSelectActivity : AppCompatActivity() {

    //传递过来的参数信息
    var mPhoneNumber: String? = null
    var verifyCode: String? = null
    /**
     * When no token was passed, a value of 11 sends submitAge down the third-party sign-up path;
     * it defaults to 0.
     */
    private var accountType = 0 //账号类型
    private var thirdPartyCode: String? = null
    /**
     * When non-empty, submitAge uses token sign-up and ignores the phone, code and account type.
     */
    private var token: String? = null //一键登录生成的token

    //控件信息
    private var img_login_select_childage_back: ImageView? = null
    private var recyclerView: RecyclerView? = null
    var txv_selected_age_login: TextView? = null
    private var mProgressBar: ProgressBar? = null

    //RecyclerView的adapter
    private var adapter: ChildAgeAdapter? = null

    //当前选择的位置
    var ageSelectPosition = 0

    //年龄
    private val ageList = ArrayList<Int>()

    //loading提示
    private var loadingDialog: Dialog? = null
    /**
     * Creates a non-cancelable dialog once, with FLAG_ALT_FOCUSABLE_IM set, and reuses it on later
     * calls.
     */
    private fun showLoading() {
        if (loadingDialog == null) {
            loadingDialog = Dialog(this, R.style.vklogin_TransparentDialogForlBockTouch)
            loadingDialog?.setCancelable(false)
            loadingDialog?.window?.setFlags(
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
            )
        }
        // Calls show only while the dialog is hidden, so repeated submits reuse the one visible
        // dialog.
        if (loadingDialog == null || !loadingDialog!!.isShowing) {
            loadingDialog?.show()
        }
    }

    /**
     * Does nothing if the dialog was never created or is already hidden, so the callbacks and
     * onDestroy can all call it.
     */
    private fun hideLoading() {
        if (loadingDialog != null && loadingDialog!!.isShowing) {
            loadingDialog!!.dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_child_age_select)
        readIntentExtras()
        bindViews()
        setupStatusBar()
        setupRecycler()
        // Observes with this activity as lifecycle owner, so AccountStateObserver2 gets no updates
        // after destroy.
        AccountManager.getAccountStateLiveData().observe(this, AccountStateObserver2(this))

        // Runs on each onCreate, so a recreated activity logs the page view again.
        VKAELogger.log(
            VKAEBean().apply {
                page_type = "\$pageview"
                event_id = "aelogin_childAge"
            },
            4,
            VKAELogDest.DEST_S
        )
    }

    override fun onDestroy() {
        // Dismisses the dialog before the window goes away, in case a request is still pending.
        hideLoading()
        super.onDestroy()
    }

    /**读取上个页面传的值*/
    private fun readIntentExtras() {
        if (intent != null) {
            mPhoneNumber = intent.getStringExtra("mPhoneNumber")
            verifyCode = intent.getStringExtra("verifyCode")
            accountType = intent.getIntExtra("accountType", 0)
            thirdPartyCode = intent.getStringExtra("thirdPartyCode")
            token = intent.getStringExtra("token")
        }
        // Ages 4 to 15 fill indexes 0 to 11, then 3 and 16 are appended at indexes 12 and 13, so
        // the under-4 and over-15 choices sit at the end of the grid.
        for (i in 4..15) {
            ageList.add(i)
        }
        ageList.add(3)
        ageList.add(16)
    }

    private fun setupRecycler() {
        // With three columns, the 14 entries make four full rows and a last row holding the 3 and
        // 16 entries.
        val layoutManager = GridLayoutManager(this, 3)
        recyclerView?.layoutManager = layoutManager
        recyclerView?.adapter = adapter
        // Must be set before the first layout, because onCreateViewHolder hands the current
        // listener to each holder.
        adapter?.setOnItemClickListener(ChildAgeItemSelectListener(this))
    }

    /**view设置*/
    private fun bindViews() {
        //控件
        img_login_select_childage_back = findViewById<ImageView>(R.id.img_login_select_childage_back)
        txv_selected_age_login = findViewById<TextView>(R.id.txv_selected_age_login)
        recyclerView = findViewById<RecyclerView>(R.id.recycleview)
        mProgressBar = findViewById<ProgressBar>(R.id.progress_login)
        //RecyclerView
        adapter = ChildAgeAdapter(ageList)
        //点击事件——返回键 确定
        img_login_select_childage_back?.setOnClickListener(ChildAgeBackClickListener(this))
        txv_selected_age_login?.setOnClickListener(ChildAgeLoginClickListener(this))
    }

    private fun setupStatusBar() {
        StatusBarHelper.setStatusBarColor(this, Color.WHITE)
        StatusBarHelper.setLightStatusBar(this, true)
    }

    /**
     * -年龄item点击适配器
     */
    class ChildAgeAdapter(val ageList: List<Int>) :
        RecyclerView.Adapter<ChildAgeAdapter.ChildAgeHolder>() {
        //定义监听器
        var itemClickListener: OnItemClickListener? = null

        //年龄选择初始值
        var selectedPosition = -1
        override fun getItemCount(): Int {
            return ageList.size
        }

        fun setOnItemClickListener(mItemClickListener: OnItemClickListener) {
            itemClickListener = mItemClickListener
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChildAgeHolder {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.vklogin_item_select_child_age, parent, false)
            // Each holder keeps the listener that was current when it was created, so replacing
            // itemClickListener later does not reach holders that already exist.
            return ChildAgeHolder(itemView, itemClickListener)
        }

        /**
         * Labels follow the value, not the index: 4 to 15 show the number with 岁, 3 shows the
         * under-4 label and 16 the over-15 label. Only the item whose index equals
         * selectedPosition is enabled, and with -1 none is.
         */
        override fun onBindViewHolder(holder: ChildAgeHolder, i: Int) {
            //文本
            if (ageList[i] <= 15 && ageList[i] >= 4) {
                holder.textView.text = ageList[i].toString() + "岁"
            } else if (ageList[i] < 4) {
                holder.textView.text = "4岁以下"
            } else {
                holder.textView.text = "15岁以上"
            }

            //选择状态
            holder.textView.isEnabled = selectedPosition == i
            // Replaces the listener set in the holder's init on every bind, so taps are handled by
            // ChildAgeClickListener with this adapter and the bound index.
            holder.itemView.setOnClickListener(ChildAgeClickListener(this, i))
        }

        inner class ChildAgeHolder(itemView: View, onClickListener: OnItemClickListener?) :
            RecyclerView.ViewHolder(itemView) {
            val textView: TextView

            init {
                textView = itemView.findViewById(R.id.txv_age)
                // onBindViewHolder overwrites this listener on each bind.
                itemView.setOnClickListener(ChildAgeItemClickListener(this, onClickListener))
            }
        }
    }

    /**
     * 年龄item点击回调
     */
    interface OnItemClickListener {
        fun onItemClicked(view: View?, position: Int)
    }

    /**
     * toast提示
     */
    private fun showToast(msg: String) {
        val toast = Toast.makeText(applicationContext, msg, Toast.LENGTH_SHORT)
        toast.setText(msg)
        toast.show()
    }

    //点击事件——完成
    fun submitAge() {
        // Both callbacks hide the progress bar and dialog; success finishes the activity, while
        // failure keeps it open so the user can submit again.
        val registerObserver: NetResultObserver = object : NetResultObserver() {
            override fun onSuccess() {
                VKAELogger.log(
                    VKAEBean().apply {
                        page_type = "page_trigger_viptrack"
                        event_id = "aelogin_childAge_loginResult"
                        result = "success"
                    },
                    4,
                    VKAELogDest.DEST_S
                )
                mProgressBar?.visibility = View.GONE
                hideLoading()
                finish()
            }

            override fun onFailure(code: Int, msg: String?) {
                VKAELogger.log(
                    VKAEBean().apply {
                        page_type = "page_trigger_viptrack"
                        event_id = "aelogin_childAge_loginResult"
                        result = "fail"
                    },
                    4,
                    VKAELogDest.DEST_S
                )
                mProgressBar?.visibility = View.GONE
                hideLoading()
                // Code -101 gets a fixed network-error text; any other code shows the server msg,
                // or a default text when msg is null or empty.
                val error: String = when (code) {
                    -101 ->
                        "网络异常，请检查WiFi网络或移动网络"

                    else -> {
                        if (msg.isNullOrEmpty()) "注册失败" else msg
                    }
                }
                showToast(error)
            }
        }
        // Progress shows before the request starts, and the observer hides it in either outcome.
        mProgressBar?.visibility = View.VISIBLE
        showLoading()
        //注册账号
        val age = ageList[ageSelectPosition]

        // The age sent is ageList[ageSelectPosition], so index 0 sends 4 and index 12 sends 3. A
        // non-empty token takes priority over the other paths. Otherwise accountType 11 selects
        // third-party sign-up and any other value selects phone sign-up, with null extras passed
        // as empty strings.
        if(!TextUtils.isEmpty(token)) {
            // Each observe uses this activity as the lifecycle owner, so no results arrive after
            // it is destroyed.
            AccountRepository.create(this)
                .signUpWithToken(token ?: "", age.toString())
                .observe(this, registerObserver)
        }else{
            //第三方注册
            if (accountType == 11) {
                AccountRepository.create(this).signUpWithThirdPartyAndAge(
                    thirdPartyCode ?: "",
                    mPhoneNumber ?: "",
                    verifyCode ?: "",
                    age.toString(),
                    LoginConfig.baseUrl
                ).observe(this, registerObserver)
            } else {
                AccountRepository.create(this).signUpWithPhoneAndAge(
                    mPhoneNumber ?: "",
                    verifyCode ?: "",
                    age.toString(),
                    LoginConfig.baseUrl
                ).observe(this, registerObserver)
            }
        }
    }

}
