/*
 * Routes YUV video frames to one GlVideoView per user, and can first pass the preview user's
 * frames through an EffectService. bindController reads a remote config switch into isOpenSt and,
 * when it is on, mounts the effect service on the controller. The inner calls "setUserId",
 * "resetView" and "releaseView" set the preview uid and create or drop views in videoViewMap.
 * Incoming frames are looked up there by uid. With isOpenSt off, frames go straight to the views.
 * With it on, preview frames go to the effect service, whose processed output is pushed back on
 * the UI thread.
 */
package com.cyvonex.appengine.videoservice;

import android.text.TextUtils;

import com.cyvonex.appengine.module_controller.bridge.AECommonCallback;
import com.cyvonex.appengine.module_controller.bridge.AEInnerCallback;
import com.cyvonex.appengine.module_controller.bridge.AENativeCallback;
import com.cyvonex.appengine.module_controller.callback.AEVideoFrameCallback;
import com.cyvonex.appengine.module_controller.controller.AEControllerInterface;
import com.cyvonex.appengine.module_controller.service.AECommonService;
import com.cyvonex.appengine.module_controller.service.AEInnerService;
import com.cyvonex.appengine.module_controller.utils.Vklogger;
import com.cyvonex.appengine.utils.ActivityHelper;
import com.cyvonex.appengine.utils.ApplicationHelper;
import com.cyvonex.sdk.yuvplayer.views.GlVideoView;
import com.cyvonex.visioneffect.display.DetectListener;

import rookie.config.internal.RookieConfigHolder;

import app.effect.EffectService;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 视频相关处理
 */
public class AEVideoService implements AECommonService, AEInnerService, AEVideoFrameCallback {

    public String Tag = "AiCourse-Living:";
    public AEControllerInterface controller;

    /**
     * Keyed by the uid from the "mid" param. It is filled by resetView type 3 and emptied by
     * releaseView and release.
     */
    public Map<String, GlVideoView> videoViewMap = new HashMap<>();

    /**
     * Set by "setUserId". The pseudo-ids "setting" and "preview" are redirected to this uid.
     */
    public String mPreviewUid;

    // 是否开启商汤
    public boolean isOpenSt;
    // 商汤服务
    public EffectService visonService;

    public int pos = 0;

    @Override
    public void bindController(AEControllerInterface controller) {
        this.controller = controller;

        //从配置读取是否开设商汤值
        isOpenSt = getGrayconfig();
        // When isOpenSt is true, state_msg is overwritten below, so only the later message is
        // tracked.
        HashMap logParams = new HashMap<String, String>();
        logParams.put("state_msg", "bindController时机：是否开启商汤" + isOpenSt);
        if (isOpenSt) {
            // Created only when the switch is on, so visonService stays null otherwise. Each later
            // use is reached only after an isOpenSt check.
            visonService = new EffectService();
            visonService.bindController(controller);
            controller.addService(visonService);
            logParams.put("state_msg", "bindController已经将商汤service挂载");
        }
        sensorData("ENGINE_CLASSROOM_TAG:", "超级课堂raptor日志", logParams);
    }


    public boolean getGrayconfig() {
        // Forces a config refresh before reading. Only the last read decides the result; the
        // earlier reads' values are discarded.
        RookieConfigHolder.getInstance().forceCheckUpdate();
        RookieConfigHolder.getInstance().getConfig("roomkit_gray", "open", "0");
        RookieConfigHolder.getInstance().getConfig("shangtang_config", "stopen", "false");
        RookieConfigHolder.getInstance().getConfig("shangtang_config", "stopen", "false");
        RookieConfigHolder.getInstance().getConfig("shangtang_config", "stopen", "false");
        String st_gray = RookieConfigHolder.getInstance().getConfig("shangtang_config", "stopen", "false");
        HashMap hashmap = new HashMap<String, String>();

        Vklogger.e("商汤是否灰度" + st_gray);
        hashmap.put("msg","aicourse老容器:orign value:"+st_gray+" recodeCourse=yes") ;
        // The check is an exact, case-sensitive match, so "TRUE", "1" or a missing value (default
        // "false") all leave the effect off.
        if (st_gray.equals("true")) {
            return true;
        } else {
            return false;
        }

    }

    @Override
    public Set<String> innerServiceNames() {
        // The four names from AEVideoUtils that the controller may route to innerServiceCallback.
        return AEVideoUtils.getInnerMethods();
    }

    @Override
    public Set<String> serviceNames() {
        return AEVideoUtils.getServiceMethods();
    }

    @Override
    public void serviceCallback(String mid, String serviceName, Object serviceParams, AENativeCallback callback) {

    }

    @Override
    public void invokeServiceWithMethod(String serviceName, Map<String, String> params, AECommonCallback callback) {

    }

    @Override
    public void innerInvokeServiceWithMethod(String methodName, Map<String, Object> params, AEInnerCallback innerCallback) {
        // Before bindController, the call is dropped silently.
        if (null != controller) {
            controller.innerInvokeServiceWithMethod(methodName, params, innerCallback);
        }
    }

