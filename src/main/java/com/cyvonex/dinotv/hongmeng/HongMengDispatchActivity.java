/*
 * Entry point that another app (the screen helper) opens to ask for this app's login data or to
 * open a classroom. Each intent, from onCreate or onNewIntent, goes through handleIntent. If the
 * user is logged out, it registers loginObserver and opens the login page without finishing.
 * Otherwise handleOuterRequest checks the "from" extra, then the "action" extra. It then either
 * sends a JSON bundle of token and cookies back to the screen helper or starts
 * AERoomProductActivity with a room URL. Every path that gets past the login check ends by
 * finishing the activity.
 */
package com.cyvonex.dinotv.hongmeng;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;

import cn.com.cyvonex.engine.suits.vklogincore.AccountState;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.cyvonex.appengine.product.AERoomProductActivity;
import com.cyvonex.dinotv.DinoTVApplication;
import com.cyvonex.dinotv.net.module.ExtraUserInfo;

import app.live.pending.AccountManager;

import sdk.support.json.JsonConverter;

import routing.core.impl.base.Router;
import app.login.LoginStateObserver;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/hongmeng/dispatch")
public class HongMengDispatchActivity extends AppCompatActivity {

    /**
     * Extra keys shared with the screen helper, both for requests it sends here and for the reply
     * posted back.
     */
    public static final String INTENT_KEY_ACTION = "action";
    public static final String INTENT_KEY_FROM = "from";
    public static final String INTENT_KEY_DATA = "data";
    public static final String INTENT_KEY_ROUTER = "router";

    /**
     * Sender tags: requests are accepted only if "from" equals INTENT_FROM_SCREEN_HELPER exactly
     * as spelled, and replies carry INTENT_FROM_DINOTV.
     */
    public static final String INTENT_FROM_DINOTV = "dinotv_hm";
    public static final String INTENT_FROM_SCREEN_HELPER = "screen_hepler";

    /**
     * FETCH_INFO and ENTER_CLASSROOM are actions this activity accepts, while POST_USER_INFO is
     * the action it puts on its reply.
     */
    public static final String INTENT_ACTION_FETCH_INFO = "com.cyvonex.harmony.action.FETCH_USER_INFO";
    public static final String INTENT_ACTION_POST_USER_INFO = "com.cyvonex.dinotv.hm.action.POST_USER_INFO";
    public static final String INTENT_ACTION_ENTER_CLASSROOM = "com.cyvonex.harmony.action.ENTER_CLASSROOM";

    public static final String TAG = "dinotv_dispatch";

    public static final String DATA_KEY_ROUTER = "router";

    /**
     * Static accessors give other classes the observer and the private handleIntent without
     * widening their visibility.
     */
    public static Observer<AccountState> getLoginObserver(HongMengDispatchActivity activity) {
        return activity.loginObserver;
    }

