package app.captcha.core;

import com.geetest.sdk.R;

/**
 * Static defaults for logo, colours and prompt texts, shared by all instances; the colours are
 * packed ARGB ints.
 */
public class ThemeConfig {

    public static int logoResId = R.drawable.gt3gtlogo;
    public static String verifyingText = "正在判别";
    public static int primaryColor = -16742154;
    public static String humanCheckText = "您是否为真实用户";
    public static int accentColor = -10921639;

    public int getLogoResId() {
        return logoResId;
    }
}
