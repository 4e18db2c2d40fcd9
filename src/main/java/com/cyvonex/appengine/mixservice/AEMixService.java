/*
 * Bridges JS mix-audio requests to native audio control. invokeServiceWithMethod turns either a
 * "callNative"/"remixplay" JSON content string or flat "remixPlay" parameters into a MixAudioBean,
 * and skRemixPlay dispatches it as a short sound-effect group (action 0 plays, action 1 cancels)
 * or a long background track (action 2, events 1–4). Remote files are fetched through
 * KitDownLoadManager and local paths are used directly; playback commands go out as JSON strings
 * through innerInvokeServiceWithMethod to "speakerCtrl" for short effects and "micCtrl" for long
 * tracks. Replies come back through innerServiceCallback, are routed to listener registries by
 * callId or file path, and are reported to JS via serviceCallback on
 * "AERoomKit/remixplayCallback". bindController must run first, because every outgoing call and
 * tracking event is dropped while controller is null.
 */
package com.cyvonex.appengine.mixservice;

import android.text.TextUtils;
import android.util.SparseArray;

import com.alibaba.fastjson.JSON;
import com.cyvonex.appengine.module_controller.bridge.AECommonCallback;
import com.cyvonex.appengine.module_controller.bridge.AEInnerCallback;
import com.cyvonex.appengine.module_controller.bridge.AENativeCallback;
import com.cyvonex.appengine.module_controller.controller.AEControllerInterface;
import com.cyvonex.appengine.module_controller.service.AECommonService;
import com.cyvonex.appengine.module_controller.service.AEInnerService;
import com.cyvonex.appengine.module_controller.utils.Vklogger;
import com.cyvonex.appengine.utils.ActivityHelper;

