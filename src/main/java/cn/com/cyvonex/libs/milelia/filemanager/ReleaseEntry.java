/*
 * Carries a bundled asset package to ReleaseService as a Parcelable intent extra. filePath names
 * the asset opened through getAssets, and moduleName with targetVersion build the storage paths.
 */
package cn.com.cyvonex.libs.milelia.filemanager;

import android.os.Parcel;
import android.os.Parcelable;

import app.milelia.download.ReleaseEntryCreator;

public final class ReleaseEntry implements Parcelable {

    public String moduleName;

    public String fileName;

    public String filePath;

    public String targetVersion;

    public ReleaseEntry(String moduleName, String fileName, String filePath, String targetVersion) {
        this.moduleName = moduleName;
        this.fileName = fileName;
        this.filePath = filePath;
        this.targetVersion = targetVersion;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(moduleName);
        parcel.writeString(fileName);
        parcel.writeString(filePath);
        parcel.writeString(targetVersion);
    }

    public static final Parcelable.Creator<ReleaseEntry> CREATOR = new ReleaseEntryCreator();

    /**
     * Rebuilds the entry by reading the strings in writeToParcel's order.
     */
    public ReleaseEntry(Parcel parcel) {
        this.moduleName = parcel.readString();
        this.fileName = parcel.readString();
        this.filePath = parcel.readString();
        this.targetVersion = parcel.readString();
    }
}
