/*
 * Static helpers that launch outside activities, map the build environment onto the values used by
 * the pay, account and routing layers, and open routed pages with the signed-in account's context
 * attached. navigateWithParams reads the account extras and the stored student selection, and
 * serializes the parent's students with Gson. It hands them to the router together with the token,
 * the environment name and the device uid. isMainProcess compares the package name with the name
 * that getProcessName finds for the current pid.
 */
package app.core;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import cn.com.cyvonex.engine.pay.PayConfig;
import cn.com.cyvonex.engine.suits.vklogincore.AccountConfig;

import com.cyvonex.dinotv.DinoTVApplication;
import com.cyvonex.dinotv.EnvConfig;
import com.cyvonex.dinotv.net.module.ExtraUserInfo;

import app.util.DeviceUtils2;
import app.live.pending.AccountManager;
import routing.core.impl.base.Router;
import com.google.gson.Gson;

import java.util.ArrayList;

public class AppNav {
    /**
     * Starts the activity from the application context, which has no task of its own, so
     * FLAG_ACTIVITY_NEW_TASK is needed for Android to accept the launch.
     */
    public static void openUrl(String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        DinoTVApplication.BASE_APPLICATION.startActivity(intent);
    }

    /**
     * Opens the dialer with the number prefilled after the tel: scheme, without placing the call;
     * the new-task flag lets callers pass the application context, as DialListener does.
     */
    public static void dial(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

    }

    /**
     * Any value other than STAGE or PRE, null included, falls through to "online"; this string is
     * sent as the env parameter by navigateWithParams.
     */
    public static String envName(EnvConfig.Env env) {
        if (env == EnvConfig.Env.STAGE) {
            return "stage";
        }
        else if (env == EnvConfig.Env.PRE) {
            return "pre";
        }
        else {
            return "online";
        }
    }

    /**
     * Uses the same three-way split as envName, with ONLINE for every value other than STAGE and
     * PRE.
     */
    public static PayConfig.Env toPayEnv(EnvConfig.Env env) {
        if (env == EnvConfig.Env.STAGE) {
            return PayConfig.Env.STAGE;
        }
        else if (env == EnvConfig.Env.PRE) {
            return PayConfig.Env.PRE;
        }
        else {
            return PayConfig.Env.ONLINE;
        }
    }

    /**
     * Returns at once for a null or empty url. When there are no account extras or no parent
     * record, parent_id is sent as an empty string and student_list as the JSON "[]".
     */
    public static void navigateWithParams(Context context, String url) {
        if (TextUtils.isEmpty(url)) return;
        Object extra = AccountManager.INSTANCE.getExtrasLiveData().getValue();
        // The live data value is cast, so whatever is stored there must be an ExtraUserInfo.
        ExtraUserInfo extraUserInfo = extra == null ? null : (ExtraUserInfo) extra;
        ArrayList<ExtraUserInfo.StudentInfo> studentList = new ArrayList<>();
        String parentId = "";
        if (extraUserInfo != null) {
            ExtraUserInfo.ParentInfo parentInfo = extraUserInfo.getParent();
            if (parentInfo != null) {
                parentId = parentInfo.getId();
                studentList = parentInfo.getStudentList();
            }
        }
        String currentStudentId = AccountPrefs.getCurrentStudentId(context);
        // Fall back to the first student when no student is selected yet
        if (TextUtils.isEmpty(currentStudentId) && studentList.size() > 0) {
            // For example, with no stored id and students whose ids are 12 and 15,
            // current_student_id becomes "12".
            currentStudentId = String.valueOf(studentList.get(0).id);
        }
        String studentListStr = new Gson().toJson(studentList);
        // build_type is always sent as "release", and the uid comes from the application context
        // whatever context is passed in.
        Router.getInstance().build(url)
                .withString("token", AccountManager.INSTANCE.getToken())
                .withString("parent_id", parentId)
                .withString("env", envName(EnvConfig.ENV))
                .withString("build_type", "release")
                .withString("uid", DeviceUtils2.getUid(DinoTVApplication.BASE_APPLICATION))
                .withString("student_list", studentListStr)
                .withString("current_student_id", currentStudentId)
                .navigation(context);
    }


    /**
     * Returns false when no running process matches the current pid, because the empty name then
     * never equals the package name.
     */
    public static boolean isMainProcess(Context context) {
        return context.getApplicationContext().getPackageName().equals(getProcessName(context));
    }

    /**
     * The fallback is AccountConfig.ENV.ONLIN, under that spelling, for every value other than
     * STAGE and PRE.
     */
    public static AccountConfig.ENV toAccountEnv(EnvConfig.Env env) {
        if (env == EnvConfig.Env.STAGE) {
            return AccountConfig.ENV.STAGE;
        }
        else if (env == EnvConfig.Env.PRE) {
            return AccountConfig.ENV.PRE;
        }
        else {
            return AccountConfig.ENV.ONLIN;
        }
    }

    /**
     * Scans the running app processes for the current pid. The loop keeps the last match, and the
     * result stays empty if nothing matches.
     */
    public static String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        String processName = "";
        ActivityManager manager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == pid) {
                processName = process.processName;
            }
        }
        return processName;
    }
}
