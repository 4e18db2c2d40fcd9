package app.raptor.util;

import f.f.e.h_2;

/**
 * One h_2 instance, created on class load; getHolder returns it.
 */
public class SdkHolder {
    public static h_2 holder = new h_2();

    public static h_2 getHolder() {
        return holder;
    }
}
