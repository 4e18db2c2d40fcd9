/*
 * Shared defaults and string keys for the config library: the HTTP timeout, gateway business id,
 * default channel, Orange namespace and service names, the long-chain header, and event names such
 * as bindapp and receMsg. The only mutable state is lafEnvironment, which setLafEnvironment
 * replaces.
 */
package rookie.config.internal;

/**
 * 该类主要维护默认值
 */
public class ConfigConstants {
    //设置默认，http请求超时时间
    public static final int HTTP_CODE_TIME_OUT = 10000;

    //默认值BUSINESS_ID_API_GATEWAY
    public static final String BUSINESS_ID_API_GATEWAY = "API_GATEWAY";

    //默认channel
    public static final String DEFAULT_CHANNEL = "vk_Android_default_channel";

    public static final String ORANGE_NAMESPACE = "orange";

    /**
     * Key under which OrangeConfigListenerAdapter stores a namespace's custom config when it is
     * not fetching all configs.
     */
    public static final String CUSTOM_CONFIG_KEY = "rookie_custom_config_key";

    public static final String ORANGE_SERVICE_ID = "orange";

    public static final String LONG_CHAIN_HEADER_KEY = "long_chain";
    /**
     * The same key as LONG_CHAIN_HEADER_KEY joined to its value in name:value form.
     */
    public static final String LONG_CHAIN_HEADER = "long_chain:true";

    /**
     * Not final: it starts as laf_dev and is replaced by setLafEnvironment.
     */
    public static String lafEnvironment = "laf_dev";

    public static final String ORANGE_ACCS_SERVICE_CLASS = "com.taobao.orange.accssupport.OrangeAccsService";

    public static final String EMAS_EVENT_BIND_APP = "bindapp";
    public static final String EMAS_EVENT_BIND_USER = "binduser";
    public static final String EMAS_EVENT_CONNECTED = "connected";
    public static final String EMAS_EVENT_RECE_MSG = "receMsg";
    public static final String EMAS_EVENT_SEND_MSG = "sendMsg";
    public static final String EMAS_EVENT_DISCONNECTED = "disconnected";
    public static final String EMAS_EVENT_UNBIND_USER = "unbinduser";
    public static final String EMAS_EVENT_BIND_SERVICE = "bindService";

    public static void setLafEnvironment(int env) {
        // Maps 0, 1, 2 and 3 to test, dev, pre and prod. Any other value leaves the current value
        // unchanged; for example, setLafEnvironment(5) at startup keeps laf_dev.
        switch (env) {
            case 0:
                lafEnvironment = "laf_test";
                break;
            case 1:
                lafEnvironment = "laf_dev";
                break;
            case 2:
                lafEnvironment = "laf_pre";
                break;
            case 3:
                lafEnvironment = "laf_prod";
                break;
        }
    }
}
