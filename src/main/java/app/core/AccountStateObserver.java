/*
 * Reacts to account state changes. On login it stores the token, applies parent and student
 * cookies, passes the parent id to the logging, SDK, crash and room setup, publishes the first
 * student's id and opens the Flutter home page. On logout it empties the stored token, info and
 * student id, clears cookies, resets the same setup with empty ids and opens the login page. Other
 * states do nothing.
 */
package app.core;

import androidx.lifecycle.Observer;

import cn.com.cyvonex.engine.suits.vklogincore.AccountState;

import com.cyvonex.dinotv.DinoTVApplication;
import com.cyvonex.dinotv.net.module.ExtraUserInfo;

import app.core.support.CookieSync;
import app.live.pending.AccountManager;
import routing.core.impl.base.Router;

/**
 * 监听账号状态的变化，进行各种业务处理的地方
 */
public class AccountStateObserver implements Observer<AccountState> {

    public final DinoTVApplication app;

    public AccountStateObserver(DinoTVApplication app) {
        this.app = app;
    }

    @Override
    public void onChanged(AccountState accountState) {
        // 登录
        if (accountState == AccountState.LOGIN) {
            // The token is saved before the extras are read, so it persists even when no user info
            // or parent is present.
            AccountPrefs.saveAccountToken(app.getApplicationContext(), AccountManager.INSTANCE.getToken());
            ExtraUserInfo userInfo = (ExtraUserInfo) AccountManager.INSTANCE.getExtrasLiveData().getValue();
            if (userInfo != null) {
                ExtraUserInfo.ParentInfo parentInfo = userInfo.getParent();
                if (parentInfo != null) {
                    // 登录后apply家长cookies/学生cookies
                    String currentStudentId = AccountPrefs.getCurrentStudentId(app);
                    // An empty stored student id makes applyStudentCookies fall back to the first
                    // student in the list.
                    UserInfoHelper.getInstance().applyStudentCookies(true, currentStudentId);
                    // 登录后设置 userId token
                    app.resetVKLoggerCommonParams(parentInfo.getId());
                    app.resetOpenSDKParams(parentInfo.getId(), AccountManager.INSTANCE.getToken());
                    app.resetCrashReportParams(parentInfo.getId());
                    app.resetRoomKit(parentInfo.getId(), "");

                    if (parentInfo.getStudentList() != null && parentInfo.getStudentList().size() > 0) {
                        // Publishes the first student's id here, whatever stored student id was
                        // passed to the cookie step above.
                        DinoTVApplication.curStudentIdLive.setValue("" + parentInfo.getStudentList().get(0).getId());
                    }
                }
            }
            // Runs after every login, even when the extras or the parent were null.
            AppNav.navigateWithParams(app, "/flutter/home");
        } else if (accountState == AccountState.LOGOUT) {
            // The saved account token is cleared.
            AccountPrefs.saveAccountToken(app.getApplicationContext(), "");
            AccountPrefs.saveAccountInfo(app.getApplicationContext(), "");
            AccountPrefs.saveCurrentStudentId(app.getApplicationContext(), "");
            DinoTVApplication.curStudentIdLive.setValue("");
            // 退出登录后清除cookie
            CookieSync.getInstance(app).clear();
            // 退出登录后清除 userId token
            app.resetVKLoggerCommonParams("");
            app.resetOpenSDKParams("", "");
            app.resetCrashReportParams("");
            app.resetRoomKit("", "");
            // The login page is opened as not closable, with the privacy flag passed as the string
            // "0".
            Router.getInstance().build("/login/login")
                    .withBoolean("closable", false)
                    .withString("isSelectPrivacy", "0")
                    .navigation();
        }
    }
}
