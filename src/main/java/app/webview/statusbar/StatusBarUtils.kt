/*
 * Applies status bar color, the light-icon flag and draw-under-bar layout to an activity's window,
 * or to the activity reached from a view's context. Each View overload finds the Activity by
 * unwrapping ContextWrappers and hands it to its Activity overload. That overload returns early
 * below its API level or on a null activity. The light and translucent setters read the decor
 * view's systemUiVisibility, change only their own flags and write the value back, so other flags
 * survive. applyThemeStatusBar reads the color and light flag from the activity's theme and feeds
 * them to the two setters.
 */
package app.webview.statusbar

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Resources
import android.os.Build
import android.view.View
import android.view.Window

/**
 *  <pre>
 * 描述：修改状态栏颜色的兼容封装类，全局沉浸式
 * </pre>
 */

/**
 * 修改状态栏颜色
 *
 * 5.0 ~ 5.0.2 -> 只能修改状态栏颜色
 * 5.1 ~ 5.1.1 -> 这里状态栏文字颜色不变(更换背景图资源，文字一般都清楚)
 * 6.0+ -> 状态栏文字颜色自适应(白色或者黑色，对查看状态信息影响不大)
 *
 */
object StatusBarUtils {
    /**
     * 修改状态栏背景颜色
     *
     * @param view：View渲染视图
     * @param color：状态栏背景颜色色值
     */
    fun setStatusBarColor(view: View?, color: Int) {
        // A view with no Activity in its context chain yields null, so the call does nothing.
        val activity = findActivity(view)
        setStatusBarColor(activity, color)
    }


    /**
     * 设置状态栏卡片样式
     *
     * @param view：View渲染视图
     * @param isDark：false 设置深色，如背景为白色，返回状态栏时会显示白字；true 切换浅色，如背景为白色，返回状态栏时会显示黑字
     */
    fun setLightStatusBar(view: View?, isDark: Boolean) {
        val activity = findActivity(view)
        setLightStatusBar(activity, isDark)
    }

    /**
     * 修改状态栏背景颜色
     *
     * @param activity：Activity环境
     * @param color：状态栏背景颜色色值
     */
    fun setStatusBarColor(activity: Activity?, color: Int) {
        // Window.statusBarColor exists from API 21, so older devices are skipped.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            //SDK低于5.0，不执行以下逻辑代码
            return
        }
        if (activity == null)
            return

