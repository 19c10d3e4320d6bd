package app.state;

import app.language.Language;

import java.util.ArrayList;
import java.util.List;

/**
 * Server settings and texts, filled by AppInfoApi; the comment names the server field each one holds.
 */
public abstract class AppConfig {
    public static List<Language> languages = new ArrayList<>();
    public static String termsText; // termsAndConditions
    public static String privacyText; // privacyPolicy
    public static String aboutText;

    public static boolean whatsappEnabled; // whatsappLogin
    public static boolean telegramEnabled; // telegramLogin
    public static boolean smsEnabled; // smsLogin
    public static boolean guestEnabled; // guestLogin
    public static boolean guestDelayed; // guestLoginLate
    public static boolean forceUpdate;
    public static boolean showLevelSelection;
    public static boolean priceDisplayEnabled; // showPremiumPrice
    public static boolean showFacebookAd;
    public static boolean trialEnabled; // showPackageWithTrial
    public static boolean showCloseBtnForNonOrganic;
    public static String minVersion; // appVersion
    public static String shareAppText;

    public static int adRewardCoin;
    public static int adRewardLife;
    public static int totalQuestion;
    public static int totalTimeInMinutes;
    public static int totalTimeInSeconds;
    public static int gameDuration; // totalTimeInSeconds
    public static int minPointsPerLevel; // thresholdPoint
    public static int waitTimeForFriend; // waitingRoomTimeInSeconds
}
