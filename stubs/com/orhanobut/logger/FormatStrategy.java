/* Stand-in for the orhanobut Logger library (not served): how a log line is written. */
package com.orhanobut.logger;

public interface FormatStrategy {
    void log(int priority, String tag, String message);
}
