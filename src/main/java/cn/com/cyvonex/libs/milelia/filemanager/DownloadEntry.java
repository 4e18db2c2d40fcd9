/*
 * Carries one module package download to DownloadService as a Parcelable intent extra. The service
 * checks isValid, then uses the fields to build storage paths, request fileUrl, choose the diff or
 * full path, and compare md5.
 */
package cn.com.cyvonex.libs.milelia.filemanager;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.milelia.download.DownloadEntryCreator;

public final class DownloadEntry implements Parcelable {
    static {
        System.loadLibrary("patch");
    }

    /**
     * 资源包所属模块名
     */
    public String moduleName;

    /**
     * 下载到本地的文件名
     */
    public String fileName;

    /**
     * 下载的文件在服务器上的完整地址
     */
    public String fileUrl;

    /**
     * 目标版本
     */
    public String targetVersion;

    /**
     * 是否为差分包
     */
    public boolean isPatch;

    /**
     * md5校验文件完整性
     */
    public String md5;

    public DownloadEntry(String moduleName, String fileName, String fileUrl, String targetVersion, boolean isPatch, String md5) {
        this.moduleName = moduleName;
        this.fileName = fileName;
        this.fileUrl = fileUrl;
        this.targetVersion = targetVersion;
        this.isPatch = isPatch;
        this.md5 = md5;
    }

    /**
     * Every String field must be non-null and non-empty; isPatch is not checked. DownloadService
     * relies on this before it builds paths from these fields.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(moduleName) && !TextUtils.isEmpty(fileName) && !TextUtils.isEmpty(fileUrl) && !TextUtils.isEmpty(targetVersion) && !TextUtils.isEmpty(md5);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(moduleName);
        parcel.writeString(fileName);
        parcel.writeString(fileUrl);
        parcel.writeString(targetVersion);
        parcel.writeBooleanArray(new boolean[]{isPatch});
        parcel.writeString(md5);
    }

    public static final Parcelable.Creator<DownloadEntry> CREATOR = new DownloadEntryCreator();

    public DownloadEntry(Parcel parcel) {
        this.moduleName = parcel.readString();
        this.fileName = parcel.readString();
        this.fileUrl = parcel.readString();
        this.targetVersion = parcel.readString();

        // Reads back the single-element array written for isPatch.
        boolean[] values = new boolean[1];
        parcel.readBooleanArray(values);
        this.isPatch = values[0];

        this.md5 = parcel.readString();
    }

}
