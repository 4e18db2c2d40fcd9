/*
 * A Gson type token capturing List<PPTInfo>, so that slide-info JSON can be parsed into a typed
 * list.
 */
package f.u.l.f.course;

import com.cyvonex.playbacksdk.model.PPTInfo;
import com.cyvonex.playbacksdk.player.course.CoursePlayer;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class PptInfoLoader extends TypeToken<List<PPTInfo>> {
    public final CoursePlayer player;

    public PptInfoLoader(CoursePlayer player) {
        this.player = player;
    }
}
