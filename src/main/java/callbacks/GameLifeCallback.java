/*
 * Delivers a GameLifeError with the ApiCall header, or an error message.
 */
package callbacks;

import lives.GameLifeError;
import network.ApiCall;

public interface GameLifeCallback {
    void onSuccess(ApiCall apiCall, GameLifeError gameLives);

    void onError(String message);
}
