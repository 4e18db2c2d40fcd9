/*
 * Shows a dialog full screen with the navigation bar hidden. setWindow makes the window
 * non-focusable before it is shown. Once it is shown, the navigation bar is hidden and the flag is
 * cleared again. A visibility listener applies the full set of hide flags each time the system UI
 * visibility changes.
 */
package com.cyvonex.appengine.utils;

import android.app.Dialog;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Dialog 全屏工具类
 */
public class DialogFullScreenUtils {

    /**
     * 设置 dialog 全屏显示
     */
    public static void setWindow(Dialog fullDialog) {
        final Window window = fullDialog.getWindow();
        // Without a window there is nothing to set flags on, so the dialog is left as it is.
        if (window == null) {
            return;
        }
        focusNotAle(window);
        // This runs after the dialog appears. A Dialog holds only one show listener, so any
        // listener set earlier is replaced.
        fullDialog.setOnShowListener(dialog -> {
            hideNavigationBar(window);
            clearFocusNotAle(window);
        });
    }
    /**
     * 设置 dialog不可编辑
     */
    public static void focusNotAle(Window window) {
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    /**
     * Hide the navigation bar
     */
    public static void hideNavigationBar(Window window) {
        // This first call hides only the navigation bar. The listener below then sets the full
        // flag set on every visibility change.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        // Navigation bar disappears automatically
        window.getDecorView().setOnSystemUiVisibilityChangeListener(
                visibility -> {
                    int uiOptions;
                    // On KitKat and later, IMMERSIVE_STICKY is included, so bars shown by a swipe
                    // hide again. Older versions use LOW_PROFILE in its place.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                                View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                    } else {
                        uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LOW_PROFILE |
                                View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                    }
                    window.getDecorView().setSystemUiVisibility(uiOptions);
                });
    }

    /**
     * 清除 dialog 的焦点属性
     */
    public static void clearFocusNotAle(Window window) {
        // Undoes focusNotAle, so the dialog can take input once it is on screen.
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

}
