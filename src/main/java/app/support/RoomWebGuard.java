/*
 * A web view guard for the room activity whose inspect returns true for every URL, whatever it
 * contains.
 */
package app.support;

import com.cyvonex.dinotv.roomkit.AEKitRoomActivity;
import com.cyvonex.libs.hyper.webview.Guard;

public class RoomWebGuard implements Guard {

    public final AEKitRoomActivity activity;

    public RoomWebGuard(AEKitRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean inspect(String url) {
        return true;
    }
}
