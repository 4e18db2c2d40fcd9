/* Stand-in for the orhanobut Logger library (not served): console lines to logcat under one tag, with the
   thread and the calling methods when asked for. */
package com.orhanobut.logger;

import android.util.Log;

/**
 * Prints in one plain logcat call, unlike the library, which draws box borders and splits long
 * messages; frames are counted from the raw stack, beginning at getStackTrace, where the library
 * first skips its own logging frames.
 */
public class PrettyFormatStrategy implements FormatStrategy {
    private final boolean showThreadInfo;
    private final int methodCount;
    private final int methodOffset;
    private final String tag;

    private PrettyFormatStrategy(Builder builder) {
        showThreadInfo = builder.showThreadInfo;
        methodCount = builder.methodCount;
        methodOffset = builder.methodOffset;
        tag = builder.tag;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public void log(int priority, String onceOnlyTag, String message) {
        String fullTag = onceOnlyTag == null || onceOnlyTag.isEmpty() || onceOnlyTag.equals(tag) ? tag : tag + "-" + onceOnlyTag;
        StringBuilder out = new StringBuilder();
        if (showThreadInfo) out.append("Thread: ").append(Thread.currentThread().getName()).append('\n');
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        for (int i = methodOffset; i < Math.min(trace.length, methodOffset + methodCount); i++) {
            out.append(trace[i].getClassName()).append('.').append(trace[i].getMethodName())
                    .append(" (").append(trace[i].getFileName()).append(':').append(trace[i].getLineNumber()).append(")\n");
        }
        Log.println(priority, fullTag, out.append(message).toString());
    }

    public static class Builder {
        boolean showThreadInfo = true;
        int methodCount = 2;
        int methodOffset = 0;
        String tag = "PRETTY_LOGGER";

        public Builder showThreadInfo(boolean value) {
            showThreadInfo = value;
            return this;
        }

        public Builder methodCount(int value) {
            methodCount = value;
            return this;
        }

        public Builder methodOffset(int value) {
            methodOffset = value;
            return this;
        }

        public Builder tag(String value) {
            tag = value;
            return this;
        }

        public PrettyFormatStrategy build() {
            return new PrettyFormatStrategy(this);
        }
    }
}
