/*
 * Gson model of a coin offer purchase answer, whose results object holds only the updated coin
 * count read through a getter.
 */
package app.purchase;

import com.google.gson.annotations.SerializedName;
import network.ApiCall;

public class PurchaseCoinOfferResponse {
    @SerializedName("responseHeader")
    private ApiCall responseHeader;
    @SerializedName("results")
    private Results results;

    public ApiCall getResponseHeader() {
        return responseHeader;
    }

    public Results getPurchaseCoinOfferResults() {
        return results;
    }

    /**
     * A missing coins key leaves the value at 0, since Gson keeps the int default.
     */
    public static class Results {
        @SerializedName("coins")
        private int coins;

        public int getCoins() {
            return coins;
        }
    }
}
