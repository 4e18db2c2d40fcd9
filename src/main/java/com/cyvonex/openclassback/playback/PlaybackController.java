/*
 * Drives an open-class playback session through the playback SDK and forwards its events to a view
 * callback and to quality and sensor trackers. The constructor builds a hidden teacher video view.
 * setPlaybackParams stores the room URL, and setPptData then builds the player and loads that
 * room, so the URL must be set first. SDK events arrive in playbackCallback, which times
 * buffering, reports load progress, reveals the course and video views and resumes a saved
 * position. Control methods such as start, pause and seekTo delegate to the current player and
 * return defaults while none exists; destroy releases it and stops any further view creation.
 */
package com.cyvonex.openclassback.playback;

import android.content.Context;
import android.view.View;

import com.cyvonex.openclassback.module.RoomMember;
import com.cyvonex.openclassback.player.PlaybackPlayer2;
import com.cyvonex.openclassback.player.PlayerViewCallbacks;
import com.cyvonex.openclassback.qualitydata.eventenum.Event;
import com.cyvonex.openclassback.qualitydata.eventenum.ItemType;
import com.cyvonex.openclassback.db.OpenRecordStore.OpenRecord;
import com.cyvonex.playbacksdk.interfaces.IPlaybackPlayer;
import com.cyvonex.playbacksdk.model.MediaInfo;
import com.cyvonex.playbacksdk.outer.PlaybackSdk;
import com.cyvonex.playbacksdk.outer.config.PlaybackConfig;
import com.cyvonex.playbacksdk.outer.interfaces.IPlaybackCallback;
import com.cyvonex.playbacksdk.player.ClassMode;
import com.cyvonex.playbacksdk.player.Role;
import com.cyvonex.playbacksdk.track.IPlaybackTracker;
import com.cyvonex.playbacksdk.track.TrackInfo;
import com.cyvonex.playbacksdk.weidget.VKCourseView;
import com.cyvonex.playbacksdk.weidget.VKVideoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.playback.common.ChatRestrictionUtil;
import app.playback.common.Logger2;
import app.playback.common.PlaybackSensorTracker;
import app.playback.quality.QualityTracker;
import media.error.ErrorInfo;
import tv.danmaku.ijk.media.player.IMediaPlayer;

public class PlaybackController extends PlaybackPlayer2 {

    /**
     * Time buffering began, or 0 when none is pending; it is set on event 100, cleared on event
     * 101, and read by destroy to report a buffer that is still open at teardown.
     */
    public long bufferStartTime;
    /**
     * Set together with bufferStartTime on event 100; unlike that field it is never cleared, and
     * event 101 logs and tracks its elapsed time with no threshold.
     */
    public long seekStartTime;
    public long loadStartTime;
    /**
     * Both flags are reset on event 102 and set by events 107 and 103; reportLoadSuccess needs
     * both to be true.
     */
    public boolean pptLoaded = false;
    public boolean videoLoaded = false;

    public VKVideoView videoView;
    public VKCourseView courseView;
    /**
     * Replaced by each initPlayer call and nulled by destroy; every delegating method below checks
     * it for null first.
     */
    public IPlaybackPlayer player;
    public Context context;
    public PlayerViewCallbacks view;
    /**
     * Saved playback record; event 103 seeks to its currentPosition when its startTime matches the
     * player's start time.
     */
    public OpenRecord pptData;
    public boolean firstLoad;
    /**
     * Once true, the getOrCreate view helpers return null, so callbacks that arrive after destroy
     * cannot create or show views.
     */
    public boolean destroyed = false;
    /**
     * Lets the anonymous playbackCallback call this controller's getCurrentPosition and
     * getDuration, which fall back to 0 once the player is gone.
     */
    public PlaybackController self;
    public String roomUrl;

    /**
     * Creating the video view here means it exists, invisible, before any player is built; the
     * view callback receives it through onViewShown and then gets onControlsShown.
     */
    public PlaybackController(Context context, PlayerViewCallbacks view) {
        firstLoad = true;
        this.context = context;
        this.view = view;
        destroyed = false;
        self = this;
        createVideoView();
        notifyCreated();
    }

