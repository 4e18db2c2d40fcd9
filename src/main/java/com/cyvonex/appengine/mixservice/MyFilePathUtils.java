package com.cyvonex.appengine.mixservice;

import android.content.Context;

import java.io.File;

/**
 * Where the room keeps the files it downloads: a folder under the app's external files (or, without external
 * storage, its internal files).
 */
public class MyFilePathUtils {

    public static File getParentFile(Context context, String folder) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, folder);
        dir.mkdirs();
        return dir;
    }
}
