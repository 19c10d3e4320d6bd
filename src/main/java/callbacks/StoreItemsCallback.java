/*
 * Callback for a store-items request: header and items on success, message on error.
 */
package callbacks;

import java.util.List;

import network.ApiCall;
import store.StoreItem;

public interface StoreItemsCallback {
    void onSuccess(ApiCall apiCall, List<StoreItem> items);

    void onError(String message);
}
