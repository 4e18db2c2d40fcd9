package app.logging2;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Writes the device and account summary to external "logger/configInfo".
 */
public class ConfigInfoWriter {

    /**
     * An empty name gives a file named by the time of writing.
     */
    public static void write(String content, String name) {
        File dir = new File(Environment.getExternalStorageDirectory(), "logger" + File.separator + "configInfo");
        dir.mkdirs();
        File file = new File(dir, (TextUtils.isEmpty(name) ? "configInfo_" + System.currentTimeMillis() : name) + ".txt");
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(content);
        } catch (IOException e) {
            Log.w("ConfigInfoWriter", "cannot write " + file, e);
        }
    }
}
