package app.captcha.ui;

import android.content.Context;

/**
 * 密度工具类
 */
public class DensityUtil {

    /**
     * 将dp单位转换为px(像素)
     *
     * @param context  上下文
     * @param dipValue dp值
     * @return px值
     */
    public static int dpToPx(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 10 dp at
        // density 2.75 gives 28.
        return (int) (dipValue * scale + 0.5f);
    }
}
