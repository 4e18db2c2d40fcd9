/*
 * Abstract base for classroom web containers. It defines the root view, builds the web engine user
 * agent, and turns lifecycle steps into tracking logs and application-state events posted on
 * EventBus (4 on stop, 3 on start after a pause). The exit button and back key either show an exit
 * prompt or, when the H5 page handles back itself, call into the page. A real exit asks the
 * entrance service to run inner_exitRoom, and only after that call answers does it optionally
 * route onward and finish.
 */
package com.cyvonex.appengine.entrace;

import com.cyvonex.appengine.entrace.R;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cyvonex.appengine.entrace.bean.ApplicationCode;
import com.cyvonex.appengine.module_controller.bean.AEAccount;
import com.cyvonex.appengine.module_controller.bridge.AEInnerCallback;
import com.cyvonex.appengine.module_controller.bridge.AENativeCallback;
import com.cyvonex.appengine.module_controller.utils.Vklogger;
import com.cyvonex.appengine.utils.ApplicationHelper;
import com.cyvonex.appengine.utils.SharePreUtil;
import com.cyvonex.libs.hyper.HyperEngine;

import routing.core.impl.base.Router;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public abstract class RoomKitActivity extends RoomkitBaseWebActivity {
    public String Tag = "AiCourse-Living:";

    /**
     * Engine version reported in the user agent and saved to shared preferences under
     * object_version.
     */
    public String version = "1.0.1.7";

    public LinearLayout cmd_text, cmd_text_h5_na;

    @Override
    public void initVideo() {

    }

    @Override
    public void business() {
        super.business();
    }

    @Override
    public void clickEvent(@NotNull View view) {
        // Only the layout's back button is handled here; it logs, then shows the exit prompt
        // rather than exiting at once.
        if (view.getId() == R.id.btn_sthybird_back) {

            HashMap<String, String> map = new HashMap<>();
            map.put("state_msg", "点击心跳异常按钮：");
            sensorData("超级课堂日志", map);
            noNetExitRoom(false, null);
        }
    }


    public void coverUaserAgent() {
        String aeversion = "";

        String brand = "";
        try {
            // brand is the part of productTag after the first hyphen, so "ab-cd" gives "cd". With
            // no hyphen, indexOf returns -1 and the whole tag is kept.
            brand = AEAccount.productTag.substring(AEAccount.productTag.indexOf("-") + 1);
            PackageInfo packageInfo = ApplicationHelper.getAppContext().getPackageManager().getPackageInfo(ApplicationHelper.getAppContext().getPackageName(), 0);
            aeversion = packageInfo.versionName;
        } catch (Exception e) {
            // On any failure, including a null productTag, the version falls back to 1.0.0. brand
            // keeps whatever was set before the failure.
            aeversion = "1.0.0";
        }
        String fromType = "";
        // The deviceware token is added only for a non-empty roomFromType.
        if (roomFromType != null && roomFromType.length() > 0) {
            fromType = " deviceware/" + roomFromType;
        }
        String userAgent = " devicemodel/" + android.os.Build.BRAND + "," + android.os.Build.MODEL + " osversion/" + Build.VERSION.RELEASE + " osversionCode/" + Build.VERSION.SDK_INT + " vkhybrid/0.0.2 " + AEAccount.productTag
                + "/" + aeversion + " appengine/" + version + fromType + " --" + brand;
        HyperEngine.setUserAgent(userAgent);
        SharePreUtil.saveStringData(this,"object_version",version);
    }

    @NotNull
    @Override
    public RelativeLayout getRootView() {
        // The root must be the RelativeLayout with id rl_test, because subclasses index its
        // children.
        return (RelativeLayout) findViewById(R.id.rl_test);
    }

    @Override
    public void onStop() {
        super.onStop();

        HashMap<String, String> map1 = new HashMap<>();
        map1.put("state_msg", "执行操作stop，发送给h5（applicationState 4）"+
                SharePreUtil.getStringData(ApplicationHelper.getAppContext(),"ae-onlineClassId",""));
        sensorData("超级课堂日志", map1);

        Vklogger.e("教室执行操作stop");
        try {
            // Posts state code 4 on stop; any posting exception is swallowed so the lifecycle
            // continues.
            EventBus.getDefault().post(new ApplicationCode(4));
        } catch (Exception e) {
        }
        HashMap<String, String> map2 = new HashMap<>();
        map2.put("state_msg", "退后台：");
        sensorData("超级课堂日志", map2);
    }

    @Override
    public void onStart() {
        super.onStart();
        HashMap<String, String> map = new HashMap<>();
        map.put("state_msg", "执行操作start 发送给h5（applicationState 3）"+
                SharePreUtil.getStringData(ApplicationHelper.getAppContext(),"ae-onlineClassId",""));
        sensorData("超级课堂日志", map);
        Vklogger.e("教室执行操作start");
        // State 3 is posted only when isPause, a superclass flag, is true, so a start that does
        // not follow a pause sends nothing.
        if (isPause) {
            try {
                EventBus.getDefault().post(new ApplicationCode(3));
            } catch (Exception e) {
            }
        }
        HashMap<String, String> map2 = new HashMap<>();
        map2.put("state_msg", "恢复前台：");
        sensorData("超级课堂日志", map2);
    }

    @Override
    public void onPause() {
        super.onPause();
        HashMap<String, String> map1 = new HashMap<>();
        map1.put("state_msg", "执行操作Pause 发送给h5（applicationState 2）");
        sensorData("超级课堂日志", map1);
    }

    @Override
    public void onResume() {
        super.onResume();
        HashMap<String, String> map = new HashMap<>();
        map.put("state_msg", "执行操作Resume 发送给h5（applicationState 1）");
        sensorData("超级课堂日志", map);
    }


    @Override
    public void noNetExitRoom(boolean isExitClassroom, final String router) {
        // true exits the room through the entrance service; false only shows the exit prompt.
        if (isExitClassroom) {
            noNetExitRoomHandle(router);
        } else {
            exitRoomAlert();
        }
    }

    @Override
    public void pageBack() {
        // Back navigation never exits directly and always goes to the exit prompt.
        noNetExitRoom(false, null);
    }

    @Override
    public void noNetExitRoomHandle(final String route) {
        HashMap<String, String> map = new HashMap<>();
        map.put("state_msg", "RoomkitActivity_start exitroom：");
        sensorData("超级课堂日志", map);
        showdialog();
        Map<String, Object> exitroom = new HashMap<>();
        exitroom.put("data", "nativeExit");
        // finish waits for the inner_exitRoom callback, so the room is told before the activity
        // closes. The pending deep-link fields are cleared so EngineRoomKitActivity.onDestroy does
        // not reroute, and the given route, if any, is opened before finishing.
        entranceService.innerInvokeServiceWithMethod("inner_exitRoom", exitroom, new AEInnerCallback() {
            @Override
            public void executeCallback(Map<String, String> response) {
                super.executeCallback(response);
                hideProgress();
                huaweiDpRouter = null;
                huaweifromType = null;
                if (route != null) {
                    Router.getInstance().build(route).navigation(ApplicationHelper.getAppContext());
                }
                finish();
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // ADJUST_NOTHING stops the layout from resizing when the keyboard shows, and it is set
        // before super.onCreate.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        getIntent().getStringExtra("router");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        HashMap<String, String> map = new HashMap<>();
        map.put("state_msg", "执行操作Destory");
        sensorData("超级课堂日志", map);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every back key press is consumed by returning true; other keys return false and are left
        // to the system.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // When the page handles back itself, it receives an onKeyDown callback with an empty
            // JSON payload and the native prompt is skipped. Errors from that call are swallowed.
            if (isH5HandleBack) {
                try {
                    entranceService.serviceCallback("AERoomKit", "onKeyDown", new JSONObject(), new AENativeCallback());
                } catch (Exception e) {
                }
            } else {
                noNetExitRoom(false, null);
            }
            return true;
        } else
            return false;
    }
}
