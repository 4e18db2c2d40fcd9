/*
 * Drives a web courseware page in step with playback: it builds the courseware URL, loads it into
 * the view, and keeps the page's timeline aligned by sending update, seek and pause messages
 * through the view's JS bridge. Replies from the page arrive as EventBus events on the main
 * thread. These events move mCurrentState between preparing, prepared and error, and pass
 * readiness, loading, video-wait and layout changes on to the listener and the playback callback.
 * A seek requested before the page is ready is parked in seekPos and replayed when the page
 * reports pptReady, and in open-class mode readiness also requests PPT timing data, which is
 * parsed into pptInfoList.
 */
package com.cyvonex.playbacksdk.player.course;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.taobao.weex.bridge.JSCallback;
import com.cyvonex.playbacksdk.eventbus.JSCallBackModule;
import com.cyvonex.playbacksdk.eventbus.JSHeadSetModule;
import com.cyvonex.playbacksdk.eventbus.JSPPTResponseModule;
import com.cyvonex.playbacksdk.eventbus.JSPPTTypeSetModule;
import com.cyvonex.playbacksdk.model.MediaInfo;
import com.cyvonex.playbacksdk.model.PPTInfo;
import com.cyvonex.playbacksdk.outer.interfaces.IPlaybackCallback;
import com.cyvonex.playbacksdk.player.AppMode;
import com.cyvonex.playbacksdk.player.ClassMode;
import com.cyvonex.playbacksdk.player.Role;
import com.cyvonex.playbacksdk.player.media.BaseMediaPlayer;
import com.cyvonex.playbacksdk.track.TrackInfo;
import com.cyvonex.playbacksdk.weidget.VKCourseView;

import com.google.gson.Gson;
import hyper.bridge.HyperResponse;
import f.u.l.f.course.CoursePptCallback;
import f.u.l.f.course.CourseLoadCallback;
import f.u.l.f.course.CourseJsCallback;
import f.u.l.f.course.PptInfoLoader;
import f.u.l.tracking.Tracker;
import f.u.l.logging.Logger2;
import f.u.l.logging.TimeFormatter;

import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 课件播放器
 */

public class CoursePlayer extends BaseMediaPlayer {
    /**
     * Stays null until a non-empty voteInterval reply is parsed; getPPTInfo treats null as "not
     * fetched yet", so once the list is set the page is never asked again.
     */
    public List<PPTInfo> pptInfoList = null;//PPTInfos
    public static final String JS_MODULE = "replay";
    //js callbacks
    public static final String CB_SDK_READY = JS_MODULE + "/sdkReady";
    /**
     * jsCallBack matches the bare name after the module prefix, such as "sdkError", not these full
     * constants.
     */
    public static final String CB_SDK_ERROR = JS_MODULE + "/sdkError";
    public static final String CB_PPT_LOADING = JS_MODULE + "/pptLoading";
    public static final String CB_PPT_READY = JS_MODULE + "/pptReady";
    public static final String CB_AUDIO_PLAY = JS_MODULE + "/audioPlay";
    public static final String CB_AUDIO_STOP = JS_MODULE + "/audioStop";
    public static final String CB_VIDEO_LOCATION = JS_MODULE + "/headSet";
    public static final String CB_PPT_TYPESET = JS_MODULE + "/pptTypeSet";
    public static final String CB_PPT_VIDEOWAITING = JS_MODULE + "/pptVideoWaiting";
    public static final String CB_PPT_VIDEOPLAY = JS_MODULE + "/pptVideoCanplay";
    public static final String CB_PPT_VIDEOTIMEOUT = JS_MODULE + "/pptVideoCanplayTimeout";
    public static final String CB_PPT_VIDEOERROR = JS_MODULE + "/pptVideoCanplayError";

    //js methods
    public static final String JS_METHOD_UPDATE = JS_MODULE + "/update";
    /**
     * Each outbound method is sent through callJsMethod with a JSON object whose "time" key holds
     * the position.
     */
    public static final String JS_METHOD_SEEK = JS_MODULE + "/seek";
    public static final String JS_METHOD_PAUSE = JS_MODULE + "/pause";
    //JS获取PPT信息
    public static final String JS_METHOD_REQUESTPPTINFO = JS_MODULE + "/requestPptInfo";
    /**
     * Handled by jsCallBackPPTInfo, which acts only when the reply's param is "voteInterval" and
     * its data is non-empty.
     */
    public static final String CB_PPT_INFO = JS_MODULE + "/responsePptInfo";

    /**
     * isInPlaybackState excludes ERROR, IDLE and PREPARING, so of these constants only PREPARED
     * lets seeks and updates reach the page.
     */
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;

    public static final String tag = "CoursePlayer";

