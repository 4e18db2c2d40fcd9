/*
 * Reads the login extras held by AccountManager and either writes parent and student cookies from
 * them into CookieSync or caches a student's cookie strings in AEAccount.cookie. A single shared
 * instance comes from a lazily loaded holder class. Each method reads the current extras value at
 * call time and returns quietly when the extras, the parent or the student list are missing.
 */
package app.core;

import android.text.TextUtils;

import com.cyvonex.appengine.module_controller.bean.AEAccount;
import com.cyvonex.dinotv.DinoTVApplication;
import com.cyvonex.dinotv.net.module.ExtraUserInfo;

import java.util.ArrayList;
import java.util.List;

import app.core.support.CookieSync;
import app.live.pending.AccountManager;

public class UserInfoHelper {

    /**
     * The holder class is loaded on the first getInstance call, so the shared instance is created
     * lazily and once, without explicit locking.
     */
    static class InstanceHolder {
        public static final UserInfoHelper instance = new UserInfoHelper();
    }

    public static UserInfoHelper getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The constructor is public, so instances besides the shared one can be made; the class keeps
     * no state, so they behave alike.
     */
    public UserInfoHelper() {
    }

    /**
     * Optionally writes every parent cookie, then the cookies of one student: the first student
     * when studentId is null or empty, otherwise the last student whose id string equals
     * studentId. Example: ids 11 and 12 with studentId "12" select the second; studentId "99"
     * selects none, so no student cookie is written.
     */
    public void applyStudentCookies(Boolean applyParentCookie, String studentId) {
        ExtraUserInfo info = (ExtraUserInfo) AccountManager.INSTANCE.getExtrasLiveData().getValue();
        if (info != null) {
            ExtraUserInfo.ParentInfo parentInfo = info.getParent();
            if (parentInfo != null) {
                //apply parent cookie
                if (applyParentCookie) {
                    List<ExtraUserInfo.CookieInfo> cookieList = parentInfo.getCookies();
                    if (cookieList != null && !cookieList.isEmpty()) {
                        for (ExtraUserInfo.CookieInfo cookieInfo : cookieList) {
                            CookieSync.getInstance(DinoTVApplication.BASE_APPLICATION).setCookie(cookieInfo.getUrl(), cookieInfo.getCookie());
                        }
                    }
                }
                //apply student cookie
                List<ExtraUserInfo.StudentInfo> students = parentInfo.getStudentList();
                if (students != null && !students.isEmpty()) {
                    ExtraUserInfo.StudentInfo targetStudentInfo = null;
                    if (TextUtils.isEmpty(studentId)) {
                        targetStudentInfo = students.get(0);
                    } else {
                        for (ExtraUserInfo.StudentInfo dInfo : students) {
                            // The id is compared as a string via "" + id, and the loop does not
                            // stop on a match, so a later duplicate id wins.
                            if (studentId.equals("" + dInfo.id)) {
                                targetStudentInfo = dInfo;
                            }
                        }
                    }

                    //find studentinfo
                    if (targetStudentInfo != null
                            && targetStudentInfo.getSetCookies() != null
                            && targetStudentInfo.getSetCookies().size() > 0) {
                        List<ExtraUserInfo.CookieInfo> cookieList = targetStudentInfo.getSetCookies();
                        for (ExtraUserInfo.CookieInfo cookieInfo : cookieList) {
                            // Null entries and entries with empty cookie text are skipped.
                            if (cookieInfo != null && !TextUtils.isEmpty(cookieInfo.getCookie())) {
                                CookieSync.getInstance(DinoTVApplication.BASE_APPLICATION).setCookie(cookieInfo.getUrl(), cookieInfo.getCookie());
                            }
                        }

                    }
                }

            }
        }
    }

