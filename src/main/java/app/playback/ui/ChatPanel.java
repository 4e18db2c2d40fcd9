/*
 * Inflates the chat message layout into a given container and shows RoomMember lists in a vertical
 * RecyclerView. The adapter is created on the first setMessages call; later calls replace its list
 * and refresh it. Every call scrolls to the last message. Vertical scrolling is gated by the
 * ToggleLayoutManager flag, which is set to true here.
 */
package app.playback.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.cyvonex.openclassback.R;
import com.cyvonex.openclassback.adapter.ChatAdapter;
import com.cyvonex.openclassback.module.RoomMember;
import com.cyvonex.openclassback.utils.ui.NoFocusRecycleView;

import java.util.List;

public class ChatPanel {
    public View rootView;
    public Context context;
    public NoFocusRecycleView recyclerView;
    public ChatAdapter adapter;

    public ChatPanel(Context context, RelativeLayout container) {
        this.context = context;

        // With a non-null root the layout is attached to the container and the call returns the
        // container itself, so rootView is the container and findViewById searches inside it.
        rootView = LayoutInflater.from(this.context).inflate(
                R.layout.open_playback_chat_message_layout, container);

        setupRecycler();
    }

    private void setupRecycler() {
        // 列表
        recyclerView = rootView.findViewById(R.id.mRecycleChat);

        ToggleLayoutManager linearLayoutManager = new ToggleLayoutManager(this.context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager.setScrollEnabled(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addOnScrollListener(new ChatScrollListener(this));
    }

    class ToggleLayoutManager extends LinearLayoutManager {
        /**
         * When false, canScrollVertically reports false and the list ignores vertical drags even
         * when its content overflows.
         */
        public boolean scrollEnabled = true;
        public ToggleLayoutManager(Context context) {
            super(context);
        }
        public void setScrollEnabled(boolean flag) {
            this.scrollEnabled = flag;
        }
        @Override
        public boolean canScrollVertically() {
            //Similarly you can customize "canScrollHorizontally()" for managing horizontal scroll
            return scrollEnabled && super.canScrollVertically();
        }
    }

    /**
     * messages must be non-null: its size is read after either branch. The adapter is built once
     * and reused, so later lists go through replaceMessages instead of creating a new adapter.
     */
    public void setMessages(List<RoomMember> messages) {
        if(this.adapter == null) {
            this.adapter = new ChatAdapter(this.context, messages);
            recyclerView.setAdapter(this.adapter);
        } else {
            this.adapter.replaceMessages(messages);
            this.adapter.notifyDataSetChanged();
        }

        recyclerView.scrollToPosition(messages.size() - 1);
    }
}
