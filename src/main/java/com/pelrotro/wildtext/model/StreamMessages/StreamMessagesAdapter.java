/*
 * Shows a list of StreamMessage objects as chat bubbles. Each row layout contains both a
 * current-user bubble and an other-user bubble. Binding writes the message text into both bubbles
 * and then makes only one visible, chosen by isSendCurrentUser; the other is set to GONE so it
 * takes no space. The adapter reads the list it was given by reference, and the view holder looks
 * up the two layouts and two text views once, when the row is created.
 */
package com.pelrotro.wildtext.model.StreamMessages;

import message.StreamMessage;
import com.pelrotro.wildtext.R;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class StreamMessagesAdapter extends RecyclerView.Adapter<StreamMessagesAdapter.StreamMessagesViewHolder> {

    /**
     * This is the caller's list, not a copy, so a message appended there appears only after the
     * adapter is notified.
     */
    private final ArrayList<StreamMessage> streamMessagesData;

    public StreamMessagesAdapter(ArrayList<StreamMessage> streamMessagesData) {
        this.streamMessagesData = streamMessagesData;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final StreamMessagesViewHolder holder, final int position) {
        final StreamMessage data = streamMessagesData.get(position);

        // Both text views get the same text, so whichever bubble ends up visible already shows it
        // and a recycled row keeps no text from an earlier message.
        StreamMessagesViewHolder.getItemMessage(holder).setText(data.getMessage());
        StreamMessagesViewHolder.getItemMessage2(holder).setText(data.getMessage());

        // Both visibilities are set on every bind, because a recycled row may last have shown the
        // other sender's bubble.
        if (data.isSendCurrentUser()) {
            StreamMessagesViewHolder.getCurrentUserLayout(holder).setVisibility(View.VISIBLE);
            StreamMessagesViewHolder.getOtherUserLayout(holder).setVisibility(View.GONE);
        } else {
            StreamMessagesViewHolder.getCurrentUserLayout(holder).setVisibility(View.GONE);
            StreamMessagesViewHolder.getOtherUserLayout(holder).setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("InflateParams")
    @NonNull
    @Override
    public StreamMessagesViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        // With a null parent, the attributes on the XML root are ignored, so the next line sets
        // full width and wrap-content height.
        final View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.stream_messages_recyclerview_item, null);
        row.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new StreamMessagesViewHolder(row);
    }

    @Override
    public int getItemCount() {
        return streamMessagesData.size();
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public int getItemViewType(final int position) {
        // Each position is its own view type, so holders are not shared between positions.
        return position;
    }

    /**
     * Caches the two sender layouts and the text view inside each, looked up by id in the inflated
     * row.
     */
    public static class StreamMessagesViewHolder extends RecyclerView.ViewHolder {
        private final ConstraintLayout currentUserLayout;
        private final ConstraintLayout otherUserLayout;
        private final TextView itemMessage;
        private final TextView itemMessage2;

        public StreamMessagesViewHolder(@NonNull final View itemView) {
            super(itemView);
            currentUserLayout = itemView.findViewById(R.id.currentUserLayout);
            otherUserLayout = itemView.findViewById(R.id.otherUserLayout);
            itemMessage = itemView.findViewById(R.id.itemMessage);
            itemMessage2 = itemView.findViewById(R.id.itemMessage2);
        }

        public static ConstraintLayout getCurrentUserLayout(final StreamMessagesViewHolder holder) {
            return holder.currentUserLayout;
        }

        public static TextView getItemMessage(final StreamMessagesViewHolder holder) {
            return holder.itemMessage;
        }

        public static TextView getItemMessage2(final StreamMessagesViewHolder holder) {
            return holder.itemMessage2;
        }

        public static ConstraintLayout getOtherUserLayout(final StreamMessagesViewHolder holder) {
            return holder.otherUserLayout;
        }
    }
}
