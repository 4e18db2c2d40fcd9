/*
 * Receives the Flutter call-phone event and opens the dialer for its number argument through
 * AppNav.dial, using the application context.
 */
package app.flutter;

import android.text.TextUtils;

import com.idlefish.flutterboost.FlutterBoostPlugin;
import com.cyvonex.dinotv.DinoTVApplication;

import app.core.AppNav;

import java.util.Map;

public class DialListener implements FlutterBoostPlugin.EventListener {
    @Override
    public void onEvent(String key, Map arguments) {
        if (arguments == null || arguments.isEmpty()) return;
        String phone = "";
        if (arguments.get("number") != null) {
            // The cast expects number to arrive as a String; a missing or empty number stops at
            // the check below.
            phone = (String) arguments.get("number");
        }
        if (TextUtils.isEmpty(phone)) return;
        AppNav.dial(DinoTVApplication.BASE_APPLICATION, phone);
    }
}
