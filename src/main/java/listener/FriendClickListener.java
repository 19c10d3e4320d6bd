/*
 * Listener called with the friend whose row was clicked.
 */
package listener;

import com.pelrotro.wildtext.model.userFriendService.UserFriend;

public interface FriendClickListener {
    void onClick(UserFriend friend);
}
