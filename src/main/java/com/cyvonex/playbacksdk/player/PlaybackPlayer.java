/*
 * Drives playback of a recorded session: a video controller built from the config's views plays
 * the media, while a separate manager keeps course content in step and is told of starts, pauses,
 * seeks and progress ticks. Client calls record a wish in mTargetState, which takes effect at once
 * only when mCurrentState shows the player is ready; otherwise checkAndStart applies it, and any
 * stored seek, once readiness is reported. A static handler carries the one-second progress ticks,
 * the delayed restarts from syncPause and the callbacks to the client. Room loading, error
 * tracking and course events all feed that same callback path.
 */
package com.cyvonex.playbacksdk.player;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.widget.MediaController;

import com.cyvonex.playbacksdk.interfaces.IPlaybackPlayer;
import com.cyvonex.playbacksdk.interfaces.IVKPlaybackController;
import com.cyvonex.playbacksdk.model.MediaInfo;
import com.cyvonex.playbacksdk.model.PPTInfo;
import com.cyvonex.playbacksdk.outer.config.PlaybackConfig;
import com.cyvonex.playbacksdk.outer.interfaces.IPlaybackCallback;
import com.cyvonex.playbacksdk.outer.interfaces.IVpsPlaybackCallback;
import com.cyvonex.playbacksdk.player.course.ICourseListener;
import com.cyvonex.playbacksdk.player.sync.ISyncControl;
import com.cyvonex.playbacksdk.track.TrackInfo;

import media.player.CompletionListener;
import media.player.ErrorListener;
import media.player.InfoListener;
import media.player.PreparedListener2;
import media.player.PlaybackRequestCallback;
import media.player.SyncStartRunnable;
import media.request.MediaInfoService;
import media.error.ErrorInfo;
import f.u.l.f.source.SourceSelector;
import f.u.l.f.sync.SyncInfo;
import f.u.l.tracking.Tracker;
import f.u.l.logging.Logger2;
import f.u.l.logging.TimeFormatter;

