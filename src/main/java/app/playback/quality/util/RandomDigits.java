/*
 * Returns count random decimal digits as a string, keeping leading zeros; a count of zero or less
 * gives "".
 */
package app.playback.quality.util;

import java.util.Random;

public class RandomDigits {
    public static String randomDigits(int count) {
        String s = "";
        for (int i = 0; i < count; i++) {
            s += String.valueOf(new Random().nextInt(10));
        }
        return s;
    }
}
