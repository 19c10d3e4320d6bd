package app.callback;

import network.ApiCall;

/**
 * Purchase callback that adds a warning outcome to success and error.
 */
public interface PurchaseCallback2 {
    void onSuccess(ApiCall apiCall);

    void onError(String message);

    void onWarning(String message);
}
