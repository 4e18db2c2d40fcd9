/*
 * Builds the playback controls into a given RelativeLayout and keeps them in step with a
 * MediaController.MediaPlayerControl and the music audio stream. The video seek bar runs on a 0 to
 * 1000 scale mapped to the player's duration, and the vertical seek bar sets the music volume
 * directly. The flags controlsShowing, seeking and volumeDragging keep refreshes from fighting the
 * user's drags. showControlsFor shows and refreshes the controls, posts updateRunnable and
 * schedules hideRunnable on the parent layout, while hideControls and reset make it GONE. Static
 * pass-through methods that take the view as a parameter expose its state to the listener objects
 * built with this.
 */
package com.cyvonex.openclassback.playback;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.openclassback.R;

import app.playback.ui.ControlClickListener;
import app.playback.ui.PlayerInitTask;
import app.playback.ui.PlayerStartTask;
import app.playback.ui.ReplayClickListener;
import app.playback.ui.VisibilityToggleListener;

import java.util.Formatter;
import java.util.Locale;

/**
 * 播放器CTR
 */
public class PlaybackControlView {
    public ImageView voiceIcon;
    public RelativeLayout voiceContainer;
    public SeekBar videoSeekBar;
    public VerticalSeekBar voiceSeekBar;
    public ImageView playButton;
    public TextView currentTimeText;
    public TextView totalTimeText;
    public TextView titleText;
    public View backClickRegion;

    /**
     * Optional; each call site in this class checks it for null first.
     */
    public PlaybackControlListener listener;

    /**
     * Buffer behind formatter; formatTime empties it before each use because Formatter appends.
     */
    public StringBuilder formatBuilder;
    public Formatter formatter;

    public Context context;
    public RelativeLayout parentLayout;
    public DisplayMetrics metrics;
    /**
     * initViews subtracts it from the display height.
     */
    public int topOffset;

    /**
     * Null until setMediaPlayer; progress, play button, enabled state and seek handling return
     * early or skip while it is null.
     */
    public MediaController.MediaPlayerControl player;
    public AudioManager audioManager;

    /**
     * controlsShowing keeps the show and hide work from repeating. seeking turns updateProgress
     * into a no-op during a video drag, and volumeDragging stops updateVolumeIcon from moving the
     * volume thumb during a drag.
     */
    public boolean controlsShowing;
    public boolean seeking;
    public boolean volumeDragging;
    public boolean mediaPaused;

    /**
     * Both runnables are posted on parentLayout, so they run on the UI thread and removeCallbacks
     * on the same view can cancel them.
     */
    public final Runnable updateRunnable = new PlayerInitTask(this);
    public final Runnable hideRunnable = new PlayerStartTask(this);

    public View.OnClickListener backClickListener = new ControlClickListener(this);

    public View.OnClickListener playClickListener = new ReplayClickListener(this);

    public View.OnClickListener voiceClickListener = new VisibilityToggleListener(this);


