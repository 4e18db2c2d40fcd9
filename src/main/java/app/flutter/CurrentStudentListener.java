/*
 * Handles a Flutter event that carries current_student_id by setting its string form on the
 * application-wide curStudentIdLive, so observers of that live data see the switch. Events with no
 * arguments or without that key are ignored.
 */
package app.flutter;

import com.idlefish.flutterboost.FlutterBoostPlugin;
import com.cyvonex.appengine.vklog.console.VKAEConsoleLog;
import com.cyvonex.dinotv.DinoTVApplication;

import java.util.Map;

public class CurrentStudentListener implements FlutterBoostPlugin.EventListener {
    @Override
    public void onEvent(String key, Map arguments) {
        if (arguments == null)  {
            return;
        }
        if (arguments.get("current_student_id")==null) {
            return;
        }
        // toString accepts numeric ids as well as strings.
        String id = arguments.get("current_student_id").toString();
        VKAEConsoleLog.d("ReceiveCurStudentEvent","flutter请求切换孩子到："+id);
        DinoTVApplication.curStudentIdLive.setValue(id);

    }
}
