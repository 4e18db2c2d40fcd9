/*
 * Extends IjkVideoView so that an AbstractController is told about start and pause after the
 * parent has acted. It also exposes the parent's internal player for VKMediaPlayer's identity
 * checks.
 */
package com.cyvonex.playbacksdk.weidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.cyvonex.playbacksdk.controller.AbstractController;
import com.cyvonex.playbacksdk.player.Role;

import ijkplayer.media.widget.IjkVideoView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VKVideoView extends IjkVideoView {
    public Role role;
    public AbstractController controller;

    public VKVideoView(Context context) {
        super(context);
        // Only this constructor sets the flag; the attribute-set constructor leaves it as the
        // parent has it.
        setOnVKClass(true);
    }

    public VKVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaController(AbstractController controller) {
        this.controller = controller;
        // The controller must not be null, because it is dereferenced at once to register this
        // view as its player.
        this.controller.setMediaPlayer(this);
    }

    @Override
    public void start() {
        super.start();
        if (controller != null) {
            controller.onStart();
        }

    }

    @Override
    public void pause() {
        super.pause();
        if (controller != null) {
            controller.onPause();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    /**
     * 该方法给VKMediaPlayer使用
     */
    public IMediaPlayer getMediaPlayer() {
        return mMediaPlayer;
    }

}
