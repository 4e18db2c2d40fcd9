/*
 * Holds shared color values as static ints, which are read and overwritten through instance
 * getters and setters.
 */
package app.captcha.ui;

/**
 * 颜色主题配置类
 * 管理验证码组件的所有颜色常量
 */
public class ColorTheme {
    /**
     * Each value is a packed 0xAARRGGBB int with full alpha; these are only starting values that
     * the setters can replace at any time.
     */
    public static int colorBorder = 0xFF2488FF;
    public static int colorText = 0xFF80D6AB;

    public static int colorWait = 0xFFF3B285;

    public static int colorHint = 0xFFAFDBFB;

    public static int colorLoading = 0xFFF08778;

    /** 白色 */
    public static int colorWhite = 0xFFFFFFFF;
    public static int colorAccent = 0xFF27C267;

    public static int colorBackground = 0xFFAFBBBF;

    /**
     * Getters read the static field, so any instance returns the latest value set through any
     * other instance.
     */
    public int getColorBorder() {
        return colorBorder;
    }

    public int getColorWait() {
        return colorWait;
    }

    public int getColorLoading() {
        return colorLoading;
    }

    public int getColorAccent() {
        return colorAccent;
    }

    public int getColorBackground() {
        return colorBackground;
    }

    public int getColorHint() {
        return colorHint;
    }

    public int getColorText() {
        return colorText;
    }

    public int getColorWhite() {
        return colorWhite;
    }

    /**
     * Each setter assigns the static field through this, so a change made on one instance is seen
     * by every instance and by direct static reads. For example, new
     * ColorTheme().setColorBorder(c) makes a different instance's getColorBorder() return c.
     */
    public void setColorBorder(int colorBorder) {
        this.colorBorder = colorBorder;
    }

    public void setColorWait(int colorWait) {
        this.colorWait = colorWait;
    }

    public void setColorLoading(int colorLoading) {
        this.colorLoading = colorLoading;
    }

    public void setColorAccent(int colorAccent) {
        this.colorAccent = colorAccent;
    }

    public void setColorBackground(int colorBackground) {
        this.colorBackground = colorBackground;
    }

    public void setColorHint(int colorHint) {
        this.colorHint = colorHint;
    }

    public void setColorText(int colorText) {
        this.colorText = colorText;
    }

    public void setColorWhite(int colorWhite) {
        this.colorWhite = colorWhite;
    }
}
