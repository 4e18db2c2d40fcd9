/*
 * Concrete classroom container activity. It supplies the layout, builds the controller and
 * registers the room's services on it, and sets the user agent before the base business flow runs.
 * The raptor service is wired to feed video and audio to the video and speech services. On destroy
 * it releases the controller and may hand a pending deep-link route to the router. Most other
 * lifecycle overrides only log and delegate to the superclass.
 */
package com.cyvonex.appengine.entrace;

import com.cyvonex.appengine.entrace.R;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.cyvonex.appengine.mediaservice.AEMediaService;
import com.cyvonex.appengine.mixservice.AEMixService;
import com.cyvonex.appengine.module_controller.controller.AEController;
import com.cyvonex.appengine.module_controller.utils.SensorHelperUtil;
import com.cyvonex.appengine.module_controller.utils.Vklogger;
import com.cyvonex.appengine.module_inputboard.InputBoardService;
import com.cyvonex.appengine.module_universal.AEUniversalService;
import com.cyvonex.appengine.raptorservice.AERaptorService;
import com.cyvonex.appengine.speechservice.AESpeechService;
import com.cyvonex.appengine.utils.ApplicationHelper;
import com.cyvonex.appengine.videoservice.AEVideoService;
import com.cyvonex.appengine.windowservice.AEWindowService;
import com.cyvonex.libs.hyper.HyperEngine;
import com.cyvonex.libs.hyper.webview.Guard;

import routing.core.impl.base.Router;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class EngineRoomKitActivity extends RoomKitActivity {

    public String mapptype;

    /**
     * Kept as a field, unlike the other services, so onWindowFocusChanged can check it.
     */
    public InputBoardService inputBoardService;

    @Override
    public int setLayoutRes() {
        return R.layout.activity_newkit;
    }

    @Override
    public void setRoomServices() {
        // controller and bridge come from the superclass, and the controller must exist before any
        // addService call below.
        controller = new AEController(bridge);


        //mix
        AEMixService aevideoService = new AEMixService();
        AERaptorService aeRaptorService = new AERaptorService();
        // apptype is forwarded only when it is non-empty; otherwise the raptor service is left as
        // constructed.
        if (!TextUtils.isEmpty(apptype)) {
            aeRaptorService.setApptype(apptype);
        }
        AESpeechService aeSpeechService = new AESpeechService();
        //window
        AEWindowService aeWindowService = new AEWindowService((RelativeLayout) getRootView().getChildAt(2));
        AEUniversalService aeUniversalService = new AEUniversalService(getRootView());
        inputBoardService = new InputBoardService((RelativeLayout) getRootView().getChildAt(3));
        AEVideoService aeVideoService = new AEVideoService();
        AEMediaService aeMediaService = new AEMediaService();

        controller.addService(aeRaptorService);

        controller.addService(aeVideoService);
        controller.addService(aeSpeechService);
        // Raptor output goes to the video and speech services that were registered just above.
        aeRaptorService.setVideoCallback(aeVideoService);

        aeRaptorService.setAudioCallback(aeSpeechService);

        controller.addService(aeUniversalService);

        controller.addService(aeWindowService);

        controller.addService(aevideoService);
        controller.addService(aeMediaService);

        // entranceService comes from the superclass and is registered on the same controller,
        // which RoomKitActivity later uses to request the room exit.
        controller.addService(entranceService);

        controller.addService(inputBoardService);
        // Records a tracking event noting that this container was chosen, including the
        // recodeCourse value.
        Map<String, String> extraMap = new HashMap<>();
        extraMap.put("msg", "engine新容器 recodeCourse=" + recodeCourse);
        SensorHelperUtil.sensorsTrigger("study_center_routeto_appengineA", "超级课堂上课容器灰度", extraMap);
    }

    @Override
    public void business() {
        // The user agent is set before the superclass business flow runs.
        coverUaserAgent();
        HashMap<String,String>map=new HashMap<>();
        sensorData("超级课堂上课状态记录",map);
        if (ApplicationHelper.isDebug()) {


            //h5调试开源

            HyperEngine.register(new Guard() {
                @Override
                public boolean inspect(String url) {
                    return true; // To allow all urls
                }
            });
        }
        // Router injection runs before super.business(), so any values it injects are in place
        // first.
        Router.getInstance().inject(this);
        Vklogger.e("跳转新容器SUCCESS" + url);
        super.business();
    }

    @Override
    public void onDestroy() {
        // The controller is released after the superclass teardown, and the null check covers a
        // controller that was never created.
        super.onDestroy();
        if (controller != null) {
            controller.release();
        }
        // If a deep-link route and its from-type are still pending, both the room-kit home route
        // and the dispatch route are opened with that route. Note that roomFromType, not
        // huaweifromType, is appended to them.
        if (huaweiDpRouter != null && huaweifromType != null) {
            Vklogger.e("周期自行开始启动新router:" + huaweiDpRouter);
            Router.getInstance().build("//roomkithome/page?newurl=" + huaweiDpRouter + "&fromType=" + roomFromType).navigation(ApplicationHelper.getAppContext());
            Router.getInstance().build("//hongmeng/dispatch?newurl=" + huaweiDpRouter + "&fromType=" + roomFromType).navigation(ApplicationHelper.getAppContext());
        }
        // The fields are cleared so a later destroy does not replay the route.
        huaweiDpRouter = null;
        huaweifromType = null;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Vklogger.e("焦点" + hasFocus);
        if (inputBoardService != null) {
            if (!isFinishing() && hasFocus) {
                if (!isDestroyed()) {
                }

            }
        }
    }

    @Override
    public void onStart() {
        Vklogger.e("焦点start");
        super.onStart();

    }

    @Override
    public void onResume() {
        Vklogger.e("焦点onResume");
        super.onResume();

    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Vklogger.e("焦点create");
        super.onCreate(savedInstanceState);
    }
}
