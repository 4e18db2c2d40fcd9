package app.navigation;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.cyvonex.app.account.R;

import app.logging.AppLogger;

/**
 * 此方法处理 URI string 和 URI 处理指定的actvity
 */
public class CommandUtils {

    public static final String TAG = "CommandUtils";

    public static final String COMMAND_SCHEME = "cyvonex";
    public static final String COMMAND_ACTION_OPEN = "open";
    public static final String COMMAND_ACTION_NATIVE = "native";
    public static final String COMMAND_ACTION_SHARE = "share";
    public static final String COMMAND_PARAM_URL = "url";
    public static final String COMMAND_PARAM_TARGET = "target";
    public static final String COMMAND_PARAM_TITLE = "title";
    public static final String COMMAND_PARAM_EXTRA = "extra";
    public static final String COMMAND_PARAM_IMG_URL = "imgUrl";
    public static final String COMMAND_PARAM_DESC = "desc";
    public static final String COMMAND_PARAM_LINK = "link";
    public static final String COMMAND_PARAM_ORIENTATION = "orientation";

    public Intent createOpenIntent(Context context, String target, String url, String title, String orientation) {
        return null;
    }

    public Intent createNativeIntent(Context context, String target, String extra) {
        return null;
    }

    public Intent createShareIntent(Context context, String title, String imgUrl, String desc, String link) {
        return null;
    }

    /**
     * A query parameter that is absent reaches createOpenIntent as null.
     */
    private Intent buildOpenIntent(Uri data, Context context) {
        String target = data.getQueryParameter(COMMAND_PARAM_TARGET);
        String url = data.getQueryParameter(COMMAND_PARAM_URL);
        String title = data.getQueryParameter(COMMAND_PARAM_TITLE);
        String orientation = data.getQueryParameter(COMMAND_PARAM_ORIENTATION);
        return createOpenIntent(context, target, url, title, orientation);
    }

    /**
     * Parameters are read here in one order but passed in createShareIntent's order (title,
     * imgUrl, desc, link), so keep the arguments aligned when editing.
     */
    private Intent buildShareIntent(Uri data, Context context) {
        String title = data.getQueryParameter(COMMAND_PARAM_TITLE);
        String desc = data.getQueryParameter(COMMAND_PARAM_DESC);
        String imgUrl = data.getQueryParameter(COMMAND_PARAM_IMG_URL);
        String link = data.getQueryParameter(COMMAND_PARAM_LINK);
        return createShareIntent(context, title, imgUrl, desc, link);
    }


    private Intent buildNativeIntent(Uri data, Context context) {
        String target = data.getQueryParameter(COMMAND_PARAM_TARGET);
        String extra = data.getQueryParameter(COMMAND_PARAM_EXTRA);
        return createNativeIntent(context, target, extra);
    }

    /**
     * This method handles URI for the specified activity.
     * It invokes startIntent() to start launch the activity.
     *
     * @param data    The data from which to create the intent.
     * @param context The context used to start the activity.
     * @return false if no {@link Intent} can be created to handle the URI for the specified activity.
     */
    public boolean handleUri(Uri data, Context context) {
        // A null intent means the URI is not a recognised command. In that case nothing is started
        // and the result is false.
        Intent intent = buildIntent(data, context);
        if (intent == null) {
            return false;
        }
        return startIntent(context, intent);
    }

    /**
     * This is a wrapper of buildIntent(). It converts its parameter to Uri, and calls buildIntent().
     */
    public Intent buildIntentFromString(String commandStr, Context context) {
        // A null or empty string returns null before parsing, so buildIntent never receives an
        // empty Uri from here.
        if (TextUtils.isEmpty(commandStr)) {
            return null;
        }

        Uri data = Uri.parse(commandStr);
        return buildIntent(data, context);
    }

    /**
     * This is a wrapper of handleUri().
     *
     * @param commandStr The string representation of URI
     */
    public boolean handleUriString(String commandStr, Context context) {
        Intent intent = buildIntentFromString(commandStr, context);

        if (intent == null) {
            return false;
        }
        return startIntent(context, intent);
    }

