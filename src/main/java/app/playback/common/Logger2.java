/*
 * Passes messages to Android's debug, info and error logs only while the static enabled flag is
 * true; it is false by default.
 */
package app.playback.common;

import android.util.Log;

public class Logger2 {


    public static boolean enabled = false;


    public static void debug(String tag , Object msg){
        if(enabled){
            // msg must be non-null while logging is enabled, because it is turned into text by
            // toString.
            Log.d(tag,msg.toString());
        }
    }

    public static void info(String tag , Object msg){
        if(enabled){
            Log.i(tag,msg.toString());
        }
    }


    public static void error(String tag , Object msg){
        if(enabled){
            Log.e(tag,msg.toString());
        }
    }
}
