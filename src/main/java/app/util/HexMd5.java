package app.util;

import java.security.MessageDigest;

/**
 * MD5 helpers producing uppercase hex strings.
 */
public class HexMd5 {
    /**
     * Returns the MD5 of the UTF-8 bytes as 32 uppercase hex digits.
     *
     * @param passwd text to hash
     * @return the hex md5 value
     * @throws RuntimeException if hashing fails
     */
    public static String md5Hex(String passwd){

        String algorithm = "md5";
        try{
            MessageDigest instance = MessageDigest.getInstance(algorithm);
            // A null passwd throws here, and the catch below rethrows it wrapped in a
            // RuntimeException.
            byte[] bytes = instance.digest(passwd.getBytes("utf-8"));
            return bytesToHex(bytes);
        }catch (Exception e){
            throw new RuntimeException(e);
        }
    }

    /**
     * Each byte becomes two uppercase hex digits, high nibble first, so the output is twice the
     * input length; an empty array gives "".
     */
    public static String bytesToHex(byte[] bytes){
        char[] HEX_ARRAY = "0123456789ABCDEF".toCharArray();
        char[] hexChars = new char[bytes.length * 2];
        for ( int j = 0; j < bytes.length; j++ ) {
            // The mask maps a signed byte to 0..255; for example, -1 becomes 255, which is written
            // "FF".
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = HEX_ARRAY[v >>> 4];
            hexChars[j * 2 + 1] = HEX_ARRAY[v & 0x0F];
        }
        return new String(hexChars);
    }
}
