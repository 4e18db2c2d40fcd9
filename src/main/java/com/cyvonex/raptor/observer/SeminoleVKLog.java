/*
 * Routes the native engine's ISLogger output into RaptorLog level by level, with verbose folded
 * into debug. Only sc messages also reach the SeminoleCallBack, and sc1 goes through sc so it gets
 * the same logging and forwarding.
 */
package com.cyvonex.raptor.observer;

import com.cyvonex.raptor.SeminoleCallBack;
import com.cyvonex.seminole.ISLogger;

import app.raptor.util.RaptorLog;

import java.util.HashMap;
import java.util.Map;

public class SeminoleVKLog extends ISLogger {
    public SeminoleCallBack callBack;

    public SeminoleVKLog(SeminoleCallBack callBack) {
        this.callBack = callBack;
    }


    @Override
    public void debug(String tag, String msg) {
        RaptorLog.debug(tag, msg);
    }

    @Override
    public void error(String tag, String msg) {
        RaptorLog.error(tag, msg);
    }

    @Override
    public void event(String name, HashMap<String, String> map) {
        // Entries are appended with no separator between pairs, in HashMap iteration order; e.g.
        // name x with a=1 and b=2 gives "event - x, key = a value = 1key = b value = 2".
        String string = "event - " + name + ", ";
        for (Map.Entry<String, String> entry : map.entrySet()) {
            string = string + "key = " + entry.getKey() + " value = " + entry.getValue();
        }
        RaptorLog.debug(string);

    }

    @Override
    public void info(String tag, String msg) {
        RaptorLog.info(tag, msg);
    }

    @Override
    public void sc(String tag, String msg) {
        RaptorLog.info(tag, msg);
        if(callBack!=null) callBack.sc(tag, msg);
    }

    @Override
    public void sc1(String msg) {
        sc(msg, "");
    }

    @Override
    public void verbose(String tag, String msg) {
        // verbose is mapped to RaptorLog.debug.
        RaptorLog.debug(tag, msg);
    }

    @Override
    public void warn(String tag, String msg) {
        RaptorLog.warn(tag, msg);
    }
}
