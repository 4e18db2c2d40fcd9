/*
 * Wraps one captcha dialog for one activity and runs every operation on it through a Handler on
 * the activity's main looper. The public request methods post message codes, and CaptchaHandler
 * receives them and calls back through the static handle, get and set methods into the private
 * methods that touch the dialog. The constructor posts MSG_CREATE first, and the looper handles
 * messages in order, so the controller and listener exist before any later result or show message
 * is handled. After release() the activity, handler and callback are null, so the request methods
 * post nothing.
 */
package app.captcha;

import android.app.Activity;
import android.os.Handler;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import cn.com.cyvonex.engine.suits.vklogincore.gt3.CaptchaCheckCallback;

import app.captcha.core.CaptchaController;
import app.captcha.core.EventAdapter;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class CaptchaDialogHelper {
    /**
     * Held weakly so this field does not keep a destroyed activity reachable. Each private dialog
     * method returns early when it is cleared, collected or finishing.
     */
    public WeakReference<Activity> activityRef;
    public Handler handler;
    /**
     * The codes are distinct powers of two, but CaptchaHandler compares them with ==, so they act
     * as plain ids rather than flags that can be combined.
     */
    public static final int MSG_SHOW = 1;
    public static final int MSG_RESUME = 1 << 1;
    public static final int MSG_PAUSE = 1 << 2;
    public static final int MSG_CREATE = 1 << 3;
    public static final int MSG_RESULT = 1 << 4;
    public static final int MSG_DISMISS = 1 << 5;

    /**
     * Null until MSG_CREATE runs on the main thread. Creation is skipped there if the activity is
     * gone or finishing, so the private methods and the destroy hook all check for null.
     */
    public CaptchaController dialog;

    /**
     * Written directly on the caller's thread, not through the handler. CaptchaWebListener reads
     * it to report outcomes, and once release() clears it, later dialog events are dropped.
     */
    public CaptchaCheckCallback callback;

    public EventAdapter listener;

    public CaptchaDialogHelper(Activity context) {
        // With a null activity every field stays null, so each request method returns at once and
        // no controller is ever created.
        if (context == null) {
            return;
        }
        activityRef = new WeakReference<>(context);

        // Only LifecycleOwner activities get the destroy hook. For others, closing relies on an
        // explicit dismiss. The observer is added on the main thread, as the Lifecycle requires.
        if (context instanceof LifecycleOwner) {
            context.runOnUiThread(() -> ((LifecycleOwner)context).getLifecycle().addObserver(new LifecycleObserver() {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                public void onDestroy() {
                   pauseDialog();
                   dismissDialog();
                   // 界面销毁时对话框可能尚未创建
                   if (dialog != null) {
                       dialog.destroy();
                   }
                }
            }));
        }

        // Creation goes through a message instead of happening here, so the controller is built on
        // the main thread even when this constructor runs on a network thread.
        handler = new CaptchaHandler(this, context.getMainLooper());
        handler.obtainMessage(MSG_CREATE).sendToTarget();
    }

    // 以下静态方法供 CaptchaHandler 在主线程中调用
    public static void handlePause(CaptchaDialogHelper helper) {
        helper.pauseDialog();
    }

    public static void handleDismiss(CaptchaDialogHelper helper) {
        helper.dismissDialog();
    }

    public static CaptchaController getDialog(CaptchaDialogHelper helper) {
        return helper.dialog;
    }

    public static void handleShow(CaptchaDialogHelper helper) {
        helper.showDialog();
    }

    public static void handleResume(CaptchaDialogHelper helper) {
        helper.resumeDialog();
    }

    public static WeakReference<Activity> getActivityRef(CaptchaDialogHelper helper) {
        return helper.activityRef;
    }

    public static CaptchaCheckCallback getCallback(CaptchaDialogHelper helper) {
        return helper.callback;
    }

    public static CaptchaController setDialog(CaptchaDialogHelper helper, CaptchaController dialog) {
        helper.dialog = dialog;
        return dialog;
    }

    public static EventAdapter setListener(CaptchaDialogHelper helper, EventAdapter listener) {
        helper.listener = listener;
        return listener;
    }

    public static void handleResult(CaptchaDialogHelper helper, Object object) {
        helper.deliverResult(object);
    }

    public void requestShow() {
        if (handler == null) {
            return;
        }
        handler.obtainMessage(MSG_SHOW).sendToTarget();
    }

    public void requestResume() {
        if (handler == null) {
            return;
        }
        handler.obtainMessage(MSG_RESUME).sendToTarget();
    }

    public void requestPause() {
        if (handler == null) {
            return;
        }
        handler.obtainMessage(MSG_PAUSE).sendToTarget();
    }

    public void requestDismiss() {
        if (handler == null) {
            return;
        }
        handler.obtainMessage(MSG_DISMISS).sendToTarget();
    }

    public void requestResult(JSONObject json) {
        if (handler == null) {
            return;
        }
        handler.obtainMessage(MSG_RESULT, json).sendToTarget();
    }

    public void setCallback(CaptchaCheckCallback callback) {
        this.callback = callback;
    }

    private void pauseDialog() {
        if (activityRef == null || activityRef.get() == null || activityRef.get().isFinishing()) {
            return;
        }

        if (dialog != null) {
            dialog.onPause();
        }
    }

    private void resumeDialog() {
        if (activityRef == null || activityRef.get() == null || activityRef.get().isFinishing()) {
            return;
        }

        if (dialog != null) {
            dialog.onResume();
        }
    }

    private void showDialog() {
        if (activityRef == null || activityRef.get() == null || activityRef.get().isFinishing()) {
            return;
        }

        if (dialog != null) {
            dialog.startCaptcha(activityRef.get(), "", "", null, listener);
            // Touches outside the dialog do not close it, so it ends only through listener events
            // or an explicit dismiss.
            dialog.setCanceledOnTouchOutside(false);
        }
    }

    private void dismissDialog() {
        if (activityRef == null || activityRef.get() == null ||activityRef.get().isFinishing()) {
            return;
        }

        if (dialog != null) {
            dialog.dismissDialog();
        }
    }

    private void deliverResult(Object object) {
        if (dialog == null) {
            return;
        }
        // A null message object is passed on as null init data. Any other object must be a
        // JSONObject, or the cast throws on the main thread.
        JSONObject result = object == null ? null : (JSONObject)object;
        dialog.setInitData(result);
    }

    /**
     * The dialog and listener are left set, so the destroy hook can still call destroy() on the
     * controller after release.
     */
    public void release() {
        activityRef = null;
        handler = null;
        callback = null;
    }
}
