/*
 * Base class for playback control panels. It holds a view of type T, passes MediaPlayerControl
 * calls to a bound player, and runs show, hide and progress timing through a Handler.
 * startUpdateProgress drops any pending tick and posts a new one after 500 ms; each tick calls
 * onProgress and posts the next one. The loop runs about twice a second until hide or onPause
 * stops it. show(timeout) posts a delayed message that hides the panel. Subclasses build their
 * view in initView and can take over messages through handleChildMessage.
 */
package com.cyvonex.playbacksdk.controller;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.MediaController;

import androidx.annotation.RequiresApi;

import com.cyvonex.playbacksdk.proguard.IKeep;

import ijkplayer.media.widget.IMediaController;

import java.lang.ref.SoftReference;

/**
 * 播放控制面板的抽象类
 */

public abstract class AbstractController<T extends View> implements IMediaController, MediaController.MediaPlayerControl, IKeep {

    public String tag = AbstractController.class.getSimpleName();
    public static final int MSG_UPDATE_PROGRESS = 100;
    public static final int MSG_SHOW_DELAYED = 101;
    public String name;
    public T controllerView;
    public MediaController.MediaPlayerControl mediaPlayer;
    /**
     * A Handler made with no arguments binds to the Looper of the thread that builds the
     * controller, so construction must happen on a thread with a Looper, normally the main thread.
     */
    public ControllerHandler handler = new ControllerHandler(this);
    
    public AbstractController(T controllerView) {
        this.controllerView = controllerView;
        // initView runs inside the base constructor, before the subclass's own field initializers,
        // so it must not depend on subclass fields set in their declarations.
        initView(controllerView);
    }

    /**
     * The handler is a static class with a SoftReference to the controller, so queued messages do
     * not keep it strongly reachable; once the reference is cleared, messages are ignored.
     */
    private static class ControllerHandler extends Handler {
        public SoftReference<AbstractController> controllerRef;

        public ControllerHandler(AbstractController controller) {
            controllerRef = new SoftReference<>(controller);
        }

        @Override
        public void handleMessage(Message msg) {
            AbstractController controller = controllerRef.get();
            if (controller == null) return;
            // The subclass sees each message first, and returning true skips the built-in handling
            // of the progress and auto-hide messages.
            if (controller.handleChildMessage(msg)) {
                return;
            }
            switch (msg.what) {
                case MSG_UPDATE_PROGRESS:
                    controller.onProgress();
                    // Posting the next tick from inside the handler keeps the progress loop going.
                    controller.startUpdateProgress();
                    break;
                case MSG_SHOW_DELAYED:
                    controller.hide();
                    break;
            }
        }
    }

    /**
     * Returning false by default leaves every message to the built-in handling.
     */
    public boolean handleChildMessage(Message msg) {
        return false;
    }


    /**
     * 开始更新进度
     */
    private void startUpdateProgress() {
        // Removing first keeps only one tick chain alive: two show calls in a row would otherwise
        // leave two chains, and onProgress would run about every 250 ms.
        stopUpdateProgress();
        handler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 500);
    }

    /**
     * 停止更新进度
     */
    private void stopUpdateProgress() {
        handler.removeMessages(MSG_UPDATE_PROGRESS);
    }
    
    public void onPause() {
        stopUpdateProgress();
    }

    public void onStart() {
        startUpdateProgress();
    }

    /**
     * 初始化view
     */
    public abstract void initView(T view);
    
    /**
     * 播放器进度刷新
     */
    public abstract void onProgress();
    

    /**
     * 把控制面板绑定到播放器
     */
    @Override
    public void setMediaPlayer(MediaController.MediaPlayerControl player) {
        // The passthrough methods below call mediaPlayer directly, so a player must be bound
        // before any of them or show is called; hasPlayer reports whether that has happened.
        mediaPlayer = player;
    }

    /**
     * 是否已经绑定了播放器
     */
    public boolean hasPlayer() {
        return mediaPlayer != null;
    }

    @Override
    public boolean canPause() {
        return mediaPlayer.canPause();
    }

    @Override
    public boolean canSeekBackward() {
        return mediaPlayer.canSeekBackward();
    }

    @Override
    public boolean canSeekForward() {
        return mediaPlayer.canSeekForward();
    }


    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public int getAudioSessionId() {
        return mediaPlayer.getAudioSessionId();
    }

    @Override
    public int getBufferPercentage() {
        return mediaPlayer.getBufferPercentage();
    }

    @Override
    public int getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return mediaPlayer.getDuration();
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    @Override
    public void pause() {
        mediaPlayer.pause();
    }

    @Override
    public void seekTo(int paramInt) {
        mediaPlayer.seekTo(paramInt);
    }

    @Override
    public void start() {
        mediaPlayer.start();
    }

    @Override
    public void show(int timeout) {
        this.show();
        // A timeout of 0 keeps the panel visible until hide is called; for example, show(3000)
        // hides it about three seconds later.
        if (timeout != 0) {
            handler.sendEmptyMessageDelayed(MSG_SHOW_DELAYED, timeout);
        }
    }

    @Override
    public void show() {
        // The progress loop starts only if the bound player is already playing.
        if (isPlaying()) {
            startUpdateProgress();
        }
        controllerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        stopUpdateProgress();
        controllerView.setVisibility(View.GONE);
    }

    @Override
    public boolean isShowing() {
        // Only VISIBLE counts as showing, so an INVISIBLE panel reports false.
        return controllerView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void setEnabled(boolean enabled) {

    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public AbstractController setName(String name) {
        this.name = name;
        return this;
    }

    @Override
    public void setAnchorView(View view) {

    }

    @Override
    public void showOnce(View view) {
        
    }
}
