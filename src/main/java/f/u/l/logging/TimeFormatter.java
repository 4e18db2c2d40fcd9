package f.u.l.logging;

import java.util.Locale;

/**
 * Formats a play position in milliseconds as mm:ss for the logs.
 */
public class TimeFormatter {
    public static String format(int ms) {
        int seconds = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
