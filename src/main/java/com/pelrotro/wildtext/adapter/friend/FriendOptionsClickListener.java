/*
 * Handles a tap on a friend row by building and showing a StatsDialog for that friend. The title,
 * name, rank, battle statistics and picture URL come from the UserFriend, and the two buttons get
 * string, icon and colour resources. Button presses go to a FriendOptionsDialogCallback, which
 * reaches back through this listener's public fields.
 */
package com.pelrotro.wildtext.adapter.friend;

import app.dialog.StatsDialog;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.pelrotro.wildtext.R;
import com.pelrotro.wildtext.model.userFriendService.UserFriend;
import com.pelrotro.wildtext.ui.activities.FriendsActivity;

public class FriendOptionsClickListener implements View.OnClickListener {
    public final UserFriend friend;
    public final FriendAdapter adapter;

    public FriendOptionsClickListener(FriendAdapter adapter, UserFriend friend) {
        this.adapter = adapter;
        this.friend = friend;
    }

    @Override
    public void onClick(View view) {

        StatsDialog.Listener dialogCallback = new FriendOptionsDialogCallback(this);

        // The cast requires the adapter's Activity to be a FriendsActivity; any other host fails
        // with ClassCastException on the first tap.
        new StatsDialog.Builder((FriendsActivity) adapter.context, dialogCallback)
                .setLeft(adapter.context.getString(R.string.start_battle), adapter.context.getDrawable(R.drawable.ic_battle), ContextCompat.getColor(adapter.context, R.color.colorEasyGreen), true)
                .setRight(adapter.context.getString(R.string.chat), adapter.context.getDrawable(R.drawable.ic_chat), ContextCompat.getColor(adapter.context, R.color.colorPrimaryDark), true)
                .setTitle(adapter.context.getString(R.string.options))
                .setDetail(friend.getProfilePicUrl())
                .setRank(friend.getLevel())
                .setSubtitle(friend.getName())
                .setStats(friend.getBattleStatistics())
                .build().show();
    }
}
