/*
 * Answers the course view's slide questions from player state: whether touches should be
 * intercepted, and whether a failed slide-info fetch is retried.
 */
package f.u.l.f.course;

import com.cyvonex.playbacksdk.player.AppMode;
import com.cyvonex.playbacksdk.player.ClassMode;
import com.cyvonex.playbacksdk.player.course.CoursePlayer;
import com.cyvonex.playbacksdk.weidget.VKCourseView;

public class CoursePptCallback implements VKCourseView.WebPPTCallback {
    public final CoursePlayer player;

    public CoursePptCallback(CoursePlayer player) {
        this.player = player;
    }

    @Override
    public boolean checkInterceptTouchEvent() {
        // Returns false only for a student in open-class mode; any other class mode or app role
        // intercepts touches.
        return (player.mClassModemode != ClassMode.OPEN_CLASS ||    //课堂模式不是公开课
                player.mAppmode != AppMode.STUDENT);                //不是学生端
    }

    @Override
    public void onGetPPTInfoRetry() {
        // The counter is raised before the check and never reset here, so attempts 1 through 5
        // refetch and the sixth and later calls do nothing.
        player.getPPTInforetryTime++;   //重试次数 + 1
        if (player.getPPTInforetryTime > 5) {
            return;
        }
        player.getPPTInfo();
    }
}
