/*
 * Hosts a room page at route /appengine/roomkit on top of RoomKitActivity. Before super.onCreate
 * runs, it puts the current student id and the signed-in parent's and student's cookies into
 * AEAccount. business() copies the injected route values into the inherited fields and then calls
 * super.business(). setRoomServices builds an AEController, connects the raptor service's audio
 * and video output to the speech and video services, and registers every service with the
 * controller. onDestroy releases that controller, and onStart keeps the screen on.
 */
package com.cyvonex.dinotv.roomkit;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.cyvonex.appengine.entrace.RoomKitActivity;
import com.cyvonex.appengine.mediaservice.AEMediaService;
import com.cyvonex.appengine.mixservice.AEMixService;
import com.cyvonex.appengine.module_controller.bean.AEAccount;
import com.cyvonex.appengine.module_controller.controller.AEController;
import com.cyvonex.appengine.module_inputboard.InputBoardService;
import com.cyvonex.appengine.module_universal.AEUniversalService;
import com.cyvonex.appengine.raptorservice.AERaptorService;
import com.cyvonex.appengine.speechservice.AESpeechService;
import com.cyvonex.appengine.utils.ApplicationHelper;
import com.cyvonex.appengine.videoservice.AEVideoService;
import com.cyvonex.appengine.windowservice.AEWindowService;
import com.cyvonex.dinotv.R;
import com.cyvonex.libs.hyper.HyperEngine;

import com.cyvonex.dinotv.net.module.ExtraUserInfo;
import app.core.AccountPrefs;
import app.live.pending.AccountManager;
import app.util.AppContext;
import app.support.RoomWebGuard;
import routing.core.impl.base.Router;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.Nullable;

@Route(path = "/appengine/roomkit")
public class AEKitRoomActivity extends RoomKitActivity {

    @Autowired(name = "url")
    public String targetUrl;

    @Autowired(name = "autoHideLoadingHud")
    public String autoHideLoadingHudFlag = "1";

    @Autowired(name = "addBackButtonForWebView")
    public String addBackButtonFlag = "0";

    @Autowired(name = "supportNativeVideo")
    public String nativeVideoSupport = "0";

    @Autowired(name = "supportEvaluator")
    public String evaluatorSupport;

    @Autowired(name = "sensorsEvent")
    public String sensorsEventData;

    @Autowired(name = "supportHearBeat")
    public String supportHeartBeat = "1";

    @Autowired(name = "isFromLogin")
    public String fromLogin;

    @Autowired(name = "appType")
    public String appType;

    @Autowired(name = "recodeCourse")
    public String recodeCourse;

    @Override
    public void business() {

        HashMap<String, String> map = new HashMap<>();
        coverUaserAgent();
        sensorData("超级课堂日志", map);
        if (ApplicationHelper.isDebug()) {
            HyperEngine.register(new RoomWebGuard(this));
        }

        Router.getInstance().attach(this);
        // These copies come before super.business(), so any use of the inherited fields there sees
        // the route values. appType and recodeCourse are not copied here; setRoomServices reads
        // them directly.
        url = targetUrl;
        autoHideLoadingHud = autoHideLoadingHudFlag;
        addBackButtonForWebView = addBackButtonFlag;
        supportNativeVideo = nativeVideoSupport;
        supportEvaluator = evaluatorSupport;
        sensorsEvent = sensorsEventData;
        supportHearBeat = supportHeartBeat;
        isFromLogin = fromLogin;

        super.business();
    }

