/*
 * Runs a set of video players inside one RelativeLayout for a callback that sends rp* commands,
 * each carrying PBMedia entries keyed by mid. Each command looks up the local PBMedia for every
 * mid in mMediasMap and acts on its PBEmptyPlayer. Creation adds or reuses a child view tagged
 * with the mid and applies the config's layout, corner, mute, looping and visibility, and
 * setZIndex then orders the children by zIndex around an optional index view. Player state changes
 * come back through a per-media listener that reports status, starts or stops a progress task on
 * one shared Timer, and checks the buffered percentage before reporting can-play. A player that
 * raises a playing error is replaced in place by a fresh one that keeps its geometry and playback
 * position.
 */
package com.cyvonex.aiplayback.webmedia.protocol.control;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;
import com.cyvonex.aiplayback.R;
import com.cyvonex.aiplayback.webmedia.bean.PBBaseConfig;
import com.cyvonex.aiplayback.webmedia.bean.PBMedia;
import com.cyvonex.aiplayback.webmedia.player.PBEmptyPlayer;
import com.cyvonex.aiplayback.webmedia.protocol.PBBaseControlImpl;
import com.cyvonex.aiplayback.webmedia.protocol.PBIClassCallback;
import com.cyvonex.aiplayback.widget.utils.PBLog;
import com.cyvonex.appengine.media.callback.BufferingUpdateListener;
import com.cyvonex.appengine.media.callback.OnStateListener;
import com.cyvonex.appengine.media.callback.PreparedListener;
import com.cyvonex.appengine.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PBVideoControl extends PBBaseControlImpl {

  public static final String TAG = "ReplayVideoControl";

  public final Context mContext;
  public final RelativeLayout mParent;
  public final PBIClassCallback mCallBack;

  /**
   * Created with no Looper argument, so it posts to the constructing thread; Timer ticks go
   * through it so player reads and callbacks run on that thread rather than on the Timer thread.
   */
  public final Handler mHandler = new Handler();
  /**
   * Only sets the progress period: 1000 / 1.0 / 4 = 250 ms between reports.
   */
  public static final float mRate = 1.0f;
  /**
   * Seconds of media that must be buffered before rpCanPlay; setCanPlayTime multiplies it by 1000
   * to compare with a duration in milliseconds.
   */
  public long mCanPlayTime;

  {
    // Runs for every instance before the constructor body, so the log tag is set even while the
    // constructor is still running.
    PBLog.sReplayControlTag = TAG;
  }

  /**
   * One Timer shared by every progress task, created lazily by getTimer and cancelled and nulled
   * in onDestroy.
   */
  public Timer mTimer;
  /**
   * Pivot for setZIndex: media with a positive zIndex go after it (drawn above), negative ones
   * before it.
   */
  public View mIndexView = null;
  /**
   * Each player child carries its mid as its view tag, so the tag is how setZIndex, replacePlayer
   * and rpDestroyAllMedias get back to the media.
   */
  public SparseArray<PBMedia> mMediasMap = new SparseArray<>();
  /**
   * At most one progress task per mid; resetTimerTask cancels and overwrites the previous one.
   */
  public SparseArray<TimerTask> mTaskMap = new SparseArray<>();

  /**
   * Clears the host, inflates the player layout into it and hands this instance to the callback. A
   * fabView that already has a parent is moved into the layout under the reserved mid -10000 with
   * zIndex 0 and an idle PBEmptyPlayer, so the zIndex sort can look it up like any player.
   */
  public PBVideoControl(final Context context, ViewGroup parent, PBIClassCallback callback,
      View fabView) {
    mContext = context;
    mCallBack = callback;
    parent.removeAllViews();
    mParent = (RelativeLayout) LayoutInflater.from(mContext)
        .inflate(R.layout.fragment_replay_player, parent, false);
    parent.addView(mParent);
    callback.canControl(this);
    // A fabView with no parent still becomes mIndexView but is neither added to the layout nor put
    // in mMediasMap.
    if(fabView != null){
      mIndexView = fabView;
      ViewGroup fabParent = (ViewGroup) fabView.getParent();
      if(fabParent != null) {
        fabParent.removeView(fabView);
        PBMedia fabMedia = new PBMedia();
        fabMedia.mid = -10000;
        PBBaseConfig config = new PBBaseConfig();
        config.zIndex = 0;
        fabMedia.config = config;
        fabMedia.player = new PBEmptyPlayer(context);
        fabView.setTag(fabMedia.mid);
        mParent.addView(fabView);
        mMediasMap.put(fabMedia.mid, fabMedia);
      }
    }
  }

  /**
   * Only medias already created are updated; unknown mids are skipped. copyConfig fills the
   * incoming config's unset fields from the stored one, and the incoming config then replaces it,
   * so later reads see the merged values. setZIndex runs even for an empty list.
   */
  @Override public void rpConfig(List<PBMedia> medias) {
    logMedias("rpConfig", medias, true);
    if (medias == null) {
      return;
    }
    if(medias.size() > 0){
      for (int i = 0; i < medias.size(); i++) {
        PBMedia media = medias.get(i);
        PBMedia playerMedia = mMediasMap.get(media.mid);
        if (playerMedia != null && playerMedia.config != null) {
          copyConfig(playerMedia.config, media.config);
          playerMedia.config = media.config;
          resetConfig(playerMedia, playerMedia.player);
        }
      }
    }
    setZIndex();
  }

  /**
   * Each media with a rect either reuses the child already tagged with its mid or gets a new
   * player. Either way the incoming PBMedia replaces the map entry and takes over the player, so
   * state held only by the old object is gone. setZIndex then sets the final child order.
   */
  @Override public void rpCreateMedia(List<PBMedia> medias) {
    logMedias("rpCreateMedia", medias, true);
    if (medias == null) {
      return;
    }
    for (int i = 0; i < medias.size(); i++) {
      final PBMedia media = medias.get(i);
      //禁止在无size的情况下进行创建
      PBBaseConfig config = media.config;
      if (config == null || config.rect == null) {
        continue;
      }
      PBEmptyPlayer player;
      // For a view that already exists, the stored media's config fills any fields the new config
      // left unset.
      if (mParent.findViewWithTag(media.mid) != null) {
        player = (PBEmptyPlayer) mParent.findViewWithTag(media.mid);
        PBMedia localMedia = mMediasMap.get(media.mid);
        PBLog.d(TAG, "skCreateMedia 复制属性" + media.toString());
        copyConfig(localMedia.config, media.config);
      } else {
        player = new PBEmptyPlayer(mContext);
        player.isClearScreenOn(false);
        // Mixing mid and hash code keeps tags distinct for two players of one mid: mid 3 with hash
        // 12345 gives "312345".
        player.setPlayTag(String.valueOf(media.mid) + player.hashCode());
        player.setPlayPosition(media.mid);
        player.setPlayingStatusCheck(true);
        final PBEmptyPlayer finalPlayer = player;
        // A playing error swaps this view for a new player at the same child index.
        player.setPlayingErrorListener(() -> onCreatedPlayerError(finalPlayer));

        // Rough placement only: a positive zIndex goes on top, and 0 or the unset -20000 goes to
        // the bottom.
        if(media.config.zIndex > 0){
          mParent.addView(player, mParent.getChildCount());
        }else {
          mParent.addView(player, 0);
        }
      }
      media.player = player;
      player.setTag(media.mid);
      mMediasMap.put(media.mid, media);
      resetConfig(media, player);
    }
    setZIndex();
  }

  /**
   * Known mids have their progress task cancelled, their player released, and their view and map
   * entry removed; unknown mids are ignored. The cancelled task stays in mTaskMap.
   */
  @Override public void rpDestroyMedia(List<PBMedia> medias) {
    if (medias == null) {
      return;
    }
    for (int i = 0; i < medias.size(); i++) {
      PBMedia skMedia = medias.get(i);
      PBMedia playerMedia = mMediasMap.get(skMedia.mid);
      if (playerMedia != null) {
        PBLog.sensor(TAG, "rpDestroyMedia   " + playerMedia.toString(), true);
        cancelTask(playerMedia);
        playerMedia.player.releaseVideos();
        mParent.removeView(playerMedia.player);
        mMediasMap.remove(playerMedia.mid);
      }
    }
  }

  /**
   * Children are collected first because removing views while walking by index would shift
   * positions. Every child except mIndexView is cast to PBEmptyPlayer and its tag removes its map
   * entry; the -10000 entry stays. Progress tasks are not cancelled here.
   */
  @Override public void rpDestroyAllMedias() {
    PBLog.d(TAG,"rpDestroyAllMedias:  start ");
    // A null or detached mIndexView gives -1, so no child is skipped.
    int indexViewIndex = mParent.indexOfChild(mIndexView);
    List<View> reserveViews = new ArrayList<>();
    for(int i = 0; i < mParent.getChildCount(); i++){
      if(indexViewIndex == i){
        continue;
      }
      reserveViews.add(mParent.getChildAt(i));
    }
    for(int i = 0; i < reserveViews.size(); i++){
      PBEmptyPlayer player = (PBEmptyPlayer)reserveViews.get(i);
      mMediasMap.remove((Integer)player.getTag());
      player.releaseVideos();
      mParent.removeView(player);
    }
  }

  /**
   * Only stored; it applies from the next setCanPlayTime, which runs when a player reports status
   * 2.
   */
  @Override public void rpSetCanPlayBufferLength(long time) {
    mCanPlayTime = time;
    PBLog.sensor(TAG, "rpSetCanPlayBufferLength  start   time:" + time, true);
  }

  /**
   * The single-item list exists only for logging. A null media or unknown mid returns with no
   * callback; otherwise the buffer point is written to both the stored and the incoming media, and
   * the incoming one is returned.
   */
  @Override public void rpGetCurrentBuffer(PBMedia media) {
    List<PBMedia> medias = new ArrayList<>();
    medias.add(media);
    logMedias("rpGetCurrentBuffers", medias, false);
    if (media == null) {
      return;
    }
    PBMedia playerMedia = mMediasMap.get(media.mid);
    if (playerMedia == null) {
      return;
    }
    playerMedia.nativeBuffer = playerMedia.player.getBuffterPoint();
    media.nativeBuffer = playerMedia.nativeBuffer;
    mCallBack.rpReturnCurrentBuffer(media);
  }

  /**
   * Unknown mids keep whatever nativeBuffer they came with, yet the whole list, including them, is
   * returned in one callback.
   */
  @Override public void rpGetCurrentBuffers(List<PBMedia> medias) {
    logMedias("rpGetCurrentBuffers", medias, false);
    if (medias == null) {
      return;
    }
    for (int i = 0; i < medias.size(); i++) {
      PBMedia media = medias.get(i);
      PBMedia playerMedia = mMediasMap.get(media.mid);
      if (playerMedia == null) {
        continue;
      }
      playerMedia.nativeBuffer = playerMedia.player.getBuffterPoint();
      media.nativeBuffer = playerMedia.nativeBuffer;
    }
    for (PBMedia media : medias) {
      PBLog.e(TAG, "callback rpReturnCurrentBuffer:" + media.toString());
    }
    mCallBack.rpReturnCurrentBuffers(medias);
  }

  /**
   * Medias already flagged nativeIsNeedPlaying are skipped. Otherwise the flag is set before
   * starting, the url is taken, listeners are attached and the view is shown. A player paused at
   * state 5 resumes in place through clickStartIcon; any other state goes through rePlay, which
   * restarts from the current position or from 0 on a new url.
   */
  @Override public void rpPlayMedias(List<PBMedia> medias) {
    logMedias("rpPlayMedias", medias, false);
    if (medias == null) {
      return;
    }
    for (int i = 0; i < medias.size(); i++) {
      PBMedia media = medias.get(i);
      PBMedia playerMedia = mMediasMap.get(media.mid);
      if (playerMedia != null) {
        if (playerMedia.nativeIsNeedPlaying) {
          PBLog.e(TAG, "playMedia:当前处于播放状态，返回  " + playerMedia.toString());
        } else {
          playerMedia.nativeIsNeedPlaying = true;
          playerMedia.url = media.url;
          final PBEmptyPlayer player = playerMedia.player;

          // Adds one more self-removing prepared listener on each call; the state listener is only
          // installed once per player.
          setVideoListener(playerMedia);

          player.setVisibility(View.VISIBLE);
          //5为暂停状态
          if (player.getCurrentState() != 5) {
            rePlay(player, playerMedia);
          } else {
            player.clickStartIcon();
            PBLog.e(TAG, "playMedia:clickStartIcon  " + playerMedia.toString());
          }
        }
      }
    }
  }

  /**
   * Only players at state 0 or -1 are prepared; others are left alone. The url stored here is what
   * rePlay later compares with getUrl, so a following rpPlayMedias with the same url does not set
   * the source up again.
   */
  @Override public void rpPrepareMedias(List<PBMedia> medias) {
    logMedias("rpPrepareMedias", medias, true);
    if (medias == null) {
      return;
    }
    for (int i = 0; i < medias.size(); i++) {
      PBMedia media = medias.get(i);
      PBMedia playerMedia = mMediasMap.get(media.mid);
      if (playerMedia != null) {
        PBEmptyPlayer player = playerMedia.player;
        int state = player.getCurrentState();
        if (state == 0 || state == -1) {
          playerMedia.url = media.url;
          player.setKeepLastFrame(false);
          //设置4g不提示
          no4GAndNoErrorListener(player);
          player.setUp(playerMedia.url, true, "");
          setVideoListener(playerMedia);
          //开始准备
          player.startPlayLogic();
          //暂停，等待播放
          player.onVideoPause();
        }
      }
    }
  }

  /**
   * Pauses unless playback is within 2000 ms of the end; an unknown duration (<= 0) always pauses.
   * With a duration of 60000 ms, position 58500 leaves 1500 ms, so the call is ignored and
   * nativeIsNeedPlaying stays true; at 57000 it leaves 3000 ms and pauses.
   */
  @Override public void rpPause(List<PBMedia> medias) {
    logMedias("rpPause", medias, false);
    if (medias == null) {
      return;
    }
    for (int i = 0; i < medias.size(); i++) {
      PBMedia media = medias.get(i);
      PBMedia playerMedia = mMediasMap.get(media.mid);
      if (playerMedia != null) {
        int duration = playerMedia.player.getDuration();
        long currentPosition = playerMedia.player.getGSYVideoManager().getCurrentPosition();
        PBLog.d(TAG, "duration:" + duration + "   currentPosition:" + currentPosition + playerMedia.toString());

        if (duration <= 0 || duration - currentPosition >= 2000) {
          playerMedia.player.onVideoPause();
          playerMedia.player.setNextStatusResume(false);
          playerMedia.nativeIsNeedPlaying = false;
        } else {
          PBLog.d(TAG, "在播放即将结束的时候，不支持pause，下一个" + playerMedia.toString());
        }
      }
    }
  }

  /**
   * Unlike rpPlayMedias, there is no state check and no listener setup; each known player is
   * resumed and flagged as playing.
   */
  @Override public void rpResume(List<PBMedia> medias) {
    logMedias("rpResume", medias, false);
    if (medias == null) {
      return;
    }
    for (int i = 0; i < medias.size(); i++) {
      PBMedia media = medias.get(i);
      PBMedia playerMedia = mMediasMap.get(media.mid);
      if (playerMedia != null) {
        playerMedia.player.onVideoResume();
        playerMedia.nativeIsNeedPlaying = true;
      }
    }
  }

  /**
   * Times arrive in seconds and are turned into milliseconds. Negatives are clamped to 0 in the
   * incoming media itself, and 0 is sent as 1 ms: 12.5 gives 12500 ms, and -3 gives 0 and then 1
   * ms.
   */
  @Override public void rpSeek(List<PBMedia> medias) {
    logMedias("rpSeek", medias, false);
    if (medias == null) {
      return;
    }
    SparseBooleanArray hasModifyPlayer = new SparseBooleanArray();
    for (int i = 0; i < medias.size(); i++) {
      PBMedia media = medias.get(i);
      PBMedia localMedia = mMediasMap.get(media.mid);
      if (localMedia != null) {
        hasModifyPlayer.put(localMedia.mid, false);
        if (media.time < 0) {
          media.time = 0;
        }
        float targetPosition = media.time * 1000;
        if (targetPosition <= 0) {
          //位置0改为1ms
          targetPosition = 1;
        }

        localMedia.player.seekTo((long) targetPosition);
        PBLog.d(TAG, " native seekTo:" + targetPosition + localMedia.toString());
        // Set after seekTo and cleared by onSeekOver after one report, so each rpSeek yields at
        // most one rpSeekOver.
        localMedia.player.setSeekOverListener(() -> onSeekOver(localMedia));
      }
    }
  }

  /**
   * Reports the stored media, not the incoming one, then clears the listener so seeks that do not
   * come through rpSeek send no report.
   */
  private void onSeekOver(PBMedia localMedia) {
    PBLog.e(TAG, "callback rpSeekOver: current:" + localMedia.player.getGSYVideoManager()
        .getCurrentPosition() + localMedia.toString());
    mCallBack.rpSeekOver(localMedia);
    localMedia.player.setSeekOverListener(null);
  }

  /**
   * Players are released first, then the shared Timer is cancelled, which also stops its scheduled
   * tasks. Each stored task is cancelled too; cancelling one that is already cancelled has no
   * effect. mTimer is nulled so getTimer can create a new one.
   */
  @Override public void onDestroy() {
    rpDestroyAllMedias();
    if (mTimer != null) {
      mTimer.cancel();
      mTimer = null;
    }
    for (int i = 0; i < mTaskMap.size(); i++) {
      mTaskMap.valueAt(i).cancel();
    }
  }

  /**
   * Reached from players made by replacePlayer, so a replacement that fails is itself replaced the
   * same way.
   */
  private void onPlayingError(PBEmptyPlayer player) {
    replacePlayer(player);
  }

  /**
   * Rect values are multiplied by screen density to get pixels, and the rect applies only when all
   * four are >= 0. With animation enabled and a positive duration, the view moves from its
   * laid-out bounds; otherwise it is placed directly. mute, playMode and hidden are compared with
   * 1, so an unset -1 means sound on, no looping and visible.
   */
  private void resetConfig(final PBMedia media, final PBEmptyPlayer player) {
    if (media == null || media.config == null) {
      return;
    }
    PBBaseConfig config = media.config;
    PBBaseConfig.Rect rect = config.rect;
    if (rect != null && rect.x >= 0 && rect.y >= 0 && rect.h >= 0 && rect.w >= 0) {
      final PBBaseConfig.Animation animation = config.animation;
      if (animation != null && animation.enable == 1 && animation.duration > 0) {
        //需要开始动画
        PBLog.e(TAG, "需要执行动画:" + media.toString());
        //需要进行动画
        final int currentLeft = player.getLeft();
        final int currentTop = player.getTop();
        final int currentHeight = player.getHeight();
        final int currentWidth = player.getWidth();

        // A view not laid out yet reports zero size, so there is no start frame and it jumps to
        // the target.
        if (currentLeft < 0 || currentTop < 0 || currentHeight <= 0 || currentWidth <= 0) {
          PBLog.e(TAG, "当前view没有初始化，宽高获取失败，动画无法执行:" + media.toString());
          setLayoutNoAnimation(player, rect);
        } else {
          // Each value goes from current to current - dx, which is rect × density at fraction 1.
          // With currentLeft 100, rect.x 20 and density 3, dxLeft is 40: the margin is 80 at
          // fraction 0.5 and 60 at the end. The duration arrives in seconds.
          ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
          valueAnimator.setRepeatMode(ValueAnimator.REVERSE);
          valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
          valueAnimator.setDuration((long) (animation.duration * 1000.0));
          // The cast requires mContext to be an Activity, as in every density lookup here.
          final float nativeDensity = DeviceUtils.getDensity((Activity) mContext);
          final int dxLeft = (int) (currentLeft - rect.x * nativeDensity);
          final int dxTop = (int) (currentTop - rect.y * nativeDensity);
          final int dxWidth = (int) (currentWidth - rect.w * nativeDensity);
          final int dxHeight = (int) (currentHeight - rect.h * nativeDensity);
          PBLog.d(TAG, "执行动画中: dxLeft"
              + dxLeft
              + "  dxTop:"
              + dxTop
              + "  dxWidth:"
              + dxWidth
              + "  dxHeight:"
              + dxHeight);
          valueAnimator.addUpdateListener(animator -> {
            float animatedFraction = animator.getAnimatedFraction();
            // The existing params are changed in place; they are RelativeLayout params because
            // players are children of mParent.
            RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) player.getLayoutParams();
            layoutParams.leftMargin = (int) (currentLeft - dxLeft * animatedFraction);
            layoutParams.topMargin = (int) (currentTop - dxTop * animatedFraction);
            layoutParams.width = (int) (currentWidth - dxWidth * animatedFraction);
            layoutParams.height = (int) (currentHeight - dxHeight * animatedFraction);
            player.requestLayout();
            if (animatedFraction == 1.0f) {
              PBLog.sensor(TAG, "动画执行结束:"
                  + layoutParams.leftMargin
                  + "  :"
                  + layoutParams.topMargin
                  + "  :"
                  + layoutParams.width
                  + "  "
                  + layoutParams.height, true);
            }
          });
          valueAnimator.start();
        }
      } else {
        //不需要动画，直接设置config
        PBLog.e(TAG, "直接设置config，不需要执行动画:" + media.toString());
        setLayoutNoAnimation(player, rect);
      }
    }
    // A corner of 8 at density 2.5 gives a 20 px radius; a negative corner leaves the radius as it
    // was.
    if (config.corner >= 0) {
      final float nativeDensity = DeviceUtils.getDensity((Activity) mContext);
      player.setRadius((int) (config.corner * nativeDensity));
    }
    player.setMute(config.mute == 1);
    player.setLooping(config.playMode == 1);
    player.setVisibility(config.hidden == 1 ? View.INVISIBLE : View.VISIBLE);
  }

  /**
   * New params replace the old ones, so only size and the top and left margins remain. Rect (10,
   * 20, 160, 90) at density 2 gives 320×180 px at margins 20 and 40.
   */
  private void setLayoutNoAnimation(PBEmptyPlayer player, PBBaseConfig.Rect rect) {
    final float nativeDensity = DeviceUtils.getDensity((Activity) mContext);
    RelativeLayout.LayoutParams layoutParams =
        new RelativeLayout.LayoutParams((int) (rect.w * nativeDensity),
            (int) (rect.h * nativeDensity));
    layoutParams.leftMargin = (int) (rect.x * nativeDensity);
    layoutParams.topMargin = (int) (rect.y * nativeDensity);
    player.setLayoutParams(layoutParams);
    player.requestLayout();
  }

  /**
   * The start position is read from the video manager before any new setUp, and setSeekOnStart
   * applies it once startPlayLogic begins.
   */
  private void rePlay(PBEmptyPlayer gsyVideoPlayer, PBMedia media) {
    long currentPosition = gsyVideoPlayer.getGSYVideoManager().getCurrentPosition();
    // A player never prepared, or sent another url, is set up with the media's url and starts at 0.
    if (media.url != null && !TextUtils.equals(media.url, gsyVideoPlayer.getUrl())) {
      gsyVideoPlayer.setUp(media.url, true, "");
      currentPosition = 0;
    }
    PBLog.d(TAG, "rePlay  currentPosition：" + currentPosition + media.toString());
    gsyVideoPlayer.setSeekOnStart(currentPosition);
    gsyVideoPlayer.startPlayLogic();
  }

  /**
   * The state listener is bound to the media passed on the first call for a player; a player made
   * by replacePlayer has none, so it gets a new one. Each call also adds a prepared listener that
   * reports status 1 with position and duration, then removes itself.
   */
  private void setVideoListener(final PBMedia localMedia) {
    if (localMedia.player.getStatusListenr() == null) {
      OnStateListener listener = new MyOnStateListener(localMedia);
      localMedia.player.setStatusListener(listener);
    }
    //播放器准备进度回调
    localMedia.player.addPreparedListener(new PreparedListener() {
      @Override public void onPrepared() {
        // Milliseconds divided by 1000d give seconds with millisecond precision: 1534 ms gives
        // 1.534.
        localMedia.nativeCurrent =
            localMedia.player.getGSYVideoManager().getCurrentPosition() / 1000d;
        localMedia.nativeDuration =
            localMedia.player.getGSYVideoManager().getDuration() / 1000d;
        localMedia.nativeStatus = 1;
        mCallBack.rpMediaStatus(localMedia);
        localMedia.player.removePreparedListener(this);
        PBLog.e(TAG, "mediastatus:ready" + localMedia.toString());
      }
    });
  }

  /**
   * Cancels any earlier task for the mid first, so at most one runs per media. The new task fires
   * at once and then every 250 ms, and it reads skMedia.player on each tick, so after
   * replacePlayer it follows the new player.
   */
  private void resetTimerTask(final PBMedia skMedia) {
    TimerTask timerTask = mTaskMap.get(skMedia.mid);
    if (timerTask != null) {
      timerTask.cancel();
    }
    timerTask = new TimerTask() {
      @Override public void run() {
        // TimerTask.run is on the Timer thread, so the player is read only on the Handler's
        // thread.
        mHandler.post(() -> reportProgress(skMedia));
      }

      private void reportProgress(PBMedia skMedia) {
        PBEmptyPlayer gsyVideoPlayer = skMedia.player;
        //2为播放状态
        if (gsyVideoPlayer.getCurrentState() != 2) {
          // Ticks while the player is not playing are dropped, but the task keeps running until it
          // is cancelled.
          return;
        }
        GSYVideoViewBridge videoManager = gsyVideoPlayer.getGSYVideoManager();
        skMedia.nativeCurrent = videoManager.getCurrentPosition() / 1000d;//回放精确到小数点后3位，毫秒
        skMedia.nativeDuration = videoManager.getDuration() / 1000d;
        PBLog.d("mediaProgress", skMedia.toString());
        mCallBack.rpMediaProgress(skMedia);//回调的播放时间应该是视频当前播放时间
      }
    };
    Timer timer = getTimer();
    timer.schedule(timerTask, 0, (long) (1000 / mRate / 4));
    mTaskMap.put(skMedia.mid, timerTask);
  }

  /**
   * The cancelled task stays in mTaskMap; resetTimerTask overwrites it later.
   */
  private void cancelTask(PBMedia nativeMedia) {
    TimerTask timerTask = mTaskMap.get(nativeMedia.mid);
    if (timerTask != null) {
      timerTask.cancel();
    }
  }

  private void setZIndex() {
    // Every child is tagged with its mid and must have an entry in mMediasMap. When the counts
    // differ, the children are rebuilt from the map in ascending zIndex, with the lowest drawn
    // first; the index entry (mid -10000) stands for the page's view.
    if(mParent.getChildCount() != mMediasMap.size()){
      //出现异常，有player没有调用创建接口
      List<PBMedia> sortArray = new ArrayList<>();
      // Sorted ascending by subtracting zIndex values, so -1, 3, 0 becomes -1, 0, 3. Only mapped
      // medias are added back, and unset values are not turned into -1 in this branch.
      for (int i = 0; i < mMediasMap.size(); i++){
        PBMedia media =  mMediasMap.valueAt(i);
        sortArray.add(media);
      }
      Collections.sort(sortArray, (o1, o2) -> o1.config.zIndex - o2.config.zIndex);
      PBLog.e(TAG, "播放器创建异常！！！");
      mParent.removeAllViews();
      for (int i = 0; i < sortArray.size(); i++){
        PBMedia media=  sortArray.get(i);
        mParent.addView(media.mid == -10000 ? mIndexView : media.player);
      }
      return;
    }
    logChildIndex("快排前:", false);
    // First pass: a positive zIndex before the index view is moved to the end (i and the pivot
    // step back), and a negative one after it is moved to the front. Children [2, fab, -1] become
    // [fab, -1, 2] and then [-1, fab, 2].
    int mIndexViewIndex = mParent.indexOfChild(mIndexView);
    //比Index大的移到最后，比index小的移到第一个
    for (int i = 0; i < mParent.getChildCount(); i++) {
      View childAt = mParent.getChildAt(i);
      if (childAt == mIndexView) {
        continue;
      }
      PBMedia media = mMediasMap.get((int) childAt.getTag());
      // Unset -20000 and 0 are both stored as -1 in the config itself, so such media always end up
      // below the index view.
      if(media.config.zIndex == -20000){
        media.config.zIndex = -1 ;
        PBLog.e(TAG, "依旧没有设置zIndex,默认为-1");
      }
      if(media.config.zIndex == 0){
        media.config.zIndex = -1;
        PBLog.e(TAG, "传递值为0，理解为-1");
      }
      if (i < mIndexViewIndex && media.config.zIndex > 0) {
        mParent.removeView(childAt);
        mParent.addView(childAt, mParent.getChildCount());
        logChildIndex("移动index"+ i+ "  media:"+media.toString(), true);
        i--;
        mIndexViewIndex--;
      } else if (i > mIndexViewIndex && media.config.zIndex < 0) {
        mParent.removeView(childAt);
        mParent.addView(childAt, 0);
        logChildIndex("移动index"+ i+ " media:"+media.toString(), true);
      }
    }
    logChildIndex("冒泡前:", false);
    // Second pass: for each slot i, any later child with a smaller zIndex is moved into slot i.
    // [3, 1, 2] becomes [1, 3, 2] and then [1, 2, 3]. The index view is never moved as j, but at
    // slot i it is compared using its zIndex 0.
    for (int i = 0; i < mParent.getChildCount() - 1; i++) {
      child:
      for (int j = i + 1; j < mParent.getChildCount(); j++) {
        // Re-read on each j because a move changes which child sits at slot i.
        PBMedia leftMedia = mMediasMap.get((int) mParent.getChildAt(i).getTag());
        if(leftMedia == null) {
          PBLog.e(TAG, "播放器创建异常！！！");
          continue ;
        }
        View childAt = mParent.getChildAt(j);
        if(childAt == mIndexView){
          continue child;
        }
        PBMedia rightMedia = mMediasMap.get((int) childAt.getTag());
        if(rightMedia == null){
          PBLog.e(TAG, "播放器创建异常！！！");
          continue child;
        }
        if (leftMedia.config.zIndex > rightMedia.config.zIndex ) {
          //如果i的值大了就把j移到i的左边
          mParent.removeView(childAt);
          mParent.addView(childAt, i);
          logChildIndex("移动:i："+i+" j:"+j+":   media: "+ childAt.toString(), true);
        }
      }
    }
    mParent.requestLayout();
    logChildIndex("排序后:", false);
  }

  /**
   * Builds a list such as "-1:0:2:" in child order; every child tag must map to a media with a
   * config.
   */
  private void logChildIndex(String prefix, boolean isLog) {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < mParent.getChildCount(); i++) {
      int tag = (int)mParent.getChildAt(i).getTag();
      PBMedia media = mMediasMap.get(tag);
      sb.append(media.config.zIndex);
      sb.append(":");
    }
    PBLog.sensor(TAG, prefix+"\t"+sb.toString(), isLog);
  }

  /**
   * Recreated on demand after onDestroy has cancelled and nulled the old Timer.
   */
  private Timer getTimer() {
    if (mTimer == null) {
      mTimer = new Timer();
    }
    return mTimer;
  }

  /**
   * Maps player states to nativeStatus: 1 and 3 give 2, 2 gives 3 and restarts progress ticks, 5
   * gives 4, 6 gives 5 and 7 gives 6, and anything else gives -1. States 6 and 7 also clear the
   * playing flag and stop ticks. State 0 only clears the flag and returns with no callback.
   */
  private class MyOnStateListener implements OnStateListener {
    public final PBMedia media;

    public MyOnStateListener(PBMedia localMedia) {
      media = localMedia;
    }

    @Override public void setState(int state) {
      switch (state) {
        case 0:
          PBLog.e(TAG, "callback rpMediaStatus: normal状态" + media.toString());
          media.nativeIsNeedPlaying = false;
          return;
        case 1:
          media.nativeStatus = 2;
          break;
        case 2:
          media.nativeStatus = 3;
          // Runs on every entry to state 2, replacing the old task, so reports restart at once.
          resetTimerTask(media);
          break;
        case 3:
          media.nativeStatus = 2;
          break;
        case 5:
          media.nativeStatus = 4;
          break;
        case 6:
          media.nativeStatus = 5;
          media.nativeIsNeedPlaying = false;
          cancelTask(media);
          break;
        case 7:
          media.nativeStatus = 6;
          media.nativeIsNeedPlaying = false;
          cancelTask(media);
          break;
        default:
          media.nativeStatus = -1;
          break;
      }
      mCallBack.rpMediaStatus(media);
      PBLog.e(TAG, "callback rpMediaStatus: "
          + media.nativeStatus
          + "enableAccurate:"
          + media.player.isEnableAccurate()
          + "\t"
          + media.toString());
      // States 1 and 3 both map to 2, so the can-play check can run several times for one media,
      // and each run can call rpCanPlay.
      if (media.nativeStatus == 2) {
        setCanPlayTime(media);
      }
    }
  }

  /**
   * limitPoint is the buffered percentage that covers mCanPlayTime seconds: 3 s of a 60000 ms
   * video gives 3 × 1000 × 100 / 60000 = 5. A buffer above the limit or at least 5 % fires at
   * once, so a limit above 5 never delays past 5 %. Otherwise buffering updates are watched with
   * the same test, using >= for the limit.
   */
  private void setCanPlayTime(final PBMedia localMedia) {
    final PBEmptyPlayer player = localMedia.player;
    if(player == null){
      PBLog.e(TAG, "执行canplay 数据异常"+ localMedia.toString());
      return ;
    }
    if (player.getDuration() <= 0) {
      PBLog.e(TAG, "执行canplay 等待获取总时长"+ localMedia.toString());
      // Retried once the player is prepared; if the duration is still unknown then, another retry
      // listener is added.
      player.addPreparedListener(new PreparedListener() {
        @Override public void onPrepared() {
          setCanPlayTime(localMedia);
          player.removePreparedListener(this);
        }
      });
      return;
    }
    final float limitPoint = mCanPlayTime * 1000.0f * 100.0f / player.getDuration();
    int buffterPoint = player.getBuffterPoint();
    if (buffterPoint > limitPoint || buffterPoint >= 5) {
      PBLog.e(TAG, "执行canplay ：立即达到百分比"+ localMedia.toString());
      logCanPlayBuffer(buffterPoint, limitPoint, localMedia);
      mCallBack.rpCanPlay(localMedia);
      return;
    }
    PBLog.e(TAG, "执行canplay ：百分比不足，继续缓存"+ localMedia.toString());
    // Replaces any earlier buffering listener. It is cleared after firing, but onError only logs,
    // so after an error it stays attached.
    player.setBufferingUpdateListener(new BufferingUpdateListener() {
      @Override public void onUpdate(int percent) {
        PBLog.e(TAG, "执行canplay :缓存达到指定值"
            + "percent:" + percent
            + " limitPoint: "
            + limitPoint+ localMedia.toString());
        if (mCallBack != null && (percent >= limitPoint || percent >= 5)) {
          logCanPlayBuffer(percent, limitPoint, localMedia);
          mCallBack.rpCanPlay(localMedia);
          player.setBufferingUpdateListener(null);
        }
      }

      @Override public void onError() {
        PBLog.e(TAG, "callback rpCanPlay error");
      }
    });
  }

  private void logCanPlayBuffer(int percent, float limitPoint, PBMedia localMedia) {
    PBLog.e(TAG, "callback rpCanPlay:"
              + "bufferPoint:"
              + percent
              + "  limitPoint:"
              + limitPoint+ "  "+ localMedia.toString());
  }

  /**
   * Fills target fields the sender left unset: a zIndex of -20000, negative ints, null strings,
   * and a streamId of "DEFAULT_STREAM_ID". A target mute of -1 with a source mute of 1 becomes 1,
   * while a target mute of 0 stays 0. streamId is copied even when the source's is null, and the
   * source is never changed.
   */
  private void copyConfig(PBBaseConfig source, PBBaseConfig target) {
    if(target.zIndex == -20000){
      target.zIndex = source.zIndex;
      PBLog.d(TAG, "====如果没有传递zIndex值，那么复用之前的值===");
    }
    if(target.corner < 0 && source.corner >= 0){
      target.corner = source.corner;
      PBLog.d(TAG, "====如果没有传递corner值，那么复用之前的值===");
    }
    if(target.hidden < 0 && source.hidden >= 0){
      target.hidden = source.hidden;
      PBLog.d(TAG, "====如果没有传递hidden值，那么复用之前的值===");
    }
    if(target.mute < 0 && source.mute >= 0){
      target.mute = source.mute;
      PBLog.d(TAG, "====如果没有传递mute值，那么复用之前的值===");
    }
    if(target.playMode < 0 && source.playMode >= 0){
      target.playMode = source.playMode;
      PBLog.d(TAG, "====如果没有传递playMode值，那么复用之前的值===");
    }
    if(target.bgColor == null && source.bgColor != null){
      target.bgColor = source.bgColor;
      PBLog.d(TAG, "====如果没有传递bgColor值，那么复用之前的值===");
    }
    if(target.bgImage == null && source.bgImage != null){
      target.bgImage = source.bgImage;
      PBLog.d(TAG, "====如果没有传递bgImage值，那么复用之前的值===");
    }
    if(target.imageVisible < 0 && source.imageVisible >= 0){
      target.imageVisible = source.imageVisible;
      PBLog.d(TAG, "====如果没有传递imageVisible值，那么复用之前的值===");
    }
    if ("DEFAULT_STREAM_ID".equals(target.streamId)) {
      target.streamId = source.streamId;
      PBLog.d(TAG, "====如果没有传递streamId值，那么复用之前的值=== " + source.streamId);
    }
  }

  /**
   * Applied in rpPrepareMedias and replacePlayer; players made in rpCreateMedia do not get it
   * until prepared.
   */
  private void no4GAndNoErrorListener(PBEmptyPlayer player) {
    player.setShowErrorDialog(false);
    player.setIgnoreWifiDialog(true);
  }

  private void onCreatedPlayerError(PBEmptyPlayer player) {
    replacePlayer(player);
  }

  /**
   * The config is rebuilt from the failing view's live state: pixels are divided by density back
   * to rect units (left 300 px at density 3 gives x 100, truncated), and flags become 1 or 0. The
   * url and position in seconds are also saved. The new player goes in at the same child index,
   * keeping the draw order without setZIndex, turns on accurate seek and starts playing from the
   * saved position.
   */
  private void replacePlayer(PBEmptyPlayer errorPlayer) {
    ViewGroup parent = (ViewGroup) errorPlayer.getParent();
    if (parent == null) {
      PBLog.sensor(TAG, "数据异常: 替换player过程中发现parent为null的情况", true);
      return;
    }
    PBMedia errorMedia = mMediasMap.get((int)errorPlayer.getTag());
    if(errorMedia == null || errorMedia.config == null){
      PBLog.sensor(TAG, "数据异常: 替换player过程中发现config为null的情况", true);
      return;
    }
    PBLog.sensor(TAG, "开始替换出错的player", true);
    PBBaseConfig config = errorMedia.config;
    PBBaseConfig.Rect rect = new PBBaseConfig.Rect();
    float nativeDensity = DeviceUtils.getDensity((Activity) mContext);
    rect.x = (int) (errorPlayer.getLeft() / nativeDensity);
    rect.y = (int) (errorPlayer.getTop() / nativeDensity);
    rect.w = (int) (errorPlayer.getWidth() / nativeDensity);
    rect.h = (int) (errorPlayer.getHeight() / nativeDensity);
    config.rect = rect;
    config.mute = errorPlayer.isMute() ? 1 : 0;
    config.playMode = errorPlayer.isLooping() ? 1 : 0;
    config.hidden = (errorPlayer.getVisibility() == View.VISIBLE) ? 0 : 1;
    config.corner = errorPlayer.getRadius() * 1.0f / DeviceUtils.getDensity((Activity) mContext);

    errorMedia.url = errorPlayer.getUrl();
    errorMedia.nativeCurrent =
        errorPlayer.getGSYVideoManager().getCurrentPosition() / 1000d;

    //1.找到播放器的位置
    int index = parent.indexOfChild(errorPlayer);
    // The status listener is cleared before release so state changes during release are not
    // reported for this media and do not cancel or restart its progress task.
    errorPlayer.setStatusListener(null);
    errorPlayer.releaseVideos();
    errorPlayer.clearCurrentCache();
    //2.移除出错的播放器
    parent.removeView(errorPlayer);
    //3.addview
    //4.创建一个播放器
    PBEmptyPlayer normalPlayer = new PBEmptyPlayer(mContext);
    parent.addView(normalPlayer, index);
    errorMedia.player = normalPlayer;
    normalPlayer.setTag(errorMedia.mid);
    normalPlayer.setPlayTag(errorMedia.mid+normalPlayer.hashCode()+"");
    normalPlayer.enableAccurateSeek(true);
    normalPlayer.setPlayPosition(errorMedia.mid);
    normalPlayer.isClearScreenOn(false);
    // The new player has no state listener yet, so a fresh one bound to the same media is
    // installed.
    setVideoListener(errorMedia);
    normalPlayer.setPlayingStatusCheck(true);
    normalPlayer.setPlayingErrorListener(() -> onPlayingError(normalPlayer));
    no4GAndNoErrorListener(normalPlayer);
    //5.重新设置配置
    resetConfig(errorMedia, normalPlayer);
    //6.播放
    String url = errorMedia.url;
    normalPlayer.setSeekOnStart((long) (errorMedia.nativeCurrent * 1000));
    normalPlayer.startPlay(url);
  }

  /**
   * Logs a start line and each media, with isRelease passed to PBLog.sensor; a null list is logged
   * as such.
   */
  private void logMedias(String call, List<PBMedia> medias, boolean isRelease) {
    PBLog.d(TAG, call+"  start ");
    if (medias == null) {
      PBLog.d(TAG, call+"  medias null ");
      return;
    }
    for (int i = 0; i < medias.size(); i++) {
      PBMedia media = medias.get(i);
      PBLog.sensor(TAG, call + "   " + media, isRelease);
    }
  }
}