    private void notifyCreated() {
        if (view != null) {
            view.onControlsShown();
        }
    }

    private VKCourseView getOrCreateCourseView() {
        if (destroyed) {
            return null;
        }
        createCourseView();
        return courseView;
    }

    /**
     * Idempotent: a second call keeps the existing course view, so repeated getOrCreateCourseView
     * calls return the same instance.
     */
    private void createCourseView() {
        if (courseView != null) {
            return;
        }
        courseView = new VKCourseView(context);
        if (view != null) {
            view.onViewHidden(courseView);
        }
    }

    private void notifyReleasing() {
        if (view != null) {
            view.onControlsHidden();
        }
    }

    private void notifyViewReady() {
        if (view != null) {
            view.onSeekEnd();
        }
    }

    /**
     * firstLoad is only set true in the constructor, so onSeekStart here is delivered at most once per
     * controller.
     */
    private void markFirstLoad() {
        if (firstLoad) {
            if (view != null) {
                view.onSeekStart();
            }
        }
        firstLoad = false;
    }

    /**
     * Called from setPptData; a repeat call releases the earlier player before building a new one,
     * so only one player is live at a time.
     */
    private void initPlayer() {
        if (destroyed) {
            return;
        }

        if (null != player) {
            player.release();
            player = null;
        }

        notifyReleasing();

        //新建视频视图
        List<VKVideoView> videoViews = new ArrayList<>();
        // Returns the view created in the constructor, which the SDK receives as the only entry of
        // videoViews.
        VKVideoView videoView1 = getOrCreateVideoView();
        videoViews.add(videoView1);

        // 新建PlaybackConfig，并设置个性化配置。
        PlaybackConfig playbackConfig = new PlaybackConfig();
        playbackConfig.classMode = ClassMode.OPEN_CLASS; // 设置房间类型：公开课
        playbackConfig.mediaController = null; // 设置播放控制器，传null
        playbackConfig.videoViews = videoViews; // 设置视频视图
        playbackConfig.playbackCallback = playbackCallback; // 设置回调
        // Created lazily on first use; the same instance is later shown on event 107 or by
        // retryCourse, and hidden on errors -3 and -4.
        playbackConfig.courseView = getOrCreateCourseView();
        playbackConfig.tracker = createTracker();

        //新建PlaybackPlayer并加载房间
        player = PlaybackSdk.getPlaybackPlayer(playbackConfig);
        // roomUrl comes from setPlaybackParams; if that has not run yet, it is still null here.
        player.loadRoom(roomUrl);
        // 发送播放器开始统计
        PlaybackSensorTracker.trackStart();
    }

    private IPlaybackTracker createTracker() {
        return new IPlaybackTracker() {
            @Override
            public void track(TrackInfo info) {
                if (info != null && info.data == null) {
                }

            }
        };
    }

