/* Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served here): the video manager as a player sees it. */
package com.shuyu.gsyvideoplayer.video.base;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;

public interface GSYVideoViewBridge {
    GSYMediaPlayerListener listener();

    void setListener(GSYMediaPlayerListener listener);

    void setLastListener(GSYMediaPlayerListener lastListener);

    void prepare(String url, boolean looping, float speed);

    void start();

    void pause();

    void seekTo(long time);

    void setSpeedPlaying(float speed, boolean soundTouch);

    long getCurrentPosition();

    long getDuration();

    boolean isPlaying();

    void setLooping(boolean looping);

    void releaseMediaPlayer();

    void setCurrentVideoWidth(int width);

    void setCurrentVideoHeight(int height);
}
