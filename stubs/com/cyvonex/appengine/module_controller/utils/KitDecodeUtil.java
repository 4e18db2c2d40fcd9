/* Stand-in for the maker's decoder of the room kit's encoded values (the retry host list from the
   remote config, the room URL). The encoding is not part of this tree and is not decoded here: a
   value passes through unchanged, so only values that are not encoded can be used. It also tells whether
   a phone call is in progress, from the phone's call state. */
package com.cyvonex.appengine.module_controller.utils;

import android.telephony.TelephonyManager;

import app.util.AppContext;

public class KitDecodeUtil {

    public static String decode(String value) {
        return value;
    }

    public static boolean phoneIsInUse() {
        TelephonyManager phone = AppContext.getApplication().getSystemService(TelephonyManager.class);
        return phone.getCallState() != TelephonyManager.CALL_STATE_IDLE;
    }
}
