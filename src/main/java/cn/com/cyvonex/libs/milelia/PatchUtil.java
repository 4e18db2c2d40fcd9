package cn.com.cyvonex.libs.milelia;

/**
 * Applies a binary diff (bspatch) to a package: the native library "patch" writes newFile from
 * oldFile and patchFile.
 */
public final class PatchUtil {
    static {
        System.loadLibrary("patch");
    }

    private PatchUtil() {
    }

    public static native int patch(String oldFile, String newFile, String patchFile);
}
