package com.cyvonex.appengine.module_controller.utils;

import android.app.Activity;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * Files the room's page asks for.
 */
public class FileHandleUtils {

    /** A new empty JPEG in the app's pictures folder, for the camera to write a photo the page picks. */
    public static File createImageFile(Activity activity) throws IOException {
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = activity.getFilesDir();
        }
        dir.mkdirs();
        return File.createTempFile("JPEG_" + System.currentTimeMillis() + "_", ".jpg", dir);
    }
}
