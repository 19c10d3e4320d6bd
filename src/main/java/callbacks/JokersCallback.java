/*
 * Callback for a jokers request: header and jokers on success, message on error.
 */
package callbacks;

import java.util.List;

import jokers.Joker;
import network.ApiCall;

public interface JokersCallback {
    void onSuccess(ApiCall apiCall, List<Joker> jokers);

    void onError(String message);
}
