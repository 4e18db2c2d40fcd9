/*
 * First step of a timed notice. It writes the formatted notice with one trailing dot into
 * loadingText and posts NoticeTickTask one second later. That task adds a second dot and, after
 * another second, hands off to HideNoticeTask.
 */
package app.playback.ui;

import com.cyvonex.openclassback.R;

public class LastTimeNoticeTask implements Runnable {
    public final String timeText;
    public final PlaybackViewController owner;

    public LastTimeNoticeTask(PlaybackViewController owner, String timeText) {
        this.owner = owner;
        this.timeText = timeText;
    }

    @Override
    public void run() {
        owner.loadingText.setText(String.format(owner.context.getResources().getString(R.string.open_playback_last_time_notice)+".", timeText));
        owner.loadingText.postDelayed(new NoticeTickTask(this), 1000);
    }
}
