/*
 * Rebuilds PermissionRequest objects from a Parcel by reading one string array as the permission
 * list, so the writer must have put that array first.
 */
package app.permissions.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyvonex.app.permissions.model.PermissionRequest;

/** 
 * The creator of PermissionRequest
 */
public final class PermissionRequestCreator implements Parcelable.Creator<PermissionRequest> {

    @Override
    public PermissionRequest createFromParcel(Parcel source) {
        String[] permissions = source.createStringArray();
        PermissionRequest request = new PermissionRequest();
        request.setPermissionArray(permissions);
        return request;
    }

    @Override
    public PermissionRequest[] newArray(int size) {
        // Returns an array of nulls of the given size for the caller to fill.
        return new PermissionRequest[size];
    }

}