    // 播放器回调
    public IPlaybackCallback playbackCallback = new IPlaybackCallback() {

        //播放器状态回调
        @Override
        public void onEventInfo(int event) {
            Logger2.debug("onEventInfo", event + "");
            // Event codes are handled as plain integers, and codes without a case are ignored.
            switch (event) {
                // 缓冲开始
                case 100:
                    bufferStartTime = System.currentTimeMillis();
                    notifyReleasing();
                    seekStartTime = System.currentTimeMillis();
                    if (view != null) {
                        view.onVolumeChange();
                    }
                    break;
                // 缓冲结束
                case 101:
                    // Example: buffering starts at 10,000 ms and ends at 10,350 ms, giving 350,
                    // which exceeds 200 and is reported; a 150 ms stall is not reported.
                    long bufferTime = System.currentTimeMillis() - bufferStartTime;
                    // Clearing it stops destroy from reporting this same buffer a second time.
                    bufferStartTime = 0;
                    if (bufferTime > 200) {
                        QualityTracker.reportEvent(Event.BUFFER_END.event, "", self.getCurrentPosition() + "", self.getDuration() + "", "", bufferTime + "");
                    }
                    notifyViewReady();
                    // Measured from the same starting moment as bufferTime, but logged and tracked
                    // even when it is under 200 ms.
                    long seekUseTime = System.currentTimeMillis() - seekStartTime;
                    Logger2.info("seekUseTime", seekUseTime);
                    // 发送播放器seek统计
                    PlaybackSensorTracker.trackSeekUseTime(seekUseTime);
                    break;
                // 开始加载课件和视频
                case 102:
                    // Clearing both flags makes LOAD_SUCCESS wait until events 107 and 103 have
                    // each arrived after this load start.
                    pptLoaded = false;
                    videoLoaded = false;
                    QualityTracker.reportEvent(Event.LOAD_PPT.event, ItemType.PPT.type, self.getCurrentPosition() + "", self.getDuration() + "", "", "");
                    QualityTracker.reportEvent(Event.LOAD_VIDEO.event, ItemType.TEACHER_VIDEO.type, self.getCurrentPosition() + "", self.getDuration() + "", "", "");
                    loadStartTime = System.currentTimeMillis();
                    notifyReleasing();
                    break;
                // 课件加载成功
                case 107:
                    pptLoaded = true;
                    reportLoadSuccess();
                    QualityTracker.reportEvent(
                            Event.LOAD_PPT_SUCCESS.event,
                            ItemType.PPT.type,
                            self.getCurrentPosition() + "",
                            self.getDuration() + "",
                            "",
                            "");
                    if (view != null) {
                        view.onPause();
                    }
                    // Both calls return the same instance; after destroy they return null and the
                    // view is left alone.
                    if (getOrCreateCourseView() != null) {
                        getOrCreateCourseView().setVisibility(View.VISIBLE);
                    }
                    markFirstLoad();
                    break;
                case 104:
                    notifyReleasing();
                    break;
                // 视频加载成功
                case 103:
                    videoLoaded = true;
                    QualityTracker.reportEvent(
                            Event.LOAD_VIDEO_SUCCESS.event,
                            ItemType.TEACHER_VIDEO.type,
                            self.getCurrentPosition() + "",
                            self.getDuration() + "",
                            "",
                            "");
                    // Whichever of events 103 and 107 arrives second triggers LOAD_SUCCESS.
                    reportLoadSuccess();
                    PlaybackSensorTracker.trackEnterRoom(true, "");
                    notifyViewReady();
                    // 回到上次记录的播放位置
                    if (null != pptData && pptData.startTime > 0 && pptData.startTime == getStartTime()) {
                        // The resume applies only when pptData.startTime is positive and equals
                        // getStartTime(), which is -1 without a player; the stored long position
                        // is narrowed to int for seekTo.
                        if (null != player) {
                            player.seekTo((int) pptData.currentPosition);
                        }
                    }
                    pausePlayback();
                    // The video view was created invisible and is revealed only once the video has
                    // loaded.
                    if (getOrCreateVideoView() != null) {
                        getOrCreateVideoView().setVisibility(View.VISIBLE);
                    }
                    QualityTracker.startHeartBeat(self);
                    break;
                case 105:
                    requestSeek(event, event);
                    break;
                case 106:
                    startPlayback();
                    break;
                default:
                    break;
            }
        }

        // 音频回调
        @Override
        public void onMicInfoCallback(List<MediaInfo.MicInfoBean> list) {

            // 去重
            Map<String, MediaInfo.MicInfoBean> realMicInfoBeanMap = new HashMap<>();
            // Duplicate uids collapse to the last entry for that uid in the list, because put
            // overwrites the earlier value.
            for (int i = 0; i < list.size(); i++) {
                realMicInfoBeanMap.put(list.get(i).uid, list.get(i));
            }
            // Output order follows HashMap iteration, not input order. Example: entries [a off, a
            // clientMicOnAir, b off] map a to the second entry and b to the third, and only the
            // second is passed on.
            List<MediaInfo.MicInfoBean> microList = new ArrayList<>();
            Iterator iter = realMicInfoBeanMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                MediaInfo.MicInfoBean value = (MediaInfo.MicInfoBean) entry.getValue();
                if (value.micStatus.equals("clientMicOnAir")) {
                    microList.add(value);
                }
            }
            updateMicInfo(microList);
        }

