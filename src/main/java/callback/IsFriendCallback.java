/*
 * Delivers a RoomInfo with the ApiCall header, or an error message.
 */
package callback;

import app.room.RoomInfo;
import network.ApiCall;

public interface IsFriendCallback {
    void onSuccess(ApiCall apiCall, RoomInfo roomInfo);

    void onError(String message);
}
