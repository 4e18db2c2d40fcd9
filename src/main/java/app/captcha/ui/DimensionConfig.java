/*
 * Keeps shared size values as static ints, read through instance getters; there are no setters, so
 * changing a size means writing the public static field.
 */
package app.captcha.ui;

/**
 * 尺寸配置类
 * 管理验证码组件的各种尺寸参数
 */
public class DimensionConfig {
    // ==================== 内边距 ====================
    /** 小内边距 */
    public static int paddingSmall = 6;
    /** 大内边距 */
    public static int paddingLarge = 15;

    // ==================== 文字大小 ====================
    /** 小文字 */
    public static int textSizeSmall = 12;
    /** 中等文字 */
    public static int textSizeMedium = 12;
    /** 大文字 */
    public static int textSizeLarge = 12;

    // ==================== 其他尺寸 ====================
    /** 边框宽度 */
    public static int borderWidth = 2;
    /** 图标内边距 */
    public static int iconPadding = 4;
    /** 图标大小 */
    public static int iconSize = 8;

    /**
     * The values are plain numbers, and nothing here converts units. The three text sizes all
     * start at 12, so they differ only if a caller reassigns them.
     */
    public int getTextSizeLarge() {
        return textSizeLarge;
    }

    public int getIconPadding() {
        return iconPadding;
    }

    public int getPaddingLarge() {
        return paddingLarge;
    }

    public int getPaddingSmall() {
        return paddingSmall;
    }

    public int getTextSizeSmall() {
        return textSizeSmall;
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public int getTextSizeMedium() {
        return textSizeMedium;
    }

    public int getIconSize() {
        return iconSize;
    }
}
