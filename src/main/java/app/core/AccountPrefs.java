/*
 * Stores the account token, account info string and current student id as strings in one private
 * SharedPreferences file, whose name is kept in a mutable static field. Every getter and saver
 * opens that file through getPrefs, and each getter returns an empty string when its key is
 * absent.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

public class AccountPrefs {

    private static final String ACCESS_TOKEN = "accountToken";

    private static final String ACCOUNT_INFO = "accountInfo";

    private static final String CURRENT_STUDENT_ID = "currentStudentId";

    /**
     * Read on every getPrefs call, so changing it through setPrefsName switches later reads and
     * writes to a different file, and values saved under the old name stay there.
     */
    public static String prefsName = "AccountSp";

    public static String getPrefsName() {
        return prefsName;
    }

    public static void setPrefsName(String prefsName) {
        AccountPrefs.prefsName = prefsName;
    }

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public static String getAccountToken(Context context) {
        return getPrefs(context).getString(ACCESS_TOKEN, "");
    }

    public static void saveAccountToken(Context context, String token) {
        SharedPreferences.Editor edit = getPrefs(context).edit();
        edit.putString(ACCESS_TOKEN, token);
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // getter called right after sees the new value.
        edit.apply();
    }

    public static String getCurrentStudentId(Context context) {
        return getPrefs(context).getString(CURRENT_STUDENT_ID, "");
    }

    public static void saveCurrentStudentId(Context context, String studentId) {
        SharedPreferences.Editor edit = getPrefs(context).edit();
        edit.putString(CURRENT_STUDENT_ID, studentId);
        edit.apply();
    }

    public static String getAccountInfo(Context context) {
        return getPrefs(context).getString(ACCOUNT_INFO, "");
    }

    public static void saveAccountInfo(Context context, String accountInfo) {
        SharedPreferences.Editor edit = getPrefs(context).edit();
        edit.putString(ACCOUNT_INFO, accountInfo);
        edit.apply();
    }
}
