/*
 * Gives each PayResult ordinal a branch number from 1 to 4 for a switch over PayResult. Any
 * constant not listed here keeps the default 0.
 */
package app.pay.bridge;

import cn.com.cyvonex.engine.pay.PayResult;

// PayResult 到 when 分支序号的映射
public final class PayResultSwitchMap {
    public static final int[] $EnumSwitchMapping$0 = new int[PayResult.values().length];

    static {
        $EnumSwitchMapping$0[PayResult.success.ordinal()] = 1;
        $EnumSwitchMapping$0[PayResult.cancel.ordinal()] = 2;
        $EnumSwitchMapping$0[PayResult.fail.ordinal()] = 3;
        $EnumSwitchMapping$0[PayResult.exception.ordinal()] = 4;
    }
}