import java.lang.ref.WeakReference;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class PlaybackPlayer implements IPlaybackPlayer, ISyncControl , ICourseListener{
    /**
     * Handler message codes. 100 and 101 also serve as event numbers: onStartSeek and seekComplete
     * pass them to sendCallbackEvent, so the client sees them through onEventInfo.
     */
    public static final int UPDATE_PROGRESS = 10;
    public static final int SYNC_CHECK = 1;
    public static final int CALLBACK_CLIENT_EVENT = 100;
    public static final int CALLBACK_CLIENT_ERROR = 101;
    /**
     * Slide list last handed over by onCourseDataInfo; null until then, and returned as is by
     * getPPTInfo.
     */
    public List<PPTInfo> pptInfoList = null;
    public MediaInfo mediaInfo;
    public IVKPlaybackController mMediaPlayer;
    /**
     * A different class with the same simple name as mMediaPlayer's type; it is given this player
     * and the video controller, so it must be built after mMediaPlayer.
     */
    public media.player.PlaybackController playbackManager;
    public SourceSelector urlManager;
    /**
     * isInPlaybackState treats every state here except ERROR, IDLE and PREPARING as ready.
     */
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;
    /**
     * Actual state, set here by prepare, start and pause; mTargetState keeps what the client last
     * asked for so it can be applied once preparation finishes.
     */
    public int mCurrentState = STATE_IDLE;
    public int mTargetState = STATE_IDLE;
    /**
     * Seek asked for before the player was ready, replayed by checkAndStart; reset to 0 after a
     * seek goes through.
     */
    public int seekPosition;//seek位置
    public IPlaybackCallback clientCallback;

    public PlaybackPlayer(PlaybackConfig playbackConfig) {
        // Java runs the listener and handler field initializers before this body, so initPlayer
        // can register them.
        initPlayer(playbackConfig);
    }

    private void initPlayer(PlaybackConfig playbackConfig) {
        // Tracker is process-wide; release clears it again.
        Tracker.setTracker(playbackConfig.tracker);
        clientCallback = playbackConfig.playbackCallback;
        mMediaPlayer = new PlaybackController(playbackConfig.videoViews);
        playbackManager = new media.player.PlaybackController(this,mMediaPlayer,playbackConfig);
        mMediaPlayer.setOnPreparedListener(onPreparedListener);
        mMediaPlayer.setOnInfoListener(onInfoListener);
        mMediaPlayer.setOnErrorListener(onErrorListener);
        mMediaPlayer.setOnCompletionListener(onCompleteListener);
    }
    @Override
    public void start() {
        // Before readiness only the target is recorded; checkAndStart calls start again later.
        if (isInPlaybackState()) {
            mMediaPlayer.start();
            //同步事件
            playbackManager.start();
            //定时延迟获取播放事件
            updateProgress();
            mCurrentState = STATE_PLAYING;
        }
        mTargetState = STATE_PLAYING;
    }

    @Override
    public void pause() {
        if (isInPlaybackState()) {
            // A paused or finished player is left as is, but the target still becomes PAUSED.
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
                playbackManager.pause();
                stopUpdateProgress();
                mCurrentState = STATE_PAUSED;
            }
        }
        mTargetState = STATE_PAUSED;
    }

    @Override
    public void release() {
        Tracker.clearTracker();
        // The null token drops every queued tick, sync restart and client callback, so no queued
        // callback reaches the client after release.
        playbackManager.pause();
        playbackManager.stop();
        handler.removeCallbacksAndMessages(null);
        mMediaPlayer.release();
    }

    /**重试
     */
    @Override
    public void retry() {
        Logger2.error("retry------------->");
        // Rebuilds the video player in place; mCurrentState and mTargetState are left unchanged.
        mMediaPlayer.release();
        mMediaPlayer.prepare();
    }

    /**
     * 重连课件
     */
    @Override
    public void retryCourse() {
        playbackManager.retry();
    }

    @Override
    public void seekTo(int pos) {
        // Negative positions are logged and ignored and do not replace a pending seekPosition.
        if (pos < 0) {
            Log.e("backplayer", "seek pos <0");
            return;
        }
        if (isInPlaybackState()&&mMediaPlayer.isPrepared(null)) {
            // Pending progress ticks and the delayed restarts posted by syncPause are cleared
            // (playbackManager.seekTo starts the paused targets). Queued client callbacks are kept.
            stopUpdateProgress();
            handler.removeCallbacksAndMessages(SyncStartRunnable.class);
            onStartSeek(pos);
            mMediaPlayer.seekTo(pos);
            playbackManager.seekTo(pos);
            seekPosition = 0;
        } else {
            Logger2.debug("seekTo----going:pos|" + TimeFormatter.format(pos));
            // Not ready yet: a later call overwrites an earlier one, so only the last pending seek
            // is replayed.
            seekPosition = pos;
        }
    }

    //===回调===

    public IMediaPlayer.OnCompletionListener onCompleteListener = new CompletionListener(this);
    /**
     * Listener adapters hand the video player's events back to this object.
     */
    public IMediaPlayer.OnPreparedListener onPreparedListener = new PreparedListener2(this);
    public IMediaPlayer.OnErrorListener onErrorListener = new ErrorListener(this);
    public IMediaPlayer.OnInfoListener onInfoListener = new InfoListener(this);
    //准备完毕
    public final void checkAndStart(IMediaPlayer mp){
        // If the controller does not yet count this IMediaPlayer as prepared, it is handed to
        // playerWait instead.
        if(mMediaPlayer.isPrepared(mp)){
            if(mCurrentState==STATE_PLAYBACK_COMPLETED){
                return;
            }
            if (mTargetState == STATE_PAUSED) {
                pause();
            } else if (mTargetState == STATE_PLAYING) {
                start();
            }
            // Only a positive stored position is replayed; with 0 the client gets the
            // seek-complete event 101 at once.
            if(seekPosition>0){
                seekTo(seekPosition);
            }else{
                seekComplete();
            }
        }else{
            mMediaPlayer.playerWait(mp);
        }
    }

    public final void checkPlayer(){
        mMediaPlayer.checkPlayer();
    }

    public final void prepare(){
        // urlManager is not set by the constructor, so it must be assigned before prepare or this
        // line throws.
        mMediaPlayer.setUrls(urlManager.getCandidates());
        mMediaPlayer.prepare();
        mCurrentState = STATE_PREPARING;
    }

    private boolean isInPlaybackState() {
        return (mMediaPlayer != null && mCurrentState != STATE_ERROR
                && mCurrentState != STATE_IDLE && mCurrentState != STATE_PREPARING);
    }

    //========定时进度=========
    private void onProgress() {
        // getCurrentPosition yields 0 when not ready, so a tick can report 0.
        playbackManager.onPlayProgress(getCurrentPosition());
    }

    private void updateProgress() {
        // Removing any pending tick first keeps at most one UPDATE_PROGRESS queued, so repeated
        // start calls do not speed up the loop.
        stopUpdateProgress();
        handler.sendEmptyMessageDelayed(UPDATE_PROGRESS, 1000);
    }

    public final void stopUpdateProgress() {
        handler.removeMessages(UPDATE_PROGRESS);
    }

    /**开始seek*/
    private void onStartSeek(int pos) {
        stopUpdateProgress();
        // Event 100 goes through the handler, so the client gets it later, not during this call.
        sendCallbackEvent(CALLBACK_CLIENT_EVENT);
        Logger2.error("seek----------------startpos|" + TimeFormatter.format(pos));
    }

    //通知seek完成
    private void seekComplete() {
        Logger2.error("seek----------------complete");
        // Arrives through onEventInfo as event 101, not through onError, since sendCallbackEvent
        // wraps every code in a CALLBACK_CLIENT_EVENT message.
        sendCallbackEvent(CALLBACK_CLIENT_ERROR);
    }

    //==========Handler=========

    private static class PlaybackHandler extends Handler {
        /**
         * Weak link, so queued messages do not keep the player reachable; once it is collected,
         * messages are dropped.
         */
        public WeakReference<PlaybackPlayer> playerRef;

        public PlaybackHandler(PlaybackPlayer player) {
            playerRef = new WeakReference<>(player);
        }

        private void handleMessage(PlaybackPlayer player, Message msg) {
            switch (msg.what) {
                case SYNC_CHECK:
                    break;
                case UPDATE_PROGRESS:
                    // Each tick reports progress and queues the next one a second later, running
                    // until stopUpdateProgress removes the pending message.
                    player.onProgress();
                    player.updateProgress();
                    break;
                case CALLBACK_CLIENT_EVENT:
                    player.sendEventInfo(msg.arg1);
                    break;
                case CALLBACK_CLIENT_ERROR:
                    // The obj set by sendCallbackError is always an ErrorInfo.
                    player.sendError((ErrorInfo) msg.obj);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void handleMessage(Message msg) {
            PlaybackPlayer player = playerRef.get();
            if (player == null) {
                return;
            }
            handleMessage(player, msg);

        }
    }

    /**
     * The no-argument Handler constructor binds to the looper of the thread building the player,
     * which must have one; every client callback runs there.
     */
    public PlaybackHandler handler = new PlaybackHandler(this);

    private void sendEventInfo(int event) {
        clientCallback.onEventInfo(event);
    }

    private void sendError(ErrorInfo errorInfo) {
        // The client is told first, then track record 102 maps the code to its message, which is
        // null for the one-argument sendCallbackError.
        clientCallback.onError(errorInfo);
        TrackInfo errorTrack = TrackInfo.create(102);
        errorTrack.put(errorInfo.code, errorInfo.msg);
        Tracker.track(errorTrack);
    }

    public final void sendCallbackEvent(int event) {
        // The event code rides in arg1, read back by the handler as msg.arg1.
        handler.sendMessage(handler.obtainMessage(CALLBACK_CLIENT_EVENT, event, 0));
    }

    public final void sendCallbackError(int error, String message) {
        handler.sendMessage(handler.obtainMessage(CALLBACK_CLIENT_ERROR, ErrorInfo.create(error, message)));
    }

    public final void sendCallbackError(int error) {
        sendCallbackError(error, null);
    }



    //============请求房间信息=======

    @Override
    public void loadRoom(final String liveId) {
        // Only VPS clients get the request-start notice; every client gets event 102 before the
        // request goes out.
        if (clientCallback instanceof IVpsPlaybackCallback) {
            ((IVpsPlaybackCallback) clientCallback).onVpsRequestStart(liveId);
        }
        sendCallbackEvent(102);
        MediaInfoService.requestMediaInfo(liveId, new PlaybackRequestCallback(this, liveId));
    }

    @Override
    public void onCourseLoading(MediaController.MediaPlayerControl mediaPlayer) {

    }

    @Override
    public void onCourseReady(MediaController.MediaPlayerControl mediaPlayer) {
        // Example: video at 10000 and course at 13000 differ by 3000, over the 2000 limit, so the
        // course jumps to 10000; at 11500 it is left alone.
        int localPos = getCurrentPosition();
        //同步课件
        int coursePos = mediaPlayer.getCurrentPosition();
        int diff = Math.abs(coursePos - getCurrentPosition());
        if (diff > 2000) {
            mediaPlayer.seekTo(localPos);
        }
    }

    @Override
    public void onCourseDataInfo(List<PPTInfo> pptInfos) {
        this.pptInfoList = pptInfos;
    }

    @Override
    public void onCourseShown() {
        //课件已显示
        sendCallbackEvent(107);
    }

    @Override
    public void onCourseError(int errorType) {
        //课件出错
        sendCallbackError(errorType);
    }

    @Override
    public List<PPTInfo> getPPTInfo() {
        return pptInfoList;
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    @Override
    public int getDuration() {
        // -1 marks an unknown length before readiness, while getCurrentPosition falls back to 0.
        if(isInPlaybackState()){
            return mMediaPlayer.getDuration();
        }
        return -1;
    }

    @Override
    public int getCurrentPosition() {
        if (isInPlaybackState()) {
            return mMediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public boolean isPlaying() {
        return (isInPlaybackState() && mMediaPlayer.isPlaying());
    }

    @Override
    public int getBufferPercentage() {
        // These pass straight to the controller without the readiness check the other getters use.
        return mMediaPlayer.getBufferPercentage();
    }

    @Override
    public boolean canPause() {
        return mMediaPlayer.canPause();
    }

    @Override
    public boolean canSeekBackward() {
        return mMediaPlayer.canSeekBackward();
    }

    @Override
    public boolean canSeekForward() {
        return mMediaPlayer.canSeekForward();
    }

    /**
     * 进度条起点时间
     */
    @Override
    public long getStartTime() {
        // Only the first media entry counts; 0 when mediaInfo, its list or that entry is missing.
        if (mediaInfo == null || mediaInfo.media == null || mediaInfo.media.size() <= 0 || mediaInfo.media.get(0) == null) {
            return 0;
        }
        return mediaInfo.media.get(0).startTime;
    }

    //============同步=========


    @Override
    public void syncSeek(MediaController.MediaPlayerControl courseController, int pos) {
        Logger2.debug("onSyncSeek------start:" + TimeFormatter.format(pos));
        // seekTo may store or drop the position, but track record 103 of type 0 is sent either
        // way.
        seekTo(pos);
        TrackInfo info = TrackInfo.create(103);
        info.put("type", 0);
        info.put("duration", pos);
        Tracker.track(info);
    }

    @Override
    public void syncPause(List<SyncInfo.SyncTarget> targets, ISyncControl.ISyncComplete complete) {
        // A null or empty list returns without calling complete.
        if (targets == null || targets.size() == 0) {
            return;
        }
        // One shared counter, starting at the number of targets, is handed to every restart
        // runnable.
        final int[] resume = new int[]{targets.size()};
        // When this player is already paused, the targets are neither paused nor scheduled to
        // restart.
        if (mCurrentState != STATE_PAUSED) {
            for (SyncInfo.SyncTarget t : targets) {
                t.mediaControl.pause();
                Runnable runnable = new SyncStartRunnable(this,t,resume,complete);
                // Each restart waits its target's seekPosition plus 100 ms (500 gives about 600
                // ms) and carries SyncStartRunnable.class as token so seekTo can cancel them all.
                handler.postAtTime(runnable, SyncStartRunnable.class, SystemClock.uptimeMillis() + t.seekPosition + 100);
                TrackInfo info = TrackInfo.create(103);
                info.put("type", 1);
                info.put("duration", t.seekPosition);
                Tracker.track(info);
            }
        }
    }
}
