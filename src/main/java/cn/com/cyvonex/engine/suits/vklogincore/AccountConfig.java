package cn.com.cyvonex.engine.suits.vklogincore;

/**
 * The account part's settings: the server environment, the app's id and channel at the account
 * service, and the service's RSA public key (Base64 of the X.509 encoding) that login fields are
 * encrypted with, read from the system property "account.publicKey", where the account service this
 * build runs against publishes its own.
 */
public class AccountConfig {
    public enum ENV {STAGE, PRE, ONLIN}

    private static ENV env = ENV.STAGE;
    private static String accountAppId = "dinotv-android";
    private static String channelId = "1";
    private static String channel = "official";

    public static ENV getEnv() {
        return env;
    }

    public static String getAccountAppId() {
        return accountAppId;
    }

    public static String getChannelId() {
        return channelId;
    }

    public static String getChannel() {
        return channel;
    }

    public static String getPublicKey() {
        return System.getProperty("account.publicKey", "");
    }
}
