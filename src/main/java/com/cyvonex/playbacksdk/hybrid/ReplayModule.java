/*
 * Exposes native handlers to script running in a WebView or Weex page, under the module name
 * replay given in the annotation. Each handler writes a debug log line and then posts an event
 * object on the default EventBus. The event wraps the handler's arguments and its JSCallback, so
 * the real work happens in whatever subscribers are registered for that event type. Most handlers
 * share JSCallBackModule and differ only by the name string they pass. Header set, PPT type and
 * PPT response use their own event classes. No handler here invokes the callback itself; it is
 * only handed on inside the event.
 */
package com.cyvonex.playbacksdk.hybrid;

import androidx.annotation.Keep;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Module;
import com.cyvonex.libs.hyper.Param;
import com.cyvonex.playbacksdk.eventbus.JSCallBackModule;
import com.cyvonex.playbacksdk.eventbus.JSHeadSetModule;
import com.cyvonex.playbacksdk.eventbus.JSPPTResponseModule;
import com.cyvonex.playbacksdk.eventbus.JSPPTTypeSetModule;

import f.u.l.logging.Logger2;

import org.greenrobot.eventbus.EventBus;

@Keep
@Module(name = "replay", forWebView = true, forWeex = true)
public class ReplayModule extends HyperModule {
    /**
     * 耳机状态通知
     *
     * @param headSetInfo 耳机状态
     * @param callback
     */
    @JSMethod
    public void headSet(@Param("data") String headSetInfo, JSCallback callback) {
        Logger2.debug("jsData:headSet--->" + headSetInfo);
        // The header-set payload is forwarded unparsed, as the raw string from the data parameter.
        EventBus.getDefault().post(new JSHeadSetModule(headSetInfo, callback));
    }

    /**
     * PPT 正在加载
     *
     * @param callback
     */
    @JSMethod
    public void pptLoading(JSCallback callback) {
        Logger2.debug("jsData:pptLoading");
        // Subscribers can tell JSCallBackModule events apart only by this name string, so it must
        // match exactly what they compare against.
        EventBus.getDefault().post(new JSCallBackModule("pptLoading", callback));
    }

    /**
     * PPT 准备完成
     *
     * @param callback
     */
    @JSMethod
    public void pptReady(JSCallback callback) {
        Logger2.debug("jsData:pptReady");
        EventBus.getDefault().post(new JSCallBackModule("pptReady", callback));
    }

    /**
     * PPT 类型的反馈
     *
     * @param ppttype 当前ppt的类型
     * @param callback
     */
    @JSMethod
    public void pptTypeSet(@Param("type") String ppttype, JSCallback callback) {
        Logger2.debug("jsData:pptTypeSet--->" + ppttype);
        EventBus.getDefault().post(new JSPPTTypeSetModule(ppttype, callback));
    }

    /**
     * PPT 视频可以播放时反馈
     *
     * @param callback
     */
    @JSMethod
    public void pptVideoCanplay(JSCallback callback) {
        Logger2.debug("jsData:pptVideoCanplay");
        EventBus.getDefault().post(new JSCallBackModule("pptVideoCanplay", callback));
    }

    /**
     * PPT 视频播放失败
     *
     * @param callback
     */
    @JSMethod
    public void pptVideoCanplayError(JSCallback callback) {
        Logger2.debug("jsData:pptVideoCanplayError");
        EventBus.getDefault().post(new JSCallBackModule("pptVideoCanplayError", callback));
    }

    /**
     * PPT 视频播放超时
     *
     * @param callback
     */
    @JSMethod
    public void pptVideoCanplayTimeout(JSCallback callback) {
        Logger2.debug("jsData:pptVideoCanplayTimeout");
        EventBus.getDefault().post(new JSCallBackModule("pptVideoCanplayTimeout", callback));
    }

    /**
     * PPT 视频等待
     *
     * @param callback
     */
    @JSMethod
    public void pptVideoWaiting(JSCallback callback) {
        Logger2.debug("jsData:pptVideoWaiting");
        EventBus.getDefault().post(new JSCallBackModule("pptVideoWaiting", callback));
    }

    /**
     * 响应ppt的状态
     *
     * @param responseParam
     * @param responseData
     * @param callback
     */
    @JSMethod
    public void responsePptInfo(@Param("responseParam") String responseParam, @Param("responseData") String responseData, JSCallback callback) {
        Logger2.debug("jsData:responsePptInfo" + responseParam + "--" + responseData);
        // Both strings travel together in one event, in parameter order, and neither is checked
        // here.
        EventBus.getDefault().post(new JSPPTResponseModule(responseParam, responseData, callback));
    }

    /**
     * 反馈sdk的错误
     *
     * @param callback
     */
    @JSMethod
    public void sdkError(JSCallback callback) {
        Logger2.debug("jsData:sdkError");
        EventBus.getDefault().post(new JSCallBackModule("sdkError", callback));
    }

    /**
     * SDK 初始化完成
     *
     * @param callback
     */
    @JSMethod
    public void sdkReady(JSCallback callback) {
        Logger2.debug("jsData:sdkReady");
        EventBus.getDefault().post(new JSCallBackModule("sdkReady", callback));
    }
}
