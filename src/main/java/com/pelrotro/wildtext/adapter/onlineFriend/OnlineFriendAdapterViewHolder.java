/*
 * Holds the child views of one item_online_friends row. It finds them once, when the row is
 * created, so that each rebind reuses them. OnlineFriendAdapter reads them through getters; it
 * keeps userImage and noUserImage in opposite visibility states.
 */
package com.pelrotro.wildtext.adapter.onlineFriend;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrotro.wildtext.R;

public class OnlineFriendAdapterViewHolder extends RecyclerView.ViewHolder {
    private ImageView noUserImage;
    private ImageView userImage;
    private ImageView userLevelAvatar;
    private TextView tvUsername;

    public OnlineFriendAdapterViewHolder(View view) {
        super(view);

        userImage = view.findViewById(R.id.userImage);
        noUserImage = view.findViewById(R.id.noUserImage);
        userLevelAvatar = view.findViewById(R.id.userLevelAvatar);
        tvUsername = view.findViewById(R.id.tvUsername);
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