    /**
     * Sets AEAccount.StudentId only when a non-empty student id is stored. It then adds the
     * parent's cookies, followed by the current student's, to AEAccount.cookie. Any exception is
     * swallowed, so a failure part way leaves only what was set before it.
     */
    public void loadCookiesToAccount() {
        try {
            // 读取学生ID
            String studentId = AccountPrefs.getCurrentStudentId(AppContext.getApplication());
            if (studentId != null && studentId.length() > 0) {
                AEAccount.StudentId = studentId;
            }

            // 将cookie拼接起来
            List<String> cookies = new ArrayList<>();

            List<ExtraUserInfo.CookieInfo> parentCookie = loadParentCookie();
            if (parentCookie != null && parentCookie.size() > 0) {
                for (int i = 0; i < parentCookie.size(); i++) {
                    cookies.add(parentCookie.get(i).getCookie());
                }
            }

            List<ExtraUserInfo.CookieInfo> studentCookie = loadStudentCookie();
            if (studentCookie != null) {
                for (int j = 0; j < studentCookie.size(); j++) {
                    cookies.add(studentCookie.get(j).getCookie());
                }
            }

            if (cookies.size() > 0) {
                AEAccount.cookie.addAll(cookies);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * The set-cookies of the current student in the signed-in account; null when there is none.
     */
    private List<ExtraUserInfo.CookieInfo> loadStudentCookie() {
        ExtraUserInfo.ParentInfo parent = loadParent();
        String studentId = AccountPrefs.getCurrentStudentId(ApplicationHelper.getAppContext());
        if (parent == null || parent.getStudentList() == null || TextUtils.isEmpty(studentId)) {
            return null;
        }
        for (ExtraUserInfo.StudentInfo student : parent.getStudentList()) {
            // Concatenating with "" turns the id into text whatever its type, so an id of 42
            // matches a stored "42". When no student matches, the loop ends and null is returned.
            if (studentId.equals("" + student.id)) {
                return student.getSetCookies();
            }
        }
        return null;
    }

    /**
     * The parent's cookies in the signed-in account; null when signed out or without cookies.
     */
    private List<ExtraUserInfo.CookieInfo> loadParentCookie() {
        ExtraUserInfo.ParentInfo parent = loadParent();
        return parent == null ? null : parent.getCookies();
    }

    /**
     * Reads the current value of the account-extras LiveData, which is null when nothing has been
     * set. The cast requires that value to be an ExtraUserInfo.
     */
    private ExtraUserInfo.ParentInfo loadParent() {
        ExtraUserInfo info = (ExtraUserInfo) AccountManager.INSTANCE.getExtrasLiveData().getValue();
        return info == null ? null : info.getParent();
    }


    /**
     * Cookies are loaded first, so AEAccount already holds them when the parent's onCreate runs.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // 同步cookies
        loadCookiesToAccount();

        // 调用父类
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setRoomServices() {
        controller = new AEController(bridge);
        AEMixService mixService = new AEMixService();
        AERaptorService raptorService = new AERaptorService();
        AESpeechService speechService = new AESpeechService();
        // Root children 2 and 3 are cast to RelativeLayout. The layout from setLayoutRes must keep
        // RelativeLayouts at those positions for the window and input-board services.
        AEWindowService windowService = new AEWindowService((RelativeLayout) getRootView().getChildAt(2));
        AEUniversalService universalService = new AEUniversalService(getRootView());
        // The raptor service's app type is overridden only when the appType extra was non-empty.
        if (!TextUtils.isEmpty(appType)) {
            raptorService.setApptype(appType);
        }
        AEVideoService videoService = new AEVideoService();
        AEMediaService mediaService = new AEMediaService();
        // Audio from the raptor service is routed to the speech service and video to the video
        // service before any of them is registered.
        raptorService.setAudioCallback(speechService);
        raptorService.setVideoCallback(videoService);
        InputBoardService inputBoardService = new InputBoardService((RelativeLayout) getRootView().getChildAt(3));
        controller.addService(raptorService);
        controller.addService(videoService);
        controller.addService(speechService);
        controller.addService(universalService);
        controller.addService(windowService);
        controller.addService(mixService);
        controller.addService(mediaService);
        controller.addService(entranceService);
        controller.addService(inputBoardService);

        HashMap<String, String> map = new HashMap<>();
        // When the recodeCourse extra was missing, string concatenation writes "null", giving
        // "engine新容器 recodeCourse=null".
        map.put("msg", "engine新容器 recodeCourse=" + recodeCourse);
        controller.trackEvent("study_center_routeto_appengineA", "超级课堂上课容器灰度", map);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before setRoomServices has created the
        // controller.
        if (controller != null) {
            controller.release();
        }
    }


    @Override
    public int setLayoutRes() {
        return R.layout.activity_room_newkit;
    }

    @Override
    public void onStart() {
        // Nothing here clears this flag, so the window stays awake for the rest of the activity's
        // life.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onStart();
    }

}
