package com.cyvonex.appengine.module_universal

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.widget.RelativeLayout
import com.cyvonex.appengine.module_universal.bean.Background
import com.cyvonex.dinotv.R
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.view.SimpleDraweeView

/**
 * Holds the room's views for the page services; shows the background the page configures on the room's
 * background view: its image (fill mode 1 stretches, 2 crops, else fits), else its colour, else its gradient.
 */
open class AiCourseBasePresenter(val views: RelativeLayout) {

    fun setBackground(background: Background?) {
        val view = views.findViewById<SimpleDraweeView>(R.id.view_hy_bg) ?: return
        val image = background?.image
        if (image != null && !image.resUrl.isNullOrEmpty()) {
            view.hierarchy.actualImageScaleType = when (image.fillMode) {
                1 -> ScalingUtils.ScaleType.FIT_XY
                2 -> ScalingUtils.ScaleType.CENTER_CROP
                else -> ScalingUtils.ScaleType.FIT_CENTER
            }
            view.setImageURI(image.resUrl)
        } else if (background?.bgColor != null) {
            view.setBackgroundColor(Color.parseColor(background.bgColor))
        } else if (background?.gradualColor != null) {
            val colors = background.gradualColor!!.map { Color.parseColor(it) }.toIntArray()
            view.background = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors)
        }
    }
}
