/*
 * Lets Android's Parcelable machinery rebuild DownloadEntry objects from a Parcel and allocate
 * typed arrays of them.
 */
package app.milelia.download;

import android.os.Parcel;
import android.os.Parcelable;

import cn.com.cyvonex.libs.milelia.filemanager.DownloadEntry;

public final class DownloadEntryCreator implements Parcelable.Creator<DownloadEntry> {
  @Override
  public DownloadEntry createFromParcel(Parcel source) {
    return new DownloadEntry(source);
  }


  @Override
  public DownloadEntry[] newArray(int size) {
    return new DownloadEntry[size];
  }
}
