package cn.com.cyvonex.nymph;

import cn.com.cyvonex.log.LogStore;

/**
 * The APM log store: built once from its builder, with the report that uploads its full files.
 */
public class NymphRepositories {
    private static LogStore apmInstance;

    public static synchronized void initApmInstance(LogStore.Builder builder, ApmReport report) {
        if (apmInstance == null) {
            apmInstance = builder.listener(report).build();
        }
    }

    public static LogStore getApmInstance() {
        return apmInstance;
    }
}
