/*
 * Long-press handler for one list row. It opens a confirm dialog naming the row's eventId; confirm
 * hands that eventId to the manager's addPath, and cancel changes nothing.
 */
package app.brirorio;

import android.app.Activity;
import android.view.View;

import com.cyvonex.app.brirorio_manager.BriroRioAdapter;
import app.brirorio.dialog.BriroRioDialogs;

public class ItemLongClickListener implements View.OnLongClickListener {
    public final BriroRioAdapter adapter;
    public final int position;

    public ItemLongClickListener(BriroRioAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        // The cast requires the adapter's context to be an Activity. All three listeners get this
        // object to read the same adapter and position.
        BriroRioDialogs.showConfirmAlert((Activity) BriroRioAdapter.getContext(adapter),
                "是否过滤该类型数据：",
                BriroRioAdapter.getItems(adapter).get(position).eventId,
                "确定",
                new ConfirmClickListener(this),
                "取消",
                new CancelClickListener(this),
                new LongClickDismissListener(this));
        // The long press is consumed, so the row's click dialog does not open as well.
        return true;
    }
}
