/*
 * Receives JSON arguments from web page script and only logs them at debug level, which Logger2
 * drops unless logging was enabled.
 */
package f.u.l.f.course;

import com.cyvonex.libs.hyper.webview.NativeCallback;
import com.cyvonex.playbacksdk.player.course.CoursePlayer;
import f.u.l.logging.Logger2;

import org.json.JSONObject;

public class CourseJsCallback implements NativeCallback {
    public final CoursePlayer player;

    public CourseJsCallback(CoursePlayer player) {
        this.player = player;
    }

    @Override
    public void onInvoking(JSONObject args) {
        Logger2.debug("onCallBackFormJs-----" + args.toString());
    }
}
