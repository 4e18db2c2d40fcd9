/*
 * Binds each bean's eventId and event as a row's title and subtitle, inflating rows from
 * visual_track_item and wrapping them in BriroRioViewHolder. The list is kept by reference, so
 * changes the caller makes to it show here after a notify call.
 */
package com.cyvonex.app.brirorio_manager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.brirorio.BriroRioViewHolder;
import app.brirorio.ItemClickListener;
import app.brirorio.ItemLongClickListener;

import java.util.ArrayList;

public class BriroRioAdapter extends RecyclerView.Adapter {
    public Context context;
    public ArrayList<BriroRioBean> items;

    public BriroRioAdapter(Context context, ArrayList<BriroRioBean> items) {
        this.context = context;
        this.items = items;
    }

    public static Context getContext(BriroRioAdapter adapter) {
        return adapter.context;
    }

    public static ArrayList<BriroRioBean> getItems(BriroRioAdapter adapter) {
        return adapter.items;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is bound.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView.findViewById(R.id.txv_title)).setText(items.get(position).eventId);
        ((TextView) holder.itemView.findViewById(R.id.txv_subtitle)).setText(items.get(position).event);
        // Both listeners get the adapter and the position at bind time; a row's position only
        // refreshes when it is bound again.
        holder.itemView.findViewById(R.id.layout).setOnClickListener(new ItemClickListener(this, position));
        holder.itemView.findViewById(R.id.layout).setOnLongClickListener(new ItemLongClickListener(this, position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BriroRioViewHolder(this, LayoutInflater.from(context).inflate(R.layout.visual_track_item, null));
    }
}
