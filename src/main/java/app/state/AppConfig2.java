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
    public static boolean quizRunning;
    public static Runnable onOfflineTask;
    public static Runnable onOnlineTask;
    public static Runnable onBackPressedTask;

    public static boolean callAccepted;
    public static boolean balanceDialogShown;
    /** Server config is_stream_dialog_back_button_enabled. */
    public static boolean streamDialogBackButtonEnabled;
    /** Server config is_stream_dialog_back_button_main_package_enabled. */
    public static boolean streamDialogBackButtonMainPackageEnabled;
    /** Lets MainActivity open the call room once. */
    public static boolean openCallRoomOnStart = true;

    public static ArrayList<MinutesProduct> minutesProducts = new ArrayList<>();
    public static ArrayList<CameraRoomData> cameraRoomUsers = new ArrayList<>();
    public static List<Package> availablePackages;
    public static Package minutesPackage;
    public static Package premiumPackage;
    /** Store product ids picked into minutesPackage and premiumPackage. */
    public static String minutesProductId = "60minute";
    public static String premiumProductId = "weekly_premium";
    /** Separator of the parts of a stream-room signal. */
    public static String streamSignalSeparator = "%_%";
    /** Agora app id; its certificate stays on the server, which generates the tokens. */
    public static String agoraAppId = "YOUR_AGORA_APP_ID";
}
