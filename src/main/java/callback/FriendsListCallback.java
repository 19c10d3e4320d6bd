/*
 * Delivers the friends as a UserFriend list with the ApiCall header, or an error message.
 */
package callback;

import com.pelrotro.wildtext.model.userFriendService.UserFriend;

import java.util.List;

import network.ApiCall;

public interface FriendsListCallback {
    void onSuccess(ApiCall apiCall, List<UserFriend> friends);

    void onError(String message);
}
