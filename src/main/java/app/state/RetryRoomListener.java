/*
 * Continues a friend challenge after ChallengeCompleteListener has created a room. It sends the
 * friend a game request notification with the category name and the new room code, and reports
 * through the same callback.
 */
package app.state;

import app.api.FriendApi;

import callbacks.RoomCreatedCallback;

public class RetryRoomListener implements RoomCreatedCallback {

    public final ChallengeCompleteListener listener;

    public RetryRoomListener(ChallengeCompleteListener listener) {
        this.listener = listener;
    }

    @Override
    public void onRoomCreated(String roomId) {
        FriendApi.sendGameRequestNotification(this.listener.activity, this.listener.callback, String.valueOf(this.listener.friend.getId()), this.listener.item.getName(), roomId);
    }
}
