/*
 * Gson model of a store reply, holding a header and StoreItem results. Getters return null for
 * absent keys.
 */
package app.store;

import com.google.gson.annotations.SerializedName;
import java.util.List;
import network.ApiCall;
import store.StoreItem;

public class StoreItemsResponse {
    @SerializedName("responseHeader")
    private ApiCall responseHeader;
    @SerializedName("results")
    private List<StoreItem> results;

    public ApiCall getResponseHeader() {
        return responseHeader;
    }

    public List<StoreItem> getResults() {
        return results;
    }
}
