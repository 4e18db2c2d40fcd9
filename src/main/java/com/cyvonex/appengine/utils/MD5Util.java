/*
 * Hashes the UTF-8 bytes of a string with MD5 and returns the 16-byte digest as 32 uppercase hex
 * characters.
 */
package com.cyvonex.appengine.utils;

import java.security.MessageDigest;

public class MD5Util {
    public static String MD5(String s) {
        try {
            MessageDigest digest = java.security.MessageDigest
                    .getInstance("md5");
            byte[] bytes = digest.digest(s.getBytes("utf-8"));
            return toHex(bytes);
        } catch (Exception e) {
            // Any failure is rethrown unchecked, and a null s ends here too because s.getBytes
            // throws inside the try.
            throw new RuntimeException(e);
        }
    }

    public static String toHex(byte[] bytes) {

        final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();
        StringBuilder ret = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            // The high nibble is written first, then the low one. For byte -1 (0xFF), (-1 >> 4) &
            // 0x0f is 15, giving "FF". The mask removes sign extension.
            ret.append(HEX_DIGITS[(bytes[i] >> 4) & 0x0f]);
            ret.append(HEX_DIGITS[bytes[i] & 0x0f]);
        }
        return ret.toString();
    }

}