    public IPlaybackCallback callback;//通知playback层的事件
    public ICourseListener courseListener;//通知player/item层事件
    /**
     * Position held back by seekTo while the page is not ready, and applied on pptReady; 0 means
     * no pending seek, so a parked seek to position 0 is never replayed.
     */
    public int seekPos;
    public String courseUrl;
    public long courseUrlLoadStartTime;
    public MediaInfo mediaInfo;
    /**
     * Starts at 0, which is STATE_IDLE, until setMediaInfo moves it to PREPARING.
     */
    public int mCurrentState;
    public VKCourseView courseView;
    /**
     * Last position sent to the page; pause reports it and playCourse measures drift against it.
     */
    public int currentPosition;
    public int getPPTInforetryTime;//拉取PPT间隔信息的重试次数记录
    public ClassMode mClassModemode;
    public AppMode mAppmode;
    /**
     * Set by pptVideoWaiting and cleared by the first canplay, timeout or error that follows, so
     * each wait produces at most one onPPTVideoPlay.
     */
    public boolean pptVideoWait;//动态ppt 开始等待 主要是音视频播放

    /**
     * Attaches the view's load and PPT callbacks before any URL is loaded, then registers for
     * EventBus events; the isRegistered check avoids the exception EventBus throws on a second
     * registration, and release undoes the registration.
     */
    public CoursePlayer(VKCourseView courseView, ClassMode classMode, AppMode appMode, ICourseListener listener) {
        super();
        this.role = Role.COURSE;
        this.courseView = courseView;
        this.courseListener = listener;
        this.courseView.setLoadCallback(getLoadUrlCallback());
        this.courseView.setPPTCallBack(getPPTCallback());
        this.mClassModemode = classMode;
        this.mAppmode = appMode;
        //添加js事件监听
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        String[] events = {CB_SDK_READY, CB_SDK_ERROR, CB_PPT_LOADING, CB_PPT_READY, CB_AUDIO_PLAY, CB_AUDIO_STOP, CB_PPT_INFO, CB_VIDEO_LOCATION, CB_PPT_TYPESET,
                CB_PPT_VIDEOWAITING, CB_PPT_VIDEOPLAY, CB_PPT_VIDEOTIMEOUT, CB_PPT_VIDEOERROR};
    }




    private VKCourseView.WebLoadCallback getLoadUrlCallback() {
        return new CourseLoadCallback(this);
    }

    private VKCourseView.WebPPTCallback getPPTCallback() {
        return new CoursePptCallback(this);
    }



    /**
     * True only when media info is set and the state is none of ERROR, IDLE or PREPARING.
     */
    private boolean isInPlaybackState() {
        return (mediaInfo != null &&
                mCurrentState != STATE_ERROR &&
                mCurrentState != STATE_IDLE &&
                mCurrentState != STATE_PREPARING);
    }

    @Override
    public void pause() throws IllegalStateException {
        // Sends the last known position without checking readiness.
        Map<String, Object> map = new HashMap<>();
        map.put("time", currentPosition);
        JSONObject params = new JSONObject(map);
        callJsMethod(JS_MODULE, JS_METHOD_PAUSE, params);
        Logger2.debug("CoursePlayer--pause: ");
    }

    @Override
    public boolean bufferEnd(IMediaPlayer mp) {
        return false;
    }

    @Override
    public void bufferStart(IMediaPlayer mp) {

    }

    /**
     * 自动调整视频和课件的位置 发到js的同步指令
     */
    public void playCourse(int position) {
        // Unlike seekTo, an update that arrives before the page is ready is dropped rather than
        // parked.
        if (!isInPlaybackState()) {
            //还未准备好
            return;
        }
        //重新设置播放进度
        if (Math.abs(position - currentPosition) > 2000) {
            // A drift of more than 2000 becomes a seek: with currentPosition 10000, a position of
            // 12500 differs by 2500 and seeks, while 11500 differs by 1500 and is sent as an
            // update.
            seekTo(position);
        } else {
            currentPosition = position;
            Map<String, Object> map = new HashMap<>();
            map.put("time", position);
            JSONObject params = new JSONObject(map);
            Logger2.debug("CoursePlayer--update:", position);
            callJsMethod(JS_MODULE, JS_METHOD_UPDATE, params);
        }
    }

    /**
     * The capability queries return false and the duration, buffer and session getters return 0;
     * getCurrentPosition is the only getter that reports real state.
     */
    @Override
    public boolean canPause() {
        return false;
    }

    @Override
    public boolean canSeekBackward() {
        return false;
    }

    @Override
    public boolean canSeekForward() {
        return false;
    }

