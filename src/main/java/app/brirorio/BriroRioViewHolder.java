/*
 * Holds one row view of the recycler list along with the adapter that built it, so row code can
 * reach that adapter.
 */
package app.brirorio;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvonex.app.brirorio_manager.BriroRioAdapter;

public class BriroRioViewHolder extends RecyclerView.ViewHolder {
    public final BriroRioAdapter adapter;

    public BriroRioViewHolder(BriroRioAdapter briroRioAdapter, View itemView) {
        super(itemView);
        this.adapter = briroRioAdapter;
    }


}