    @Override
    public void innerServiceCallback(String methodName, Map<String, Object> params, AEInnerCallback innerCallback) {
        // Names without a case, including "readyView", do nothing.
        switch (methodName) {
            case "setUserId": {
                // A missing "mid" returns without touching the preview uid.
                if (params == null || params.get("mid") == null) {
                    return;
                }
                mPreviewUid = (String) params.get("mid");
                break;
            }
            case "releaseView": {
                if (params == null || params.get("mid") == null) return;
                String uid = (String) params.get("mid");
                // Only removes the mapping; unlike release, the view is not paused.
                if (videoViewMap.get(uid) != null) {
                    videoViewMap.remove(uid);
                }
                break;
            }

            case "resetView": {
                if (params == null || params.get("mid") == null) return;
                String uid = (String) params.get("mid");
                // The "data" value is cast to Integer and unboxed. Only type 3 acts: it builds a
                // new view on the Application context, replaces any view mapped to the uid, and
                // hands the view to the controller through "createView".
                int type = (Integer) params.get("data");

                if (type == 3) {
                    videoViewMap.get(uid);
                    GlVideoView videoView = new GlVideoView(ApplicationHelper.getAppContext());
                    videoViewMap.put(uid, videoView);
                    Map<String, Object> createParams = new HashMap<>();
                    createParams.put("data", videoView);
                    createParams.put("mid", uid);

                    innerInvokeServiceWithMethod("createView", createParams, null);
                    if (!isOpenSt) {
                        break;
                    }

                    // The effect is wired only for the preview uid. startEffect receives the new
                    // view's measured size, which is 0 by 0 because the view has not been measured
                    // yet.
                    if (!uid.equals(mPreviewUid)) {
                        break;
                    }
                    //只反回上推后的数据
                    visonService.startEffect(videoView.getMeasuredWidth(), videoView.getMeasuredHeight());
                    visonService.setDetectListener(new DetectListener() {
                        @Override
                        public void onDetectChanged(String id, int isShowEffect) {
                        }

                        @Override
                        public void onBufferProcessed(byte[] outImg, int width, int height) {
                            // Runs on the top activity's UI thread and pushes into the view
                            // captured when resetView ran, even if the map later holds a different
                            // view for that uid.
                            ActivityHelper.topActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    videoView.pushVideoData(outImg, width, height);
                                }
                            });
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onRemoteVideoFrame(String uid, byte[] yuv, int width, int height) {
        // Remote and preview frames share the same routing in skPushVideoData.
        skPushVideoData(uid, yuv, width, height);
    }

    @Override
    public void onPreViewVideoFrame(String uid, byte[] yuv, int width, int height) {
        skPushVideoData(uid, yuv, width, height);
    }

    //把video数据丢进去
    public void skPushVideoData(String uid, byte[] yuv, int width, int height) {
        // Empty frames and blank uids are dropped before any lookup.
        if (yuv == null || yuv.length == 0 || TextUtils.isEmpty(uid)) {
            return;
        }

        if (!isOpenSt) {
            //无美颜 看看是否进入上推预览预览
            String uidTemp = uid;
            // With mPreviewUid "42": "setting" maps to "42", and "preview" maps to "42". "preview"
            // with no preview uid stays "preview", and "7" stays "7".
            if ("setting".equals(uid) || ("preview".equals(uid) && !TextUtils.isEmpty(mPreviewUid))) {
                uidTemp = mPreviewUid;
            }

            if (videoViewMap.get(uidTemp) != null) {
                GlVideoView videoView = videoViewMap.get(uidTemp);
                // Frames go only to views attached to a parent. This push runs on the calling
                // thread, while the effect branches below post to the UI thread.
                if (videoView.getParent() != null) {
                    videoView.pushVideoData(yuv, width, height);
                }
            }
            return;
        }

        //有商汤也要验证是否有上推
        if (!"setting".equals(uid) && (!"preview".equals(uid) || TextUtils.isEmpty(mPreviewUid))
                && !uid.equals(mPreviewUid)) {

            // Reached only for uids that are not "setting", not "preview" while a preview uid is
            // set, and not the preview uid itself. With mPreviewUid "42", uid "7" lands here,
            // while "setting", "preview" and "42" fall through to the effect path.
            if (videoViewMap.get(uid) != null) {
                GlVideoView videoView = videoViewMap.get(uid);
                //丢主线程
                ActivityHelper.topActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The attachment check is made on the UI thread when the posted task runs,
                        // not when the frame arrives.
                        if (videoView.getParent() != null) {
                            videoView.pushVideoData(yuv, width, height);
                        }
                    }
                });
            }
            return;
        }

        //有商汤 要上推
        String keyPreView = mPreviewUid;
        // Preview frames reach processFrame only when a view exists for mPreviewUid. The output
        // returns through the onBufferProcessed listener installed in resetView.
        if (videoViewMap.get(keyPreView) != null) {
            //传视频流给视觉
            visonService.processFrame(yuv, width, height);
        }
    }

    public void sensorData(String id, String msg, HashMap<String, String> hashMap) {
        try {
            // Any exception from tracking, including a null controller before binding, is printed
            // and swallowed.
            controller.trackEvent(id, msg, hashMap);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void release() {
        if (videoViewMap != null && videoViewMap.size() > 0) {
            // Entries are removed through the iterator, which avoids a
            // ConcurrentModificationException while each view is paused.
            for (Iterator<Map.Entry<String, GlVideoView>> it = videoViewMap.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<String, GlVideoView> item = it.next();
                item.getValue().onPause();
                it.remove();
            }
        }
    }
}
