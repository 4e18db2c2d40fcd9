package cyvonex.app.uploadsdk.model;

/**
 * One file waiting for its upload: where it is and the name it gets.
 */
public class UploadFile {
    private String fileName;
    private String uploadLocalPath;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getUploadLocalPath() {
        return uploadLocalPath;
    }

    public void setUploadLocalPath(String uploadLocalPath) {
        this.uploadLocalPath = uploadLocalPath;
    }
}
