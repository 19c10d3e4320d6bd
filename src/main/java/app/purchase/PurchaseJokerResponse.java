/*
 * Gson model of a joker purchase answer. The results object carries the new coin balance and the
 * user's jokers as a list of Joker, read through getters.
 */
package app.purchase;

import com.google.gson.annotations.SerializedName;
import java.util.List;
import jokers.Joker;
import network.ApiCall;

public class PurchaseJokerResponse {
    @SerializedName("responseHeader")
    private ApiCall responseHeader;
    @SerializedName("results")
    private Results results;

    public ApiCall getResponseHeader() {
        return responseHeader;
    }

    public Results getPurchaseJokerResults() {
        return results;
    }

    public static class Results {
        @SerializedName("coins")
        private int coins;
        /**
         * Parsed from the userJokers array; this list is null when the key is absent.
         */
        @SerializedName("userJokers")
        private List<Joker> userJokers;

        public int getCoins() {
            return coins;
        }

        public List<Joker> getUserJokers() {
            return userJokers;
        }
    }
}
