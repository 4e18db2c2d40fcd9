/*
 * Scroll listener that ChatPanel attaches to the chat RecyclerView. It keeps a reference to that
 * panel and overrides no callbacks, so scroll events cause no action.
 */
package app.playback.ui;

import androidx.recyclerview.widget.RecyclerView;

public class ChatScrollListener extends RecyclerView.OnScrollListener {
    public final ChatPanel chatPanel;

    public ChatScrollListener(ChatPanel chatPanel) {
        this.chatPanel = chatPanel;
    }
}