    @Override
    public void checkPlayer() {

    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    @Override
    public int getBufferPercentage() {
        return 0;
    }

    @Override
    public int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public int getDuration() {
        return 0;
    }

    /**
     * The reply comes back through jsCallBackPPTInfo, which stops the timer started here; calling
     * again while a reply is pending sends another request, because only a non-null list stops it.
     */
    public void getPPTInfo() {
        if (pptInfoList != null) {
            return;//已经拉到PPT动画信息
        }
        //调用JS，获取动画定位的时间戳列表
        Map<String, Object> map = new HashMap<>();
        map.put("requestParam", "voteInterval");
        JSONObject params = new JSONObject(map);
        Logger2.debug("CoursePlayer--getpptinfo:", "voteInterval");
        callJsMethod(JS_MODULE, JS_METHOD_REQUESTPPTINFO, params);
        //开启超时器
        courseView.waitGetPPTInfo();
    }

    @Override
    public boolean isPlaying() {
        return false;
    }

    /**
     * Runs on the main thread; names not listed are ignored, and only sdkReady uses the page's
     * callback to reply.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void jsCallBack(JSCallBackModule event) {
        Logger2.debug("eventbus-----jsCallBack:" + event.getJsCallName());
        JSCallback callback = event.getJsCallback();
        switch (event.getJsCallName()) {
            case "sdkReady":
                jsReady(callback);
                break;
            case "sdkError":
                jsError();
                break;
            case "pptLoading":
                jsPPTLoading();
                break;
            case "pptReady":
                jsPPTReady();
                break;
            case "pptVideoWaiting":
                pptVideoWait = true;
                if (this.callback != null) {
                    this.callback.onPPTVideoWait();
                }
                break;
            case "pptVideoCanplay":
            // All three outcomes end a wait the same way; without a preceding pptVideoWaiting, for
            // example after audio becomes playable, nothing is forwarded, and with no callback set
            // the flag stays raised.
            case "pptVideoCanplayTimeout":
            case "pptVideoCanplayError":
                if (this.callback != null) {
                    if (pptVideoWait) {//防止音频播放把视频的事件冲掉
                        this.callback.onPPTVideoPlay();
                        pptVideoWait = false;
                    }
                }
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void jsCallBackHeadSet(JSHeadSetModule event) {
        Logger2.debug("eventbus-----jsCallBackHeadSet:" + event.getData());
        String data = event.getData();
        JSCallback callback = event.getJsCallback();
        if (this.callback != null) {
            // The page's data string is forwarded unparsed.
            this.callback.onVideoLocationChange(data);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void jsCallBackPPTInfo(JSPPTResponseModule event) {
        Logger2.debug("eventbus-----jsCallBackPPTInfo:");
        String param = event.getResponseParam();
        String data = event.getResponseData();
        JSCallback callback1 = event.getJsCallback();
        //课件返回信息
        if (param.equals("voteInterval") && !TextUtils.isEmpty(data)) {//拉到PPT信息,stop等待计时器
            // The timeout is stopped as soon as a usable reply arrives, before the body is parsed.
            courseView.stopWaitPPTInfo();
            // The data arrives URL-encoded, so it is decoded before Gson reads it as a list of
            // PPTInfo using the Type supplied by PptInfoLoader.
            String decodeStr = URLDecoder.decode(data);
            Gson converter = new Gson();
            Type listType = new PptInfoLoader(this).getType();
            pptInfoList = (List<PPTInfo>) converter.fromJson(decodeStr, listType);
            Logger2.error(tag, decodeStr);
            courseListener.onCourseDataInfo(pptInfoList);
        }
    }

    /**
     * 将课件的播放统一类型回调出去
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void jsCallBackPPTTypeSet(JSPPTTypeSetModule event) {
        Logger2.debug("eventbus-----jsCallBackHeadSet:" + event.getType());
        String data = event.getType();
        JSCallback jsCallback = event.getJsCallback();
        if (this.callback != null) {
            this.callback.onPlaybackTypeChange(data);
        }
    }

    @Override
    public void release() {
        // Unregistering first means no late page event reaches the view after it is released.
        EventBus.getDefault().unregister(this);
        courseView.release();
    }

    @Override
    public void retry() {
        // Reruns the whole load with the same info, which puts the state back to PREPARING; if no
        // info was ever set, setMediaInfo returns at once.
        setMediaInfo(mediaInfo);
    }

    @Override
    public void seekTo(int position) {

        // Example: seekTo(30000) during PREPARING only stores seekPos = 30000; when pptReady
        // arrives, jsPPTReady calls seekTo(30000) again, which now sends it and resets seekPos to
        // 0.
        if (isInPlaybackState()) {
            Logger2.debug("CoursePlayer--seek: " + position);
            currentPosition = position;
            Map<String, Object> map = new HashMap<>();
            map.put("time", position);
            JSONObject data = new JSONObject(map);
            callJsMethod(JS_MODULE, JS_METHOD_SEEK, data);
            seekPos = 0;
        } else {
            Logger2.debug("CoursePlayer--seekTo---going--->" + TimeFormatter.format(position));
            seekPos = position;
        }
    }

    public void setCallBack(IPlaybackCallback callback) {
        this.callback = callback;
    }

    @Override
    public void setUrl(String mediaUrl) {
    }

    public void setMediaInfo(MediaInfo info) {
        if (info == null) {
            return;
        }
        Context context = courseView.getContext();
        mediaInfo = info;
        // PREPARING holds back seeks and updates until the page reports pptReady.
        mCurrentState = STATE_PREPARING;
        String version = "";
        try {
            // If the package lookup fails, version stays empty and an empty appversion is sent.
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // A parent sends 6; a student or any other mode sends 2.
        int role = 2;
        if (this.mAppmode == AppMode.STUDENT) {
            role = 2;
        } else if (this.mAppmode == AppMode.PARENT) {
            role = 6;
        }

        String bubbleType = "1v1";
        if (mClassModemode == ClassMode.OPEN_CLASS) {
            bubbleType = "1vn";
        }
        // Parameters are appended with "&", so info.courseUrl must already carry a query string;
        // for a parent in an open class the tail is
        // &from=pandroid&role=6&appversion=<versionName>&viewModel=1vn.
        courseUrl = info.courseUrl + "&from=pandroid&role=" + role + "&appversion=" + version + "&viewModel=" + bubbleType;
        Logger2.debug("courseUrl: " + courseUrl);
        courseView.loadWebUrl(courseUrl);
        courseView.waitForCallback();//等待课件jsresponsely
    }

    // swaps the production courseware host for the test host
    private String replayTestUrl(String courseUrl) {
        // Swaps every occurrence of the first host prefix for the second and leaves the path and
        // query unchanged.
        return courseUrl.replace("https://course.host.example", "https://test-course.host.example");
    }

    @Override
    public void start() {
    }

    private void jsReady(JSCallback callback) {
        // Load time is measured from courseUrlLoadStartTime up to the page's sdkReady, and is
        // tracked along with the URL.
        long load_course_duration = System.currentTimeMillis() - courseUrlLoadStartTime;
        TrackInfo trackInfo = TrackInfo.create(105);
        trackInfo.put("event_id", "load_course");
        trackInfo.put("msg", "succ");
        trackInfo.put("url", courseUrl);
        trackInfo.put("duration", load_course_duration);
        Tracker.track(trackInfo);
        JSONObject mediar = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        // The page gets a reply only when a media list exists; with no media info its callback is
        // never invoked.
        if (mediaInfo != null && mediaInfo.media != null) {
            for (int i = 0; i < mediaInfo.media.size(); i++) {
                // With several TEACHER entries, later ones overwrite the earlier times in the same
                // object; with none, an empty media object is sent.
                if ("TEACHER".equals(mediaInfo.media.get(i).role)) {
                    try {
                        jsonObject.put("startTime", mediaInfo.media.get(i).startTime);
                        jsonObject.put("endTime", mediaInfo.media.get(i).endTime);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            try {
                mediar.put("media", jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The page receives status 200 and a body shaped
            // {"media":{"startTime":…,"endTime":…}}.
            callback.invoke(new HyperResponse(200, mediar));
        }
    }


    private void jsError() {
        // ERROR blocks seeks and updates until setMediaInfo or retry puts the state back to
        // PREPARING; the listener receives code -3.
        mCurrentState = STATE_ERROR;
        if (courseListener != null) {
            courseListener.onCourseError(-3);
        }
    }

    private void jsPPTLoading() {
        // A page reload sets the state back to PREPARING, so sync stops until the next pptReady.
        mCurrentState = STATE_PREPARING;
        if (courseListener != null) {
            courseListener.onCourseLoading(this);
        }
    }

    private void jsPPTReady() {
        mCurrentState = STATE_PREPARED;
        // When a seek is pending, this event only applies it: onCourseReady is not called and no
        // PPT info is requested here.
        if (seekPos > 0) {
            seekTo(seekPos);
        } else {
            if (courseListener != null) {
                courseListener.onCourseReady(this);
                // Nested under the listener check, so the open-class PPT info request is made only
                // when a listener is set.
                if (mClassModemode == ClassMode.OPEN_CLASS) {
                    getPPTInforetryTime = 1;
                    getPPTInfo();//拉去PPT间隔信息
                }
            }
        }
    }

    public void callJsMethod(String module, String method, JSONObject param) {
        Logger2.debug("callJs-----module: " + module + "--method:" + method + " params:" + param);
        // Every outbound message goes through here, and each call gets a new CourseJsCallback
        // bound to this player.
        courseView.invokeJsMethod(module, method, param, new CourseJsCallback(this));
    }

}
