/*
 * Callback telling whether a waiting user was found, with that user's key.
 */
package callbacks;

import com.pelrotro.wildtext.model.WaitingUser;

public interface WaitingRoomCallback {
    void onFound(WaitingUser waitingUser, String key);

    void onNotFound();
}