        val window: Window? = activity.window
        if (window != null) {
            window.statusBarColor = color
        }
    }

    /**
     * 设置状态栏卡片样式
     *
     * @param activity：Activity环境
     * @param isDark：false 设置深色，如背景为白色，返回状态栏时会显示白字；true 切换浅色，如背景为白色，返回状态栏时会显示黑字
     */
    fun setLightStatusBar(activity: Activity?, isDark: Boolean) {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23, hence the M check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            //SDK低于6.0，不执行以下逻辑代码
            return
        }
        if (activity == null)
            return

        val window: Window? = activity.window
        if (window != null) {
            val decorView: View? = window.decorView
            if (decorView != null) {
                var systemUi = decorView.systemUiVisibility
                // The false branch ANDs with the inverse of that one bit, so every other
                // visibility flag keeps its value.
                if (isDark) {
                    systemUi = systemUi or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR// 状态栏黑色字体，背景色为浅色
                } else {
                    systemUi = systemUi and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()// 状态栏无特殊，背景色为深色
                }
                decorView.systemUiVisibility = systemUi
            }
        }
    }

    /**
     * 设置状态栏透明背景
     *
     * @param view：View渲染视图
     * @param isTransparent: true 布局延伸到状态栏下方，false 取消全屏布局
     */
    fun setStatusBarTranslucent(view: View?, isTransparent: Boolean) {
        val activity = findActivity(view)
        setStatusBarTranslucent(activity, isTransparent)
    }

    /**
     * 设置状态栏透明背景
     *
     * @param activity：Activity环境
     * @param isTransparent: true 布局延伸到状态栏下方，false 取消全屏布局
     */
    fun setStatusBarTranslucent(activity: Activity?, isTransparent: Boolean) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            //SDK低于5.0，不执行以下逻辑代码
            return
        }
        if (activity == null)
            return

        val window: Window? = activity.window
        if (window != null) {
            val decorView: View? = window.decorView
            if (decorView != null) {
                var systemUi = decorView.systemUiVisibility
                // The false branch clears only LAYOUT_FULLSCREEN; LAYOUT_STABLE, once set here,
                // stays set.
                if (isTransparent) {
                    systemUi = systemUi or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    systemUi = systemUi or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN// 1024
                } else {
                    systemUi = systemUi and View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN.inv()
                }
                decorView.systemUiVisibility = systemUi
            }
        }
    }

    /**
     * 查找Activity的Context的原始对象
     *
     * @param view：View渲染视图
     */
    private fun findActivity(view: View?): Activity? {
        if (view == null) {
            return null
        }

        var context: Context? = view.context

        // Walks baseContext links until an Activity is found. For example, a ContextThemeWrapper
        // around an Activity returns that Activity after one step. An Application context unwraps
        // to a base that is not a wrapper, ending in null.
        while (context is ContextWrapper) {
            if (context is Activity) {
                return context
            }
            context = context.baseContext
        }

        return null
    }

    /**
     * 返回手机状态栏的高度值
     */
    fun getStatusBarHeight(): Int {
        val resources = Resources.getSystem()
        // getIdentifier returns 0 when the dimen is absent, and getDimensionPixelSize then throws
        // Resources.NotFoundException. The value comes from system resources, in pixels, not from
        // app overrides.
        val resourceIdRef = resources.getIdentifier("status_bar_height", "dimen", "android")
        return resources.getDimensionPixelSize(resourceIdRef)
    }

    /**
     * 1、动态的获取软件AppTheme属性里边的statusBarColor属性值，来改变状态栏的颜色
     * 在AppTheme中，添加名为android:statusBarColor参数，修改状态栏背景，ColorInt
     * 2、在AppTheme中，添加名为android:windowLightStatusBar参数，修改状态栏卡片样式，Boolean
     *
     */
    fun applyThemeStatusBar(view: View?) {
        val activity = findActivity(view)
        applyThemeStatusBar(activity)
    }

    /**
     * 1、动态的获取软件AppTheme属性里边的statusBarColor属性值，来改变状态栏的颜色
     * 在AppTheme中，添加名为android:statusBarColor参数，修改状态栏背景，ColorInt
     * 2、在AppTheme中，添加名为android:windowLightStatusBar参数，修改状态栏卡片样式，Boolean
     *
     */
    fun applyThemeStatusBar(activity: Activity?) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            //SDK低于5.0，不执行以下逻辑代码
            return
        }

        if (activity == null)
            return

        try {
            // Below API 23, only statusBarColor is read, because windowLightStatusBar and the
            // light flag don't apply there.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                //SDK低于6.0，只修改状态栏颜色
                val typedArray = activity.obtainStyledAttributes(intArrayOf(android.R.attr.statusBarColor))
                // Index 0 is the first attribute in the array; if the theme leaves it unset,
                // opaque black 0xFF000000 is used.
                var color = typedArray.getColor(0, 0xFF000000.toInt())
                typedArray.recycle()
                setStatusBarColor(activity, color);
            } else {
                val typedArray = activity.obtainStyledAttributes(intArrayOf(android.R.attr.statusBarColor, android.R.attr.windowLightStatusBar))
                val color: Int = typedArray.getColor(0, 0xFF000000.toInt())
                // A missing windowLightStatusBar means false, which clears the light flag. For
                // example, a theme with only a white statusBarColor gives a white bar with the
                // flag cleared.
                val isDark: Boolean = typedArray.getBoolean(1, false)
                // Both values are copied out before recycle; the TypedArray must not be read after
                // it.
                typedArray.recycle()

                setStatusBarColor(activity, color)
                setLightStatusBar(activity, isDark)
            }
        } catch (e: Exception) {
        }
    }

}
