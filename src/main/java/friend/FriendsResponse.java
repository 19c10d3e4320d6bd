/*
 * Gson model of the friends list answer: the shared response header plus a results list whose
 * entries each wrap one friend.
 */
package friend;

import com.google.gson.annotations.SerializedName;
import java.util.List;
import network.ApiCall;

public class FriendsResponse {
    @SerializedName("responseHeader")
    private ApiCall responseHeader;
    @SerializedName("results")
    private List<FriendResult> results;

    public ApiCall getResponseHeader() {
        return responseHeader;
    }

    public List<FriendResult> getResults() {
        return results;
    }
}
