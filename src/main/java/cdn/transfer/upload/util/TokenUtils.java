package cdn.transfer.upload.util;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The request token of an upload token request: the nonce and the SHA-256 (hex) of nonce and app id.
 */
public class TokenUtils {
    public static String buildToken(String nonce, String appId) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest((nonce + ":" + appId).getBytes(StandardCharsets.UTF_8));
            return nonce + ":" + String.format("%064x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
