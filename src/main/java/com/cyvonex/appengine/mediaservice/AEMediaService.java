/*
 * Routes media commands from a controller to video players kept in mPlayMaps by uid, and reports
 * their status and progress back through the same controller. Commands arrive as JSON content and
 * are parsed into AEMediaBean, then sent to per-action helpers. Players are created on first play
 * or on resetView. Each uid gets one repeating TimerTask in mTaskMap that reports progress while
 * the player is in state 2. bindController must run first, because outgoing callbacks and inner
 * calls do nothing while controller is null.
 */
package com.cyvonex.appengine.mediaservice;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.cyvonex.appengine.media.callback.OnStateListener;
import com.cyvonex.appengine.module_controller.bridge.AECommonCallback;
import com.cyvonex.appengine.module_controller.bridge.AEInnerCallback;
import com.cyvonex.appengine.module_controller.bridge.AENativeCallback;
import com.cyvonex.appengine.module_controller.controller.AEControllerInterface;
import com.cyvonex.appengine.module_controller.service.AECommonService;
import com.cyvonex.appengine.module_controller.service.AEInnerService;
import com.cyvonex.appengine.utils.ActivityHelper;
import com.cyvonex.appengine.vkrecord.utils.RecorderListener;

import com.google.gson.Gson;
import video.recorder.RecordParams;
import video.recorder.VideoRecorderLauncher;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves two entry points: invokeServiceWithMethod takes string maps from callers, and
 * innerServiceCallback takes object maps from other services through the controller.
 */
public class AEMediaService implements AECommonService, AEInnerService {
  /**
   * resetView only creates or reuses a player when its data value equals this type.
   */
  public static final int TYPE_NATIVE_PLAYER = 1;
  public AEControllerInterface controller;
  //<uid,播放器>
  public Map<String, AEMediaPlayer> mPlayMaps = new HashMap<>();
  /**
   * One timer thread shared by every uid. After release() cancels it, no further progress tasks
   * can be scheduled on it.
   */
  public Timer mTimer=new Timer();
  /**
   * Holds at most one task per uid, because resetTimerTask cancels the old task before it stores a
   * new one.
   */
  public Map<String,TimerTask> mTaskMap=new HashMap<>();
  /**
   * Created without a looper argument, so it posts to the thread that built this service. Timer
   * work is posted here so player reads leave the timer thread.
   */
  public final Handler mHandler = new Handler();
  public static int playPos=1000;

