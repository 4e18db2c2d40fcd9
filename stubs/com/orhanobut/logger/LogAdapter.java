/* Stand-in for the orhanobut Logger library (not served): where a log line goes. */
package com.orhanobut.logger;

public interface LogAdapter {
    boolean isLoggable(int priority, String tag);

    void log(int priority, String tag, String message);
}