    /**
     * Does the same parent step as applyStudentCookies with applyParentCookie true, without
     * touching student cookies.
     */
    public void applyParentCookies() {
        ExtraUserInfo info = (ExtraUserInfo) AccountManager.INSTANCE.getExtrasLiveData().getValue();
        if (info != null) {
            ExtraUserInfo.ParentInfo parentInfo = info.getParent();
            if (parentInfo != null) {
                //apply parent cookie
                List<ExtraUserInfo.CookieInfo> cookieList = parentInfo.getCookies();
                if (cookieList != null && !cookieList.isEmpty()) {
                    for (ExtraUserInfo.CookieInfo cookieInfo : cookieList) {
                        CookieSync.getInstance(DinoTVApplication.BASE_APPLICATION).setCookie(
                                cookieInfo.getUrl(),
                                cookieInfo.getCookie()
                        );
                    }
                }

            }
        }
    }


    /**
     * Writes the cookies of every student whose id string equals id. An empty id, missing extras,
     * a missing parent or an empty list return with nothing written, and a student without cookies
     * is skipped while the loop goes on.
     */
    public void applyStudentCookiesById(String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        ExtraUserInfo info = (ExtraUserInfo) AccountManager.INSTANCE.getExtrasLiveData().getValue();
        if (info == null){
            return;
        }
        ExtraUserInfo.ParentInfo parentInfo = info.getParent();
        if (parentInfo == null || parentInfo.getStudentList() == null || parentInfo.getStudentList().isEmpty()) {
            return;
        }
        for (ExtraUserInfo.StudentInfo dInfo : parentInfo.getStudentList()) {
            if (id.equals("" + dInfo.id)) {
                List<ExtraUserInfo.CookieInfo> cookieList = dInfo.getSetCookies();
                if (cookieList == null) {
                    continue;
                }
                for (ExtraUserInfo.CookieInfo cookieInfo : cookieList) {
                    if (cookieInfo != null && !TextUtils.isEmpty(cookieInfo.getCookie())) {
                        CookieSync.getInstance(DinoTVApplication.BASE_APPLICATION).setCookie(cookieInfo.getUrl(), cookieInfo.getCookie());
                    }
                }
            }
        }
    }

    /**
     * Stores the non-empty cookie strings of the student with this id in AEAccount.cookie,
     * replacing the previous list. An empty id sets an empty list. If no student matches, or the
     * match has no cookies, AEAccount.cookie keeps its earlier value.
     */
    public void cacheStudentCookies(String studentId) {
        // 缓存学生cookie到engine
        if (TextUtils.isEmpty(studentId)) {
            AEAccount.cookie = new ArrayList<>();
            return;
        }
        ExtraUserInfo info = (ExtraUserInfo) AccountManager.INSTANCE.getExtrasLiveData().getValue();
        if (info != null) {
            ExtraUserInfo.ParentInfo parentInfo = info.getParent();
            if (parentInfo != null) {
                List<ExtraUserInfo.StudentInfo> students = parentInfo.getStudentList();
                if (students != null && !students.isEmpty()) {
                    ExtraUserInfo.StudentInfo targetStudentInfo = null;
                    if (TextUtils.isEmpty(studentId)) {
                        targetStudentInfo = students.get(0);
                    } else {
                        for (ExtraUserInfo.StudentInfo dInfo : students) {
                            if (studentId.equals("" + dInfo.id)) {
                                targetStudentInfo = dInfo;
                            }
                        }
                    }

                    //find studentinfo
                    if (targetStudentInfo != null) {
                        if (targetStudentInfo.getSetCookies() != null && targetStudentInfo.getSetCookies().size() > 0) {
                            // Only the cookie text is kept; the URL of each CookieInfo is dropped.
                            ArrayList<String> cookies = new ArrayList<String>();
                            List<ExtraUserInfo.CookieInfo> cookieList = targetStudentInfo.getSetCookies();
                            for (ExtraUserInfo.CookieInfo cookieInfo : cookieList) {
                                if (cookieInfo != null && !TextUtils.isEmpty(cookieInfo.getCookie())) {
                                    cookies.add(cookieInfo.getCookie());
                                }
                            }
                            AEAccount.cookie = cookies;
                        }
                    }
                }
            }
        }
    }

}
