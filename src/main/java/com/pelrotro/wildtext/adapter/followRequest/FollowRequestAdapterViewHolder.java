/*
 * Holds the views of one follow request row, found once by id when the holder is built, so binding
 * reads them through getters without searching the view tree again. The delete control is an
 * ImageButton while accept is a plain ImageView, and both get their click handling from the
 * adapter.
 */
package com.pelrotro.wildtext.adapter.followRequest;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrotro.wildtext.R;

public class FollowRequestAdapterViewHolder extends RecyclerView.ViewHolder {

    private ImageButton btnDeleteFriend;
    private ImageView acceptBtn;
    private ImageView noUserImage;
    private ImageView userLevelAvatar;
    private ImageView userImage;
    private TextView tvUsername;

    /**
     * itemView must be inflated from a layout with all six ids; findViewById yields null for any
     * that is missing, and its getter then returns null.
     */
    public FollowRequestAdapterViewHolder(View itemView) {
        super(itemView);

        userImage = itemView.findViewById(R.id.item_profile_iv);
        noUserImage = itemView.findViewById(R.id.item_no_profile_iv);
        userLevelAvatar = itemView.findViewById(R.id.item_profile_level_iv);
        btnDeleteFriend = itemView.findViewById(R.id.follow_request_item_delete_btn_iv);

        tvUsername = itemView.findViewById(R.id.item_username_tv);

        acceptBtn = itemView.findViewById(R.id.item_accept_btn_iv);

    }

    public ImageView getAcceptBtn() {
        return acceptBtn;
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
