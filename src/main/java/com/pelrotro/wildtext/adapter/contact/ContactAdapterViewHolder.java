/*
 * Holds the views of one contact row, looked up once by id when the holder is created, so each
 * later bind only reads fields through the getters.
 */
package com.pelrotro.wildtext.adapter.contact;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrotro.wildtext.R;

public class ContactAdapterViewHolder extends RecyclerView.ViewHolder {

    private ImageView acceptBtn;
    private ImageView userImage;
    private TextView tvPhoneNumber;
    private TextView tvUsername;
    private ImageView userLevelAvatar;
    private ImageView noUserImage;

    /**
     * itemView must come from a layout that has these ids; findViewById returns null for any id it
     * lacks, and the matching getter then returns null.
     */
    public ContactAdapterViewHolder(View itemView) {
        super(itemView);
        userImage = itemView.findViewById(R.id.item_profile_iv);
        noUserImage = itemView.findViewById(R.id.item_no_profile_iv);
        userLevelAvatar = itemView.findViewById(R.id.item_profile_level_iv);

        tvUsername = itemView.findViewById(R.id.item_username_tv);
        tvPhoneNumber = itemView.findViewById(R.id.contact_item_phone_number_tv);

        acceptBtn = itemView.findViewById(R.id.item_accept_btn_iv);

    }

    public ImageView getAcceptBtn() {
        return acceptBtn;
    }

    public ImageView getNoUserImage() {
        return noUserImage;
    }

    public TextView getTvPhoneNumber() {
        return tvPhoneNumber;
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
