/* Stand-in for the orhanobut Logger library (not served): disk lines as CSV (time, date, level, tag, message)
   appended to <external storage>/logger/logs_<n>.csv, a new file past 500 KB. */
package com.orhanobut.logger;

import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes each line on the calling thread, unlike the library, which writes through a background
 * handler thread; a priority outside the level table is written as its number, where the library
 * writes UNKNOWN.
 */
public class CsvFormatStrategy implements FormatStrategy {
    private static final int MAX_BYTES = 500 * 1024;
    private static final String[] LEVELS = {"", "", "VERBOSE", "DEBUG", "INFO", "WARN", "ERROR", "ASSERT"};
    private final String tag;

    private CsvFormatStrategy(String tag) {
        this.tag = tag;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public synchronized void log(int priority, String onceOnlyTag, String message) {
        String fullTag = onceOnlyTag == null || onceOnlyTag.isEmpty() || onceOnlyTag.equals(tag) ? tag : tag + "-" + onceOnlyTag;
        Date now = new Date();
        String level = priority >= 0 && priority < LEVELS.length ? LEVELS[priority] : String.valueOf(priority);
        String line = now.getTime() + "," + new SimpleDateFormat("yyyy.MM.dd HH:mm:ss.SSS", Locale.US).format(now)
                + "," + level + "," + fullTag + "," + message.replace("\n", " <br> ").replace(",", "，") + "\n";
        File folder = new File(Environment.getExternalStorageDirectory(), "logger");
        folder.mkdirs();
        int n = 0;
        while (new File(folder, "logs_" + (n + 1) + ".csv").exists()) n++;
        File file = new File(folder, "logs_" + n + ".csv");
        if (file.length() >= MAX_BYTES) file = new File(folder, "logs_" + (n + 1) + ".csv");
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(line);
        } catch (IOException ignored) {
        }
    }

    public static class Builder {
        String tag = "PRETTY_LOGGER";

        public Builder tag(String value) {
            tag = value;
            return this;
        }

        public CsvFormatStrategy build() {
            return new CsvFormatStrategy(tag);
        }
    }
}
