/*
 * RSA public-key helpers. getPublicKey decodes a Base64 X.509 string into an RSA PublicKey, and
 * encryptByPublicKey uses that key with RSA/ECB/PKCS1Padding to encrypt a byte array. The listed
 * checked exceptions are logged under TAG and returned as null instead of being thrown, so callers
 * must check for null.
 */
package app.util;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RsaUtils {

    public static final boolean DEBUG = false;

    public static final String TAG = "RSAUtils";

    /**
     * With PKCS#1 padding, one doFinal call takes at most the key size in bytes minus 11: for a
     * 1024-bit key that is 128 - 11 = 117 bytes. Longer input raises IllegalBlockSizeException,
     * which is logged, and null is returned.
     */
    public static byte[] encryptByPublicKey(byte[] data, String publicKey) {
        PublicKey pk = RsaUtils.getPublicKey(publicKey);
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, pk);
            return cipher.doFinal(data);
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, "encryptByPublicKey", e);
        } catch (NoSuchPaddingException e) {
            Log.e(TAG, "encryptByPublicKey", e);
        } catch (InvalidKeyException e) {
            Log.e(TAG, "encryptByPublicKey", e);
        } catch (BadPaddingException e) {
            Log.e(TAG, "encryptByPublicKey", e);
        } catch (IllegalBlockSizeException e) {
            Log.e(TAG, "encryptByPublicKey", e);
        }
        return null;
    }

    /** get the public key from the Base64 X.509 string */
    public static PublicKey getPublicKey(String publicKey) {
        // Null or empty input returns null before any decoding.
        if (TextUtils.isEmpty(publicKey)) {
            return null;
        }
        byte[] keyBytes = null;
        PublicKey result = null;
        try {
            // Malformed Base64 throws IllegalArgumentException, which is logged and leaves
            // keyBytes null, so the check below returns null.
            keyBytes = Base64.decode(publicKey.getBytes(), Base64.DEFAULT);
            new String(keyBytes);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "getPublicRSAKey: IllegalArgumentException", e);
        }
        if (keyBytes == null) {
            return null;
        }
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = null;
        try {
            keyFactory = KeyFactory.getInstance("RSA");
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, "getPublicRSAKey: NoSuchAlgorithmException", e);
            // result is still null here.
            return result;
        }
        try {
            // Bytes that are valid Base64 but not an X.509 RSA key end here with a logged
            // exception and a null result.
            result = keyFactory.generatePublic(keySpec);
        } catch (InvalidKeySpecException e) {
            Log.e(TAG, "getPublicRSAKey: InvalidKeySpecException", e);
        }
        return result;
    }
}
