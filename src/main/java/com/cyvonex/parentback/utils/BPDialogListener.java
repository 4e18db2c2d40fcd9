/*
 * Turns one object with three abstract callbacks into the separate DialogInterface listeners that
 * the dialog builders accept. Each getter returns a new wrapper that forwards to the matching
 * abstract method. The click wrappers then report the dialog and the which value to the analytics
 * helper, after the subclass code has run.
 */
package com.cyvonex.parentback.utils;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public abstract class BPDialogListener {

    public abstract void onDialogDismiss(DialogInterface dialog);

    public abstract void onPositiveClick(DialogInterface dialog, int which);

    public abstract void onNegativeClick(DialogInterface dialog, int which);

    public DialogInterface.OnDismissListener getDismissListener() {
        return new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                onDialogDismiss(dialog);
            }
        };
    }

    public DialogInterface.OnClickListener getNegativeListener() {
        return new DialogInterface.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                // which is whatever the caller passes; from BPDialogController it is
                // R.id.txv_negative, not a DialogInterface constant.
                onNegativeClick(dialog, which);
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        };
    }

    public DialogInterface.OnClickListener getPositiveListener() {
        return new DialogInterface.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                onPositiveClick(dialog, which);
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        };
    }
}