import app.util.AppLog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class AEMixService implements AECommonService, AEInnerService {

    /**
     * Registry of long-track listeners keyed by file path; it is created lazily in playLong, so
     * micCtrl replies that arrive before any long track has played are ignored.
     */
    public RaptorLongAudioCallback mLongCallBack;
    /**
     * Registry of short-effect listeners keyed by callId; it is created lazily in playShort, so
     * speakerCtrl replies that arrive before any effect has played are dropped.
     */
    public RaptorShortAudioCallback mShortCallBack;
    /**
     * Created lazily in skRemixPlay from the top activity and reused afterwards; cancelDownLoad
     * calls onDestroy on it but keeps the reference.
     */
    public KitDownLoadManager mDownLoadManager;
    public ArrayList<Integer> mShortList = new ArrayList<>();//正在下载的短混音的gid
    public ArrayList<String> mLongList = new ArrayList<>();//正在下载的长混音请求的地址加路径
    /**
     * For local-path tracks the key and the value are the same path, so lookups work whether JS
     * sends a remote url or a local path.
     */
    public HashMap<String, String> mLongAudioMap = new HashMap();//储存下载好的长混音，key是请求地址，value是存储路径
    /**
     * Inner maps are keyed by the original media string; each ShortAudio.callId stays -1 until
     * playShort plays that file.
     */
    public HashMap<Integer, HashMap<String, ShortAudio>> mShortAudioMap = new HashMap();//存储此混音的gid，路径，callId
    /**
     * Last long-track url or path received through callNative action 1; it is the fallback target
     * for pause, resume and stop, and is echoed as "url" in every long-track status callback.
     */
    public String longUrl = null;
    public AEControllerInterface controller;

    @Override
    public void bindController(AEControllerInterface controller) {
        this.controller = controller;
    }

    /**
     * Cancels every listed download and drops all listeners, but leaves the downloaded-file maps
     * in place; release clears those.
     */
    public void cancelDownLoad() {
        if (mDownLoadManager == null) {
            return;
        }
        mDownLoadManager.onDestroy();
        if (mLongList != null) {
            for (String url : mLongList) {
                mDownLoadManager.cancel(url);
            }
            mLongList.clear();
        }
        if (mShortList != null) {
            // Each Integer is unboxed, which selects the int overload of cancel, unlike the String
            // overload used for long urls.
            for (int gid : mShortList) {
                mDownLoadManager.cancel(gid);
            }
            mShortList.clear();
        }
        if (mLongCallBack != null) {
            mLongCallBack.removeAllListener();
        }
        if (mShortCallBack != null) {
            mShortCallBack.removeAllListener();
        }

    }

    /**
     * 内部使用的数据传递接口，定向传到指定模块
     *
     * @param methodName 方法名
     * @param param      参数
     * @param callback   回调
     */
    @Override
    public void innerInvokeServiceWithMethod(String methodName, Map<String, Object> param, AEInnerCallback callback) {
        // With no controller bound, the call is dropped silently and the callback never runs.
        if (controller != null) {
            controller.innerInvokeServiceWithMethod(methodName, param, callback);
        }
    }


    /**
     * 内部服务的定向传递接收
     *
     * @param methodName 方法名
     * @param param      参数
     * @param callback   回调
     */
    @Override
    public void innerServiceCallback(String methodName, Map<String, Object> param, AEInnerCallback callback) {
        // Unknown method names are ignored. Each reply case returns early when its registry has
        // not been created yet, and it expects a String under "data".
        switch (methodName) {
            case "onMicCtrlResponse": {
                if (mLongCallBack == null) {
                    return;
                }
                String data = (String) param.get("data");
                mLongCallBack.onMicCtrlResponse(data);
            }
            break;
            case "onSpeakerCtrlResponse": {
                if (mShortCallBack == null) {
                    return;
                }
                String data = (String) param.get("data");
                mShortCallBack.onSpeakerCtrlResponse(data);
            }
            break;
            case "mixRelease":
                release();
                break;
        }
    }

    /**
     * 返回所有的内部服务
     *
     * @return 内部服务列表
     */
    @Override
    public Set<String> innerServiceNames() {
        // The set is returned by AEMixUtils as it stands.
        return AEMixUtils.getInnerMethods();
    }

    /**
     * 外部服务调用接口（js组件主动触发）
     *
     * @param method   方法名
     * @param param    参数
     * @param callback js回调
     */
    @Override
    public void invokeServiceWithMethod(String method, Map<String, String> param, AECommonCallback callback) {
        // Two request shapes are accepted: "callNative" with type "remixplay" and JSON in
        // "content", or "remixPlay" with flat string parameters that remix converts; any other
        // method or type does nothing.
        if (method.equals("callNative")) {
            String type = param.get("type");
            String content = param.get("content");
            if (type != null && type.equals("remixplay")) {
                if (content == null) {
                    Vklogger.e("ENGINE_CLASSROOM_TAG:aicourse混音检测：content=null");
                    return;
                }
                try {
                    JSONObject rootData = new JSONObject(content);
                    // optInt yields 0 when "action" is missing or not numeric, so such content
                    // stops here with only a log line.
                    int action = rootData.optInt("action");
                    rootData.optJSONObject("data");
                    if (action == 0) {
                        Vklogger.e("ENGINE_CLASSROOM_TAG:aicourse混音检测：data=99linenull");
                        return;
                    }
                    MixAudioBean bean = new MixAudioBean();
                    // Actions 1–4 become long-track beans (action 2) with event 1 start, 2 pause,
                    // 3 resume and 4 stop; 5 becomes a short play (action 0) and 6 a short cancel
                    // (action 1). Any other value reaches skRemixPlay with a freshly constructed
                    // bean.
                    switch (action) {
                        case 1://长混音
                            // Reset before parsing, so a failed parse leaves longUrl null instead
                            // of pointing at the previous track.
                            longUrl = null;
                            try {
                                bean.action = 2;
                                bean.event = 1;
                                JSONObject data = new JSONObject(rootData.getString("data"));
                                String urls = data.optString("url");
                                String paths = data.optString("path");
                                String filePath = null;
                                // optString returns "" for a missing key, so a non-empty "path"
                                // wins over "url" and marks the bean local, which makes
                                // skRemixPlay skip the download.
                                if (paths != null && paths.length() > 0) {
                                    filePath = paths;
                                    bean.isLocalPaths = true;
                                    Vklogger.e("长混音locaPath" + paths);
                                } else {
                                    filePath = urls;
                                }
                                bean.url = filePath;
                                longUrl = bean.url;
                            } catch (Exception e) {
                            }
                            break;

                        case 2:
                            bean.action = 2;
                            bean.event = 2;
                            try {
                                JSONObject data1 = new JSONObject(rootData.getString("data"));
                                bean.url = data1.getString("url");
                            } catch (Exception e1) {
                            }
                            // getString throws when "url" is absent, so bean.url stays unset; if
                            // it is null, the request falls back to the last started track.
                            if (bean.url == null) {
                                bean.url = longUrl;
                            }
                            break;

                        // Resume and stop below use the same url fallback as pause.
                        case 3:
                            bean.action = 2;
                            bean.event = 3;
                            try {
                                JSONObject data5 = new JSONObject(rootData.getString("data"));
                                bean.url = data5.getString("url");
                            } catch (Exception e1) {
                            }
                            if (bean.url == null) {
                                bean.url = longUrl;
                            }
                            break;

                        case 4:
                            bean.action = 2;
                            bean.event = 4;
                            try {
                                JSONObject data4 = new JSONObject(rootData.getString("data"));
                                bean.url = data4.getString("url");
                            } catch (Exception e1) {
                            }
                            if (bean.url == null) {
                                bean.url = longUrl;
                            }
                            break;
                        case 5://创建短混音数据集合
                            try {
                                bean.action = 0;
                                JSONObject data2 = new JSONObject(rootData.getString("data"));
                                bean.gid = data2.getInt("gid");
                                // "urls" and "paths" hold JSON array text such as
                                // ["a.mp3","b.mp3"], which fastjson parses into a list; a
                                // non-empty "paths" replaces "urls" and marks the bean local.
                                String urls = data2.optString("urls");
                                String paths = data2.optString("paths");
                                try {
                                    Vklogger.e("ENGINE_CLASSROOM_TAG:测试" + paths + paths.length());
                                    if (paths != null && paths.length() > 0) {
                                        urls = paths;
                                        bean.isLocalPaths = true;
                                        Vklogger.e("短混音locapath" + urls);
                                    }
                                    List<String> list = JSON.parseArray(urls, String.class);
                                    bean.medias = list;
                                } catch (Exception e) {
                                    // A parse failure only logs, leaving bean.medias as
                                    // constructed.
                                    Vklogger.e("createMedia解析异常");
                                }

                            } catch (Exception e) {
                            }
                            break;
                        case 6:
                            try {
                                bean.action = 1;
                                JSONObject data6 = new JSONObject(rootData.getString("data"));
                                // Cancelling needs only the group id.
                                bean.gid = data6.getInt("gid");
                            } catch (Exception e) {
                            }
                            break;
                    }
                    bean.jsCallback = callback;
                    skRemixPlay(bean);
                } catch (Exception e) {
                    // Any exception from parsing the outer content or from skRemixPlay is logged
                    // here, and JS receives no reply.
                    Vklogger.e("aicouse：aispeeache协议解析报错，无法分发逻辑" + e.toString());
                }
            }
        } else if (method.equals("remixPlay")) {
            try {
                String medias = param.get("medias");
                String action = param.get("action");
                String url = param.get("url");
                String gid = param.get("gid");
                String event = param.get("event");
                // remix parses gid, action and event with Integer.parseInt, so all three must be
                // numeric strings even when the action does not use them; a failure is swallowed
                // here.
                remix(medias, action, url, gid, event, callback);
            } catch (Exception e) {
            }
        }
    }


    @Override
    public void release() {
        // Cancels downloads and listeners, then forgets the downloaded files and the last long
        // url; the static sCallId keeps counting.
        cancelDownLoad();
        mShortAudioMap.clear();
        mLongAudioMap.clear();
        longUrl = null;
    }

    /**
     * Dispatches on bean.action: 0 plays a short group, 1 cancels one, 2 handles a long track by
     * event. Any other action value does nothing after the lazy setup below.
     */
    public void skRemixPlay(MixAudioBean bean) {

        //容灾
        if (bean == null) {
            Vklogger.e("混音为空");
            return;
        }
        Vklogger.e("混音调用" + bean.toString());

        if (mDownLoadManager == null) {
            // The manager is bound to whichever activity is on top at first use, and that instance
            // is kept from then on.
            mDownLoadManager = new KitDownLoadManager(ActivityHelper.topActivity());
        }

        if (mShortList == null) {
            mShortList = new ArrayList<>();
        }

        if (mLongList == null) {
            mLongList = new ArrayList<>();
        }

        //短混音
        if (bean.action == 0) {
            // A null or empty entry anywhere in medias aborts the whole group, while a null list
            // passes this check.
            if (checkListNull(bean.medias)) {
                return;
            }

            if (bean.isLocalPaths) {
                //需要先制空
                mShortList.remove((Integer) bean.gid);
                // A copy is used because playShort consumes its list with remove(0), and
                // bean.medias must stay unchanged.
                List<String> list = new ArrayList<>();
                list.addAll(bean.medias);
                // For local files the key and the path are the same string, so shortAudioStop
                // sends exactly the paths that were played.
                HashMap<String, ShortAudio> hashMap = new HashMap<>();
                for (String path : list) {
                    ShortAudio sh = new ShortAudio();
                    sh.callId = -1;
                    sh.path = path;
                    hashMap.put(path, sh);
                }
                mShortAudioMap.put(bean.gid, hashMap); //嵌套存储
                playShort(list, bean);
            } else {
                // Downloads the group under its gid; per-file success is ignored and only
                // allSuccess starts playback.
                mDownLoadManager.down(bean.gid, bean.medias, new KitDownLoadManager.DownLoadCallback() {
                    @Override
                    public void success(String medias, String localPath) {
                    }

                    @Override
                    public void allSuccess(HashMap<String, String> map) {
                        Vklogger.e("ENGINE_CLASSROOM_TAG:aicourse短混音下载完成：");
                        Vklogger.e("数据全部下载完成:" + map.size() + " map:" + map.toString() + " bean:" + bean.toString());
                        mShortList.remove((Integer) bean.gid);
                        // The list is rebuilt in bean.medias order from the url-to-local-path map,
                        // so play order follows the request and not the map. Example: medias
                        // [u1,u2] with map {u2:p2,u1:p1} plays p1, then p2. A media missing from
                        // the map gives a null entry, and checkListNull in playShort then stops
                        // the group.
                        List<String> list = new ArrayList<>();
                        for (String media : bean.medias) {
                            list.add(map.get(media));
                        }

                        if (list.size() > 1) {
                            Vklogger.e("=====播放多个短音====== time:" + System.currentTimeMillis());
                        }
                        HashMap<String, ShortAudio> hashMap = new HashMap<>();
                        // The key stays the remote url and path holds the local file, because
                        // playShort matches callIds by local path.
                        for (String path : map.keySet()) {
                            ShortAudio sh = new ShortAudio();
                            sh.callId = -1;
                            // 存本地路径，播放时按本地路径匹配 callId
                            sh.path = map.get(path);
                            hashMap.put(path, sh);
                        }
                        // This replaces any earlier entry for the same gid, so callIds from a
                        // previous run of that group are no longer reachable by shortAudioStop.
                        mShortAudioMap.put(bean.gid, hashMap); //嵌套存储

                        playShort(list, bean);
                    }

                    @Override
                    public void error(String url, String msg) {
                        Vklogger.e("ENGINE_CLASSROOM_TAG:短混音数据下载出错：" + msg + "  bean.gid：" + bean.gid + " bean.medias：" + bean.medias);
                        // On failure the gid is unlisted and reported through sensorData; nothing
                        // plays and JS gets no callback.
                        mShortList.remove((Integer) bean.gid);
                        HashMap<String, String> map = new HashMap<>();
                        map.put("state_msg", "短混音数据下载出错：" + msg + "  bean.gid：" + bean.gid + " bean.medias：" + bean.medias);
                        sensorData(map);
                    }
                });
            }

            // The gid is listed after down() is requested and stays listed until a download
            // callback removes it. Local groups have no callback, so they stay listed until the
            // same gid is requested again or cancelDownLoad runs.
            mShortList.add(bean.gid);
        }
        //取消短混音
        else if (bean.action == 1) {
            Vklogger.e("ENGINE_CLASSROOM_TAG:取消短混音");
            // Cancels a pending download for the gid, then sends a stop for every file recorded
            // under it; listeners in mShortCallBack stay registered.
            mDownLoadManager.cancel(bean.gid);
            shortAudioStop(bean.gid);
        }
        //长混音
        else if (bean.action == 2) {
            //开始下载
            if (bean.event == 1) {
                // isEmpty covers both null and "", for example when action 1 carried neither a url
                // nor a path.
                if (TextUtils.isEmpty(bean.url)) {
                    Vklogger.e("混音传递数据异常，发现null数据  bean.event");
                    HashMap<String, String> map = new HashMap<>();
                    map.put("state_msg", "混音传递数据异常，发现null数据  bean.event");
                    sensorData(map);
                    return;
                }
                Vklogger.e("ENGINE_CLASSROOM_TAG:长混音下载播放" + bean.toString());
                if (bean.isLocalPaths) {
                    //需要先制空
                    mLongList.remove(bean.url);
                    // The local path maps to itself, so later pause, resume and stop lookups by
                    // that path return it.
                    HashMap<String, String> map12 = new HashMap<>();
                    map12.put(bean.url, bean.url);
                    mLongAudioMap.putAll(map12);
                    String path = map12.get(bean.url);
                    Vklogger.e("长混音下载完成");
                    playLong(path);
                } else {
                    // Single-url download; the allSuccess map is read as url to local path and
                    // merged into mLongAudioMap.
                    mDownLoadManager.down(bean.url, new KitDownLoadManager.DownLoadCallback() {
                        @Override
                        public void success(String medias, String localPath) {
                        }

                        @Override
                        public void allSuccess(HashMap<String, String> map) {
                            mLongList.remove(bean.url);
                            Vklogger.e("数据全部下载完成:" + map.size());
                            mLongAudioMap.putAll(map);
                            String path = map.get(bean.url);
                            Vklogger.e("长混音下载完成");
                            playLong(path);
                        }

                        @Override
                        public void error(String url, String msg) {
                            Vklogger.e("数据下载出错：" + msg + " bean.url" + bean.url);
                            mLongList.remove(bean.url);
                            HashMap<String, String> map = new HashMap<>();
                            map.put("state_msg", "长混音下载数据异常，" + bean.url);
                            sensorData(map);
                        }
                    });
                }

                // As with short groups, the url is listed after the request, and local tracks stay
                // listed until cancelDownLoad or a repeat request.
                mLongList.add(bean.url);
            }
            //暂停
            else if (bean.event == 2) {
                Vklogger.e("长混音下暂停播放" + bean.toString());
                // If the track was never started or downloaded, get returns null and
                // longAudioPause returns without sending anything.
                longAudioPause(mLongAudioMap.get(bean.url));
            }
            //继续播放
            else if (bean.event == 3) {
                Vklogger.e("ENGINE_CLASSROOM_TAG:长混音继续播放" + bean.toString());
                longAudioResume(mLongAudioMap.get(bean.url));
            }
            //停止播放
            else if (bean.event == 4) {
                Vklogger.e("ENGINE_CLASSROOM_TAG:长混音停止播放" + bean.toString());
                longAudioStop(mLongAudioMap.get(bean.url));
                // Stop also cancels a download of the same url that is still in progress.
                mDownLoadManager.cancel(bean.url);
            } else {
                Vklogger.e("ENGINE_CLASSROOM_TAG:混音参数无效" + bean.toString());
            }
        }

    }


    /**
     * Maps the "type" strings of speakerCtrl replies to start and finish.
     */
    enum ShortAudioStatus {
        /**
         * 音频开始播放
         */
        AudioStart("PLAY_AUDIO_EFFECT"),

        /**
         * 音频播放结束
         */
        AudioFinish("AUDIO_EFFECT_FINISHED");
        public final String name;

        ShortAudioStatus(String name) {
            this.name = name;
        }
    }


    /**
     * Receives the start and finish events that RaptorShortAudioCallback routes for one callId.
     */
    public interface ShortAudioCallBack {
        /**
         * 音频开始播放
         */
        void onStart();

        /**
         * 音频播放完成
         */
        void onFinish();
    }

    /**
     * Keyed by callId; addListener keeps the first listener for a callId and ignores later ones.
     */
    private class RaptorShortAudioCallback {
        public SparseArray<ShortAudioCallBack> maps;

        RaptorShortAudioCallback() {
            this.maps = new SparseArray<>();
        }

        public void addListener(Integer callId, ShortAudioCallBack cb) {
            if (maps.indexOfKey(callId) >= 0) {
                return;
            }
            maps.put(callId, cb);
        }

        public void removeListener(Integer callId) {
            maps.remove(callId);
        }

        public void removeAllListener() {
            maps.clear();
        }

        /**
         * Expects replies shaped like {"type":"AUDIO_EFFECT_FINISHED","data":{"callId":3}}, which
         * runs onFinish of listener 3. An unknown callId or type is only logged, and malformed
         * JSON is logged and dropped.
         */
        public void onSpeakerCtrlResponse(String response) {
            String status;
            int callId;
            try {
                JSONObject root = new JSONObject(response);
                status = (String) root.get("type");
                JSONObject data = (JSONObject) root.get("data");
                callId = (int) data.get("callId");
            } catch (JSONException e) {
                Vklogger.e("短音频json解析异常:" + e.toString());
                e.printStackTrace();
                return;
            }
            // The listener is not removed here; playShort's onFinish removes it only when it moves
            // on to the next file.
            ShortAudioCallBack cb = maps.get(callId);
            if (cb == null) {
                Vklogger.e("数据异常: 不存在的callId:" + callId);
                return;
            }

            if (ShortAudioStatus.AudioFinish.name.equals(status)) {
                Vklogger.e("播放完成: call id:" + callId + "  time:" + System.currentTimeMillis());
                cb.onFinish();
            } else if (ShortAudioStatus.AudioStart.name.equals(status)) {
                cb.onStart();
                Vklogger.e("播放开始: call id:" + callId + "  time:" + System.currentTimeMillis());
            } else {
                Vklogger.e("数据异常: 不存在的type:" + status + " resp:" + response);
            }
        }
    }

    /**
     * Static, so one counter is shared by all instances. Each playShort uses the current value and
     * then increments it, which gives every played file a distinct id starting at 1.
     */
    public static int sCallId = 1;


    /**
     * 执行播放短混音
     */
    private void playShort(List<String> medias, MixAudioBean bean) {
        // Plays only the first element of medias; the remaining files play one at a time from
        // onFinish, so a group plays in sequence while this list is consumed.
        if (medias == null || medias.size() == 0) {
            return;
        }

        if (checkListNull(medias)) {
            return;
        }

        if (mShortCallBack == null) {
            mShortCallBack = new RaptorShortAudioCallback();
        }

        if (mShortCallBack == null) {
            return;
        }

        String filePath = medias.get(0);

        File file = new File(filePath);
        // A missing file stops the group silently: no listener is registered and JS gets no
        // completion event.
        if (!file.exists()) {
            Vklogger.e("数据异常: 文件不存在:" + file.toString());
            return;
        }
        JsonObject b = new JsonObject();
        b.addProperty("action", "playAudioEffect");
        b.addProperty("filePath", filePath);
        b.addProperty("callId", Integer.valueOf(sCallId));
        b.addProperty("status", Boolean.valueOf(true));

        // Records the callId on the ShortAudio whose path matches, so shortAudioStop can address
        // the running effect.
        HashMap<String, ShortAudio> sMap = mShortAudioMap.get(bean.gid);
        if (sMap != null) {
            for (String key : sMap.keySet()) {
                if (sMap.get(key) != null && sMap.get(key).path != null) {
                    if (sMap.get(key).path.equals(filePath)) {
                        sMap.get(key).callId = sCallId;
                    }
                }
            }
        }

        AppLog.logError("ENGINE_CLASSROOM_TAG:播放短混音:" + b.toString());

        // Captured in a local because sCallId is incremented before the reply arrives.
        int finalPos = sCallId;
        mShortCallBack.addListener(finalPos, new ShortAudioCallBack() {

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
                AppLog.logError("ENGINE_CLASSROOM_TAG:短混音播放完成");
                // Example: with medias [p1,p2], p1 finishes at size 2, so p1 is removed, its
                // listener dropped and p2 played with the next callId. When p2 finishes at size 1,
                // {"event":"audioEffectStatus","status":0,"msg":"","gid":gid} goes to JS and this
                // last listener stays registered.
                if (medias.size() == 1) {
                    try {
                        JSONObject resultJson = new JSONObject();
                        resultJson.put("event", "audioEffectStatus");
                        resultJson.put("status", 0);
                        resultJson.put("msg", "");
                        resultJson.put("gid", bean.gid);
                        serviceCallback(null, "AERoomKit/remixplayCallback", resultJson, new AENativeCallback());
                    } catch (Exception e) {
                    }
                } else {
                    medias.remove(0);
                    mShortCallBack.removeListener(finalPos);
                    playShort(medias, bean);
                }
            }
        });

        // The reply arrives later through innerServiceCallback as "onSpeakerCtrlResponse", not
        // through this callback, which only defers to its base class.
        Map<String, Object> param = new HashMap<>();
        param.put("data", b.toString());
        innerInvokeServiceWithMethod("speakerCtrl", param, new AEInnerCallback() {
            @Override
            public void executeCallback(Map<String, String> response) {
                super.executeCallback(response);
            }
        });

        sCallId++;
    }


    /**
     * Gson target for micCtrl replies: a type string plus data holding the file path and the times
     * in seconds.
     */
    private static class LongAudioBean implements Serializable {
        public String type;
        public DataBean data;

        public LongAudioBean() {
        }
    }


    public static class DataBean implements Serializable {
        public int currentTime; //当前播放的时间 单位s
        public String filePath;//长混音路径
        public int totalTime; //总时长 单位s
    }

    /**
     * Receives one parsed micCtrl reply for the file path it is registered under.
     */
    public interface LongAudioCallBack {
        void onResult(LongAudioBean mBean);
    }

    /**
     * Keyed by file path; addListener keeps the first listener for a path, so a track replayed at
     * the same path reuses its existing listener.
     */
    private class RaptorLongAudioCallback {
        public Map<String, LongAudioCallBack> maps;

        RaptorLongAudioCallback() {
            this.maps = new HashMap<>();
        }

        public void addListener(String filePath, LongAudioCallBack cb) {
            if (maps.containsKey(filePath)) {
                return;
            }
            maps.put(filePath, cb);
        }

        public void removeListener(String filePath) {
            if (TextUtils.isEmpty(filePath)) {
                return;
            }
            maps.remove(filePath);
        }

        public void removeAllListener() {
            maps.clear();
        }

        public void onMicCtrlResponse(String response) {
            // Gson returns null for null or empty input, which the check below reports as bad data
            // through sensorData.
            LongAudioBean bean = new Gson().fromJson(response, LongAudioBean.class);

            if (bean == null || bean.data == null || TextUtils.isEmpty(bean.data.filePath)) {
                Vklogger.e("！！！！！！！！！！！！数据异常: onMicCtrlResponse response:" + response);
                HashMap<String, String> map = new HashMap<>();
                map.put("state_msg", "！！！！！！！！！！！！数据异常: onMicCtrlResponse response:" + response);
                sensorData(map);
                return;
            }

            // The path must equal exactly the one passed to playLong, that is, the local download
            // path or the local path sent by JS.
            LongAudioCallBack cb = maps.get(bean.data.filePath);
            if (cb == null) {
                Vklogger.e("！！！！！！！！！！！！数据异常: longAudioCallBack为null");
                HashMap<String, String> map = new HashMap<>();
                map.put("state_msg", "！！！！！！！！！！！！数据异常: longAudioCallBack为null");
                sensorData(map);
                return;
            }
            cb.onResult(bean);
        }
    }

    /**
     * Turns each micCtrl reply into two JS callbacks on "AERoomKit/remixplayCallback": a status
     * event first, then a progress event.
     */
    private class LongAudioCallbackImpl implements LongAudioCallBack {
        @Override
        public void onResult(LongAudioBean mBean) {

            if (mBean == null || mBean.data == null || TextUtils.isEmpty(mBean.data.filePath)) {
                Vklogger.e("数据异常: LongAudioCallbackImpl onResult");
                return;
            }
            AppLog.logError("ENGINE_CLASSROOM_TAG:hu长混音progress" + mBean.data.currentTime);

            JSONObject play = new JSONObject();
            JSONObject data = new JSONObject();
            String filePath = mBean.data.filePath;
            try {
                // Type to status: START_MIXING 1, PAUSE_MIXING 2, RESUME_MIXING 3, MIXING_FINISHED
                // and STOP_MIXING both 4, MIXING_PROGRESS 6; any other type sends the event
                // without a status. Only MIXING_FINISHED removes the listener.
                if ("START_MIXING".equals(mBean.type)) {
                    Vklogger.e("长混音回调:开始播放 type:" + mBean.type + "  path:" + filePath);
                    play.put("status", 1);
                    data.put("status", 1);
                } else if ("PAUSE_MIXING".equals(mBean.type)) {
                    play.put("status", 2);
                    data.put("status", 2);
                } else if ("RESUME_MIXING".equals(mBean.type)) {
                    play.put("status", 3);
                    data.put("status", 3);
                } else if ("MIXING_FINISHED".equals(mBean.type)) {
                    play.put("status", 4);
                    data.put("status", 4);
                    Vklogger.e("长混音回调:自动播放完 type:" + mBean.type + "  path:" + filePath);
                    mLongCallBack.removeListener(filePath);
                } else if ("MIXING_PROGRESS".equals(mBean.type)) {
                    play.put("status", 6);
                    data.put("status", 6);
                } else if ("STOP_MIXING".equals(mBean.type)) {
                    play.put("status", 4);
                    data.put("status", 4);
                }
                data.put("event", "updateBackgrounAudioStatus");
                play.put("event", "updateBackgrounAudioStatus");

                // The url comes from longUrl, not from the reply's path, so with overlapping
                // tracks the status is attributed to the most recently started one.
                data.put("url", longUrl);
                play.put("url", longUrl);

            } catch (JSONException e) {
            }

            try
            {
                AppLog.logError("ENGINE_CLASSROOM_TAG:长混音状态回调"+play.toString());
                // Rebuilding from the string hands the callback a separate JSONObject.
                serviceCallback(null, "AERoomKit/remixplayCallback",new JSONObject(play.toString()), new AENativeCallback());
            }catch (JSONException e){
                e.printStackTrace();
            }



            // The progress event is sent for every reply type, not only MIXING_PROGRESS. Example:
            // currentTime 12 and totalTime 180 give
            // {"duration":180,"path":...,"progress":12,"event":"updateBackgrounAudioProgress"}.
            DataBean bean = mBean.data;
            JSONObject dataJson = new JSONObject();
            JSONObject newData = new JSONObject();
            try {
                newData.put("duration", bean.totalTime);
                newData.put("path", bean.filePath);
                newData.put("progress", bean.currentTime);
                newData.put("event", "updateBackgrounAudioProgress");
            } catch (JSONException e) {
            }
            dataJson = newData;
            AppLog.logError("ENGINE_CLASSROOM_TAG:长混音progress回调" + dataJson.toString());

            try {
                serviceCallback(null, "AERoomKit/remixplayCallback",new JSONObject(dataJson.toString()), new AENativeCallback());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Forwards key-value reports to controller.trackEvent; it does nothing without a controller
     * and prints any exception instead of throwing it.
     */
    public void sensorData(HashMap<String, String> map) {
        try {
            if (controller == null) {
                return;
            }
            controller.trackEvent("ENGINE_CLASSROOM_TAG:", "超级课堂混音日志", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 返回所有的外部服务
     *
     * @return 外部服务列表
     */
    @Override
    public Set<String> serviceNames() {
        return AEMixUtils.getMethods();
    }

    @Override
    public void serviceCallback(String methodName, String s2, Object o, AENativeCallback callback) {
        if (controller != null) {
            controller.serviceCallback(methodName, s2, o, callback);
        }
    }

    /**
     * medias is parsed with fastjson, and gid, action and event with Integer.parseInt; any parse
     * error propagates to the caller, which swallows it.
     */
    private void remix(String medias, String action, String url, String gid, String event, AECommonCallback jsCallback) {
        ArrayList<String> mediasList = (ArrayList<String>) JSON.parseArray(medias, String.class);
        MixAudioBean mBean = new MixAudioBean();
        mBean.gid = Integer.parseInt(gid);
        mBean.medias = mediasList;
        mBean.url = url;
        mBean.action = Integer.parseInt(action);
        mBean.event = Integer.parseInt(event);
        mBean.jsCallback = jsCallback;
        skRemixPlay(mBean);
    }

    /**
     * Accepts a remote url or a local path: values starting with "http" are mapped to their local
     * file through mLongAudioMap. skRemixPlay already passes mLongAudioMap.get(url), so the
     * argument is usually a local path by this point.
     */
    private void longAudioStop(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String path = url;
        if (url.startsWith("http")) {
            path = mLongAudioMap.get(url);
        }
        JsonObject j = new JsonObject();
        j.addProperty("action", "stopMixing");
        j.addProperty("filePath", path);
        Map<String, Object> param = new HashMap<>();
        param.put("data", j.toString());
        innerInvokeServiceWithMethod("micCtrl", param, new AEInnerCallback() {
            @Override
            public void executeCallback(Map<String, String> response) {
                super.executeCallback(response);
            }
        });
    }

    /**
     * Same path resolution as longAudioStop, but sends pauseMixing.
     */
    private void longAudioPause(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        String path = url;
        if (url.startsWith("http")) {
            path = mLongAudioMap.get(url);
        }

        JsonObject j = new JsonObject();
        j.addProperty("action", "pauseMixing");
        j.addProperty("filePath", path);
        Map<String, Object> param = new HashMap<>();
        param.put("data", j.toString());
        innerInvokeServiceWithMethod("micCtrl", param, new AEInnerCallback() {
            @Override
            public void executeCallback(Map<String, String> response) {
                super.executeCallback(response);
            }
        });
    }

    /**
     * Same path resolution as longAudioStop, but sends resumeMixing.
     */
    private void longAudioResume(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        String path = url;
        if (url.startsWith("http")) {
            path = mLongAudioMap.get(url);
        }

        JsonObject j = new JsonObject();
        j.addProperty("action", "resumeMixing");
        j.addProperty("filePath", path);
        Map<String, Object> param = new HashMap<>();
        param.put("data", j.toString());
        innerInvokeServiceWithMethod("micCtrl", param, new AEInnerCallback() {
            @Override
            public void executeCallback(Map<String, String> response) {
                super.executeCallback(response);
            }
        });
    }

    /**
     * Sends a stop with the stored callId for every file of the group, including files never
     * played whose callId is still -1; gids of zero or below are ignored.
     */
    private void shortAudioStop(int gid) {
        if (gid <= 0) {
            return;
        }

        HashMap<String, ShortAudio> list = mShortAudioMap.get(gid);
        if (list != null && list.size() > 0) {
            for (String key : list.keySet()) {
                if (list.get(key) != null) {
                    String filePath = list.get(key).path;
                    int callId = list.get(key).callId;
                    if (filePath != null && filePath.length() > 0) {
                        Vklogger.e("ENGINE_CLASSROOM_TAG:停止短混音播放:" + filePath);

                        JsonObject b = new JsonObject();
                        // Stop reuses the playAudioEffect action, and status false is what
                        // distinguishes it from play.
                        b.addProperty("action", "playAudioEffect");
                        b.addProperty("filePath", filePath);
                        b.addProperty("callId", Integer.valueOf(callId));
                        b.addProperty("status", Boolean.valueOf(false));

                        Map<String, Object> param = new HashMap<>();
                        param.put("data", b.toString());
                        innerInvokeServiceWithMethod("speakerCtrl", param, new AEInnerCallback() {
                            @Override
                            public void executeCallback(Map<String, String> response) {
                                super.executeCallback(response);
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Starts a long track from a local file; a missing file returns without notifying JS.
     */
    private void playLong(String path) {

        if (TextUtils.isEmpty(path)) {
            return;
        }

        if (mLongCallBack == null) {
            mLongCallBack = new RaptorLongAudioCallback();
        }

        File file = new File(path);
        if (!file.exists()) {
            //下载的文件找不到
            return;
        }
        JsonObject b = new JsonObject();
        b.addProperty("action", "startMixing");
        b.addProperty("filePath", path);
        // Fixed mixing options: no loopback, no replacement, a single cycle and volume 100.
        b.addProperty("loopBack", Boolean.valueOf(false));
        b.addProperty("replace", Boolean.valueOf(false));
        b.addProperty("cycle", Integer.valueOf(1));
        b.addProperty("volume", Integer.valueOf(100));


        // The listener is registered before the command is sent, so a reply cannot arrive ahead of
        // it.
        mLongCallBack.addListener(path, new LongAudioCallbackImpl());

        Map<String, Object> param = new HashMap<>();
        param.put("data", b.toString());
        innerInvokeServiceWithMethod("micCtrl", param, new AEInnerCallback() {
            @Override
            public void executeCallback(Map<String, String> response) {
                super.executeCallback(response);
            }
        });
    }

    /**
     * true 表示有异常
     */
    private boolean checkListNull(List<String> list) {
        // Returns true at the first null or empty entry; a null or empty list counts as valid and
        // returns false.
        if (list != null) {
            for (String key : list) {
                if (TextUtils.isEmpty(key)) {
                    return true;
                }
            }
        }
        return false;
    }
}
