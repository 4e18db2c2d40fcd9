/*
 * Receives chat message lists from the player and pushes them into the controller's teacher panel.
 * The controller's resumePosition stores the last list size shown. A null or empty list resets
 * that size and clears chatRequesting.
 */
package app.playback.ui;

import com.cyvonex.openclassback.module.RoomMember;
import com.cyvonex.openclassback.player.PlaybackPlayer2;

import java.util.List;

import app.playback.common.Logger2;

public class ChatListListener implements PlaybackPlayer2.ChatListener {
    public final PlaybackViewController owner;

    public ChatListListener(PlaybackViewController owner) {
        this.owner = owner;
    }

    @Override
    public void onChatMessages(List<RoomMember> list) {
        Logger2.error("openPlaychat", String.valueOf(list));
        if(null == list || 0 == list.size()) {
            owner.chatRequesting = false;
            owner.resumePosition = 0;
            return;
        }

        // A list of the same size is dropped. Example: after a list of 5 the count is 5, so
        // another list of 5 is skipped even if its contents differ, while a list of 6 is shown.
        if (list.size() == owner.resumePosition)
            return;

        owner.resumePosition = list.size();

        owner.chatRequesting = true;
        owner.ensureTeacherPanel().setMessages(list);
    }
}
