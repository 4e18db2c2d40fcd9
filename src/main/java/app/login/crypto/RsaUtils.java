/*
 * Encrypts bytes with an RSA public key supplied as a Base64 string. encryptByPublicKey first
 * calls getPublicRSAKey to turn the string into a PublicKey, then runs an RSA/ECB/PKCS1Padding
 * cipher over the data. Both methods log failures under TAG and return null instead of throwing,
 * so callers must check for null.
 */
package app.login.crypto;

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

public final class RsaUtils {

    public static final boolean DEBUG = false;

    public static final String TAG = "RSAUtils";

    // 使用公钥加密
    public static byte[] encryptByPublicKey(final byte[] data, final String key) {
        // Stays null unless doFinal completes, so each caught exception below ends in a null
        // return.
        byte[] result = null;
        PublicKey publicKey = getPublicRSAKey(key);
        try {
            // PKCS#1 v1.5 padding caps the input at the modulus length minus 11 bytes: a 2048-bit
            // key (256 bytes) accepts at most 245 bytes, and longer data raises
            // IllegalBlockSizeException, which is caught below.
            final Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            result = cipher.doFinal(data);
        } catch (final NoSuchAlgorithmException e) {
            Log.e(TAG, "encryptByPublicKey", e);
        } catch (final NoSuchPaddingException e) {
            Log.e(TAG, "encryptByPublicKey", e);
        } catch (final InvalidKeyException e) {
            Log.e(TAG, "encryptByPublicKey", e);
        } catch (final BadPaddingException e) {
            Log.e(TAG, "encryptByPublicKey", e);
        } catch (final IllegalBlockSizeException e) {
            Log.e(TAG, "encryptByPublicKey", e);
        }
        return result;
    }

    public static PublicKey getPublicRSAKey(final String publicKeyString) {
        byte[] keyBytes = null;
        PublicKey publicKey = null;
        // Null or empty input skips all parsing, and the method returns null.
        if (!TextUtils.isEmpty(publicKeyString)) {
            try {
                // Malformed Base64 throws IllegalArgumentException, which leaves keyBytes null so
                // that the check below returns null.
                keyBytes = Base64.decode(publicKeyString.getBytes(), Base64.DEFAULT);
                new String(keyBytes);
            } catch (final IllegalArgumentException e) {
                Log.e(TAG, "getPublicRSAKey: IllegalArgumentException", e);
            }
            if (keyBytes == null) {
                return null;
            }
            // The decoded bytes must be a DER X.509 SubjectPublicKeyInfo; a bare PKCS#1 RSA key
            // fails with InvalidKeySpecException, and the method then returns null.
            final X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
            try {
                final KeyFactory keyFactory = KeyFactory.getInstance("RSA");
                try {
                    publicKey = keyFactory.generatePublic(keySpec);
                } catch (final InvalidKeySpecException e) {
                    Log.e(TAG, "getPublicRSAKey: InvalidKeySpecException", e);
                }
            } catch (final NoSuchAlgorithmException e) {
                Log.e(TAG, "getPublicRSAKey: NoSuchAlgorithmException", e);
            }
        }
        return publicKey;
    }
}