        // 聊天回调
        @Override
        public void onChatsCallback(List<MediaInfo.ChatsBean> list) {
            List<RoomMember> roomMembers = new ArrayList<>();
            for (MediaInfo.ChatsBean bean : list) {
                // Null entries and messages flagged by ChatRestrictionUtil are dropped, so an
                // empty or fully filtered list dispatches an empty list.
                if (bean == null || ChatRestrictionUtil.containsRestriction(bean.message)) {
                    continue;
                }
                RoomMember roomMember = new RoomMember();
                // Role strings are matched exactly against the enum constant names; anything else,
                // including null, maps to OTHER.
                if (RoomMember.MemberRole.TEACHER.name().equals(bean.role)) {
                    roomMember.role = RoomMember.MemberRole.TEACHER;
                } else if (RoomMember.MemberRole.STUDENT.name().equals(bean.role)) {
                    roomMember.role = RoomMember.MemberRole.STUDENT;
                } else if (RoomMember.MemberRole.ASSISTANT.name().equals(bean.role)) {
                    roomMember.role = RoomMember.MemberRole.ASSISTANT;
                } else {
                    roomMember.role = RoomMember.MemberRole.OTHER;
                }
                // The chat timestamp is stored as memberId and the truncated message text as
                // memberName.
                roomMember.memberId = bean.timestamp;
                roomMember.memberName = ChatRestrictionUtil.truncate(bean.message);
                roomMember.nickname = bean.username;
                roomMembers.add(roomMember);
            }

            dispatchChatMessages(roomMembers);
        }

        // 错误回调
        @Override
        public void onError(ErrorInfo errorInfo) {
            if (errorInfo == null) {
                return;
            }

            // Every non-null error is tracked here and also reported as LOAD_FAIL after the
            // switch, whatever its code.
            PlaybackSensorTracker.trackPlayError(String.valueOf(errorInfo.code));
            switch (errorInfo.code) {
                // 课件加载失败
                case -3: {
                }
                // Code -3 has no break and falls through to this block, so -3 and -4 both report a
                // course load failure, call onPlay and hide the course view.
                case -4: {
                    QualityTracker.reportEvent(
                            Event.LOAD_PPT_FAIL.event,
                            ItemType.PPT.type,
                            self.getCurrentPosition() + "",
                            self.getDuration() + "",
                            errorInfo.toString(),
                            "");
                    if (view != null) {
                        view.onPlay();
                    }
                    if (getOrCreateCourseView() != null) {
                        getOrCreateCourseView().setVisibility(View.GONE);
                    }
                    break;
                }
                default: {
                    requestSeek(errorInfo.code, errorInfo.code);
                    break;
                }
            }

            QualityTracker.reportEvent(
                    Event.LOAD_FAIL.event,
                    "",
                    self.getCurrentPosition() + "",
                    self.getDuration() + "",
                    errorInfo.toString(),
                    "");
        }

        @Override
        public void onPlaybackTypeChange(String s) {
        }

        @Override
        public void onVideoError(IMediaPlayer mp, String type, int arg1, int arg2) {
            // The two integer arguments are joined with "--"; for example 3 and 7 become "3--7".
            QualityTracker.reportEvent(
                    Event.LOAD_VIDEO_FAIL.event,
                    ItemType.TEACHER_VIDEO.type,
                    self.getCurrentPosition() + "",
                    self.getDuration() + "",
                    arg1 + "--" + arg2,
                    "");
        }

        @Override
        public void onVideoPrepare(IMediaPlayer mp, String type) {
        }

        @Override
        public void onPPTVideoPlay() {

        }

        @Override
        public void onPPTVideoWait() {

        }

        @Override
        public void onVideoLocationChange(String mode) {
        }

