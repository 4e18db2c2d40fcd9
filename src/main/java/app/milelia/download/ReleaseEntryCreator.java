/*
 * Lets Android's Parcelable machinery rebuild ReleaseEntry objects from a Parcel and allocate
 * typed arrays of them.
 */
package app.milelia.download;

import android.os.Parcel;
import android.os.Parcelable;

import cn.com.cyvonex.libs.milelia.filemanager.ReleaseEntry;

public final class ReleaseEntryCreator implements Parcelable.Creator<ReleaseEntry> {
  @Override
  public ReleaseEntry createFromParcel(Parcel source) {
    return new ReleaseEntry(source);
  }


  @Override
  public ReleaseEntry[] newArray(int size) {
    return new ReleaseEntry[size];
  }
}
