/*
 * Receives the UserFriend that was chosen in a selection.
 */
package callback;

import com.pelrotro.wildtext.model.userFriendService.UserFriend;

public interface CategorySelectListener {
    void onSelected(UserFriend friend);
}
