/*
 * Carries one request's permission names, sent across a Parcel as a single string array; reading
 * it back is left to PermissionRequestCreator.
 */
package com.cyvonex.app.permissions.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.permissions.parcel.PermissionRequestCreator;

/**
 * The permissions one caller asks for together.
 */
public class PermissionRequest implements Parcelable {
    public static final Parcelable.Creator<PermissionRequest> CREATOR = new PermissionRequestCreator();

    private String[] permissionArray;

    public String[] getPermissionArray() {
        return permissionArray;
    }

    public void setPermissionArray(String[] permissionArray) {
        this.permissionArray = permissionArray;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the array is written, so PermissionRequestCreator must read back exactly one string
        // array; a null array is written as a null marker.
        dest.writeStringArray(permissionArray);
    }
}
