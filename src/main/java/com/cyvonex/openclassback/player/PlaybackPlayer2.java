/*
 * Abstract player that leaves the MediaPlayerControl methods to subclasses and adds one listener
 * slot for each playback event: start, pause, completion, chat messages, mic info, seek and ready.
 * Setters fill the slots and the dispatch methods forward straight to them. Whoever drives the
 * player must register each listener before the matching event fires.
 */
package com.cyvonex.openclassback.player;

import android.widget.MediaController;

import com.cyvonex.openclassback.module.RoomMember;
import com.cyvonex.playbacksdk.model.MediaInfo;

import java.util.List;

/**
 * 播放器，通过各监听器分发播放事件
 */
public abstract class PlaybackPlayer2 implements MediaController.MediaPlayerControl {


    public StartListener startListener;

    public void setStartListener(StartListener listener) {
        this.startListener = listener;
    }

    public interface StartListener {
        void onStart();
    }

    public PauseListener pauseListener;

    public ReadyListener readyListener;

    public ChatListener chatListener;

    public CompletionListener completionListener;

    public MicInfoListener micListener;

    public SeekListener seekListener;


    /**
     * Like each dispatch method here, this calls its listener without a null check, so an unset
     * listener throws NullPointerException.
     */
    public void pausePlayback() {
        pauseListener.onPause();
    }

    public void notifyCompletion() {
        completionListener.onComplete();
    }

    public void startPlayback() {

        startListener.onStart();

    }

    public void updateMicInfo(List<MediaInfo.MicInfoBean> micInfo) {
        micListener.onMicInfo(micInfo);
    }

    public interface PauseListener {
        void onPause();

    }

    public void setPauseListener(PauseListener listener) {
        this.pauseListener = listener;
    }

    public interface ChatListener {
        void onChatMessages(List<RoomMember> members);
    }

    public void setChatListener(ChatListener listener) {
        this.chatListener = listener;
    }

    /**
     * Hands the list object to the listener as received.
     */
    public void dispatchChatMessages(List<RoomMember> members) {
        chatListener.onChatMessages(members);
    }

    public interface MicInfoListener {
        void onMicInfo(List<MediaInfo.MicInfoBean> micInfo);
    }

    public void setMicListener(MicInfoListener listener) {
        this.micListener = listener;
    }

    public interface SeekListener {
        boolean onSeek(int fromTime, int toTime);
    }

    public void setSeekListener(SeekListener listener) {
        this.seekListener = listener;
    }

    public void requestSeek(int progress, int from) {
        // Passes progress and from to onSeek in that order.
        seekListener.onSeek(progress, from);
    }

    /**
     * Declares no methods.
     */
    public interface ReadyListener {

    }

    public void setReadyListener(ReadyListener listener) {
        this.readyListener = listener;
    }


    public void setCompletionListener(CompletionListener listener) {
        this.completionListener = listener;
    }

    public interface CompletionListener {
        void onComplete();

    }

}
