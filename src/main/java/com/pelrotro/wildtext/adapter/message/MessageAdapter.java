/*
 * Binds a list of conversations to rows of the item_message layout, one row per conversation. Each
 * row shows the friend's name, the last message, an avatar or a placeholder, and a rank icon from
 * the friend's level. The background colour marks whether the last message is unread. Row and
 * delete clicks report the row position to the MessageActionListener given at construction. The
 * adapter holds a reference to the caller's list and never copies it, so the caller must call the
 * notify methods after changing it.
 */
package com.pelrotro.wildtext.adapter.message;

import app.state.GameHelper;
import app.state.AppState;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelrotro.wildtext.R;

import java.util.List;

import callback.MessageActionListener;
import chat.Conversation;
import click.ClickBinder;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapterViewHolder> {
    private Context context;
    private List<Conversation> messages;
    private MessageActionListener clickListener;

    /**
     * Stores the caller's list itself, not a copy.
     */
    public MessageAdapter(Context context, List<Conversation> messages, MessageActionListener clickListener) {
        this.messages = messages;
        this.context = context;
        this.clickListener = clickListener;
    }

    public Conversation getItem(int position) {
        return messages.get(position);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final MessageAdapterViewHolder holder, final int position){
        // Only a non-null conversation fills the row's views; the click handlers at the end are
        // bound either way.
        Conversation user = messages.get(position);
        if(user != null){

            //set message
            holder.getTvMessage().setText(user.getLastMessage().getMessage());

            //set username
            holder.getTvMessageFrom().setText(user.getFriend().getName());

            //set image
            if (!user.getFriend().getImageUrl().isEmpty()) {
                String avatar = user.getFriend().getImageUrl();
                // The avatar is either a URL starting with "http", loaded by Glide, or a decimal
                // drawable resource id. The row's earlier image is cleared first, so "0" or a value
                // that fails to parse shows no image, and only the placeholder.
                Glide.with(context).clear(holder.getUserImage());
                if (avatar.startsWith("http")) {
                    Glide.with(context).load(user.getFriend().getImageUrl()).into(holder.getUserImage());
                }
                else if (!avatar.equals("0")) {
                    try {
                        int resourceId = Integer.parseInt(avatar);
                        holder.getUserImage().setImageResource(resourceId);
                    }catch (Exception e){
                        // do nothing
                    }
                }
                // For an "http" avatar the image counts as present even while Glide is still
                // loading it. For a numeric avatar the drawable is non-null only if
                // setImageResource succeeded. For example, "12345" that is not a valid resource
                // throws, the exception is swallowed, the drawable stays null, and only the
                // placeholder shows.
                boolean hasImage = holder.getUserImage().getDrawable() != null || avatar.startsWith("http");
                holder.getUserImage().setVisibility(hasImage ? View.VISIBLE : View.GONE);
                holder.getNoUserImage().setVisibility(hasImage ? View.GONE : View.VISIBLE);
            }
            else {
                // An empty image URL skips Glide entirely and shows only the placeholder.
                holder.getNoUserImage().setVisibility(View.VISIBLE);
                holder.getUserImage().setVisibility(View.GONE);
            }

            // The message sender is stored as a string, so the current user's numeric id is
            // converted before comparing. With id 42, a last message from "42" counts as the
            // user's own and gets the blueish background. Orange marks only an unread message sent
            // by someone else.
            if (user.getLastMessage().getFrom().equals(String.valueOf(AppState.currentUser.getId())) || user.getLastMessage().isRead()) {
                holder.getItemLayout().setBackground(context.getDrawable(R.drawable.rounded_blueish));
            } else {
                holder.getItemLayout().setBackground(context.getDrawable(R.drawable.rounded_soft_orange));
            }

            GameHelper.setRankIcon(holder.getUserLevelAvatar(), user.getFriend().getLevel(), true);
        }

        // set item click listener
        ClickBinder.clicks(holder.itemView).bind(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Reports the position captured when this row was bound, not a looked-up
                // conversation, so the listener resolves it through getItem.
                clickListener.onItemClick(position);
            }
        });

        ClickBinder.clicks(holder.getBtnDeleteMessage()).bind(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                clickListener.onDeleteClick(position);
            }
        });
    }

    @NonNull
    @Override
    public MessageAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the layout params are applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message, parent, false);
        return new MessageAdapterViewHolder(view);
    }

    @Override
    public long getItemId(int position) {
        // The item id is just the position, so ids move when rows are inserted or removed.
        return position;
    }
}