    public SeekBar.OnSeekBarChangeListener volumeSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
            // Only user drags change the volume. Programmatic setProgress calls from
            // updateVolumeIcon arrive with false and are ignored, so a refresh never writes the
            // volume back.
            if (!b) {
                return;
            }
            getAudioManager(PlaybackControlView.this).setStreamVolume(AudioManager.STREAM_MUSIC, seekBar.getProgress(), AudioManager.FLAG_SHOW_UI);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // 600000 ms, ten minutes, keeps the controls from hiding mid-drag; onStopTrackingTouch
            // goes back to the normal 3000 ms timeout.
            showControlsFor(60 * 10 * 1000);
            setVolumeDragging(PlaybackControlView.this, true);
        }

        @Override
        @SensorsDataInstrumented
        public void onStopTrackingTouch(SeekBar seekBar) {
            // The flag is cleared before refreshVolumeIcon, because updateVolumeIcon returns
            // without syncing the icon and thumb while it is set.
            setVolumeDragging(PlaybackControlView.this, false);
            refreshVolumeIcon(PlaybackControlView.this);

            showControls();
            SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
        }
    };

    // 刷新进度条
    public static int syncProgress(PlaybackControlView playbackControlView) {
        return playbackControlView.updateProgress();
    }

    public static boolean setVolumeDragging(PlaybackControlView playbackControlView, boolean volumeDragging) {
        playbackControlView.volumeDragging = volumeDragging;
        return volumeDragging;
    }

    public static void refreshVolumeIcon(PlaybackControlView playbackControlView) {
        playbackControlView.updateVolumeIcon();
    }
    public static void refreshPlayButton(PlaybackControlView playbackControlView) {
        playbackControlView.updatePlayButton();
    }
    public static boolean areControlsShowing(PlaybackControlView playbackControlView) {
        return playbackControlView.controlsShowing;
    }

    public static Runnable getUpdateRunnable(PlaybackControlView playbackControlView) {
        return playbackControlView.updateRunnable;
    }

    public static RelativeLayout getParentLayout(PlaybackControlView relativeLayout) {
        return relativeLayout.parentLayout;
    }

    public static PlaybackControlListener getListener(PlaybackControlView playbackControlView) {
        return playbackControlView.listener;
    }

    public static void dispatchVoiceToggle(PlaybackControlView playbackControlView) {
        playbackControlView.notifyVoiceToggle();
    }

    public static RelativeLayout getVoiceContainer(PlaybackControlView playbackControlView) {
        return playbackControlView.voiceContainer;
    }

    public static AudioManager getAudioManager(PlaybackControlView playbackControlView) {
        return playbackControlView.audioManager;
    }

    public static MediaController.MediaPlayerControl getPlayer(PlaybackControlView playbackControlView) {
        return playbackControlView.player;
    }

    public static TextView getCurrentTimeText(PlaybackControlView playbackControlView) {
        return playbackControlView.currentTimeText;
    }

    public SeekBar.OnSeekBarChangeListener videoSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            // Reacts only to user drags and only updates the time text; the actual seek waits for
            // onStopTrackingTouch.
            if (player == null || !b) {
                return;
            }

            long duration = player.getDuration();
            // Progress is parts per thousand of the duration: duration 120000 ms and progress 250
            // give 30000 ms, shown as "00:30". The long math keeps duration times progress from
            // overflowing an int.
            long newPosition = (duration * i) / 1000L;
            getCurrentTimeText(PlaybackControlView.this).setText(formatTimeOf(PlaybackControlView.this, (int) newPosition));
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            showControlsFor(60 * 10 * 1000);
            setSeeking(PlaybackControlView.this, true);
        }

        @Override
        @SensorsDataInstrumented
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (player != null) {
                long progress = seekBar.getProgress();
                long duration = player.getDuration();
                long newPosition = (duration * progress) / 1000L;
                // Seeks once on release, using the same per-mille mapping, then lets the listener
                // react through onPlayToggle.
                player.seekTo((int) newPosition);
                if (listener != null) {
                    listener.onPlayToggle();
                }
            }

          // seeking must be cleared before syncProgress, since updateProgress returns 0 without
          // touching the views while the flag is set.
          setSeeking(PlaybackControlView.this, false);
            syncProgress(PlaybackControlView.this);
            refreshPlayButton(PlaybackControlView.this);
            showControls();
            SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
        }
    };

    public static String formatTimeOf(PlaybackControlView playbackControlView, int position) {
        return playbackControlView.formatTime(position);
    }

    public static boolean setSeeking(PlaybackControlView playbackControlView, boolean seeking) {

        // Returns the value just assigned.
        return playbackControlView.seeking = seeking;
    }

    /**
     * context and parentLayout are assigned before initViews, which inflates into that layout and
     * reads resources through the context.
     */
    public PlaybackControlView(Context context, RelativeLayout viewContainer, DisplayMetrics displayMetrics,
                               int topViewOffset) {
        this.context = context;
        this.parentLayout = viewContainer;
        this.metrics = displayMetrics;
        this.topOffset = topViewOffset;
        audioManager = (AudioManager) this.context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);

        initViews();
        formatBuilder = new StringBuilder();
        formatter = new Formatter(formatBuilder, Locale.getDefault());
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflates with parentLayout as root and attaches the controls to it, so the findViewById
        // calls below search inside it.
        inflater.inflate(R.layout.open_playback_control_layout, parentLayout);

        voiceContainer = (RelativeLayout) parentLayout.findViewById(R.id.playback_control_voice_container);

        backClickRegion = parentLayout.findViewById(R.id.playback_control_back_click_region);
        backClickRegion.setOnClickListener(backClickListener);
        playButton = (ImageView) parentLayout.findViewById(R.id.playback_control_play_button);
        playButton.setOnClickListener(playClickListener);
        currentTimeText = (TextView) parentLayout.findViewById(R.id.playback_control_current_time_text);
        totalTimeText = (TextView) parentLayout.findViewById(R.id.playback_control_total_time_text);
        titleText = (TextView) parentLayout.findViewById(R.id.playback_control_title_text);

        voiceIcon = (ImageView) parentLayout.findViewById(R.id.playback_control_voice_icon);
        voiceIcon.setOnClickListener(voiceClickListener);

        int verticalSeekBarHeight = metrics.heightPixels - topOffset;
        int thumbWidth = getResources().getDimensionPixelOffset(R.dimen.open_playback_control_voice_seekbar_thumb_width);
        int thumbBoundPadding = getResources().getDimensionPixelOffset(R.dimen.open_playback_control_voice_seekbar_thumb_round);

        voiceSeekBar = (VerticalSeekBar) parentLayout.findViewById(R.id.playback_control_voice_seekbar);

        Bitmap thumbBitmap =
                BitmapFactory.decodeResource(getResources(), R.drawable.open_playback_control_voice_seekbar_thumb);
        // Makes a square transparent bitmap of the thumb width plus padding on both sides and
        // scales the thumb image into its centre. Example: width 20 and padding 4 give a 28 by 28
        // bitmap with the image drawn from 4 to 24, leaving a clear border.
        Bitmap bitmap = Bitmap.createBitmap(thumbWidth + 2 * thumbBoundPadding, thumbWidth + 2 * thumbBoundPadding, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(thumbBitmap,
                new Rect(0, 0, thumbBitmap.getWidth(), thumbBitmap.getHeight()),
                new Rect(thumbBoundPadding, thumbBoundPadding, bitmap.getWidth() - thumbBoundPadding, bitmap.getHeight() - thumbBoundPadding),
                null);

        Drawable drawableThumb = new BitmapDrawable(getResources(), bitmap);

        voiceSeekBar.setThumb(drawableThumb);
        voiceSeekBar.setOnSeekBarChangeListener(volumeSeekListener);
        // The max equals the stream's maximum index, so the seek bar progress is a volume index
        // and goes to setStreamVolume unchanged.
        voiceSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));

        thumbWidth = getResources().getDimensionPixelOffset(R.dimen.open_playback_control_video_seekbar_thumb_width);
        thumbBoundPadding = getResources().getDimensionPixelOffset(R.dimen.open_playback_control_video_seekbar_thumb_round);

        videoSeekBar = (SeekBar) parentLayout.findViewById(R.id.playback_control_video_seekbar);
        bitmap = Bitmap.createBitmap(thumbWidth + 2 * thumbBoundPadding, thumbWidth + 2 * thumbBoundPadding, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        // The same decoded thumb image is reused for the video bar, sized with that bar's own
        // width and padding.
        canvas.drawBitmap(thumbBitmap,
                new Rect(0, 0, thumbBitmap.getWidth(), thumbBitmap.getHeight()),
                new Rect(thumbBoundPadding, thumbBoundPadding, bitmap.getWidth() - thumbBoundPadding, bitmap.getHeight() - thumbBoundPadding),
                null);
        drawableThumb = new BitmapDrawable(getResources(), bitmap);
        videoSeekBar.setThumb(drawableThumb);
        videoSeekBar.setThumbOffset(thumbBoundPadding + 2);
        videoSeekBar.setOnSeekBarChangeListener(videoSeekListener);
        // 1000 steps: progress is parts per thousand of the duration, as used by updateProgress
        // and videoSeekListener.
        videoSeekBar.setMax(1000);
    }

    private Resources getResources() {
        return context.getResources();
    }

    private void updateVolumeIcon() {
        // Skipped during a drag so a refresh does not pull the thumb away from the user's finger.
        if (volumeDragging) {
            return;
        }

        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        if (currentVolume == 0) {
            voiceIcon.setImageResource(R.drawable.open_playback_control_voice_silence);
        } else {
            voiceIcon.setImageResource(R.drawable.open_playback_control_voice);
        }
        voiceSeekBar.setProgress(currentVolume);
    }

    private void updatePlayButton() {
        if (player == null) {
            return;
        }
        if (player.isPlaying()) {
            playButton.setImageResource(R.drawable.m_playback_control_pause);
        } else {
            playButton.setImageResource(R.drawable.m_playback_control_play);
        }
    }

    private void notifyVoiceToggle() {
        if (listener != null) {
            listener.onVoiceToggle();
        }
    }

    private int updateProgress() {
        // Returns 0 and leaves the views unchanged when there is no player or a seek drag is under
        // way.
        if (player == null || seeking) {
            return 0;
        }

        int position = player.getCurrentPosition();
        int duration = player.getDuration();
        // A position past the duration is treated as 0, so both the bar and the text show the
        // start.
        if (position > duration) {
            position = 0;
        }
        // Example: position 45000 of duration 180000 gives 250 out of 1000. Duration 0 skips the
        // bar update, which avoids dividing by zero.
        if (duration > 0) {
            // use long to avoid overflow
            long pos = 1000L * position / duration;
            videoSeekBar.setProgress((int) pos);
        }

        if (position >= 0) {
            currentTimeText.setText(formatTime(position));
        } else {
            currentTimeText.setText("00:00");
        }

        if (duration >= 0) {
            totalTimeText.setText(formatTime(duration));
        } else {
            totalTimeText.setText("00:00");
        }

        // The returned position may be negative if the player reports one.
        return position;
    }

    /**
     * Only ever disables: a player that cannot pause disables the play button, and one that can
     * seek in neither direction disables the seek bar. Re-enabling is left to setPlayEnabled and
     * setSeekEnabled.
     */
    private void updateEnabledState() {
        if (player == null) {
            return;
        }

        if (!player.canPause()) {
            playButton.setEnabled(false);
        }

        if (!player.canSeekBackward() && !player.canSeekForward()) {
            videoSeekBar.setEnabled(false);
        }
    }

    public boolean isControlsShowing() {
        return controlsShowing;
    }

    /**
     * Clears all four flags and hides the layout directly, without the onControlsHidden call that
     * hideControls makes.
     */
    public void reset() {
        mediaPaused = false;
        seeking = false;
        volumeDragging = false;
        controlsShowing = false;

        parentLayout.setVisibility(View.GONE);
    }

    public void showControlsDefault() {
        showControls();
    }
    public void hideControlsDefault() {
        hideControls();
    }
    public void hideControls() {
        // Does nothing when the controls are already hidden, so onControlsHidden fires once per
        // hide; the pending updateRunnable is removed before hiding.
        if (controlsShowing) {
            parentLayout.removeCallbacks(updateRunnable);
            parentLayout.setVisibility(View.GONE);
            controlsShowing = false;

            if (listener != null) {
                listener.onControlsHidden();
            }
        }
    }

    /**
     * In this class onControlsShown and onControlsHidden follow visibility changes, onVoiceToggle
     * comes through notifyVoiceToggle, and onPlayToggle follows a finished seek drag.
     */
    public interface PlaybackControlListener {

        void onControlViewShown(View view);

        void onControlsShown();

        void onVoiceToggle();

        void onControlsHidden();

        void onPlayToggle();
    }

    public void setListener(PlaybackControlListener listener) {
        this.listener = listener;
    }

    public void setMediaPlayer(MediaController.MediaPlayerControl player) {
        // Refreshes the play button at once so it matches the new player's state.
        this.player = player;
        updatePlayButton();
    }

    public void showControls() {
        // Default timeout of 3000 ms before hideRunnable runs.
        showControlsFor(3000);
    }

    public void setPlayEnabled(boolean enable) {
        playButton.setEnabled(enable);
    }

    private String formatTime(int timeMs) {

        // Negative times clamp to 0, and minutes are not split into hours: 125999 ms gives "02:05"
        // and 3723000 ms gives "62:03".
        int totalSeconds = timeMs < 0 ? 0 : (timeMs / 1000);
        int seconds = totalSeconds % 60;
        int minutes = totalSeconds / 60;

        // Formatter appends to formatBuilder, so the builder is emptied first; toString copies the
        // text out, so earlier results do not change on later calls.
        formatBuilder.setLength(0);
        Object[] objects = {minutes, seconds};
        return formatter.format("%02d:%02d", objects).toString();
    }

    public void showControlsFor(int timeoutInMs) {
        // Runs only on the first show: refreshes the enabled state, shows the head and bottom
        // bars, hides the volume panel and notifies the listener.
        if (!controlsShowing) {
            updateEnabledState();

            parentLayout.setVisibility(View.VISIBLE);
            parentLayout.findViewById(R.id.playback_control_head_layout).setVisibility(View.VISIBLE);
            parentLayout.findViewById(R.id.playback_control_bottom_layout).setVisibility(View.VISIBLE);
            voiceContainer.setVisibility(View.GONE);
            controlsShowing = true;

            if (listener != null) {
                listener.onControlsShown();
            }
        }
        // Progress, play button and updateRunnable are handled on every call, even when the
        // controls were already visible.
        updateProgress();
        updatePlayButton();

        parentLayout.post(updateRunnable);
        // A nonzero timeout restarts the hide timer; 0 schedules no new hide and leaves any
        // already posted one in place.
        if (timeoutInMs != 0) {
            parentLayout.removeCallbacks(hideRunnable);
            parentLayout.postDelayed(hideRunnable, timeoutInMs);
        }
    }

    public void setSeekEnabled(boolean enable) {
        videoSeekBar.setEnabled(enable);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }
}