        @Override
        public void onPlayProgress(int time) {
        }
    };

    /**
     * Fires LOAD_SUCCESS only while both flags are true; events 103 and 107 each call it, so a
     * repeat of either after both have loaded reports again.
     */
    private void reportLoadSuccess() {
        if (pptLoaded && videoLoaded) {
            QualityTracker.reportEvent(Event.LOAD_SUCCESS.event, "", self.getCurrentPosition() + "", self.getDuration() + "", "", "");
        }
    }

    private VKVideoView getOrCreateVideoView() {
        if (destroyed) {
            return null;
        }
        createVideoView();
        return videoView;
    }

    /**
     * Idempotent; a new view is tagged with the teacher role, handed to onViewShown, and then
     * hidden until event 103 or start() shows it.
     */
    private void createVideoView() {
        if (videoView != null) {
            return;
        }
        videoView = new VKVideoView(context);
        videoView.role = Role.TEACHER;
        if (view != null) {
            view.onViewShown(videoView);
        }
        videoView.setVisibility(View.INVISIBLE);
    }

    // 销毁播放器
    public void destroy() {
        // Setting destroyed first makes later view lookups return null.
        destroyed = true;
        context = null;
        // Reports a buffer that is still open at teardown; this runs before player.release, so
        // position and duration come from the live player rather than the 0 defaults.
        if (bufferStartTime > 0) {
            long bufferTime = System.currentTimeMillis() - bufferStartTime;
            QualityTracker.reportEvent(Event.BUFFER_END.event, "", self.getCurrentPosition() + "", self.getDuration() + "", "", bufferTime + "");
        }
        if (null != player) {
            player.release();
            player = null;
        }
        view = null;
    }

    /**
     * -1 signals that there is no player; it can never equal a positive recorded startTime, so no
     * resume seek happens then.
     */
    public long getStartTime() {
        if (null != player) {
            return player.getStartTime();
        }
        return -1;
    }

    // 暂停
    @Override
    public void pause() {
        if (null == player) {
            return;
        }

        // The tracking call below reads the position after the pause call has run.
        player.pause();
        // 发送播放器暂停的统计
        PlaybackSensorTracker.trackPause();
        PlaybackSensorTracker.trackPlayPause(player.getCurrentPosition() + "");
    }

    // 重置课件
    public void retryCourse() {
        // Re-shows the course view that errors -3 and -4 hide, even when no player exists.
        if (null != player) {
            player.retryCourse();
        }
        if (getOrCreateCourseView() != null) {
            getOrCreateCourseView().setVisibility(View.VISIBLE);
        }
    }

    //获取音频ID
    @Override
    public int getAudioSessionId() {
        // Always returns 0, whatever the player holds.
        return 0;
    }

    /**
     * Stores the record and immediately builds a new player, so roomUrl must already be set; each
     * call releases and replaces any earlier player.
     */
    public void setPptData(OpenRecord pptData) {
        this.pptData = pptData;
        initPlayer();
    }

    public void onStartHook() {

    }

    public void onResumeHook() {

    }

    public void onPauseHook() {

    }

    public void onStopHook() {

    }

    @Override
    public boolean canPause() {
        // These checks report false, and the getters below return 0, whenever no player exists,
        // for example before setPptData or after destroy.
        return null != player && player.canPause();
    }

    @Override
    public boolean canSeekBackward() {
        return null != player && player.canSeekBackward();
    }

    @Override
    public boolean canSeekForward() {
        return null != player && player.canSeekForward();
    }

    @Override
    public int getBufferPercentage() {
        if(null != player){
            return player.getBufferPercentage();
        }
        return 0;
    }

    @Override
    public int getCurrentPosition() {
        if (null != player) {
            return player.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public int getDuration() {
        if (null != player) {
            return player.getDuration();
        }
        return 0;
    }

    @Override
    public boolean isPlaying() {
        return null != player && player.isPlaying();
    }

    @Override
    public void seekTo(int i) {
        if (null != player) {
            player.seekTo(i);
        }
    }

    @Override
    public void start() {
        // Without a player this does nothing, so no start is tracked and the video view stays
        // hidden.
        if (null != player) {
            player.start();
            // 发送播放开始的统计
            PlaybackSensorTracker.trackStart();
            PlaybackSensorTracker.trackParentPlay();
            if(getOrCreateVideoView() != null){
                getOrCreateVideoView().setVisibility(View.VISIBLE);
            }
        }
    }

    public void setPlaybackParams(Map<String, String> map) {
        // A map without the "vpsUrl" key leaves roomUrl null, and a later setPptData then loads a
        // null room URL.
        roomUrl = map.get("vpsUrl");

        notifyCompletion();
    }
}
