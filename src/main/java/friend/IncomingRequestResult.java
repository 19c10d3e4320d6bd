/*
 * Gson entry of an incoming-requests list, wrapping one userFriend object.
 */
package friend;

import com.google.gson.annotations.SerializedName;
import com.pelrotro.wildtext.model.userFriendService.UserFriend;

public class IncomingRequestResult {
    @SerializedName("userFriend")
    private UserFriend userFriend;

    public UserFriend getUserFriend() {
        return userFriend;
    }
}
