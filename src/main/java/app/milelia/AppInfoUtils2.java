package app.milelia;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.util.DeviceUtils2;

/**
 * Helpers of the offline packages: version order, file digests, the download result messages and
 * the signature of the platform requests.
 */
public final class AppInfoUtils2 {

    private AppInfoUtils2() {
    }

    public static String getAppVersion(Context context) {
        return DeviceUtils2.getVersionName(context);
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * Compares dotted versions part by part as numbers ("1.10" is above "1.9"); a missing part
     * counts as 0.
     */
    public static boolean isVersionAtLeast(String current, String target) {
        String[] a = current.split("\\.");
        String[] b = target.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            long x = i < a.length ? parse(a[i]) : 0;
            long y = i < b.length ? parse(b[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return true;
    }

    private static long parse(String part) {
        try {
            return Long.parseLong(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Lower-case hex md5 of the file, or "" when it cannot be read.
     */
    public static String computeMd5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                md.update(buffer, 0, len);
            }
            return hex(md.digest());
        } catch (IOException | NoSuchAlgorithmException e) {
            return "";
        }
    }

    /**
     * The message reported with a download's result code.
     */
    public static String getErrorMessage(int code) {
        switch (code) {
            case 0:
                return "success";
            case -8001:
                return "download failed";
            case -8002:
                return "unzip failed";
            case -8003:
                return "md5 check failed";
            case -8004:
                return "project.json missing";
            case -8005:
                return "version not newer than the current one";
            case -8006:
                return "patch failed";
            case -8007:
                return "invalid download entry";
            default:
                return "unknown error " + code;
        }
    }

    /**
     * The signature of a platform request: the md5 (hex) of its sorted query "k=v&k=v".
     */
    public static String sign(String query) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(query.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
