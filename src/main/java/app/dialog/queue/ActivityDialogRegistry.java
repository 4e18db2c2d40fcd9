/*
 * Keeps a static list of activity dialogs, matched against the FLAG string carried in a started
 * activity's intent.
 */
package app.dialog.queue;

import android.content.Intent;
import android.text.TextUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * 记录已入队的ActivityDialog，根据intent中的标志找到并关闭对应的dialog
 */
public class ActivityDialogRegistry {

    public static List<ActivityDialog> dialogs = new LinkedList<ActivityDialog>();

    public static void register(ActivityDialog dialog) {
        dialogs.add(dialog);
    }

    public static void unregister(ActivityDialog dialog) {
        dialogs.remove(dialog);
    }

    public static void dismissByIntent(Intent intent) {
        // This key must equal ActivityDialog.FLAG. An intent without the extra yields null, which
        // matches no dialog.
        String dialogHash = intent.getStringExtra("ActivityDialogHash");
        for (ActivityDialog dialog : dialogs) {
            if (TextUtils.equals(dialogHash, dialog.toString())) {
                dialog.dismiss();
                // Removing from the list inside the for-each is followed at once by break, so
                // iteration never continues over the changed list.
                unregister(dialog);
                break;
            }
        }
    }
}
