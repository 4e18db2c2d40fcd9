/*
 * Two identical lookup tables turn an AccountConfig.ENV constant's ordinal into a case number:
 * STAGE gives 1, PRE gives 2 and ONLIN gives 3. Any other constant reads 0, the default int value.
 * Both arrays are sized from values().length, so every ordinal is a valid index.
 */
package app.login.net;

import cn.com.cyvonex.engine.suits.vklogincore.AccountConfig;

// Switch tables mapping AccountConfig.ENV constants to case indices.
public final class EnvSwitchMap {
    public static final int[] $EnumSwitchMapping$0 = new int[AccountConfig.ENV.values().length];
    public static final int[] $EnumSwitchMapping$1;

    static {
        $EnumSwitchMapping$0[AccountConfig.ENV.STAGE.ordinal()] = 1;
        $EnumSwitchMapping$0[AccountConfig.ENV.PRE.ordinal()] = 2;
        $EnumSwitchMapping$0[AccountConfig.ENV.ONLIN.ordinal()] = 3;
        $EnumSwitchMapping$1 = new int[AccountConfig.ENV.values().length];
        $EnumSwitchMapping$1[AccountConfig.ENV.STAGE.ordinal()] = 1;
        $EnumSwitchMapping$1[AccountConfig.ENV.PRE.ordinal()] = 2;
        $EnumSwitchMapping$1[AccountConfig.ENV.ONLIN.ordinal()] = 3;
    }
}
