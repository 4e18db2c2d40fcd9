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
        // timeText fills the format; the text ends with "." now, ".." after 1 s, and is hidden
        // after 2 s.
        owner.getLoadingText().setText(String.format(owner.getContext().getResources().getString(R.string.open_playback_last_time_notice)+".", timeText));
        owner.getLoadingText().postDelayed(new NoticeTickTask(this), 1000);
    }
}
