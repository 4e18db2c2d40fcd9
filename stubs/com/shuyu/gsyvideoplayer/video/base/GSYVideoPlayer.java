/* Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served here): the player view, its states and
   controls, flattened into one class. It inflates the subclass's layout, shows a render view in the layout's
   surface_container (or a container of its own), and plays through its own video manager (one per player, over
   the ijkplayer stand-in engine), with GSY's states: 0 normal, 1 preparing, 2 playing, 3 buffering, 5 pause,
   6 complete, 7 error. */
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.render.GSYRenderView;

import java.util.Timer;
import java.util.TimerTask;

import lib.video.manager.NeedMuteVideoManager;
import tv.danmaku.ijk.media.player.IMediaPlayer;

public abstract class GSYVideoPlayer extends FrameLayout implements GSYMediaPlayerListener {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PLAYING_BUFFERING_START = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    protected int mCurrentState = -1;
    protected int mBackUpPlayingBufferState = -1;
    protected Context mContext;
    protected String mOriginUrl;
    protected String mUrl;
    protected String mTitle;
    protected boolean mHadPrepared;
    protected boolean mStartAfterPrepared = true;
    /** Paused while preparing: the media opens and stays paused. */
    protected boolean mPauseBeforePrepared;
    protected boolean mLooping;
    protected float mSpeed = 1;
    protected long mSeekOnStart = -1;
    protected long mCurrentPosition;
    protected long mSaveChangeViewTIme;
    protected int mBuffterPoint;
    protected boolean mIfCurrentIsFullscreen;
    protected boolean mChangePosition;
    protected boolean mChangeVolume;
    protected boolean mBrightness;
    protected boolean mLockCurScreen;
    protected GSYRenderView mTextureView;
    protected ViewGroup mTextureViewContainer;
    protected AudioManager mAudioManager;
    protected VideoAllCallBack mVideoAllCallBack;
    /**
     * Each player gets its own manager here; in the library, getGSYVideoManager gives the shared
     * GSYVideoManager, so starting one player stops another.
     */
    protected final GSYVideoViewBridge mVideoManager = new NeedMuteVideoManager();
    /** The engine draws no frames: while it plays, the render view counts as updated each second of wall-clock time. */
    private static final Timer FRAMES = new Timer("gsy-frames", true);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private TimerTask frames;
    protected AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener = focusChange -> {
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            onVideoPause();
        }
    };

    public GSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = fullFlag;
        init(context);
    }

    public GSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GSYVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public abstract int getLayoutId();

    protected void init(Context context) {
        mContext = context;
        if (getLayoutId() != 0) View.inflate(context, getLayoutId(), this);
        int id = getResources().getIdentifier("surface_container", "id", context.getPackageName());
        mTextureViewContainer = id == 0 ? null : findViewById(id);
        if (mTextureViewContainer == null) {
            mTextureViewContainer = new FrameLayout(context);
            addView(mTextureViewContainer, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        mAudioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public GSYVideoViewBridge getGSYVideoManager() {
        return mVideoManager;
    }

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        return setUp(url, cacheWithPlay, null, title);
    }

    /**
     * cacheWithPlay and cachePath are ignored in this stub, which always plays from the URL
     * itself; the library can cache while playing.
     */
    public boolean setUp(String url, boolean cacheWithPlay, java.io.File cachePath, String title) {
        mOriginUrl = url;
        mUrl = url;
        mTitle = title;
        mHadPrepared = false;
        mCurrentPosition = 0;
        setStateAndUi(CURRENT_STATE_NORMAL);
        return true;
    }

    public void startPlayLogic() {
        if (mVideoAllCallBack != null) mVideoAllCallBack.onStartPrepared(mOriginUrl, mTitle, this);
        startPrepare();
    }

    protected void startPrepare() {
        getGSYVideoManager().setListener(this);
        mAudioManager.requestAudioFocus(onAudioFocusChangeListener, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        mBuffterPoint = 0;
        mHadPrepared = false;
        mPauseBeforePrepared = false;
        getGSYVideoManager().prepare(mUrl, mLooping, mSpeed);
        setStateAndUi(CURRENT_STATE_PREPAREING);
        addTextureView();
    }

    /**
     * The render view here reports no surface events back to the player.
     */
    protected void addTextureView() {
        mTextureViewContainer.removeAllViews();
        mTextureView = new GSYRenderView();
        mTextureView.addView(getContext(), mTextureViewContainer, 0);
    }

    @Override
    public void onPrepared() {
        if (mCurrentState != CURRENT_STATE_PREPAREING) return;
        mHadPrepared = true;
        if (mVideoAllCallBack != null && isCurrentMediaListener()) {
            mVideoAllCallBack.onPrepared(mOriginUrl, mTitle, this);
        }
        if (!mStartAfterPrepared || mPauseBeforePrepared) {
            mPauseBeforePrepared = false;
            setStateAndUi(CURRENT_STATE_PAUSE);
            return;
        }
        if (mSeekOnStart > 0) {
            getGSYVideoManager().seekTo(mSeekOnStart);
            mSeekOnStart = 0;
        }
        getGSYVideoManager().start();
        setStateAndUi(CURRENT_STATE_PLAYING);
    }

    @Override
    public void onAutoCompletion() {
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
        mCurrentPosition = 0;
        if (mVideoAllCallBack != null && isCurrentMediaListener()) {
            mVideoAllCallBack.onAutoComplete(mOriginUrl, mTitle, this);
        }
    }

    @Override
    public void onCompletion() {
        setStateAndUi(CURRENT_STATE_NORMAL);
        mCurrentPosition = 0;
    }

    @Override
    public void onBufferingUpdate(int percent) {
        if (mCurrentState != CURRENT_STATE_NORMAL && mCurrentState != CURRENT_STATE_PREPAREING) {
            mBuffterPoint = percent;
        }
    }

    @Override
    public void onSeekComplete() {
    }

    @Override
    public void onError(int what, int extra) {
        setStateAndUi(CURRENT_STATE_ERROR);
        if (mVideoAllCallBack != null && isCurrentMediaListener()) {
            mVideoAllCallBack.onPlayError(mOriginUrl, mTitle, this);
        }
    }

    @Override
    public void onInfo(int what, int extra) {
        if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
            mBackUpPlayingBufferState = mCurrentState;
            if (mHadPrepared && mCurrentState != CURRENT_STATE_PREPAREING && mCurrentState > 0) {
                setStateAndUi(CURRENT_STATE_PLAYING_BUFFERING_START);
            }
        } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
            if (mBackUpPlayingBufferState != -1) {
                if (mHadPrepared && mCurrentState != CURRENT_STATE_PREPAREING && mCurrentState > 0) {
                    setStateAndUi(mBackUpPlayingBufferState);
                }
                mBackUpPlayingBufferState = -1;
            }
        }
    }

    public void onSurfaceUpdated(Surface surface) {
    }

    protected void setStateAndUi(int state) {
        mCurrentState = state;
        if (frames != null) frames.cancel();
        frames = null;
        if (state == CURRENT_STATE_PLAYING) {
            frames = new TimerTask() {
                @Override
                public void run() {
                    mainHandler.post(() -> {
                        if (getGSYVideoManager().isPlaying()) onSurfaceUpdated(null);
                    });
                }
            };
            FRAMES.schedule(frames, 0, 1000);
        }
        if (state == CURRENT_STATE_ERROR) {
            changeUiToError();
        }
    }

    protected void changeUiToError() {
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    public int getCurrentPositionWhenPlaying() {
        if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE
                || mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
            return (int) getGSYVideoManager().getCurrentPosition();
        }
        return (int) mCurrentPosition;
    }

    public int getDuration() {
        return (int) getGSYVideoManager().getDuration();
    }

    public int getBuffterPoint() {
        return mBuffterPoint;
    }

    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PREPAREING) {
            mPauseBeforePrepared = true;
            return;
        }
        if (getGSYVideoManager().isPlaying() || mCurrentState == CURRENT_STATE_PLAYING
                || mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
            mCurrentPosition = getGSYVideoManager().getCurrentPosition();
            getGSYVideoManager().pause();
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    public void onVideoResume() {
        onVideoResume(true);
    }

    public void onVideoResume(boolean seek) {
        if (mCurrentState != CURRENT_STATE_PAUSE || !mHadPrepared) return;
        getGSYVideoManager().start();
        setStateAndUi(CURRENT_STATE_PLAYING);
        if (seek && mCurrentPosition >= 0) {
            getGSYVideoManager().seekTo(mCurrentPosition);
        }
    }

    public void setSpeedPlaying(float speed, boolean soundTouch) {
        mSpeed = speed;
        getGSYVideoManager().setSpeedPlaying(speed, soundTouch);
    }

    public void seekTo(long position) {
        getGSYVideoManager().seekTo(position);
    }

    public void setSeekOnStart(long seekOnStart) {
        mSeekOnStart = seekOnStart;
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
        getGSYVideoManager().setLooping(looping);
    }

    public boolean isLooping() {
        return mLooping;
    }

    public void setStartAfterPrepared(boolean startAfterPrepared) {
        mStartAfterPrepared = startAfterPrepared;
    }

    /**
     * The tag is ignored in this stub; the library keeps it to tell which player in a list owns
     * the manager.
     */
    public void setPlayTag(String playTag) {
    }

    /**
     * The position is ignored in this stub, unlike the library, which stores it with the play tag.
     */
    public void setPlayPosition(int playPosition) {
    }

    /** Nothing is cached here (no cache proxy runs), so there is nothing to clear. */
    public void clearCurrentCache() {
    }

    /** Releases this player's media (the manager is the player's own, so other players play on). */
    public void releaseVideos() {
        getGSYVideoManager().releaseMediaPlayer();
        getGSYVideoManager().setListener(null);
        mHadPrepared = false;
        mCurrentPosition = 0;
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    public void clickStartIcon() {
        if (mCurrentState == CURRENT_STATE_NORMAL || mCurrentState == CURRENT_STATE_ERROR
                || mCurrentState == CURRENT_STATE_AUTO_COMPLETE) {
            startPlayLogic();
        } else if (mCurrentState == CURRENT_STATE_PLAYING) {
            onVideoPause();
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            onVideoResume(false);
        }
    }

    protected void touchDoubleUp() {
        clickStartIcon();
    }

    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
    }

    protected boolean isCurrentMediaListener() {
        return getGSYVideoManager().listener() == this;
    }

    protected void releaseNetWorkState() {
    }

    public Context getActivityContext() {
        Context context = getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context;
    }
}
