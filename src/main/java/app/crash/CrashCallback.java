/*
 * Bugly crash callback that attaches the extra data held by CrashReporter to each report and
 * passes each crash, as a map built by CrashReporter, to the app's registered callback.
 */
package app.crash;

import com.tencent.bugly.crashreport.CrashReport;

import java.util.Map;

public class CrashCallback extends CrashReport.CrashHandleCallback {

    private final CrashReporter manager;

    public CrashCallback(CrashReporter manager) {
        this.manager = manager;
    }

    @Override
    public Map<String, String> onCrashHandleStart(int i, String s, String s1, String s2) {
        return manager.getExtraData();
    }

    @Override
    public synchronized byte[] onCrashHandleStart2GetExtraDatas(int category, String name, String msg, String stack) {
        // The method is synchronized, so concurrent crashes reach the app callback one at a time.
        // Returning null supplies no extra bytes to the report.
        if (manager.getCallBack() != null) {
            manager.getCallBack().onCrashHandleStart(manager.buildCrashInfo(category, name, msg, stack));
        }
        return null;
    }
}
