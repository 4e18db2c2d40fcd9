package app.playback.ui;

import com.cyvonex.openclassback.R;

public class NoticeTickTask implements Runnable {
    public final LastTimeNoticeTask lastTimeTask;


    public NoticeTickTask(LastTimeNoticeTask lastTimeTask) {
        this.lastTimeTask = lastTimeTask;
    }

    @Override
    public void run() {
        // Second frame: the same notice with two trailing dots, then it is hidden after another
        // second.
        lastTimeTask.owner.getLoadingText().setText(String.format(
                lastTimeTask.owner.getContext().getResources().getString(R.string.open_playback_last_time_notice)+"..", lastTimeTask.timeText));
        lastTimeTask.owner.getLoadingText().postDelayed(new HideNoticeTask(this), 1000);
    }
}
