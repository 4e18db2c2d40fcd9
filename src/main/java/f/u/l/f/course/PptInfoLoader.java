package f.u.l.f.course;

import com.cyvonex.playbacksdk.model.PPTInfo;
import com.cyvonex.playbacksdk.player.course.CoursePlayer;
import f.f.e.b.a_2;

import java.util.List;

public class PptInfoLoader extends a_2<List<PPTInfo>> {
    public final CoursePlayer player;

    /**
     * Only stores the player and declares no methods of its own.
     */
    public PptInfoLoader(CoursePlayer player) {
        this.player = player;
    }
}
