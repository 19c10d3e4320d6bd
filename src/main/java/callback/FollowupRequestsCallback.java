/*
 * Delivers a list of UserFriend requests with the ApiCall header, or an error message.
 */
package callback;

import com.pelrotro.wildtext.model.userFriendService.UserFriend;

import java.util.List;

import network.ApiCall;

public interface FollowupRequestsCallback {
    void onSuccess(ApiCall apiCall, List<UserFriend> requests);

    void onError(String message);
}
