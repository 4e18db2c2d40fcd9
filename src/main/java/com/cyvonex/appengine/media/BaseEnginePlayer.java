/*
 * Extends the GSY standard video player with hooks for state, buffering, prepare, seek and
 * render-view events, with mute control through the video manager, scale-type selection and a
 * stall watchdog. Every state change passes through setStateAndUi. It records the error position,
 * forwards the state, optionally resumes once from pause, and then refreshes the watchdog's
 * playing timestamp. When checking is enabled and the state is playing, a Timer runs an
 * ErrorCheckTask every 5 seconds. checkError reports through PlayingListener when both the surface
 * and the playing timestamp are more than 5 seconds old. Release and auto-completion cancel the
 * timer.
 */
package com.cyvonex.appengine.media;

import com.cyvonex.appengine.media.R;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.utils.NetworkUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;
import com.cyvonex.appengine.media.callback.BufferingUpdateListener;
import com.cyvonex.appengine.media.callback.OnStateListener;
import com.cyvonex.appengine.media.callback.PreparedListener;
import com.cyvonex.appengine.media.callback.RenderViewListener;

import lib.video.manager.NeedMuteVideoManager;
import app.player.LayoutListener;
import app.player.ErrorCheckTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseEnginePlayer extends StandardGSYVideoPlayer {

    public static final String TAG = "EngineBaseMediaPlayer";
    /**
     * Marks a timestamp as unset. checkError's dPlaying > 0 test ignores it, and a surface time of
     * -1 makes the surface count as stale until the first surface update.
     */
    public static final int DEFAULT_PLAYER_STATUS = -1;
    public OnStateListener mOnStateListener;

    public BufferingUpdateListener mBufferListener;
    /**
     * One-shot flag: the next setStateAndUi call consumes it, resuming playback if the new state
     * is pause, and always resets it.
     */
    public boolean mIsResumeOnPause;
    /**
     * Captured in setStateAndUi just before the state switches to error, while the playing
     * position can still be read.
     */
    public int mErrorPositionWhenPlaying;
    /**
     * When true, completion leaves the render view in its container so the last frame stays on
     * screen.
     */
    public boolean mIsKeepLastFrame;
    /**
     * Decides whether completion clears FLAG_KEEP_SCREEN_ON on the host window.
     */
    public boolean mIsClearScreenOn = true;
    public RenderViewListener mRenderViewListener;
    /**
     * Main-looper handler; additions to the prepared-listener list are posted here.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    public BaseEnginePlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public BaseEnginePlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseEnginePlayer(Context context) {
        super(context);
    }

    /**
     * 检查url
     *
     * @param url
     */
    @NonNull
    public String checkUrl(String url) {
        // A null url becomes the empty string so the base setUp never receives null; any other
        // value is returned unchanged.
        return url == null ? "" : url;
    }

    @Override
    public int getLayoutId() {
        return R.layout.player_base_video_layout_standard;
    }

    @Override
    public void init(Context context) {
        super.init(context);
    }


    @Override
    public void releaseVideos() {
        super.releaseVideos();
        // The base release runs first, then the watchdog timer is stopped.
        destroyPlayer();
    }

    /**
     * 是否开启息屏 默认true
     *
     * @param clearOn
     */
    public void isClearScreenOn(boolean clearOn) {
        mIsClearScreenOn = clearOn;
    }

    public void setSeekOverListener(SeekOverListener seekOverListener) {
        mSeekOverListener = seekOverListener;
    }

    public void setKeepLastFrame(boolean isKeepLastFrame) {
        this.mIsKeepLastFrame = isKeepLastFrame;
    }

    @Override
    public void setStartAfterPrepared(boolean isStartAfterPrepared) {
        super.setStartAfterPrepared(isStartAfterPrepared);
    }

    /**
     * Sets mIsResumeOnPause, which setStateAndUi honours only for the next state change.
     */
    public void setNextStatusResume(boolean isProbation) {
        this.mIsResumeOnPause = isProbation;
    }

    public boolean isPrepared() {
        return mHadPrepared;
    }

    public void setStatusListener(OnStateListener stateListener) {
        this.mOnStateListener = stateListener;
    }

    public OnStateListener getStatusListenr() {
        return mOnStateListener;
    }

    public String getUrl() {
        return mOriginUrl;
    }

    public void setBufferingUpdateListener(BufferingUpdateListener listener) {
        this.mBufferListener = listener;
    }

    public void setPlayingErrorListener(PlayingListener listener) {
        this.mPlayingListener = listener;
    }

    public boolean isMute() {
        GSYVideoViewBridge videoManager = getGSYVideoManager();
        // Muting needs a NeedMuteVideoManager; with any other manager isMute reports false and
        // setMute does nothing.
        if (videoManager instanceof NeedMuteVideoManager) {
            return ((NeedMuteVideoManager) videoManager).isNeedMute();
        }
        return false;
    }

    public void setMute(boolean mute) {
        GSYVideoViewBridge videoManager = getGSYVideoManager();
        if (videoManager instanceof NeedMuteVideoManager) {
            ((NeedMuteVideoManager) videoManager).setNeedMute(mute);
        }
    }

    @Override
    public void onAutoCompletion() {
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
        mSaveChangeViewTIme = 0;
        mCurrentPosition = 0;

        if (!mIsKeepLastFrame &&
                mTextureViewContainer.getChildCount() > 0) {
            mTextureViewContainer.removeAllViews();
        }
        if (!mIfCurrentIsFullscreen) {
            getGSYVideoManager().setLastListener(null);
        }
        mAudioManager.abandonAudioFocus(onAudioFocusChangeListener);
        if (mIsClearScreenOn) {
            ((Activity) getActivityContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        releaseNetWorkState();
        if (mVideoAllCallBack != null && isCurrentMediaListener()) {
            Debuger.printfLog("onAutoComplete");
            mVideoAllCallBack.onAutoComplete(mOriginUrl, mTitle, this);
        }

        if (mIsCheckPlayingStatus) {
            destroyPlayingCheck();
        }
    }

    /**
     * 视频结束释放
     */
    @Override
    public void onCompletion() {
        setStateAndUi(CURRENT_STATE_NORMAL);
        mSaveChangeViewTIme = 0;
        mCurrentPosition = 0;
        if (!mIsKeepLastFrame &&
                mTextureViewContainer.getChildCount() > 0) {
            mTextureViewContainer.removeAllViews();
        }
        if (!mIfCurrentIsFullscreen) {
            getGSYVideoManager().setListener(null);
            getGSYVideoManager().setLastListener(null);
        }
        getGSYVideoManager().setCurrentVideoHeight(0);
        getGSYVideoManager().setCurrentVideoWidth(0);
        mAudioManager.abandonAudioFocus(onAudioFocusChangeListener);
        if (mIsClearScreenOn) {
            ((Activity) getActivityContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        releaseNetWorkState();
    }

    @Override
    public void onBufferingUpdate(int percent) {
        super.onBufferingUpdate(percent);
        if (mBufferListener != null) {
            mBufferListener.onUpdate(percent);
        }
    }

    @Override
    public void onError(int what, int extra) {
        super.onError(what, extra);

        // Every error reaches the base handling first; only code -192 is also passed to the
        // buffering listener.
        if (what == -192 && mBufferListener != null) {
            mBufferListener.onError();
        }
    }

    @Override
    public void onSeekComplete() {
        super.onSeekComplete();
        if (mSeekOverListener != null) {
            mSeekOverListener.seekOver();
        }
    }

    /**
     * Notified in insertion order on each onPrepared. Duplicates are allowed, so a listener added
     * twice is called twice, and one removal drops only its first occurrence.
     */
    public List<PreparedListener> mPreparedListeners = new ArrayList<>();

    public void addPreparedListener(PreparedListener listener) {
        // The add is deferred to the main looper, ahead of messages already queued, rather than
        // changing the list immediately.
        handler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                mPreparedListeners.add(listener);
            }
        });

    }

    public void removePreparedListener(PreparedListener listener) {
        // Removal is also deferred, but is queued behind pending view messages, so it can run
        // after a later add.
        this.post(new Runnable() {
            @Override
            public void run() {
                mPreparedListeners.remove(listener);
            }
        });

    }

    /**
     * 播放准备结束
     */
    @Override
    public void onPrepared() {
        // Base preparation finishes before any listener is told.
        super.onPrepared();
        for (PreparedListener mPreparedListener : mPreparedListeners) {
            mPreparedListener.onPrepared();
        }
    }

    /**
     * Receives the message chosen in changeUiToError.
     */
    public abstract void onPlayError(String msg);

    @Override
    public void changeUiToError() {
        super.changeUiToError();
        // NetworkUtils.isAvailable chooses the message: the first string when the network is
        // available, the second when it is not.
        CharSequence mGobalError = NetworkUtils.isAvailable(mContext) ? "数据异常，请稍后重试" : "网络异常，检查一下网络连接吧";
        onPlayError(mGobalError.toString());
    }

    /**
     * 是否检测播放状态
     *
     * @param isPlaying
     */
    public void setPlayingStatusCheck(boolean isPlaying) {
        this.mIsCheckPlayingStatus = isPlaying;
    }

    /**
     * GSYVideoType.setShowType is a static setter, so the chosen scale is not held by this
     * instance.
     */
    public void setType(ScaleType type) {
        switch (type) {
            case TYPE_DEFAULT:
                GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT);
                break;
            case TYPE_FULL:
                GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_FULL);
                break;
            case TYPE_MATCH:
                GSYVideoType.setShowType(GSYVideoType.SCREEN_MATCH_FULL);
                break;
        }
    }

    /**
     * 报错时的状态回调
     */
    public PlayingListener mPlayingListener;
    public SeekOverListener mSeekOverListener;
    public Timer mTimer;
    public TimerTask mTimerTask;
    public Handler mHandler = new Handler();
    /**
     * Wall-clock milliseconds of the latest setStateAndUi call that left the player playing, or
     * -1.
     */
    public long mPlayingStatusTime = DEFAULT_PLAYER_STATUS;
    /**
     * Wall-clock milliseconds of the latest surface update, or -1 before any.
     */
    public long mSurfaceUpdateTime = DEFAULT_PLAYER_STATUS;


    /**
     * 是否检测错误
     */
    public boolean mIsCheckPlayingStatus;
    /**
     * 是否已经开始检测
     */
    public boolean mIsStartCheck;

    @Override
    public void onSurfaceUpdated(Surface surface) {
        super.onSurfaceUpdated(surface);
        // checkError treats a surface not updated for more than 5 seconds as stalled.
        mSurfaceUpdateTime = System.currentTimeMillis();
    }

    public void destroyPlayer() {
        destroyPlayingCheck();
    }

    /**
     * The timer is nulled because a cancelled Timer cannot schedule again. Resetting mIsStartCheck
     * lets startCheck build a fresh one.
     */
    private void destroyPlayingCheck() {
        if (mTimerTask != null) {
            mTimerTask.cancel();
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        mIsStartCheck = false;
    }


    /**
     * 检测
     */
    private void exePlayingCheck() {
        if (!mIsCheckPlayingStatus) {
            return;
        }
        if (getCurrentState() == GSYVideoPlayer.CURRENT_STATE_PLAYING) {
            startCheck();
            mPlayingStatusTime = System.currentTimeMillis();
        } else {
            mPlayingStatusTime = DEFAULT_PLAYER_STATUS;
        }
    }

    /**
     * 开始出发检测
     */
    private void startCheck() {
        if (!mIsCheckPlayingStatus) {
            return;
        }
        if (mIsStartCheck) {
            return;
        }
        if (mTimer == null) {
            mTimer = new Timer();
        }
        mTimerTask = new ErrorCheckTask(this);
        // First run is immediate, then every 5000 ms on the Timer's own thread.
        mTimer.schedule(mTimerTask, 0, 5000);
        mIsStartCheck = true;
    }

    /**
     * 检测错误
     */
    public final void checkError() {
        if (getCurrentState() != GSYVideoPlayer.CURRENT_STATE_PLAYING) {
            return;
        }
        long now = System.currentTimeMillis();
        long dSurface = now - mSurfaceUpdateTime;
        // Holds the stamp itself; its age is computed on the next line.
        long dPlaying = mPlayingStatusTime;
        boolean isSurfaceUnNormal = dSurface > 5 * 1000;
        boolean isPlayingUnNormal = dPlaying > 0 && now - dPlaying > 5 * 1000;
        if (isSurfaceUnNormal && isPlayingUnNormal) {
            if (mPlayingListener != null) {
                mPlayingListener.onError();
            }
        }
    }

    @Override
    public void setStateAndUi(int state) {
        if (state == GSYVideoPlayer.CURRENT_STATE_ERROR) {
            mErrorPositionWhenPlaying = getCurrentPositionWhenPlaying();
        }
        super.setStateAndUi(state);
        if (mOnStateListener != null) {
            mOnStateListener.setState(state);
        }
        // Reads the state after the base update has applied it.
        if (getCurrentState() == GSYVideoPlayer.CURRENT_STATE_PAUSE && mIsResumeOnPause) {
            onVideoResume();
        }

        // Cleared on every state change, so the resume request never outlives one transition.
        mIsResumeOnPause = false;
        exePlayingCheck();
    }

    @Override
    public void startPrepare() {
        super.startPrepare();
    }

    @Override
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        // Passes null as the third argument and normalizes the url first.
        return super.setUp(
                checkUrl(url),
                cacheWithPlay,
                null,
                title);
    }

    public void startPlay(String url) {
        startPlay(checkUrl(url), ScaleType.TYPE_DEFAULT);
    }

    public void startPlay(String url, ScaleType scaleType) {
        // Caching is on and the title is empty. The scale type is applied only after playback has
        // been started.
        setUp(checkUrl(url), true, "");
        startPlayLogic();
        setType(scaleType);
    }

    /**
     * 播放出错
     */
    public interface PlayingListener {
        void onError();
    }

    /**
     * 拖动结束
     */
    public interface SeekOverListener {
        void seekOver();
    }

    public void setRenderViewListener(RenderViewListener listener) {
        this.mRenderViewListener = listener;
    }

    public View getRenderView() {
        return mTextureView.getShowView();
    }

    @Override
    public void addTextureView() {
        super.addTextureView();
        if (mRenderViewListener != null) {
            if (mTextureView.getShowView() != null) {
                final View view = mTextureView.getShowView();
                view.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(BaseEnginePlayer.this, view));
            }
        }
    }
}
