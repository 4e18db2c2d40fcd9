/*
 * Relays evaluation commands from a web page to a shared appraisal engine, and feeds that engine
 * with captured audio. Commands arrive in invokeServiceWithMethod, either directly or inside a
 * "callNative" JSON envelope. They are sent on to handleConfig, handleStart, handleStop or
 * handleReset, which set the shared type, evalMode, sampleFlag and per-session flag fields.
 * handleStart picks a RefTextType, strips some keys from the reference JSON, turns the inner
 * "switchPcm" command on and starts the AEAppraisal session; stop and reset turn it off again.
 * While isInSpeech is true, onRemoteAudioFrame may downsample each frame and buffers it; every 20
 * frames are merged and fed to the engine when openWillFeedSet is on.
 */
package com.cyvonex.appengine.speechservice;

import android.text.TextUtils;

import com.audiosetting.AEAudioSetting;
import com.cyvonex.appengine.module_controller.bean.AEAccount;
import com.cyvonex.appengine.module_controller.bridge.AECommonCallback;
import com.cyvonex.appengine.module_controller.bridge.AEInnerCallback;
import com.cyvonex.appengine.module_controller.bridge.AENativeCallback;
import com.cyvonex.appengine.module_controller.callback.AEAudioFrameCallback;
import com.cyvonex.appengine.module_controller.controller.AEControllerInterface;
import com.cyvonex.appengine.module_controller.service.AECommonService;
import com.cyvonex.appengine.module_controller.service.AEInnerService;
import com.cyvonex.appengine.module_controller.utils.SensorHelperUtil;
import com.cyvonex.appengine.module_controller.utils.Vklogger;
import com.cyvonex.appengine.utils.ActivityHelper;
import com.cyvonex.appengine.utils.ApplicationHelper;
import com.cyvonex.libraryeva.model.RefTextType;

import network.monitor.NetworkUtils2;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as a command service, an inner service between modules and an audio frame receiver at once,
 * so all three paths share the same fields.
 */
public class AESpeechService<Resample> implements AECommonService, AEInnerService, AEAudioFrameCallback {
    /**
     * Set by bindController. innerInvokeServiceWithMethod and serviceCallback silently drop their
     * calls while this is null.
     */
    public AEControllerInterface controller;

    /**
     * Created lazily on the first accepted frame. It holds converted frames until 20 gather, and
     * then mergeBuffer empties it. handleStart clears it so that a new session does not begin with
     * frames left over from the last one.
     */
    public List<short[]> pcmList;
    /**
     * Time in milliseconds of the last volume report. It starts at 0, so the first report after
     * openVolume always passes the throttle.
     */
    public long lastVolumeTime;
    /**
     * Minimum gap in milliseconds between volume reports. openVolume replaces it only with a
     * positive interval.
     */
    public long volumetimeSpace = 500;
    /**
     * Changed only through innerServiceCallback "switchFeed". When false, frames are still merged
     * but not fed.
     */
    public boolean openWillFeedSet = false; //audio录音分片数据回调开关
    public boolean openVolume = false; //返回音量值开关

    /**
     * Gates onRemoteAudioFrame. Always change it through setInSpeech, except in release, so that
     * each change is reported.
     */
    public boolean isInSpeech = false; //是否开始测评
    /**
     * -1 means not set or not parseable. When it matches a known value, it decides the RefTextType
     * ahead of evalMode.
     */
    public int type = -1;  //测评源数据信息（录音传入）
    /**
     * Downsampling stride. Values above 1 take effect only while AEAudioSetting.isChangeAudio is
     * true.
     */
    public int sampleFlag = 0;

    /**
     * -1 means not set. Only 100, 101, 110 and 111 change the RefTextType; each of them selects a
     * recognition mode and sets isAsr.
     */
    public int evalMode = -1;

    public Resample resample;
    public ByteBuffer outputbuffer;

    /**
     * handleStart resets this and the two flags below at the start of every session, so values
     * never carry over from the previous start.
     */
    public boolean isAsr = false; //是否需要云点评时返回asr识别结果
    public boolean isUseMp3 = false; //是否使用MP3传输
    public boolean isSensitive = false; //是否敏感词拦截


