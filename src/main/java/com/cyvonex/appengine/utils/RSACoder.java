/*
 * Encrypts bytes with an RSA public key that arrives as Base64 text. getPublicRSAKey decodes the
 * text into an X.509 key spec and builds the key from it. encryptByPublicKey then runs the data
 * through RSA/ECB/PKCS1Padding. The crypto exceptions caught along the way are logged rather than
 * thrown, and the method returns null instead.
 */
package com.cyvonex.appengine.utils;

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

/**
 * RSAUtils
 */
public class RSACoder {
    public static final String TAG = "RSAUtils";

    /**
     * A compile-time false, so the decoded key bytes are never logged.
     */
    public static final boolean DEBUG = false;

    /**
     * 公钥加密
     */
    public static byte[] encryptByPublicKey(byte[] data, String publicKeyText) {
        // This is null when the text is empty or cannot be decoded into a key.
        PublicKey publicKey = getPublicRSAKey(publicKeyText);
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding"); // 此处使用Android默认实现提供的 Transformation
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // This is a single block, so with PKCS#1 v1.5 padding the data may be at most the
            // modulus length minus 11 bytes. For a 2048-bit key that is 256 - 11 = 245 bytes.
            // Longer input raises IllegalBlockSizeException and the method returns null.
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


    /**
     * 获取公钥
     */
    public static PublicKey getPublicRSAKey(String publicKeyText) {
        PublicKey key = null;
        // Null or empty text skips every step and returns null.
        if (!TextUtils.isEmpty(publicKeyText)) {
            byte[] decoded = null;
            try {
                // Bad Base64 characters raise IllegalArgumentException, which is logged and leaves
                // decoded null, so the next check returns null.
                decoded = Base64.decode(publicKeyText.getBytes(), Base64.DEFAULT);
                if (DEBUG) {
                    Log.i(TAG, "decoded: " + new String(decoded));
                }
            } catch (IllegalArgumentException e) {
                Log.e(TAG, "getPublicRSAKey: IllegalArgumentException", e);
            }

            if (decoded == null) {
                return key;
            }

            // The decoded bytes must be a DER SubjectPublicKeyInfo structure, the form an
            // X509EncodedKeySpec carries. Other encodings fail in generatePublic and yield null.
            X509EncodedKeySpec pubX509 = new X509EncodedKeySpec(decoded);
            KeyFactory keyFactory;
            try {
                keyFactory = KeyFactory.getInstance("RSA");
            } catch (NoSuchAlgorithmException e) {
                Log.e(TAG, "getPublicRSAKey: NoSuchAlgorithmException", e);
                return key;
            }
            try {
                key = keyFactory.generatePublic(pubX509);
            } catch (InvalidKeySpecException e) {
                Log.e(TAG, "getPublicRSAKey: InvalidKeySpecException", e);
            }
        }
        return key;
    }
}
