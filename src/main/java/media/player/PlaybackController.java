/*
 * Fans each playback position out to the sync manager, the chat and mic lists and the course
 * player, and forwards start, pause, stop, seek and retry to the media controller and course
 * player. The constructor takes its collaborators from PlaybackConfig and wires the PlaybackPlayer
 * into them. setMediaInfo must be called before chats and mic info can be delivered, since both
 * notifiers skip a null mediaInfo.
 */
package media.player;

import com.cyvonex.playbacksdk.controller.AbstractController;
import com.cyvonex.playbacksdk.interfaces.IVKPlaybackController;
import com.cyvonex.playbacksdk.model.MediaInfo;
import com.cyvonex.playbacksdk.outer.config.PlaybackConfig;
import com.cyvonex.playbacksdk.outer.interfaces.IPlaybackCallback;
import com.cyvonex.playbacksdk.player.PlaybackPlayer;
import com.cyvonex.playbacksdk.player.course.CoursePlayer;

import f.u.l.f.sync.SyncManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the course player, media controller and sync manager in step with playback.
 */
public class PlaybackController {
    public CoursePlayer coursePlayer;
    public IPlaybackCallback playbackCallback;
    //媒体资源信息
    public MediaInfo mediaInfo;

    public AbstractController mediaController;

    /**
     * Built from both the PlaybackPlayer and the IVKPlaybackController; its checkSync runs on
     * every progress tick and its startTargets on every seek.
     */
    public SyncManager presenter;

    public PlaybackController(PlaybackPlayer mediaPlayer, IVKPlaybackController playbackPlayer, PlaybackConfig config) {

        mediaController = config.mediaController;
        // The media controller is optional in the config, so every call on it in this class is
        // guarded by a null check.
        if (mediaController != null) {
            mediaController.setMediaPlayer(mediaPlayer);
        }

        playbackCallback = config.playbackCallback;

        coursePlayer = new CoursePlayer(config.courseView, config.classMode, config.appMode, mediaPlayer);
        coursePlayer.setCallBack(playbackCallback);

        presenter = new SyncManager(mediaPlayer, playbackPlayer);

    }

    public void setMediaInfo(MediaInfo mediaInfo) {
        this.mediaInfo = mediaInfo;
        coursePlayer.setMediaInfo(mediaInfo);
    }

    public void pause() {
        coursePlayer.pause();
    }

    /**
     * Assumes playbackCallback is non-null; the order is client callback, sync check, chats,
     * course, then mic info, all for the same position.
     */
    public void onPlayProgress(int position) {

        playbackCallback.onPlayProgress(position);
        //视频播放 - 课件同步
        resetPresenter();
        //课件同步 - 聊天内容更新
        notifyChats(position);
        //课件同步 - 课件更新
        playCourse(position);
        //课件同步 - 学生麦序
        notifyMicInfo(position);

    }

    public void start() {
        if (mediaController != null) {
            mediaController.onStart();
        }
    }

    public void stop() {
        if (mediaController != null) {
            mediaController.pause();
        }

        // stop pauses the controller and releases the course player, whereas pause only pauses the
        // course player.
        coursePlayer.release();
    }

    public void onPause() {
        if (mediaController != null) {
            mediaController.onPause();
        }
    }

    private void release() {

    }

    public void seekTo(int i) {
        presenter.startTargets();
        coursePlayer.seekTo(i);
    }

    public void retry() {

        if (coursePlayer != null) {
            coursePlayer.retry();
        }

    }

    private void notifyChats(int position) {

        if (mediaInfo != null) {
            if (mediaInfo.chats != null) {
                // The position is an offset from the first media entry's startTime, so media must
                // hold at least one entry: startTime 1000 and position 250 give 1250, and every
                // chat stamped at or before 1250 is sent.
                long time = mediaInfo.media.get(0).startTime + position;
                List<MediaInfo.ChatsBean> dataList = mediaInfo.chats;

                List<MediaInfo.ChatsBean> chatsList = new ArrayList<>();
                for (int i = 0, len = dataList.size() - 1; i <= len; i++) {
                    MediaInfo.ChatsBean chatsBean = dataList.get(i);
                    if (chatsBean.timestamp <= time) {
                        chatsList.add(chatsBean);
                    }
                }

                // The whole filtered list is sent on every tick, not only new chats, and an empty
                // list is still sent when none qualify.
                playbackCallback.onChatsCallback(chatsList);
            }
        }
    }

    private void resetPresenter() {
        presenter.checkSync();
    }

    private void playCourse(int position) {
        coursePlayer.playCourse(position);
    }

    private void notifyMicInfo(int position) {
        if (mediaInfo != null) {
            if (mediaInfo.micInfo != null) {
                long time = mediaInfo.media.get(0).startTime + position;
                long tiVideoStartTime = mediaInfo.media.get(0).startTime;
                List<MediaInfo.MicInfoBean> dataList = mediaInfo.micInfo;

                List<MediaInfo.MicInfoBean> micInfoList = new ArrayList<>();
                for (int i = 0, len = dataList.size() - 1; i <= len; i++) {
                    MediaInfo.MicInfoBean micInfoBean = dataList.get(i);
                    // Unlike chats, mic entries must also fall at or after the first media
                    // startTime; with startTime 1000 and position 250, only timestamps from 1000
                    // to 1250 pass.
                    if (micInfoBean.timestamp <= time
                            && micInfoBean.timestamp >= tiVideoStartTime) {
                        micInfoList.add(micInfoBean);
                    }
                }
                playbackCallback.onMicInfoCallback(micInfoList);
            }
        }
    }
}
