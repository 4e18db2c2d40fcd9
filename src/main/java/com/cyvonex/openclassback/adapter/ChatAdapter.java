/*
 * Shows a list of RoomMember entries as chat lines in a RecyclerView, one TextView per row from
 * the chat item layout. onCreateViewHolder builds rows through inflateViewHolder. onBindViewHolder
 * casts each holder back to ChatViewHolder, and bindMessage then writes "nickname: memberName",
 * tinting the nickname for teachers and assistants. The adapter reads and changes the list it was
 * given, so replaceMessages changes the caller's list too.
 */
package com.cyvonex.openclassback.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvonex.openclassback.R;
import com.cyvonex.openclassback.module.RoomMember;

import java.util.List;

public class ChatAdapter extends RecyclerView.Adapter {
    public Context context;
    public final LayoutInflater inflater;
    /**
     * The same list object that was passed to the constructor, not a copy; its size is the item
     * count.
     */
    public List<RoomMember> messages;

    public ChatAdapter(Context context, List<RoomMember> supportedMessages) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        messages = supportedMessages;
    }

    public ChatViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.open_playback_item_chat, parent, false);
        return new ChatViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only produces ChatViewHolder instances through
        // inflateViewHolder.
        bindMessage((ChatViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The view type is passed on but ignored, so every row uses the same layout.
        return inflateViewHolder(viewGroup, i);
    }

    public void bindMessage(ChatViewHolder holder, int position) {

        RoomMember member = messages.get(position);
        // Only teacher and assistant roles get the coloured nickname; every other role, including
        // a null role, falls through to plain text.
        if (member.role == RoomMember.MemberRole.TEACHER
                || member.role == RoomMember.MemberRole.ASSISTANT) {
            SpannableStringBuilder builder = new SpannableStringBuilder(member.nickname + ": " + member.memberName);
            ForegroundColorSpan span = new ForegroundColorSpan(
                    context.getResources().getColor(R.color.open_playback_chat_color_teacher));
            // The span covers only the nickname characters, e.g. nickname "Li" colours indices 0
            // to 2 and leaves ": " and the rest in the default colour. EXCLUSIVE_INCLUSIVE means
            // text inserted right after the nickname would take the colour too.
            builder.setSpan(span, 0, member.nickname.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            holder.getMessageText().setText(builder);
        } else {
            holder.getMessageText().setText(member.nickname + ": " + member.memberName);
        }

    }

    public void replaceMessages(List<RoomMember> messages) {
        // Clears and refills the existing list in place, so both the adapter and the owner of that
        // list see the new contents.
        this.messages.clear();
        this.messages.addAll(messages);
    }

    class ChatViewHolder extends RecyclerView.ViewHolder {

        public TextView messageText;
        public View itemView;

        public ChatViewHolder(View itemView) {
            super(itemView);

            this.itemView = itemView;

            bindViews();
        }

        public TextView getMessageText() {
            return messageText;
        }

        private void bindViews() {
            messageText = itemView.findViewById(R.id.tv_msg);
        }
    }

}
