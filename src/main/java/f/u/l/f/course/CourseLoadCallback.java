/*
 * Reports web course page load outcomes back to the player. Page start records a timestamp on the
 * player. Finish, timeout and error each notify the player's course listener and then send
 * tracking event 105 with the course URL and the elapsed time.
 */
package f.u.l.f.course;

import com.cyvonex.playbacksdk.player.course.CoursePlayer;
import com.cyvonex.playbacksdk.track.TrackInfo;
import com.cyvonex.playbacksdk.weidget.VKCourseView;
import f.u.l.tracking.Tracker;

public class CourseLoadCallback implements VKCourseView.WebLoadCallback {
    public final CoursePlayer player;

    public CourseLoadCallback(CoursePlayer player) {
        this.player = player;
    }

    @Override
    public void onPageFinished() {
        player.courseListener.onCourseShown();
        // The duration is measured from the time onPageStarted stored; for example, a start at
        // 10000 and a finish at 12500 gives 2500 ms. If start never fired, the difference uses
        // whatever value the field held.
        long dur = System.currentTimeMillis() - player.courseUrlLoadStartTime;
        TrackInfo info = TrackInfo.create(105);
        info.put("event_id", "load_container");
        info.put("msg", "succ");
        info.put("url", player.courseUrl);
        info.put("duration", dur);
        Tracker.track(info);
    }

    @Override
    public void onPageStarted() {
        player.courseUrlLoadStartTime = System.currentTimeMillis();
    }

    @Override
    public void onPageTimeOut() {
        // Timeout reports error code -4 and a received error reports -3, matching the leading
        // number in each tracked message.
        player.courseListener.onCourseError(-4);
        long dur = System.currentTimeMillis() - player.courseUrlLoadStartTime;
        TrackInfo info = TrackInfo.create(105);
        info.put("event_id", "load_container");
        info.put("msg", "-4课件获取超时");
        info.put("url", player.courseUrl);
        info.put("duration", dur);
        Tracker.track(info);
    }

    @Override
    public void onReceivedError() {
        player.courseListener.onCourseError(-3);
        long dur = System.currentTimeMillis() - player.courseUrlLoadStartTime;
        TrackInfo info = TrackInfo.create(105);
        info.put("event_id", "load_container");
        info.put("msg", "-3课件播放出错");
        info.put("url", player.courseUrl);
        info.put("duration", dur);
        Tracker.track(info);
    }
}
