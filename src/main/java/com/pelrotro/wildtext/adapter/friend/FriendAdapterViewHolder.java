/*
 * Looks up the row_friend child views once when a row is inflated and exposes them to
 * FriendAdapter, which sets text, images, visibility and click handlers on them during each bind.
 */
package com.pelrotro.wildtext.adapter.friend;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrotro.wildtext.R;

public class FriendAdapterViewHolder extends RecyclerView.ViewHolder {
    private TextView tvUsername;
    private ImageView userImage;
    private ImageButton btnDeleteFriend;
    private ImageView userLevelAvatar;
    private ImageView noUserImage;

    public FriendAdapterViewHolder(View itemView) {
        super(itemView);

        userImage = itemView.findViewById(R.id.user_image);

        // FriendAdapter toggles this view and userImage as a pair, one visible and the other
        // invisible, depending on whether a profile picture loaded.
        noUserImage = itemView.findViewById(R.id.no_user_image);
        userLevelAvatar = itemView.findViewById(R.id.user_level_avatar);
        btnDeleteFriend = itemView.findViewById(R.id.btn_delete_friend);
        tvUsername = itemView.findViewById(R.id.username);
    }

    public ImageButton getBtnDeleteFriend() {
        return btnDeleteFriend;
    }

    public ImageView getNoUserImage() {
        return noUserImage;
    }

    public TextView getTvUsername() {
        return tvUsername;
    }

    public ImageView getUserImage() {
        return userImage;
    }

    public ImageView getUserLevelAvatar() {
        return userLevelAvatar;
    }
}
