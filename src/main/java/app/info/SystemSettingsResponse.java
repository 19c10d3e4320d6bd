/*
 * Gson model of the system-settings answer. It wraps the responseHeader and one results object
 * mapped onto the nested SystemSettings class. That class has only private String fields and
 * getters, so every value, including counts and times, reaches the caller as text and must be
 * parsed where a number or flag is needed. No field carries @SerializedName, so Gson matches each
 * JSON key to the field's exact Java name.
 */
package app.info;

import com.google.gson.annotations.SerializedName;
import network.ApiCall;

public class SystemSettingsResponse {
    @SerializedName("responseHeader")
    private ApiCall responseHeader;
    /**
     * A single object, not a list; an answer without results leaves this null.
     */
    @SerializedName("results")
    private SystemSettings results;

    public ApiCall getResponseHeader() {
        return responseHeader;
    }

    /**
     * Returns the nested settings object as parsed, or null when the answer had no results.
     */
    public SystemSettings getSystemSettingsResult() {
        return results;
    }

    /** Server settings, every value sent as a string. */
    public static class SystemSettings {
        /**
         * Login switches are kept as raw strings; nothing here turns them into booleans, so
         * callers compare the text themselves.
         */
        private String whatsappLogin;
        private String telegramLogin;
        private String smsLogin;
        private String guestLogin;
        private String guestLoginLate;
        /**
         * Stored exactly as sent, like every field here; a key missing from the JSON leaves its
         * field null.
         */
        private String forceUpdate;
        private String showLevelSelection;
        private String showPremiumPrice;
        private String appVersion;
        private String shareAppText;
        private String showFacebookAd;
        private String showPackageWithTrial;
        private String showCloseBtnForNonOrganic;
        /**
         * Reward amounts arrive as strings, so a caller must parse them, for example with
         * Integer.parseInt, and handle a null or non-numeric value.
         */
        private String adRewardCoin;
        private String adRewardLife;
        private String totalQuestion;
        /**
         * The total time arrives in three units as three separate strings, each read as sent, with
         * no conversion between them here.
         */
        private String totalTimeInMinutes;
        private String totalTimeInSeconds;
        private String totalTimeInMilliseconds;
        /**
         * Another number sent as text, which callers must parse before comparing.
         */
        private String thresholdPoint;
        private String waitingRoomTimeInSeconds;

        public String getWhatsappLogin() {
            return whatsappLogin;
        }

        public String getTelegramLogin() {
            return telegramLogin;
        }

        public String getSmsLogin() {
            return smsLogin;
        }

        public String getGuestLogin() {
            return guestLogin;
        }

        public String getGuestLoginLate() {
            return guestLoginLate;
        }

        public String getForceUpdate() {
            return forceUpdate;
        }

        public String getShowLevelSelection() {
            return showLevelSelection;
        }

        public String getShowPremiumPrice() {
            return showPremiumPrice;
        }

        public String getAppVersion() {
            return appVersion;
        }

        public String getShareAppText() {
            return shareAppText;
        }

        public String getShowFacebookAd() {
            return showFacebookAd;
        }

        public String getShowPackageWithTrial() {
            return showPackageWithTrial;
        }

        public String getShowCloseBtnForNonOrganic() {
            return showCloseBtnForNonOrganic;
        }

        public String getAdRewardCoin() {
            return adRewardCoin;
        }

        public String getAdRewardLife() {
            return adRewardLife;
        }

        public String getTotalQuestion() {
            return totalQuestion;
        }

        public String getTotalTimeInMinutes() {
            return totalTimeInMinutes;
        }

        public String getTotalTimeInSeconds() {
            return totalTimeInSeconds;
        }

        public String getTotalTimeInMilliseconds() {
            return totalTimeInMilliseconds;
        }

        public String getThresholdPoint() {
            return thresholdPoint;
        }

        public String getWaitingRoomTimeInSeconds() {
            return waitingRoomTimeInSeconds;
        }
    }
}
