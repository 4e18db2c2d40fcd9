/*
 * Queues dialogs per activity so that each activity shows at most one at a time. enqueue shows a
 * dialog at once when its activity has none current, and otherwise appends it to that activity's
 * first-in-first-out queue. Each enqueued dialog gets this manager as its dismiss listener, so a
 * dismissal frees the current slot and shows the next queued dialog. The current and pendingQueues
 * maps hold Activity keys until clearActivity or onActivityDestroy drops them.
 */
package app.dialog.queue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.annotation.Nullable;

import com.cyvonex.app.utils.ui.dialog.IDialogListener;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

/**
 * 按Activity排队显示弹窗，每个Activity同一时间只显示一个弹窗
 */
public class DialogManager implements IDialogListener.OnDismissListener {

    /**
     * Waiting dialogs per activity. An entry leaves the map when a dismissal finds it empty or the
     * activity is cleared.
     */
    public Map<Activity, Queue<BaseDialog>> pendingQueues = new HashMap<Activity, Queue<BaseDialog>>();


    public Map<Activity, BaseDialog> current = new HashMap<Activity, BaseDialog>();

    public static volatile DialogManager instance;

    /**
     * Double-checked locking; the volatile field makes the unlocked check see a fully built
     * manager.
     */
    public static DialogManager getInstance() {
        if (null == instance) {
            synchronized (DialogManager.class) {
                if (null == instance)
                    instance = new DialogManager();
            }
        }
        return instance;
    }

    /*
     * Show the dialog now, or queue it if another one is showing for its activity
     */
    private void showOrQueue(final BaseDialog dialog) {
        if (null == dialog) return;
        // Every dialog, whether shown now or queued, reports its dismissal back to this manager.
        dialog.setDismissListener(this);
        if (dialog instanceof ActivityDialog) {
            // Registered even while only queued, so clearActivity can later unregister it and
            // dismissByIntent can find it.
            ActivityDialogRegistry.register((ActivityDialog) dialog);
        }
        Activity activity = dialog.getActivity();
        BaseDialog current = this.current.get(activity);
        if (null == current) {
            // Unlike showNext, an exception from show here is not caught; it reaches enqueue's
            // caller, and current stays unset.
            dialog.show();
            this.current.put(activity, dialog);
        } else {
            Queue<BaseDialog> queue = pendingQueues.get(activity);
            if (null == queue) {
                queue = new LinkedList<BaseDialog>();
                pendingQueues.put(activity, queue);
            }
            // Example: enqueueing d1, d2 and d3 for one activity shows d1 and queues [d2, d3].
            // Dismissing d1 shows d2, and dismissing d2 shows d3.
            queue.add(dialog);
        }
    }

    private boolean isQueueEmpty(Activity activity) {
        // True when no activity has a queue, this activity has none, or its queue is empty.
        return pendingQueues.isEmpty() || null == pendingQueues.get(activity) || pendingQueues.get(activity).isEmpty();
    }

    public boolean isShowing(Activity activity) {
        return null != current.get(activity);
    }

    public void showNext(Activity activity) {
        if (null == activity) return;
        if (!current.isEmpty() && null != current.get(activity)) {
            return;
        }

        //if the pending queue is empty, no need to perform the following action
        if (isQueueEmpty(activity)) return;

        BaseDialog dialog = pendingQueues.get(activity).poll();
        if (null == dialog) return;
        try {
            dialog.show();
            current.put(activity, dialog);
        } catch (Exception e) {
            // A show that throws is handled like a dismissal, which moves on to the next queued
            // dialog if the activity is resumed.
            onDismiss(dialog);
        }
    }

    /**
     * @see IDialogListener.OnDismissListener#onDismiss(BaseDialog)
     */
    @Override
    public void onDismiss(BaseDialog dialog) {
        onDismissed(dialog);
    }

    private void onDismissed(BaseDialog dialog) {
        if (null == dialog) return;
        Activity activity = dialog.getActivity();
        if (null == activity) return;
        current.remove(activity);
        // When the activity has no queue, only its current slot is cleared. An empty queue is
        // removed from the map below.
        if (pendingQueues.isEmpty() || null == pendingQueues.get(activity)) return;
        if (pendingQueues.get(activity).isEmpty()) {
            pendingQueues.remove(activity);
            return;
        }
        boolean isActivityResumed = true;
        try {
            // Reads the private mResumed field of Activity by reflection. If the read fails, the
            // activity counts as resumed. A paused activity keeps its queue until showNext is
            // called for it.
            Field field = Activity.class.getDeclaredField("mResumed");
            field.setAccessible(true);
            isActivityResumed = (Boolean) field.get(activity);
        } catch (Exception e) {
        }
        if (!isActivityResumed) {
            return;
        }
        BaseDialog next = pendingQueues.get(activity).poll();
        if (null == next) return;
        try {
            next.show();
            current.put(activity, next);
        } catch (Exception e) {
            // Same fallback as showNext: a failing show counts as dismissed, which recurses to try
            // the next entry.
            onDismiss(next);
        }
    }

    public void enqueue(final BaseDialog dialog) {
        showOrQueue(dialog);
    }

    /**
     * Forgets the current dialog without dismissing it, and drops the activity's queue from the
     * map and its queued activity dialogs from the registry.
     */
    public void clearActivity(Activity activity) {
        current.remove(activity);
        Queue<BaseDialog> queue = pendingQueues.remove(activity);
        if (null == queue) return;
        for (BaseDialog dialog : queue) {
            if (dialog instanceof ActivityDialog) {
                ActivityDialogRegistry.unregister((ActivityDialog) dialog);
            }
        }
    }

    @Nullable
    public BaseDialog createDialog(Activity activity, Object dialog) {
        // Returns null for an unsupported type, and enqueue ignores null.
        return DialogFactory.create(activity, dialog);
    }

    public void onActivityDestroy(Activity activity) {
        if (activity == null) return;
        // When an ActivityDialog started the destroyed activity, its intent carries FLAG. The
        // launching activity's dialog is then dismissed and that activity's queue advances, and
        // afterward this activity's own state is dropped.
        ActivityDialogRegistry.dismissByIntent(activity.getIntent());
        clearActivity(activity);
    }

    /**
     * Dialog的创建类
     * <p>
     * 用法  BaseDialog base = DialogFactory.create(activity, context);
     */
    static class DialogFactory {
        public DialogFactory() {
        }

        /**
         * @param context 根据传入的参数类型来决定Activity对应的弹窗的具体类型。
         */
        public static BaseDialog create(Activity activity, Object context) {
            BaseDialog baseDialog = null;
            // Intent, View and Dialog are unrelated classes, so at most one branch matches. Any
            // other type, or null, gives null.
            if (context instanceof Intent) {
                baseDialog = new ActivityDialog(activity, (Intent) context);
            } else if (context instanceof View) {
                baseDialog = new ViewDialog(activity, (View) context);
            } else if (context instanceof Dialog) {
                baseDialog = new DialogWindow(activity, (Dialog) context);
            }
            return baseDialog;
        }
    }

}
