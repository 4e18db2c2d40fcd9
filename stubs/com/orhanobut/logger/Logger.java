/* Stand-in for the orhanobut Logger library (not served): hands each line to the adapters that take it. */
package com.orhanobut.logger;

import android.util.Log;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * A null or empty message reaches the adapters as empty text, where the library substitutes
 * "Empty/NULL log message"; a throwable with a null message gives " : " before the trace, where
 * the library gives the trace alone.
 */
public final class Logger {
    private static final List<LogAdapter> adapters = new CopyOnWriteArrayList<>();

    private Logger() {
    }

    public static void addLogAdapter(LogAdapter adapter) {
        adapters.add(adapter);
    }

    public static void log(int priority, String tag, String message, Throwable throwable) {
        String text = message == null ? "" : message;
        if (throwable != null) text = text + " : " + Log.getStackTraceString(throwable);
        for (LogAdapter adapter : adapters) {
            if (adapter.isLoggable(priority, tag)) adapter.log(priority, tag, text);
        }
    }

    public static void xml(String xml) {
        if (xml == null || xml.isEmpty()) {
            log(Log.DEBUG, null, "Empty/Null xml content", null);
            return;
        }
        try {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
            StringWriter out = new StringWriter();
            transformer.transform(new StreamSource(new StringReader(xml)), new StreamResult(out));
            log(Log.DEBUG, null, out.toString().replaceFirst(">", ">\n"), null);
        } catch (Exception e) {
            log(Log.ERROR, null, "Invalid xml", null);
        }
    }
}
