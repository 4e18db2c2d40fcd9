/*
 * Shared upload constants; UPLOAD_ERROR is the code both wrappers pass to onFail for their own
 * failures.
 */
package app.upload;

public class UploadConstants {
    public static final int MAX_SEME_UPLOAD_COUNT = 5;
    public static final int UPLOAD_ERROR = -1;
}
