/*
 * Last step of the timed notice chain (LastTimeNoticeTask, NoticeTickTask, then this task). It
 * clears timeNoticeShown and hides the notice text, then shows the loading indicator again if
 * loadingShown says it should be visible.
 */
package app.playback.ui;

import android.view.View;

public class HideNoticeTask implements Runnable {
    public final NoticeTickTask noticeTask;

    public HideNoticeTask(NoticeTickTask noticeTask) {
        this.noticeTask = noticeTask;
    }

    @Override
    public void run() {
        noticeTask.lastTimeTask.owner.timeNoticeShown = false;

        // hide notice text
        noticeTask.lastTimeTask.owner.loadingText.setVisibility(View.GONE);
        // show loading spinner
        if(noticeTask.lastTimeTask.owner.loadingShown) {
            noticeTask.lastTimeTask.owner.showLoading();
        }
    }
}
