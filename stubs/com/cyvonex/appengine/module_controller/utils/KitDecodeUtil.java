/* Stand-in for the maker's decoder of the room kit's encoded values (the retry host list from the
   remote config, the room URL). The encoding is not part of this tree and is not decoded here: a
   value passes through unchanged, so only values that are not encoded can be used. It also tells whether
   a phone call is in progress: this machine has no telephony, so none ever is. */
package com.cyvonex.appengine.module_controller.utils;

public class KitDecodeUtil {

    public static String decode(String value) {
        return value;
    }

    public static boolean phoneIsInUse() {
        return false;
    }
}
