/*
 * Gson model whose results object is read as a RoomInfo and returned by getIsFriendResults, next
 * to the response header.
 */
package friend;

import app.room.RoomInfo;
import com.google.gson.annotations.SerializedName;
import network.ApiCall;

public class IsFriendResponse {
    @SerializedName("responseHeader")
    private ApiCall responseHeader;
    @SerializedName("results")
    private RoomInfo results;

    public ApiCall getResponseHeader() {
        return responseHeader;
    }

    public RoomInfo getIsFriendResults() {
        return results;
    }
}
