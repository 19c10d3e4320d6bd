/*
 * Reacts to the buttons of a friend's options dialog, using the row listener's adapter for its
 * Activity and its friend as the target.
 */
package com.pelrotro.wildtext.adapter.friend;

import app.dialog.StatsDialog;

import app.state.AppState;
import app.state.NavigationHelper;

import android.content.Intent;

import com.pelrotro.wildtext.ui.activities.ChatActivity;

public class FriendOptionsDialogCallback implements StatsDialog.Listener {
    public final FriendOptionsClickListener listener;

    public FriendOptionsDialogCallback(FriendOptionsClickListener listener) {
        this.listener = listener;
    }


    @Override
    public void onCloseClicked() {
    }

    @Override
    public void onLeftClicked() {

        // Chat is opened only for premium or VIP users; because || short-circuits, currentUser is
        // read only when isPremium is false, and everyone else goes to
        // NavigationHelper.openStoreIfNotGuest.
        if (AppState.isPremium || AppState.currentUser.isVip()) {
            Intent intent = new Intent(listener.adapter.context, ChatActivity.class);
            intent.putExtra("receiver_user", listener.friend.toUserLite());
            listener.adapter.context.startActivity(intent);
        } else {
            NavigationHelper.openStoreIfNotGuest(listener.adapter.context);
        }
    }

    @Override
    public void onRightClicked() {
        listener.adapter.openCategoriesForFriendGame(listener.friend);
    }
}
