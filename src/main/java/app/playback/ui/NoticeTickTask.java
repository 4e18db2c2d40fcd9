/*
 * Middle step of the timed notice. It rewrites the same notice with two trailing dots, making a
 * one-dot then two-dot progression, and posts HideNoticeTask to run one second later through
 * loadingText.
 */
package app.playback.ui;

import com.cyvonex.openclassback.R;

public class NoticeTickTask implements Runnable {
    public final LastTimeNoticeTask lastTimeTask;


    public NoticeTickTask(LastTimeNoticeTask lastTimeTask) {
        this.lastTimeTask = lastTimeTask;
    }

    @Override
    public void run() {
        lastTimeTask.owner.loadingText.setText(String.format(
                lastTimeTask.owner.context.getResources().getString(R.string.open_playback_last_time_notice)+"..", lastTimeTask.timeText));
        lastTimeTask.owner.loadingText.postDelayed(new HideNoticeTask(this), 1000);
    }
}
