/*
 * Shows chat messages as rows, each with a "home" side for the current user and an "away" side for
 * others. onBindViewHolder decides the side by comparing the sender with AppState.currentUser. It
 * then calls showMessageTime, which looks at the previous message, and setMessageBubbles, which
 * looks at the next one. Together these group runs of messages that have the same sender,
 * formatted time and read state. The away time shows on the first message of a run. The bubble,
 * and on the home side the status and time, show only on the last message of a run.
 */
package com.pelrotro.wildtext.adapter.chat;

import app.state.AppState;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrotro.wildtext.model.chat.ChatMessage;
import com.pelrotro.wildtext.model.chat.UserLite;

import java.util.List;
import com.pelrotro.wildtext.R;

public class ChatAdapter extends RecyclerView.Adapter<ChatAdapterViewHolder> {
    private Context context;
    /**
     * Rows are read by index and compared with their neighbours, so list order must match display
     * order.
     */
    private List<ChatMessage> messageList;
    private UserLite messageReceiver;

    public ChatAdapter(Context context, List<ChatMessage> messageList, UserLite messageReceiver) {
        this.messageList = messageList;
        this.context = context;
        this.messageReceiver = messageReceiver;
    }

    /**
     * A row keeps its decorations when there is no next message, or when the next one differs in
     * sender, formatted time or read state. Otherwise they are hidden. Example: A and B are both
     * from user 1 at 10:05 and both unread, and C is from user 2. A hides its bubble because B
     * matches it, while B shows its bubble because C has a different sender.
     */
    private void setMessageBubbles(final int position, ChatAdapterViewHolder holder, boolean isHome) {
        ChatMessage currentMessage = messageList.get(position);
        ChatMessage messageAfter = null;

        // The status text is set on every bind, whatever the visibility chosen below.
        holder.getTvHomeStatus().setText(currentMessage.isReadByFriend() ? context.getString(R.string.message_seen) : context.getString(R.string.message_sent));

        // The last message has no successor, so it always ends its run and shows its decorations.
        if (position + 1 < messageList.size()) messageAfter = messageList.get(position + 1);

        if (messageAfter == null) {
            if (isHome) {
                holder.getImageViewHomeBubble().setVisibility(View.VISIBLE);
                holder.getTvHomeStatus().setVisibility(View.VISIBLE);
                holder.getTvHomeTime().setVisibility(View.VISIBLE);
            }
            else {
                holder.getImageViewAwayBubble().setVisibility(View.VISIBLE);
            }
        }
        else {
            if (!messageAfter.getFrom().equals(currentMessage.getFrom())) {
                if (isHome) {
                    holder.getImageViewHomeBubble().setVisibility(View.VISIBLE);
                    holder.getTvHomeStatus().setVisibility(View.VISIBLE);
                    holder.getTvHomeTime().setVisibility(View.VISIBLE);
                }
                else {
                    holder.getImageViewAwayBubble().setVisibility(View.VISIBLE);
                }
            }
            else if (!messageAfter.getFormattedTime().equals(currentMessage.getFormattedTime())) {
                if (isHome) {
                    holder.getImageViewHomeBubble().setVisibility(View.VISIBLE);
                    holder.getTvHomeStatus().setVisibility(View.VISIBLE);
                    holder.getTvHomeTime().setVisibility(View.VISIBLE);
                }
                else {
                    holder.getImageViewAwayBubble().setVisibility(View.VISIBLE);
                }
            }
            else if (messageAfter.isReadByFriend() != currentMessage.isReadByFriend()) {
                if (isHome) {
                    holder.getImageViewHomeBubble().setVisibility(View.VISIBLE);
                    holder.getTvHomeStatus().setVisibility(View.VISIBLE);
                    holder.getTvHomeTime().setVisibility(View.VISIBLE);
                }
                else {
                    holder.getImageViewAwayBubble().setVisibility(View.VISIBLE);
                }
            }
            else {
                // Only this branch hides anything, so each earlier branch must set VISIBLE
                // explicitly to undo a hide left on a reused row.
                if (isHome) {
                    holder.getImageViewHomeBubble().setVisibility(View.GONE);
                    holder.getTvHomeStatus().setVisibility(View.GONE);
                    holder.getTvHomeTime().setVisibility(View.GONE);
                }
                else holder.getImageViewAwayBubble().setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sets the time text for the row's side. Visibility is only changed on the away side; the home
     * time's visibility is left to setMessageBubbles.
     */
    private void showMessageTime(final int position, ChatAdapterViewHolder holder, boolean isHome) {
        ChatMessage currentMessage = messageList.get(position);
        ChatMessage messageBefore = null;

        // For any position other than 0 the previous message exists, so messageBefore is non-null
        // in the branches below.
        if (position != 0) messageBefore = messageList.get(position - 1);

        if (isHome) {
            holder.getTvHomeTime().setText(currentMessage.getFormattedTime());
        }
        else {
            holder.getTvAwayTime().setText(currentMessage.getFormattedTime());
        }

        // The first message always starts a run, so an away message there always shows its time.
        if (position == 0) {
            if (!isHome) holder.getTvAwayTime().setVisibility(View.VISIBLE);
        }
        else {
            // A change of sender or formatted time starts a new run. Example: B at 10:05 following
            // A at 10:04 from the same sender shows its own time.
            if (messageBefore != null && !messageBefore.getFrom().equals(currentMessage.getFrom())) {
                if (!isHome) {
                    holder.getTvAwayTime().setVisibility(View.VISIBLE);
                }
            }
            else if (!messageBefore.getFormattedTime().equals(currentMessage.getFormattedTime())) {
                if (!isHome) {
                    holder.getTvAwayTime().setVisibility(View.VISIBLE);
                }
            }
            else if (!isHome) holder.getTvAwayTime().setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return messageList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ChatAdapterViewHolder holder, final int position) {
        // The id is turned into text because the sender is compared with equals, so getFrom must
        // hold the id in the same string form.
        String currentUserId = String.valueOf(AppState.currentUser.getId());
        final ChatMessage currentMessage = messageList.get(position);
        boolean isCurrentUser = currentMessage.getFrom().equals(currentUserId);

        showMessageTime(position, holder, isCurrentUser);
        setMessageBubbles(position, holder, isCurrentUser);

        // Each branch sets both containers, because a reused row may still show the other side
        // from its last bind.
        if (isCurrentUser) {
            holder.getRlHome().setVisibility(View.VISIBLE);
            holder.getRlAway().setVisibility(View.GONE);
            holder.getTvHome().setText(currentMessage.getMessage());
        }
        else {
            holder.getRlAway().setVisibility(View.VISIBLE);
            holder.getRlHome().setVisibility(View.GONE);
            holder.getTvAway().setText(currentMessage.getMessage());
            holder.getTvAwayTime().setText(currentMessage.getFormattedTime());
        }
    }

    @Override
    @NonNull
    public ChatAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new ChatAdapterViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_chat, viewGroup, false));
    }
}
