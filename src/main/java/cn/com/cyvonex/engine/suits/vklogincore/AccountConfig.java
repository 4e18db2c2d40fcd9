package cn.com.cyvonex.engine.suits.vklogincore;

/**
 * The account part's settings: the server environment.
 */
public class AccountConfig {
    public enum ENV {STAGE, PRE, ONLIN}

    private static ENV env = ENV.STAGE;

    public static ENV getEnv() {
        return env;
    }

    public static void setEnv(ENV env) {
        AccountConfig.env = env;
    }
}
