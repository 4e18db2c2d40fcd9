package app.raptor.util;

import com.google.gson.Gson;

/**
 * One Gson instance, created on class load; getHolder returns it.
 */
public class SdkHolder {
    public static Gson holder = new Gson();

    public static Gson getHolder() {
        return holder;
    }
}