    /**
     * Replies to a fetch request by starting the screen helper's activity through an explicit
     * component, so only that package can receive the data. The catch keeps a failed start, such
     * as ActivityNotFoundException when that app is absent, from crashing this activity.
     */
    private void postUserInfoToScreenHelper() {
        Log.d(TAG, "postResultToScreenHelper");
        String loginInfoStr = organizeUserData();
        // The login info carries the token and cookies, so only its presence is logged
        Log.d(TAG, "postResultToScreenHelper" + ":login info is " + (TextUtils.isEmpty(loginInfoStr) ? "empty" : "present"));
        try {
            Log.d(TAG, "postResultToScreenHelper" + ":call screen helper with intent");
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.cyvonex.harmony.screenhelper",
                    "com.cyvonex.harmony.screenhelper.ClassListAbilityShellActivity"));
            // An empty data string here means the user was logged out when the data was built.
            intent.putExtra(INTENT_KEY_FROM, INTENT_FROM_DINOTV);
            intent.putExtra(INTENT_KEY_ACTION, INTENT_ACTION_POST_USER_INFO);
            intent.putExtra(INTENT_KEY_DATA, loginInfoStr);
            startActivity(intent);
        } catch (Exception e) {
            Log.d(TAG, "postResultToScreenHelper" + ":exception " + e.getMessage());
            e.printStackTrace();
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "oncreate");
        handleIntent(getIntent());
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        AccountManager.INSTANCE.getAccountStateLiveData().removeObserver(loginObserver);
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        Log.d(TAG, "onNewIntent");
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    public static void dispatchIntent(HongMengDispatchActivity activity, Intent intent) {
        activity.handleIntent(intent);
    }

    /**
     * Checks login before reading extras: a logged-out request leaves the activity alive behind
     * the login page so loginObserver can act once the account state changes.
     */
    private void handleIntent(Intent intent) {
        if (!AccountManager.INSTANCE.isLoggedIn()){
            Log.d(TAG, "handleOuterRequest:user not login");
            AccountManager.INSTANCE.getAccountStateLiveData().observeForever(loginObserver);
            Log.d(TAG, "handleOuterRequest:call login");
            // closable=false keeps the user from dismissing login, since the pending request
            // cannot go on without an account.
            Router.getInstance().build("/login/login")
                    .withBoolean("closable", false)
                    .withString("isSelectPrivacy", "0")
                    .navigation(this);
            return;
        }
        Bundle bundle = intent.getExtras();
        // An intent with no extras holds no request, so the activity finishes at once.
        if (bundle == null) {
            finish();
            return;
        }
        Log.d(TAG, "handleOuterRequest:user already login");
        handleOuterRequest(bundle);
    }

    /**
     * Created per activity with a reference to it, then registered only while a login is pending.
     */
    public final Observer<AccountState> loginObserver = new LoginStateObserver(this);

    /**
     * Validates the sender, then dispatches on action. An unknown or missing action, or any sender
     * other than the screen helper, just finishes the activity.
     */
    private void handleOuterRequest(Bundle bundle) {
        Log.d(TAG, "handleOuterRequest");
        String from = bundle.getString(INTENT_KEY_FROM);
        String action = bundle.getString(INTENT_KEY_ACTION);
        String data = bundle.getString(INTENT_KEY_DATA);
        String router = bundle.getString(INTENT_KEY_ROUTER);
        // Overwrites the injected newUrl and fromType with this bundle's values, so
        // openClassroom's fallback always uses the latest request.
        newUrl = bundle.getString("newurl");
        fromType = bundle.getString("fromType");
        if (!INTENT_FROM_SCREEN_HELPER.equals(from)) {
            Log.d(TAG, "handleOuterRequest:from is empty");
            finish();
            return;
        }
        if (INTENT_ACTION_FETCH_INFO.equals(action)) {
            Log.d(TAG, "handleOuterRequest:action is fetch login info");
            postUserInfoToScreenHelper();
            finish();
            return;
        }

        if (INTENT_ACTION_ENTER_CLASSROOM.equals(action)) {
            Log.d(TAG, "handleOuterRequest:action is enter classroom");
            enterClassroom(router);
            finish();
            return;
        }
        Log.d(TAG, "handleOuterRequest:action is empty");
        finish();
    }

    /**
     * Fallback room URL and its source type, used only when the router URI lacks a usable url or
     * fromType parameter.
     */
    @Autowired(name = "newurl")
    public String newUrl;

    @Autowired(name = "fromType")
    public String fromType;

    /**
     * Ignores a null or empty router so Uri.parse never sees one. Otherwise it hands the router to
     * openClassroom.
     */
    private void enterClassroom(String router) {
        if (TextUtils.isEmpty(router)) {
            Log.d(TAG, "handleEnterClassRoom:router is empty");
            return;
        }
        Log.d(TAG, "handleEnterClassRoom:call router to enter classroom");
        openClassroom(router);
    }

    private void openClassroom(String murl) {
        try {
            Uri uri = Uri.parse(murl);
            if (null != uri) {
                if (uri.getHost() != null && uri.getHost().equals("appengine")) {
                    // 获取所有参数对象
                    Set<String> getQueryParameterNames = null;
                    if (null != uri.getQueryParameterNames()) {
                        getQueryParameterNames = uri.getQueryParameterNames();
                    }
                    String NewURL = "";
                    String innerFromType = "";
                    if (null != getQueryParameterNames) {
                        // Parameters with an empty name or value are skipped, so "url=" counts as
                        // absent, and a repeated name yields only its first value through
                        // getQueryParameter.
                        for (String queryParams : uri.getQueryParameterNames()) {
                            // 获取单个参数值
                            String name = queryParams;
                            String value = uri.getQueryParameter(name);
                            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(value)) {
                                continue;
                            }
                            if (name.equals("url")) {
                                NewURL = value;
                            }
                            if (name.equals("fromType")) {
                                innerFromType = value;
                            }
                        }
                    }

                    // Both url and fromType are required. If either is missing, the room opens
                    // with the bundle's newurl and fromType instead, or nothing opens when newurl
                    // is null.
                    if (TextUtils.isEmpty(NewURL) || TextUtils.isEmpty(innerFromType)) {
                        Log.d(TAG, "postResultToScreenHelper" + ":newurl  innerFromType数据错误");
                        if (null != newUrl) {
                            Log.d(TAG, "postResultToScreenHelper" + ":收到教室发来的router，需要打开新的教室实例");
                            startActivity(new Intent(this, AERoomProductActivity.class).putExtra("url", newUrl).putExtra("roomFromType", fromType));
                        } else {
                            Log.d(TAG, "postResultToScreenHelper" + ":murl 为空");
                        }
                        return;
                    }
                    Log.d(TAG, "postResultToScreenHelper" + ":打开教室实例");
                    startActivity(new Intent(this, AERoomProductActivity.class).putExtra("url", NewURL).putExtra("roomFromType", innerFromType));
                    return;
                }
            }
            Log.d(TAG, "postResultToScreenHelper" + ":路由页面错误");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the JSON reply text. It holds the token, the parent's cookie list, the selected
     * student id and that student's cookies, with each cookie list embedded as a JSON string
     * rather than an array. It returns "" when logged out.
     */
    private String organizeUserData() {
        Log.d(TAG, "organizedUserData");
        if (!AccountManager.INSTANCE.isLoggedIn()) {
            return "";
        }
        String token = AccountManager.INSTANCE.getToken();

        String curStudentId = DinoTVApplication.curStudentIdLive.getValue();
        // The extras value is only used if it is an ExtraUserInfo. With any other value, including
        // null, both cookie strings stay "".
        Object value = AccountManager.INSTANCE.getExtrasLiveData().getValue();
        String parentCookies = "";
        String curStudentCookies = "";
        if (value instanceof ExtraUserInfo) {
            ExtraUserInfo userInfo = (ExtraUserInfo) value;
            ExtraUserInfo.ParentInfo parentInfo = userInfo.getParent();
            // Parent cookies are serialized only when the parent has at least one student.
            if (parentInfo != null && parentInfo.getStudentList() != null && !parentInfo.getStudentList().isEmpty()) {
                List<ExtraUserInfo.CookieInfo> parentCookieList = parentInfo.getCookies();
                if (null != parentCookieList) {
                    parentCookies = new JsonConverter().toJson(parentCookieList);
                }
                ExtraUserInfo.StudentInfo curStudent = null;
                // With no selected id the first student is used. Otherwise the id must match as
                // text, so "42" selects the student whose int id is 42, and no match leaves
                // curStudentCookies "".
                if (TextUtils.isEmpty(curStudentId)) {
                    curStudent = parentInfo.getStudentList().get(0);
                } else {
                    for (ExtraUserInfo.StudentInfo studentInfo : parentInfo.getStudentList()) {
                        if (curStudentId.equals("" + studentInfo.getId())) {
                            curStudent = studentInfo;
                            break;
                        }
                    }
                }
                if (curStudent != null) {
                    List<ExtraUserInfo.CookieInfo> studentsCookieList = curStudent.getSetCookies();
                    curStudentCookies = new JsonConverter().toJson(studentsCookieList);
                }
            }
        }

        JSONObject jsonObject = new JSONObject();
        // Android's JSONObject.put drops the key when the value is null, so a null token or
        // curStudentId is left out of the output rather than written as null.
        try {
            jsonObject.put("token", token);
            jsonObject.put("parentCookies", parentCookies);
            jsonObject.put("curStudentId", curStudentId);
            jsonObject.put("curStudentCookies", curStudentCookies);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
