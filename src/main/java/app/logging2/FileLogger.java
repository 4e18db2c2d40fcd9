/*
 * Appends timestamped lines to one file per day named yyyyMMdd.log. log prefixes the level and
 * category, and write prefixes XML or OBJ and the tag. Both go through the synchronized append, so
 * lines from concurrent callers do not interleave.
 */
package app.logging2;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's own log lines, one file a day under external "logger/normalLogCat" (the folder
 * DiskLogger prunes).
 */
public class FileLogger {

    public static void log(String msg, String category, int level) {
        append(level + " " + (category == null ? "" : category) + " " + msg);
    }

    /**
     * kind -1 is an object dump, -2 an XML text.
     */
    public static void write(String data, String tag, int kind) {
        append((kind == -2 ? "XML" : "OBJ") + " " + (tag == null ? "" : tag) + "\n" + data);
    }

    private static synchronized void append(String line) {
        File dir = new File(Environment.getExternalStorageDirectory(), "logger" + File.separator + "normalLogCat");
        dir.mkdirs();
        // One Date serves both the file name and the time prefix, so each line lands in the file
        // of the day its own time shows.
        Date now = new Date();
        File file = new File(dir, new SimpleDateFormat("yyyyMMdd", Locale.US).format(now) + ".log");
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now) + " " + line + "\n");
        } catch (IOException e) {
            Log.w("FileLogger", "cannot write " + file, e);
        }
    }
}
