/*
 * Holds the child views of one item_message row. It finds them once, when the row is created, so
 * that each rebind reuses them. MessageAdapter reads them through the getters.
 */
package com.pelrotro.wildtext.adapter.message;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrotro.wildtext.R;

public class MessageAdapterViewHolder extends RecyclerView.ViewHolder {
    /**
     * MessageAdapter keeps exactly one of userImage and noUserImage visible after each bind. It
     * sets one to VISIBLE and the other to GONE.
     */
    private ImageView userImage;
    private ImageView noUserImage;
    private ImageView userLevelAvatar;
    /**
     * Its click handler is bound in onBindViewHolder and calls onDeleteClick with the row
     * position.
     */
    private ImageButton btnDeleteMessage;
    private TextView tvMessageFrom;
    private TextView tvMessage;
    /**
     * Its background is swapped between the blueish and soft-orange drawables to mark unread
     * messages.
     */
    private LinearLayout itemLayout;

    public MessageAdapterViewHolder(View view) {
        super(view);

        userImage = view.findViewById(R.id.userImage);
        noUserImage = view.findViewById(R.id.noUserImage);
        userLevelAvatar = view.findViewById(R.id.userLevelAvatar);
        btnDeleteMessage = view.findViewById(R.id.btnDeleteMessage);
        tvMessageFrom = view.findViewById(R.id.tvMessageFrom);
        tvMessage = view.findViewById(R.id.tvMessage);
        itemLayout = view.findViewById(R.id.itemLayout);
    }

    public ImageButton getBtnDeleteMessage() {
        return btnDeleteMessage;
    }

    public LinearLayout getItemLayout() {
        return itemLayout;
    }

    public ImageView getNoUserImage() {
        return noUserImage;
    }

    public TextView getTvMessage() {
        return tvMessage;
    }

    public TextView getTvMessageFrom() {
        return tvMessageFrom;
    }

    public ImageView getUserImage() {
        return userImage;
    }

    public ImageView getUserLevelAvatar() {
        return userLevelAvatar;
    }
}
