/*
 * Bridges JS commands to the native vision effect engine and reports engine events back. A
 * controller bound through bindController carries both directions. invokeServiceWithMethod parses
 * a callNative JSON command and toggles face detection, gesture detection or stickers.
 * serviceCallback forwards results, such as the detection JSON from DetectListenerWrapper.
 * startEffect records the view size used by processFrame and lazily creates and starts the engine.
 * release stops the engine and drops it, so the next startEffect builds a new one.
 */
package app.effect;

import android.text.TextUtils;

import app.rx.mapper.FileMapper;
import io.reactivex.android.schedulers.AndroidSchedulers;

import com.cyvonex.appengine.module_controller.bridge.AECommonCallback;
import com.cyvonex.appengine.module_controller.bridge.AEInnerCallback;
import com.cyvonex.appengine.module_controller.bridge.AENativeCallback;
import com.cyvonex.appengine.module_controller.controller.AEControllerInterface;
import com.cyvonex.appengine.module_controller.service.AECommonService;
import com.cyvonex.appengine.module_controller.service.AEInnerService;
import com.cyvonex.appengine.utils.ActivityHelper;
import com.cyvonex.visioneffect.display.DetectListener;

import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

import vision.engine.EffectEngine;

public class
EffectService implements AECommonService, AEInnerService {

    private AEControllerInterface controller;
    private EffectEngine engine;
    /**
     * The view size is set by startEffect and read on every processFrame call. The fields are
     * volatile so the size is visible to whichever thread calls processFrame.
     */
    private volatile int width;
    private volatile int height;

    /**
     * SendFileAction uses this accessor to read the engine when the download completes. The engine
     * may be null by then if release has run.
     */
    static EffectEngine engineOf(EffectService service) {
        return service.engine;
    }

    public void processFrame(byte[] data, int curWidth, int curHeight) {
        if (engine != null) {
            // The engine receives the frame's own size together with the view size stored by
            // startEffect.
            engine.processFrame(data, curWidth, curHeight, width, height);
        }
    }

    @Override
    public void bindController(AEControllerInterface controller) {
        this.controller = controller;
    }

    @Override
    public Set<String> serviceNames() {
        return BridgeConstants.serviceNameSet();
    }

    @Override
    public Set<String> innerServiceNames() {
        return BridgeConstants.emptyNameSet();
    }

    @Override
    public void serviceCallback(String serviceName, String methodName, Object result, AENativeCallback callback) {
        // Until bindController supplies a controller, results are dropped.
        if (controller != null) {
            controller.serviceCallback(serviceName, methodName, result, callback);
        }
    }

    @Override
    public void innerServiceCallback(String serviceName, Map<String, Object> result, AEInnerCallback callback) {

    }

    @Override
    public void invokeServiceWithMethod(String method, Map<String, String> data, AECommonCallback callback) {
        if (!TextUtils.isEmpty(method) && data != null) {
            if (BridgeConstants.Method_CallNative.equals(method)) {
                String content = data.get("content");
                try {
                    if (!TextUtils.isEmpty(content)) {
                        // Every non-empty content is tracked before parsing, so malformed JSON is
                        // still recorded.
                        EffectTracker.trackJsMethod(controller, content);

                        /**
                         * {action:"faceDetect",//人脸识别
                         *  status:0 //0 1
                         *  }
                         * {action:"guestureDetect",//手势识别
                         *  status:1
                         * }
                         * {action:"sticker", //贴纸
                         * path:"",//贴纸路径
                         * url:"",
                         * }
                         */
                        JSONObject jsonObject = new JSONObject(content);
                        String action = jsonObject.optString("action");
                        String path = jsonObject.optString("path");
                        String stickerUrl = jsonObject.optString("url");
                        // optInt gives 0 when status is missing, so a missing status means close.
                        // Only exactly 1 opens, so status 2 also gives open = false.
                        int status = jsonObject.optInt("status");
                        boolean open = status == BridgeConstants.PARAM_STATUS_OPEN;
                        switch (action) {
                            case BridgeConstants.PARAM_ACTION_FACE:
                                engine.setFaceDetectEnabled(open);
                                break;
                            // beautyFace is accepted but changes nothing, and unknown actions
                            // match no case.
                            case BridgeConstants.PARAM_ACTION_BEAUTY:
                                break;
                            case BridgeConstants.PARAM_ACTION_STRICKER:
                                applySticker(open, stickerUrl, path);
                                break;
                            case BridgeConstants.PARAM_ACTION_GUESTURE:
                                engine.setGestureDetectEnabled(open);
                                break;
                        }
                    }
                } catch (Exception e) {
                    // Any exception from parsing or from the engine calls ends up here. It is
                    // reported through the controller and printed, and then the method returns
                    // normally.
                    EffectTracker.trackException(controller, e.getMessage());
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void innerInvokeServiceWithMethod(String method, Map<String, Object> data, AEInnerCallback callback) {
        if (controller != null) {
            controller.innerInvokeServiceWithMethod(method, data, callback);
        }
    }

    public void startEffect(int width, int height) {
        // Tracking runs first and calls the controller directly, so bindController must come
        // before startEffect.
        EffectTracker.trackViewReady(controller, width, height);
        this.width = width;
        this.height = height;
        // The engine is built once and reused by later startEffect calls. start runs on every
        // call, and only the stored size changes.
        if (engine == null) {
            engine = new EffectEngine(ActivityHelper.topActivity());
            engine.setMode(0);
        }
        engine.start();
    }

    public void setDetectListener(DetectListener listener) {
        // The wrapper is installed only when an engine exists, so call this after startEffect.
        // Call it again after release, because the listener was set on the engine that was
        // dropped.
        if (engine != null) {
            engine.setDetectListener(new DetectListenerWrapper(this, listener));
        }
    }

    private void applySticker(boolean open, String url, String path) {
        // The enabled flag is applied first. A non-empty path wins. Otherwise a non-empty url is
        // downloaded, e.g. url "u" with path "" starts FileMapper.download("u", ""), and
        // SendFileAction sets the path once the download completes. If both are empty, only the
        // flag changes.
        engine.setStickerEnabled(open);
        if (!TextUtils.isEmpty(path)) {
            engine.setStickerPath(path);
        } else if (!TextUtils.isEmpty(url)) {
            FileMapper.download(url, path).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SuccessConsumer(this),
                            new ErrorConsumer(this),
                            new SendFileAction(this, url));
        }
    }

    @Override
    public void release() {
        // Nulling the engine makes processFrame a no-op and lets startEffect create a new one.
        if (engine != null) {
            engine.stop();
            engine.release();
            engine = null;
        }
    }
}