    /**
     * This method creates an intent to handle the URI for the specified activity only.
     *
     * @param data    The data from which to create the intent.
     * @param context The context for the intent
     * @return null if no {@link Intent} can be created to handle the URI for the specified activity.
     */
    public Intent buildIntent(Uri data, Context context) {
        if (data == null) {
            return null;
        }

        // getScheme returns null for a relative string. TextUtils.equals accepts null and just
        // returns false.
        final String scheme = data.getScheme();
        if (!TextUtils.equals(scheme, COMMAND_SCHEME)) {
            return null;
        }

        final String action = data.getHost();
        if (TextUtils.isEmpty(action)) {
            return null;
        }

        if (TextUtils.equals(action, COMMAND_ACTION_OPEN)) {
            return buildOpenIntent(data, context);
        } else if (TextUtils.equals(action, COMMAND_ACTION_NATIVE)) {
            return buildNativeIntent(data, context);
        } else if (TextUtils.equals(action, COMMAND_ACTION_SHARE)) {
            return buildShareIntent(data, context);
        }

        return null;
    }

    /**
     * 启动一个Intent，如果此intent没有关联Activity，则吐司一个消息告知（optional）
     *
     * @param fromBackground 是否强制增加NEW_TASK
     * @return 是否成功
     */
    public boolean startIntentOptionalNewTask(
            final Context context,
            final Intent intent,
            boolean fromBackground) {
        return startIntentSafely(context, intent, fromBackground, true);
    }

    /**
     * 安全启动Activity，当捕获到异常则进行处理，不过可以不让其弹吐司
     *
     * @param fromBackground 是否强制增加NEW_TASK
     * @param showToast      是否显示吐司
     * @return true 表示安全启动
     */
    public boolean startIntentSafely(Context context, Intent intent, boolean fromBackground, boolean showToast) {
        // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity, and
        // fromBackground forces the flag even from an Activity. The flag is added to the caller's
        // Intent and stays there after this call.
        if (fromBackground || !(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // Only ActivityNotFoundException and SecurityException are caught, and both return false.
        // Only the security case is logged.
        try {
            context.startActivity(intent);

            return true;
        } catch (ActivityNotFoundException e) {
            if (showToast) {
                Toast.makeText(context, R.string.lib_account_activity_not_found, Toast.LENGTH_SHORT).show();
            }
        } catch (SecurityException e) {
            if (showToast) {
                Toast.makeText(context, R.string.lib_account_activity_not_found, Toast.LENGTH_SHORT).show();
            }
            AppLogger.error(TAG, "Launcher does not have the permission to launch " + intent + ". " +
                    "Make sure to create a MAIN intent-filter for the corresponding activity or " +
                    "use the exported attribute for this activity.", e);
        }

        return false;
    }

    public boolean startIntent(Context context, Intent intent) {
        // Defaults are no forced new task and a toast on failure.
        return startIntentOptionalNewTask(
                context, intent, false);
    }

    /**
     * Only url is encoded, so url "a b" becomes url=a%20b. Target and title are inserted raw and
     * must not contain &, = or #. A null argument becomes the text "null".
     */
    public String buildOpenUri(String target, String url, String title) {
        return COMMAND_SCHEME + "://" + COMMAND_ACTION_OPEN + "?" + COMMAND_PARAM_TARGET + "=" + target +
                "&" + COMMAND_PARAM_URL + "=" + Uri.encode(url) +
                "&" + COMMAND_PARAM_TITLE + "=" + title;
    }

    /**
     * Same layout as buildOpenUri plus orientation, which is also inserted unencoded.
     */
    public String buildOpenUriWithOrientation(String target, String url, String title, String orientation) {
        return COMMAND_SCHEME + "://" + COMMAND_ACTION_OPEN + "?" + COMMAND_PARAM_TARGET + "=" + target +
                "&" + COMMAND_PARAM_URL + "=" + Uri.encode(url) +
                "&" + COMMAND_PARAM_TITLE + "=" + title +
                "&" + COMMAND_PARAM_ORIENTATION + "=" + orientation;
    }

    public static String buildNativeUri(String target) {
        return COMMAND_SCHEME + "://" + COMMAND_ACTION_NATIVE + "?" + COMMAND_PARAM_TARGET + "=" + target;
    }

}