    /**
     * Filled only for type 16 and passed to startAi on its own, apart from the JSON.
     */
    public String keyWords = null;
    /**
     * The reference JSON after the unsupported keys are removed. For ai_talk it is only the "text"
     * field.
     */
    public String textJson = null;


    // 上报错误信息
    private void errorToUI(String error, int errorcode) {
        JSONObject responseInfo = new JSONObject();
        JSONObject errorBody = new JSONObject();
        try {
            errorBody.put("errormsg", error);
            errorBody.put("errorcode", errorcode);
            responseInfo.put("action", "error");
            responseInfo.put("data", errorBody);
            serviceCallback("AERoomKit", "aispeecheva", responseInfo, new AENativeCallback() {
                @Override
                public void onInvoking(JSONObject obj) {
                    super.onInvoking(obj);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void bindController(AEControllerInterface aeControllerInterface) {
        controller = aeControllerInterface;
        //内部组件注册
        AEAppraisal.getInstance(ApplicationHelper.getAppContext()).init(true, this);
    }

    /**
     * Parses cfginfo for "appId" and an optional "userId", and reinitialises the engine with them.
     * sampleFlag is always overwritten. type and evalMode change only when their strings parse, so
     * for example an empty typestr keeps the previous type. Each failure is swallowed separately,
     * and each success is reported through sensorData.
     */
    public void handleConfig(String cfginfo, String typestr, String evaltype, int i) {
        if (cfginfo != null) {
            try {
                JSONObject jsonObject = new JSONObject(cfginfo);
                // getString throws when appId is missing. Control then jumps to the outer catch,
                // which skips both the engine init and the cfgInfo report.
                String appID = jsonObject.getString("appId");
                String userId = "";
                // userId is optional. It falls back to AEAccount.StudentId when it is absent or
                // empty.
                try {
                    userId = jsonObject.getString("userId");
                } catch (Exception e) {

                }
                Vklogger.e("录音单独解析Aicourse userid：" + userId);
                if (appID != null && appID.length() > 0) {
                    if (TextUtils.isEmpty(userId)) {
                        userId = AEAccount.StudentId;
                    }
                    AEAppraisal.getInstance(ApplicationHelper.getAppContext()).init(this, true, appID, userId);
                    Vklogger.e("录音Config设置解析Aicourse appid：" + appID + " userId:" + userId);
                }
                HashMap<String, String> stringStringHashMap = new HashMap<>();
                stringStringHashMap.put("state_msg", "测评参数配置CfgInfo" + cfginfo);
                sensorData(stringStringHashMap);
            } catch (Exception e) {
            }
        }
        // Set even when cfginfo is null or invalid, so a config without sampleFlag resets
        // downsampling to 0.
        sampleFlag = i;
        try {
            // Unlike handleStart, a parse failure here keeps the old value instead of setting -1.
            type = Integer.parseInt(typestr);
            HashMap<String, String> stringStringHashMap = new HashMap<>();
            stringStringHashMap.put("state_msg", "测评参数配置type" + type);
            sensorData(stringStringHashMap);
        } catch (Exception e) {
        }
        try {
            evalMode = Integer.parseInt(evaltype);
            HashMap<String, String> stringStringHashMap = new HashMap<>();
            stringStringHashMap.put("state_msg", "测评参数配置evalMode" + evalMode);
            sensorData(stringStringHashMap);
        } catch (Exception e) {
        }
    }

    /**
     * An empty or null reftest is reported and the method returns before any state changes, so no
     * session starts and isInSpeech keeps its old value.
     */
    public void handleStart(String reftest, String type, String evalMode) {
        if (TextUtils.isEmpty(reftest)) {
            HashMap<String, String> stringStringHashMap = new HashMap<>();
            stringStringHashMap.put("state_msg", " 收到h5的start事件，开启评测器--数据异常，无法正常开启录音"); //原因：reftest为空
            sensorData(stringStringHashMap);
            return;
        }

        HashMap<String, String> stringStringHashMap = new HashMap<>();
        stringStringHashMap.put("state_msg", " 收到h5的start事件，原始数据");
        stringStringHashMap.put("state_content", "调用录音: type " + type + "调用录音: evalMode " + evalMode + "content" + reftest);
        stringStringHashMap.put("net_state", "" + NetworkUtils2.getNetworkState(ApplicationHelper.getAppContext())); //网络信息
        sensorData(stringStringHashMap);

        Vklogger.e("原生告知h5->开始录音（收到h5-start事件触发的）");

        // A non-numeric or missing type becomes -1, so it cannot override evalMode in the switches
        // below.
        try {
            this.type = Integer.parseInt(type);
        } catch (Exception e) {
            this.type = -1;
        }

        try {
            this.evalMode = Integer.parseInt(evalMode);
        } catch (Exception e) {
            this.evalMode = -1;
        }

        Vklogger.e("原生告知h5->开始录音数据解析: type " + this.type + "  :evalMode:" + this.evalMode + "  reftest:" + reftest);

        // Default used when neither type nor evalMode matches a known value.
        RefTextType refTextType = RefTextType.en_sentence;

        isAsr = false;
        keyWords = null;
        textJson = null;
        isUseMp3 = false;
        isSensitive = false;

        //解析出需要的参数（一般是云点评）
        JSONObject jsonObject = null;
        // A reftest that is not JSON leaves jsonObject null. textJson then stays null, and startAi
        // receives null text.
        try {
            jsonObject = new JSONObject(reftest);
        } catch (JSONException e) {
        }

        //区分type/evalMode
        if (this.type != -1 || this.evalMode != -1) {
            //区分测评类型
            switch (this.evalMode) {
                // The evalMode switch runs first and the type switch second, so a recognised type
                // replaces the evalMode choice. For example, evalMode 100 with type 1 gives
                // en_sentence, but isAsr stays true from the first switch.
                case 100:
                    refTextType = RefTextType.en_recognition;
                    isAsr = true;
                    break;
                case 101:
                    refTextType = RefTextType.en_rt_recognition;
                    isAsr = true;
                    break;
                case 110:
                    refTextType = RefTextType.cn_recognition;
                    isAsr = true;
                    break;
                case 111:
                    refTextType = RefTextType.cn_rt_recognition;
                    isAsr = true;
                    break;
            }
            //区分测评类型
            switch (this.type) {
                // With type -1, whatever the evalMode switch chose, or the en_sentence default, is
                // kept.
                case -1:
                    break;
                case 0:
                    refTextType = RefTextType.en_word;
                    break;
                case 10:
                    refTextType = RefTextType.cn_word;
                    break;
                case 1:
                    refTextType = RefTextType.en_sentence;
                    break;
                case 11:
                    refTextType = RefTextType.cn_sentence;
                    break;
                case 2:
                    refTextType = RefTextType.en_chapter;
                    break;
                case 12:
                    refTextType = RefTextType.cn_chapter;
                    break;
                case 3:
                    refTextType = RefTextType.ai_talk;
                    break;
                case 16:
                    refTextType = RefTextType.ai_talk;
                    // keyWords is taken out of the JSON before textJson is built, so it reaches
                    // startAi only as its own argument. If it is missing, getString throws and
                    // keyWords stays null.
                    if (jsonObject != null) {
                        try {
                            keyWords = jsonObject.getString("keyWords"); //该参数不能透传到本地评测
                            jsonObject.remove("keyWords");
                        } catch (JSONException e) {
                            keyWords = null;
                        }


                    }
                    break;
                case 100:
                    refTextType = RefTextType.en_recognition;
                    isAsr = true;
                    break;
                case 110:
                    refTextType = RefTextType.cn_recognition;
                    isAsr = true;
                    break;
                case 101:
                    refTextType = RefTextType.en_rt_recognition;
                    isAsr = true;
                    break;
                case 111:
                    refTextType = RefTextType.cn_rt_recognition;
                    isAsr = true;
                    break;
            }
        }

        //解析音频格式和敏感词过滤参数
        if (jsonObject != null) //jsonObject判断是否为空 避免NPE
        {
            try {
                // A missing audioFormat is skipped and isUseMp3 keeps the false value set above.
                // getBoolean throws when needSensitiveFilter is missing, so isSensitive then keeps
                // the false value set above.
                if (jsonObject.has("audioFormat")) {
                    // Only "0" and "1" are recognised; any other value leaves isUseMp3 false. The
                    // key is removed in every case.
                    if (jsonObject.getString("audioFormat").equals("0")) {
                        isUseMp3 = false;
                    }
                    if (jsonObject.getString("audioFormat").equals("1")) {
                        isUseMp3 = true;
                    }
                    jsonObject.remove("audioFormat"); //本地评测参数不支持 剔除

                }
                // A value that is neither a boolean nor a "true"/"false" string also throws here,
                // and the key then stays in textJson.
                boolean needSensitiveFilter = jsonObject.getBoolean("needSensitiveFilter");
                if (needSensitiveFilter) {
                    isSensitive = true;
                } else {
                    isSensitive = false;
                }
                jsonObject.remove("needSensitiveFilter"); //本地评测参数不支持 剔除
            } catch (JSONException e) {

            }
        }

        if (jsonObject != null)          //json转换字符串
        {
            // Built only after the removals above, so textJson lacks keyWords, audioFormat and
            // needSensitiveFilter.
            textJson = jsonObject.toString();
        }

        // For ai_talk only the "text" field is sent. If that field is missing, textJson keeps the
        // whole JSON string.
        if (refTextType == RefTextType.ai_talk && jsonObject != null) {
            try { //直接从内部取text字段
                textJson = jsonObject.getString("text");
            } catch (JSONException e) {
            }
        }

        Vklogger.e("调用录音: type " + this.type + "  :测评类型:" + refTextType + "  :isUseMp3:" + isUseMp3 + "  keyword:" + keyWords + "  textJson:" + textJson);
        // Discards frames buffered before this start, so the first merged block belongs only to
        // this session.
        if (pcmList != null) {
            pcmList.clear();
        }
        // isInSpeech is set before the PCM switch turns on and before the engine starts, so frames
        // that arrive from then on are buffered.
        setInSpeech(true);
        Map<String, Object> map = new HashMap<>();
        map.put("data", true);
        // Sends "switchPcm" with data true, and then AEAppraisal.startAi starts the session with
        // the derived text, type and flags. handleStop and handleReset send false.
        innerInvokeServiceWithMethod("switchPcm", map, new AEInnerCallback() {
            @Override
            public void executeCallback(Map<String, String> map) {
                super.executeCallback(map);
            }
        });

        //录音开始
        AEAppraisal.getInstance(ApplicationHelper.getAppContext()).startAi(textJson, openWillFeedSet, refTextType, isAsr, isUseMp3, keyWords, isSensitive);

        // Reported after startAi so that the report shows the final flags and the cleaned
        // textJson.
        HashMap<String, String> stringStringHashMap2 = new HashMap<>();
        stringStringHashMap2.put("state_msg", " 收到h5的start事件，开启评测器");
        stringStringHashMap2.put("state_content", "调用录音: type " + this.type + " openWillFeedSet：" + openWillFeedSet + "  :测评类型:" + refTextType + "调用录音: evalMode " + this.evalMode + "  :isUseMp3:" + isUseMp3 + "  keyword:" + keyWords + "  textJson:" + textJson);
        stringStringHashMap2.put("net_state", "" + NetworkUtils2.getNetworkState(ApplicationHelper.getAppContext())); //网络信息
        sensorData(stringStringHashMap2);
    }


    /**
     * Acts only when type is 0, and each caller passes 0 with an empty reftest. isInSpeech is
     * cleared first, so onRemoteAudioFrame stops buffering before the engine is stopped.
     */
    private void handleStop(String reftest, int type) {
        if (type == 0) {
            setInSpeech(false);
            AEAppraisal.getInstance(ApplicationHelper.getAppContext()).stop();
            Map<String, Object> map = new HashMap<>();
            //发送就去切换原始数据 true false
            map.put("data", false);
            innerInvokeServiceWithMethod("switchPcm", map, new AEInnerCallback() {
                @Override
                public void executeCallback(Map<String, String> map) {
                    super.executeCallback(map);
                }
            });
            Vklogger.e("h5->停止录音（收到h5停止事件触发的）");
            HashMap<String, String> stringStringHashMap2 = new HashMap<>();
            stringStringHashMap2.put("state_msg", " 收到h5的stop事件，关闭评测器");
            sensorData(stringStringHashMap2);

        }
    }

    /**
     * Unlike stop, this resets the engine before clearing isInSpeech, then switches PCM off and
     * reports the network state.
     */
    private void handleReset() {
        AEAppraisal.getInstance(ApplicationHelper.getAppContext()).reset();
        setInSpeech(false);
        Map<String, Object> map = new HashMap<>();
        //发送就去切换原始数据 true false
        map.put("data", false);
        innerInvokeServiceWithMethod("switchPcm", map, new AEInnerCallback() {
            @Override
            public void executeCallback(Map<String, String> map) {
                super.executeCallback(map);
            }
        });

        HashMap<String, String> stringStringHashMap2 = new HashMap<>();
        stringStringHashMap2.put("state_msg", " h5重置原生评测器");
        stringStringHashMap2.put("net_state", "" + NetworkUtils2.getNetworkState(ApplicationHelper.getAppContext())); //网络信息
        sensorData(stringStringHashMap2);

    }

    @Override
    public void invokeServiceWithMethod(String method, Map<String, String> params, AECommonCallback callback) {
        if (TextUtils.isEmpty(method) || params == null)
            return;

        int apiName = -1;
        switch (method) {
            case "callNative":
                apiName = 0;
                break;
            case "config":
                apiName = 1;
                break;
            case "start":
                apiName = 2;
                break;
            case "stop":
                apiName = 3;
                break;
            case "reset":
                apiName = 4;
                break;
        }

        switch (apiName) {
            case 0:
                // The envelope is handled only when type is "aispeecheva". content must be JSON
                // such as {"action":"start","data":{"reftest":"...","type":"1"}}. optString turns
                // a nested data object back into a string, which is parsed again below.
                String classType = params.get("type");
                String content = params.get("content");
                if (classType != null && content != null && classType.equals("aispeecheva")) {
                    try {
                        JSONObject responseObject = new JSONObject(content);
                        String data = responseObject.optString("data");
                        String action = responseObject.optString("action");
                        // A missing data or action returns silently, without any report.
                        if (TextUtils.isEmpty(data) || TextUtils.isEmpty(action))
                            return;
                        // Malformed data throws JSONException here, which the catch below only
                        // prints.
                        JSONObject dataObject = new JSONObject(data);
                        int eventName = -1;
                        switch (action) {
                            case "config":
                                eventName = 0;
                                break;
                            case "start":
                                eventName = 1;
                                break;
                            case "stop":
                                eventName = 2;
                                break;
                            case "reset":
                                eventName = 3;
                                break;
                        }

                        switch (eventName) {
                            case 0:
                                // optString returns "" for missing keys, never null. handleConfig
                                // therefore gets "" and keeps its previous type and evalMode. The
                                // sampleFlag check always passes, so a missing or non-numeric
                                // sampleFlag becomes 0.
                                String cfgInfo = null;
                                String type = null;
                                String evalMode = null;
                                int sampleFlag = 0;
                                try {
                                    cfgInfo = dataObject.optString("cfgInfo");
                                    type = dataObject.optString("type");
                                    evalMode = dataObject.optString("evalMode");
                                    if (dataObject.optString("sampleFlag") != null) {
                                        sampleFlag = dataObject.optInt("sampleFlag");
                                    }
                                } catch (Exception e) {
                                }
                                handleConfig(cfgInfo, type, evalMode, sampleFlag);
                                break;
                            case 1:
                                // A missing reftest arrives as "", so handleStart returns early
                                // without starting.
                                String reftest = null;
                                String type2 = null;
                                String evalMode2 = null;
                                try {
                                    reftest = dataObject.optString("reftest");
                                    type2 = dataObject.optString("type");
                                    evalMode2 = dataObject.optString("evalMode");
                                } catch (Exception e) {
                                }
                                handleStart(reftest, type2, evalMode2);
                                break;
                            case 2:
                                handleStop("", 0);
                                break;
                            case 3:
                                handleReset();
                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 1:
                String cfgInfo = params.get("cfgInfo");
                String type = params.get("type");
                String evalMode = params.get("evalMode");
                break;
            case 2:
                // Unlike the envelope path, params.get can return null here. handleStart treats a
                // null reftest as empty, and null type or evalMode as -1.
                String reftest = params.get("reftest");
                String type2 = params.get("type");
                String evalMode2 = params.get("evalMode");
                handleStart(reftest, type2, evalMode2);
                break;
            case 3:
                handleStop("", 0);
                break;
            case 4:
                handleReset();
                break;
        }
    }

    //音频帧回调，每攒满20帧合并后送入评测
    @Override
    public void onRemoteAudioFrame(String useridStr, byte[] pcmdata) {
        // Only frames from the "preview" or "setting" ids are taken, and only during a session.
        if (("preview".equals(useridStr) || "setting".equals(useridStr)) && isInSpeech) {

            // The length-sized array is always replaced, either by the downsampled array or by
            // pcmdata itself.
            byte[] reformattedData = new byte[pcmdata.length];
            if (sampleFlag > 1 && AEAudioSetting.isChangeAudio) { //自定义采样率模式 需要降采样
                int h5Contentratenums = sampleFlag; //降采样跨度
                try {
                    // Integer division sizes the output, so any bytes of a partial stride at the
                    // end are dropped.
                    reformattedData = new byte[pcmdata.length / h5Contentratenums]; //创建空数组
                    int leftPoint_datanums = 0;
                    int pointer = 0;

                    // Keeps one 16-bit sample (2 bytes) out of every 2*sampleFlag bytes. The
                    // counter runs from 1 to 2*sampleFlag and is reset to 0 on the last dropped
                    // byte. The loop stops once the output array, sized pcmdata.length /
                    // sampleFlag, is full. For sampleFlag = 2 and 8 input bytes, bytes 0, 1, 4 and
                    // 5 are kept, giving 4 output bytes.
                    for (int i = 0; i < pcmdata.length; i++) {
                        leftPoint_datanums++;
                        if (pointer == reformattedData.length) {
                            break;
                        } else {
                            if (leftPoint_datanums < 3) { //取样
                                reformattedData[pointer] = pcmdata[i];
                                pointer++;
                            } else if (leftPoint_datanums == sampleFlag * 2) {
                                leftPoint_datanums = 0;
                            }
                        }
                    }
                } catch (Exception e) {
                    Vklogger.e("ENGINE_CLASSROOM_TAG:音频流开始转化CRASH" + e.toString());
                }
            } else //未采用自定义采样率的情况
            {
                reformattedData = pcmdata;
            }

            // byte[] to short[]
            short[] shortData = new short[reformattedData.length / 2];
            // to turn bytes to shorts as either big endian or little endian.
            ByteBuffer.wrap(reformattedData).order(ByteOrder.nativeOrder()).asShortBuffer().get(shortData);

            if (pcmList == null) {
                pcmList = new ArrayList<short[]>();
            }
            pcmList.add(shortData);
            // Once 20 frames are buffered they are merged and the list is cleared even when
            // feeding is off, so audio buffered while openWillFeedSet is false is discarded. The
            // feed uses the top activity as context.
            if (pcmList.size() >= 20) {
                //用完之后清空 保证pcmlist只存20条
                short[] full = mergeBuffer();
                if (openWillFeedSet) {
                    AEAppraisal.getInstance(ActivityHelper.topActivity()).feedAudio(full);
                }
            }
        }
    }


    @Override
    public void onRemoteAudioVolume(String useridStr, int i) {
        //音量值回调
        if (openVolume && System.currentTimeMillis() - lastVolumeTime > volumetimeSpace) {
            JSONObject volumeresponseInfo = new JSONObject();
            try {
                volumeresponseInfo.put("uid", useridStr);
                volumeresponseInfo.put("volum", i);
            } catch (JSONException e) {

            }
            serviceCallback(null, "AERoomKit/audioDataCallback", volumeresponseInfo, new AENativeCallback());
            lastVolumeTime = System.currentTimeMillis();
        }
    }

    @Override
    public void openVolume(String useridStr) {
        if (useridStr != null) {
            try {
                JSONObject jsonObject = new JSONObject(useridStr);
                long waveBufferReportInterval = jsonObject.optLong("volumeUpdateInterval");
                if (waveBufferReportInterval > 0) {
                    volumetimeSpace = waveBufferReportInterval;
                    openVolume = true;
                    Vklogger.e("ENGINE_CLASSROOM_TAG:开启音量返回开关true" + volumetimeSpace);
                } else {
                    openVolume = false;
                    Vklogger.e("ENGINE_CLASSROOM_TAG:关闭音量返回开关false");
                }
            } catch (Exception e) {
            }
        }
        Vklogger.e("录音接受openWillFeedSet" + useridStr);
        HashMap<String, String> stringStringHashMap = new HashMap<>();
        stringStringHashMap.put("state_msg", "开启关闭音量返回开关true" + volumetimeSpace);
        sensorData(stringStringHashMap);
    }


    /**
     * Works in two passes, summing the lengths and then copying the frames in order, so 20 frames
     * of 160 shorts give 3200 shorts. It then empties pcmList; a caller must not read the list
     * afterwards.
     */
    private short[] mergeBuffer() {
        int length = 0;
        for (short[] array : pcmList) {
            length += array.length;
        }
        short[] result = new short[length];
        int index = 0;
        for (int i = 0; i < pcmList.size(); i++) {
            short[] array = pcmList.get(i);
            System.arraycopy(array, 0, result, index, array.length);
            index += array.length;
        }
        pcmList.clear();
        return result;
    }

    /**
     * Called only from innerServiceCallback.
     */
    private void openWillFeedSet(boolean openWillFeedSet) {
        this.openWillFeedSet = openWillFeedSet;
        Vklogger.e("录音接受openWillFeedSet" + openWillFeedSet);
    }

    @Override
    public void release() {
        this.isInSpeech = false;
    }

    @Override
    public Set<String> innerServiceNames() {
        return AESpeechUtils.getInnerMethods();
    }

    @Override
    public void innerInvokeServiceWithMethod(String method, Map<String, Object> params, AEInnerCallback callback) {
        if (controller != null) {
            controller.innerInvokeServiceWithMethod(method, params, callback);
        }
    }

    @Override
    public void innerServiceCallback(String method, Map<String, Object> params, AEInnerCallback callback) {
        if (!TextUtils.isEmpty(method) && params != null) {
            int apiName = -1;
            switch (method) {
                case "switchFeed":
                    apiName = 0;
                    break;
            }
            switch (apiName) {
                case 0:
                    // Only the exact string "true" enables feeding; any other string or a missing
                    // value disables it. A value that is not a String makes the cast throw.
                    boolean isSwitch = "true".equals((String) params.get("data"));
                    openWillFeedSet(isSwitch);
                    break;
            }
        }
    }

    //录音模块调用接口
    @Override
    public Set<String> serviceNames() {
        return AESpeechUtils.getServiceMethods();
    }

    //设置是否正在测评
    public void setInSpeech(boolean isspeech) {
        this.isInSpeech = isspeech;
        Vklogger.e("是否开始测评" + isInSpeech);

        HashMap<String, String> stringStringHashMap = new HashMap<>();
        stringStringHashMap.put("state_msg", "是否开始测评" + isInSpeech);
        sensorData(stringStringHashMap);
    }

    @Override
    public void serviceCallback(String methodName, String callbackName, Object data, AENativeCallback callback) {
        if (controller != null) {
            controller.serviceCallback(methodName, callbackName, data, callback);
        }
    }

    //神策
    public void sensorData(HashMap<String, String> hashMap) {
        // Exceptions from reporting are caught here, so a reporting failure does not break the
        // command that triggered it.
        try {
            SensorHelperUtil.sensorsTrigger("ENGINE_CLASSROOM_TAG:", "超级课堂测评状态", hashMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
