/*
 * Listener for deleting or accepting one pending friend request.
 */
package followrequestclick;

import com.pelrotro.wildtext.model.userFriendService.UserFriend;

public interface FollowRequestClickListener {
    void onDeleteClick(UserFriend friendRequest);

    void onAcceptClick(UserFriend friendRequest);
}
