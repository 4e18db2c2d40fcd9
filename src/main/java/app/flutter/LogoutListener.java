/*
 * On the Flutter logout event, logs the account out and stores an empty current student id, so a
 * later navigateWithParams falls back to the first listed student.
 */
package app.flutter;

import com.idlefish.flutterboost.FlutterBoostPlugin;
import com.cyvonex.dinotv.DinoTVApplication;

import app.core.AccountPrefs;
import app.live.pending.LoginNavigator;

import java.util.Map;

public class LogoutListener implements FlutterBoostPlugin.EventListener {
    @Override
    public void onEvent(String key, Map arguments) {
        LoginNavigator.INSTANCE.logout();
        AccountPrefs.saveCurrentStudentId(DinoTVApplication.BASE_APPLICATION, "");
    }
}
