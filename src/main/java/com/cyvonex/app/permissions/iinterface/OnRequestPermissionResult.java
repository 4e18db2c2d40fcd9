package com.cyvonex.app.permissions.iinterface;

/**
 * How one queued permission request ended.
 */
public interface OnRequestPermissionResult {
    void onPermissionRequestSuccess();

    void onPermissionRequestDenied();

    void onPermissionRequestNeverAskAgain();
}
