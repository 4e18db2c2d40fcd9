/* Stand-in for the vendor WebRTC fork the RTC engine is built on (com.util, com.videocore, org.vkrtc: native, not served). */
package com.videocore;

/** The shared EGL context of the renderers (no GPU here: a plain token). */
public class Egl {
    public static class Context {
    }

    private final Context context = new Context();

    public Context getEglBaseContext() {
        return context;
    }

    public void destroy() {
    }
}
