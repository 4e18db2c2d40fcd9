/*
 * Builds a string of the requested length from digits and lowercase letters.
 */
package app.captcha.ui;

import java.util.Random;

/**
 * Utility for generating random alphanumeric strings.
 */
public final class RandomStringUtil {

    public static String randomAlphanumeric(int length) {
        StringBuffer buffer = new StringBuffer();
        String str = "0123456789abcdefghijklmnopqrstuvwxyz";
        Random rd = new Random();
        // Each character is drawn uniformly from the 36 symbols by a fresh java.util.Random. A
        // zero or negative length gives an empty string.
        for (int i = 0; i < length; i++) {
            buffer.append(str.charAt(rd.nextInt(str.length())));
        }
        return buffer.toString();
    }


}
