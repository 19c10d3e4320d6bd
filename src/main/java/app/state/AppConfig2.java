package app.state;

import callroom.CameraRoomData;
import products.MinutesProduct;

import com.revenuecat.purchases.Package;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime flags and caches shared between screens.
 */
public abstract class AppConfig2 {
    /** True while a quiz is running. */
    public static boolean tutorialShown;
    public static Runnable pendingTask;
    public static Runnable onPauseTask;
    public static Runnable onResumeTask;

    public static boolean premiumChecked;
    public static boolean adsEnabled;
    /** Server config is_stream_dialog_back_button_enabled. */
    public static boolean purchaseInProgress;
    /** Server config is_stream_dialog_back_button_main_package_enabled. */
    public static boolean dataLoaded;
    /** Lets MainActivity open the call room once. */
    public static boolean enabled = true;

    public static ArrayList<MinutesProduct> cachedItems = new ArrayList<>();
    public static ArrayList<CameraRoomData> pendingItems = new ArrayList<>();
    public static List<Package> chatChannels;
    public static Package monthlyPackage;
    public static Package yearlyPackage;
    /** Store product ids picked into monthlyPackage and yearlyPackage. */
    public static String shortInterval = "60minute";
    public static String longInterval = "weekly_premium";
    /** Separator of the parts of a stream-room signal. */
    public static String metaTag = "%_%";
    /** Agora app id; its certificate stays on the server, which generates the tokens. */
    public static String apiKey = "YOUR_AGORA_APP_ID";
}