  @Override
  public void innerServiceCallback(String s, final Map<String, Object> map, final AEInnerCallback aeInnerCallback) {
    // Every inner method needs a mid. A missing or empty mid ignores the call.
    String mid = (String) map.get("mid");
    if (TextUtils.isEmpty(mid)) return;
    switch (s) {
      case "releaseView":
        //释放播放器
        if (mPlayMaps.get(mid) != null) {
          // The progress task is cancelled before the player is released, so no tick reads a
          // released player.
          cancelTask(mid);
          mPlayMaps.get(mid).releaseVideos();
          mPlayMaps.remove(mid);
        }
        break;
      case "readyView":
        //渲染播放器
        break;
      case "resetView":
        // Data must be a non-null Integer, because the cast unboxes it.
        int type = (int) map.get("data");
        if (type != TYPE_NATIVE_PLAYER) {
          return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("mid", mid);
        // An existing player is reused so the same instance is handed to createView. A new one
        // starts with screen-keeping turned off.
        if (mPlayMaps.get(mid) == null) {
          AEMediaPlayer player = new AEMediaPlayer(ActivityHelper.topActivity());
          player.isClearScreenOn(false);
          mPlayMaps.put(mid, player);
        }
        params.put("data", mPlayMaps.get(mid));
        innerInvokeServiceWithMethod("createView", params, null);
        break;
    }
  }

  @Override
  public Set<String> serviceNames() {
    return AEMediaUtils.getMethods();
  }

  @Override
  public Set<String> innerServiceNames() {
    return AEMediaUtils.getInnerMethods();
  }

  /**
   * Cancelling the timer discards every scheduled progress task at once, so mTaskMap entries are
   * not cancelled one by one here.
   */
  @Override
  public void release() {
    for (AEMediaPlayer player : mPlayMaps.values()) {
      player.releaseVideos();
    }
    mPlayMaps.clear();
    mTimer.cancel();
  }

  /**
   * Replaces any earlier task for this uid, so repeated entries into state 2 never stack timers.
   * Example: at position 15000 ms of a 60000 ms clip, current is 15.0, duration is 60.0 and
   * progress is 0.25.
   */
  private void resetTimerTask(final AEMediaPlayer player, final String mid) {
    cancelTask(mid);

    TimerTask timerTask = new TimerTask() {
      @Override
      public void run() {
        mHandler.post(() -> {
          // 2: playing
          if (player.getCurrentState() == 2) {
            double current = player.getCurrentPositionWhenPlaying() / 1000.0;
            double duration = player.getDuration() / 1000.0;
            double progress = 0;
            // A zero or unknown duration leaves progress at 0 instead of dividing by zero.
            if (duration > 0) {
              progress = current / duration;
            }
            progressCallback(duration, mid, player.getUrl(), progress);
          }
        });
      }
    };
    // A delay of 0 sends the first report at once, then one every 1000 ms.
    mTimer.schedule(timerTask, 0, 1000);
    mTaskMap.put(mid, timerTask);
  }

  /**
   * Does nothing when no task exists for mid.
   */
  private void cancelTask(String mid) {
    if (mTaskMap.get(mid) != null) {
      mTaskMap.get(mid).cancel();
      mTaskMap.remove(mid);
    }
  }

  @Override
  public void invokeServiceWithMethod(String s, Map<String, String> map, AECommonCallback aeCommonCallback) {
    Log.e("invokeServiceWithMethod", map.toString());
    switch (s) {
      case "callNative":
        String type = map.get("type");
        String content = map.get("content");
        // Both type and content are required, or the call is dropped without a reply.
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(content)) {
          return;
        }
        //各种Media 控制逻辑 在这里处理
        switch (type) {
          case "mediaCtrl":
            try {
              // A parse failure, or a null action, which makes the string switch throw, is caught
              // below and the command is dropped silently. Unknown actions have no effect.
              final AEMediaBean mediaInfo = new Gson().fromJson(content, AEMediaBean.class);
              String action = mediaInfo.getAction();
              switch (action) {
                case "preload":
                  preloadMedias(mediaInfo.getUrls(), mediaInfo.getIdentifier());
                  break;
                case "cancelPreload":
                  cancelPreloadMedias(mediaInfo.getUrls());
                  break;
                case "play":
                  playMedia(mediaInfo);
                  break;
                case "pause":
                  pauseMedia(mediaInfo);
                  break;
                case "resume":
                  resumeMedia(mediaInfo);
                  break;
                case "stop":
                  stopMedia(mediaInfo);
                  break;
                case "rate":
                  rateMedia(mediaInfo);
                  break;
                case "seek":
                  seekMedia(mediaInfo);
                  break;
              }
            } catch (Exception e) {

            }
            break;
          case "recordVideo":
            //录制视频处理
            try {
              // max_time and min_time are in seconds and are converted to milliseconds below. A
              // missing key gives an empty string, so parseInt throws and no recording starts.
              JSONObject object = new JSONObject(content);
              String max_time=object.optString("max_time");
              String min_time=object.optString("min_time");
              String filepath=object.optString("filepath");

              RecordParams recordParams=new RecordParams();
              // When filepath is empty the output file stays at the RecordParams default.
              if (!TextUtils.isEmpty(filepath)) {
                recordParams.outputFile = new File(filepath);
              }
              // Example: min_time "3" gives 3000 ms.
              recordParams.minDuration = Integer.parseInt(min_time) * 1000;
              recordParams.maxDuration = Integer.parseInt(max_time) * 1000;

              VideoRecorderLauncher.start(ActivityHelper.topActivity(), recordParams, new RecorderListener() {
                @Override
                public void onError(String s) {
                  JSONObject object = new JSONObject();
                  try {
                    object.put("code", "0");
                    object.put("msg", s);
                  } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                  }
                  serviceCallback("AEMedia", "recordVideoCallback", object, new AENativeCallback() {
                    @Override
                    public void onInvoking(JSONObject jsonObject) {
                      super.onInvoking(jsonObject);
                    }
                  });
                }

                @Override
                public void onGetResult(int i, String s) {
                  JSONObject object = new JSONObject();
                  try {
                    object.put("code", "1");
                    object.put("msg", "");
                    object.put("filePath", s);
                    object.put("type", i);
                  } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                  }
                  serviceCallback("AEMedia", "recordVideoCallback", object, new AENativeCallback() {
                    @Override
                    public void onInvoking(JSONObject jsonObject) {
                      super.onInvoking(jsonObject);
                    }
                  });
                }
              });
            } catch (JSONException | NumberFormatException e) {
              e.printStackTrace();
            }

            break;
        }
        break;
    }
  }

  @Override
  public void serviceCallback(String serviceName, String methodName, Object o, AENativeCallback aeNativeCallback) {
    // Without a bound controller, status, progress and record results are lost.
    if (controller != null) {
      controller.serviceCallback(serviceName, methodName, o, aeNativeCallback);
    }
  }

  @Override
  public void bindController(AEControllerInterface aeControllerInterface) {
    this.controller = aeControllerInterface;
  }

  @Override
  public void innerInvokeServiceWithMethod(String s, Map<String, Object> map, AEInnerCallback aeInnerCallback) {
    if (controller != null) {
      controller.innerInvokeServiceWithMethod(s, map, aeInnerCallback);
    }
  }

  //预加载视频
  private void preloadMedias(final List<String> urls, String identifier) {
    if (urls == null) return;
    Map<String, Object> map = new HashMap<>();
    map.put("data", urls);
    innerInvokeServiceWithMethod("preloadfile", map, new AEInnerCallback());
  }

  private void progressCallback(double duration, String mid, String url, double progress) {
    try {
      JSONObject object = new JSONObject();
      object.put("duration", duration);
      object.put("uid", mid);
      object.put("event", "mediaProgress");
      object.put("url", url);
      // Negative or zero progress is reported as 0.
      object.put("progress", !(progress <= 0) ? progress : 0);

      serviceCallback("AEMedia", "mediaCtrlCallback", object, new AENativeCallback() {
        @Override
        public void onInvoking(JSONObject jsonObject) {
          super.onInvoking(jsonObject);
        }
      });
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  //中断预加载视频
  private void cancelPreloadMedias(List<String> urls) {
  }

  private void playMedia(AEMediaBean mediaBean) {
    if (mediaBean == null) {
      return;
    }
    if (mediaBean.getPath() != null && mediaBean.getPath().length() > 0) {
      mediaBean.setUrl(mediaBean.getPath());
    }
    String url = mediaBean.getUrl();

    if (null != url && url.startsWith("/")) {
      mediaBean.setUrl("file://" + url);
    }

    AEMediaPlayer mediaPlayer = mPlayMaps.get(mediaBean.getUid());
    // A new player gets no createView request here. Only a player that is already known asks the
    // controller to attach its render view again.
    if (mediaPlayer == null) {
      mediaPlayer = new AEMediaPlayer(ActivityHelper.topActivity());
      mediaPlayer.isClearScreenOn(false);
      mPlayMaps.put(mediaBean.getUid(), mediaPlayer);
    } else {
      //尝试获取一下视频渲染view
      Map<String, Object> params = new HashMap<>();
      params.put("mid", mediaBean.getUid());
      params.put("data", mediaPlayer);
      innerInvokeServiceWithMethod("createView", params, new AEInnerCallback() {
        @Override
        public void executeCallback(Map<String, String> map) {
          super.executeCallback(map);
        }
      });
    }

    mediaPlayer.setKeepLastFrame(true);
    // Only playMode 1 turns looping on.
    if (mediaBean.getPlayMode() == 1) {
      //循环播放
      mediaPlayer.setLooping(true);
    }
    mediaPlayer.startPlay(mediaBean.getUrl());
    // The listener is installed after startPlay, and each play call installs a new one for this
    // uid.
    setVideoListener(mediaPlayer, mediaBean.getUid());
  }

  /**
   * Same teardown as releaseView: the task is cancelled, the player is released and the uid entry
   * is removed.
   */
  private void stopMedia(AEMediaBean mediaBean) {
    AEMediaPlayer player = mPlayMaps.get(mediaBean.getUid());
    if (player != null) {
      cancelTask(mediaBean.getUid());
      player.releaseVideos();
      mPlayMaps.remove(mediaBean.getUid());
    }
  }

  private void pauseMedia(AEMediaBean mediaBean) {
    AEMediaPlayer player = mPlayMaps.get(mediaBean.getUid());
    if (player != null) {
      player.onVideoPause();
    }
  }

  private void resumeMedia(AEMediaBean mediaBean) {
    AEMediaPlayer player = mPlayMaps.get(mediaBean.getUid());
    if (player != null) {
      player.onVideoResume(true);
    }
  }

  /**
   * The rate is clamped to the range 0 to 2. Example: 3.5 becomes 2, and -1 becomes 0, which
   * pauses instead of setting a speed.
   */
  private void rateMedia(AEMediaBean mediaBean) {
    float speed = mediaBean.getRate();
    if (speed < 0) {
      speed = 0;
    }

    if (speed > 2) {
      speed = 2;
    }

    AEMediaPlayer player = mPlayMaps.get(mediaBean.getUid());
    if (player != null) {
      if (speed == 0) {
        player.onVideoPause();
      } else {
        player.setSpeedPlaying(speed, false);
      }
    }
  }

  private void seekMedia(AEMediaBean mediaBean) {
    String mid = mediaBean.getUid();
    // The time is given in seconds and converted to milliseconds. Example: 2.5 gives 2500 ms, and
    // 0 is sent as 1 ms.
    float time = mediaBean.getTime() * 1000L;
    if (time == 0) {
      time = 1;
    }
    AEMediaPlayer player = mPlayMaps.get(mediaBean.getUid());
    if (player != null) {
      player.seekTo((long) time);
    }
  }

  /**
   * Failures while building or sending the status event are swallowed.
   */
  private void statusCallback(int i, String mid, String url) {
    try {
      JSONObject object = new JSONObject();
      object.put("status", i);
      object.put("uid", mid);
      object.put("event", "mediaStatus");
      object.put("url", url);
      serviceCallback("AEMedia", "mediaCtrlCallback", object, new AENativeCallback() {
        @Override
        public void onInvoking(JSONObject jsonObject) {
          super.onInvoking(jsonObject);
        }
      });
    } catch (Exception e) {

    }
  }

  /**
   * Maps player states to reported status codes. States 1 and 3 report 2. State 2 reports 3 and
   * starts progress ticks. State 5 reports 4. State 6 reports 5 and state 7 reports 6, and both
   * stop the ticks. State 0 reports nothing, and any other state reports 0.
   */
  private void setVideoListener(final AEMediaPlayer mediaPlayer, final String mid) {
    mediaPlayer.setStatusListener(new OnStateListener() {
      // This field is overwritten on every state change, so it only holds the code for the current
      // call.
      int status = 0;

      @Override
      public void setState(int newState) {
        // map player states to the status codes reported to the caller
        switch (newState) {
          case 0:
            // no callback for this state
            return;
          case 1:
            status = 2;
            break;
          case 2:
            status = 3;
            // Each entry into state 2 restarts the one-second progress task for this uid.
            resetTimerTask(mediaPlayer, mid);
            break;
          case 3:
            status = 2;
            break;
          case 5:
            status = 4;
            break;
          case 6:
            status = 5;
            cancelTask(mid);
            break;
          case 7:
            status = 6;
            cancelTask(mid);
            break;
          default:
            status = 0;
            break;
        }
        statusCallback(status, mid, mediaPlayer.getUrl());
      }
    });
  }
}
