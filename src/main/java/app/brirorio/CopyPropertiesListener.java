/*
 * Second button of the row-click dialog. It copies the tapped row's properties text to the system
 * clipboard as plain text and shows a short toast.
 */
package app.brirorio;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.brirorio_manager.BriroRioAdapter;

public class CopyPropertiesListener implements DialogInterface.OnClickListener {
    public final ItemClickListener itemClickListener;

    public CopyPropertiesListener(final ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(DialogInterface dialog, int which) {
        // The clipboard service comes from the adapter's context. If it is null, the copy and
        // toast are skipped, yet the dialog click is still tracked.
        ClipboardManager cmb = (ClipboardManager) BriroRioAdapter.getContext(itemClickListener.adapter).getSystemService(Context.CLIPBOARD_SERVICE);
        // The position was captured when the row was bound, so the adapter's item list must still
        // contain that index. "Label" is just the clip description.
        ClipData mClipData = ClipData.newPlainText("Label", BriroRioAdapter.getItems(itemClickListener.adapter).get(itemClickListener.position).properties);
        if (cmb != null) {
            cmb.setPrimaryClip(mClipData);
            Toast.makeText(BriroRioAdapter.getContext(itemClickListener.adapter), "已复制到粘贴板", Toast.LENGTH_SHORT).show();
        }
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }
}
