/*
 * First button of the row-click dialog. It copies the tapped row's eventId to the system clipboard
 * as plain text and shows a short toast.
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

public class CopyEventIdListener implements DialogInterface.OnClickListener {
    public final ItemClickListener itemClickListener;

    public CopyEventIdListener(final ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(DialogInterface dialog, int which) {
        // The clipboard service is looked up through the adapter's context. When it is null,
        // nothing is copied and no toast appears, but the click is still tracked.
        ClipboardManager cmb = (ClipboardManager) BriroRioAdapter.getContext(itemClickListener.adapter).getSystemService(Context.CLIPBOARD_SERVICE);
        // The row is read by the index captured at bind time, so the item list must still hold it.
        // "Label" is only the clip's description.
        ClipData mClipData = ClipData.newPlainText("Label", BriroRioAdapter.getItems(itemClickListener.adapter).get(itemClickListener.position).eventId);
        if (cmb != null) {
            cmb.setPrimaryClip(mClipData);
            Toast.makeText(BriroRioAdapter.getContext(itemClickListener.adapter), "已复制到粘贴板", Toast.LENGTH_SHORT).show();
        }
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }
}
