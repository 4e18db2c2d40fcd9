package app.util;

import android.content.Context;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * RSA encryption of strings with a fixed public key, Base64 encoded, plus an MD5 helper.
 */
public class Encryptor {

    /** RSA public key, Base64 encoded X.509 */
    public static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDaJG/EixMUS5prtp5+x3vFrfjH\n"
            + "NWzZT/EagAnKteZlKvVIqOHAUqfYOH4fxfubGTgtTWb92WE46vhD3XDLynbmKPA4\n"
            + "QtiE4X0AQMsabZfJZt/nXA98QMsIhCbZSJuPge4Dvf44VZ2nrGbcxqYmUB14Nnwt\n"
            + "TqwykOE/g8QmHODFpQIDAQAB";

    /**
     * Encrypts the string; returns "" on failure.
     */
    public String encryptRsa(Context context, String data) {
        // Returns "" when data is null, encoding fails, or encryption fails. In that last case, a
        // null result from encryptByPublicKey makes Base64.encode throw.
        try {
            byte[] bytes = RsaUtils.encryptByPublicKey(data.getBytes("UTF-8"), PUBLIC_KEY);
            // Base64.DEFAULT inserts line breaks into long output and ends with a newline, so the
            // result contains "\n".
            String rspy = new String(Base64.encode(bytes, Base64.DEFAULT));
            System.out.println("resrpy："+rspy);
            return rspy;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Encrypt the phone number
     * @param context unused
     * @param data string to encrypt
     * @return the Base64 encoded ciphertext, or "" on failure
     */
    public String encryptRsaPhone(Context context, String data) {
        // Same steps as encryptRsa; only the log label differs.
        try {
            byte[] bytes = RsaUtils.encryptByPublicKey(data.getBytes("UTF-8"), PUBLIC_KEY);
            String rspyPhone = new String(Base64.encode(bytes, Base64.DEFAULT));
            System.out.println("resrpyPhone："+rspyPhone);
            return rspyPhone;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Produces lowercase hex, unlike HexMd5.md5Hex. Null data throws, because only the two checked
     * exceptions are caught.
     */
    public static String md5Hex(String data) {
        String md5Hex = "";
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            byte[] bt = messageDigest.digest(data.getBytes("UTF-8"));
            StringBuilder buf = new StringBuilder();
            for (int offset = 0; offset < bt.length; offset++) {
                int i = bt[offset];
                // Adding 256 maps a signed byte to 0..255; for example, -16 becomes 240, which is
                // written "f0".
                if (i < 0) {
                    i += 256;
                }
                // Pads values below 16 to two digits (10 gives "0a"), keeping the result at 32
                // characters.
                if (i < 16) {
                    buf.append("0");
                }
                buf.append(Integer.toHexString(i));
            }
            md5Hex = buf.toString();
        } catch (NoSuchAlgorithmException e) {
            md5Hex = "";
        } catch (UnsupportedEncodingException e) {
            md5Hex = "";
        }
        return md5Hex;
    }
}
