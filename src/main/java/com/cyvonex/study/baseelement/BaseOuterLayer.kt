/*
 * A FrameLayout that holds a screen's content view and, above it, a lazily inflated EmptyView for
 * no-content, no-network and load-failure states. setContentView adds the content full size. The
 * first showEmptyUi adds the EmptyView after it as a centered wrap-content child, so it draws on
 * top. Each state is dispatched to the matching EmptyView method, and dismissEmptyUi only hides
 * the view.
 */
package com.cyvonex.study.baseelement

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.cyvonex.study.baseelement.view.EmptyView

class BaseOuterLayer constructor(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {
    /**
     * 空布局
     */
    var viewEmpty: EmptyView? = null
    var viewContent: View? = null
    var contentLayoutParams: LayoutParams? = null
    var base_content_view: FrameLayout? = null
    var inflater: LayoutInflater? = getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    var mContext : Context? = null

    interface OnClickEvent {
        fun onClickAnswer(symbol: BaseSubstituteEnum)
    }

    /**
     * 设置content的 view
     */
    fun setContentView(context: Context,layoutRes: Int) {
        // Inflated with no parent, so the layout's own root params are dropped and the params
        // below make it fill the layer.
        viewContent = inflater?.inflate(layoutRes, null)
        contentLayoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        contentLayoutParams?.gravity = Gravity.CENTER
        addView(viewContent, contentLayoutParams)
        mContext = context
    }

    fun showEmptyUi(symbol: BaseSubstituteEnum,title:String?,onClickListenr: OnClickListener?) {
        if (viewEmpty == null || contentLayoutParams == null) {
            // Also overwrites contentLayoutParams with the empty view's wrap-content params.
            viewEmpty = inflater?.inflate(R.layout.base_substitute, this, false) as EmptyView?
            contentLayoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            contentLayoutParams!!.gravity = Gravity.CENTER
            addView(viewEmpty, contentLayoutParams)
        }
        // Searches this layer's children by id, so the inflated base_substitute layout is expected
        // to contain base_empty_view.
        findViewById<EmptyView>(R.id.base_empty_view).visibility = View.VISIBLE
        // Enum values not listed only make the view visible, with no message set.
        when (symbol) {
            BaseSubstituteEnum.noContent ->     findViewById<EmptyView>(R.id.base_empty_view)?.showDataNull(title,onClickListenr)
            BaseSubstituteEnum.noNet ->    findViewById<EmptyView>(R.id.base_empty_view)?.showNetError(title,onClickListenr)
            BaseSubstituteEnum.loadingFail ->      findViewById<EmptyView>(R.id.base_empty_view)?.showDataError(title,onClickListenr)
            else -> {}
        }
        viewEmpty?.visibility = View.VISIBLE
    }

    fun dismissEmptyUi() {
        // Returns early when the view was never shown or is already hidden; the view stays
        // attached and the next showEmptyUi reuses it.
        if (viewEmpty == null || viewEmpty!!.visibility == View.GONE) {
            return
        }
        viewEmpty!!.visibility = View.GONE
    }

}
