/*
 * Holds the trace id and heartbeat sequence shared by all quality records; reset starts a new
 * trace and sets the sequence back to "0".
 */
package app.playback.quality.session;

import app.playback.quality.util.RandomDigits;

public class SessionIds {
    public static String traceId;
    public static String seq;

    // traceId：当前时间戳加18位随机数字
    public static void generateTraceId() {
        // Produces the time in milliseconds, a dot, then 18 random digits.
        traceId = System.currentTimeMillis() + "." + RandomDigits.randomDigits(18);
    }

    public static String getTraceId() {
        return traceId;
    }

    public static void reset() {
        generateTraceId();
        resetSeq();
    }

    public static String nextSeq() {
        seq = String.valueOf(Integer.parseInt(seq) + 1);
        return seq;
    }

    public static void resetSeq() {
        seq = "0";
    }
}
