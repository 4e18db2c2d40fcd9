/*
 * Insets listener for the splash screen; because setting a listener replaces the view's own inset
 * handling, it calls onApplyWindowInsets on the view explicitly to keep the default behaviour
 * before changing the result.
 */
package app.core;

import android.annotation.TargetApi;
import android.view.View;
import android.view.WindowInsets;

import com.cyvonex.dinotv.SplashActivity;

/**
 * 启动页的 WindowInsets 处理：分发后将系统窗口顶部的 inset 置为 0。
 */
public class SplashWindowInsetsListener implements View.OnApplyWindowInsetsListener {

    public final SplashActivity activity;

    public SplashWindowInsetsListener(SplashActivity activity) {
        this.activity = activity;
    }

    /**
     * Example: default insets of left 0, top 63, right 0, bottom 126 come back as 0, 0, 0, 126;
     * the WindowInsets calls need API level 20.
     */
    @Override
    @TargetApi(20)
    public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
        /* 执行View的 onApplyWindowInsets 方法分发insets */
        WindowInsets defaultInsets = v.onApplyWindowInsets(insets);
        /* 保留左、右、底部距离，顶部距离改为0 */
        return defaultInsets.replaceSystemWindowInsets(defaultInsets.getSystemWindowInsetLeft(), 0,
                defaultInsets.getSystemWindowInsetRight(), defaultInsets.getSystemWindowInsetBottom());
    }
}
