/*
 * Gson model of a booster purchase answer. The results object carries the new coin balance, a
 * level, a showAds value sent as an int, and the game lives parsed as GameLifeError, all read
 * through getters.
 */
package app.purchase;

import com.google.gson.annotations.SerializedName;
import lives.GameLifeError;
import network.ApiCall;

public class PurchaseBoosterResponse {
    @SerializedName("responseHeader")
    private ApiCall responseHeader;
    @SerializedName("results")
    private Results results;

    public ApiCall getResponseHeader() {
        return responseHeader;
    }

    public Results getPurchaseBoosterResults() {
        return results;
    }

    /**
     * Each field maps to the JSON key named in its annotation; missing numeric keys stay 0 and a
     * missing gameLives stays null.
     */
    public static class Results {
        @SerializedName("coins")
        private int coins;
        @SerializedName("level")
        private int level;
        /**
         * An int rather than a boolean, so callers compare the number themselves.
         */
        @SerializedName("showAds")
        private int showAds;
        @SerializedName("gameLives")
        private GameLifeError gameLives;

        public int getCoins() {
            return coins;
        }

        public int getLevel() {
            return level;
        }

        public int getShowAds() {
            return showAds;
        }

        public GameLifeError getGameLives() {
            return gameLives;
        }
    }
}
