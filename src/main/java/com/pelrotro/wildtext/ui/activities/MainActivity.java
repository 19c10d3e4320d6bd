/*
 * Main menu screen that routes taps to the game, friends, messages, profile, store and settings
 * screens, and turns guest users away from the account screens with a dialog. Setup runs in three
 * stages. onCreate attaches the layout. initializeUi finds views, registers the push token, seeds
 * the camera-room list and may open the call room. afterUiInitializedAndParametersAreSetted syncs
 * the player id, checks for a forced update, grants a one-time bonus and loads offers and prices.
 * onResume refreshes server data each time the screen returns. Static fields share the live
 * activity and the rejected-call dialog with callers outside this instance.
 */
package com.pelrotro.wildtext.ui.activities;

import app.dialog.StatsDialog;

import app.state.AppConfig;
import app.state.AppConfig2;
import app.state.AppState;
import app.state.AppUtils;
import app.state.GameHelper;
import app.state.ImageUtil;
import app.state.NavigationHelper;
import app.state.PrefsHelper;
import app.state.UiHelper;

import strings.StringUtils;

import callbacks.ActionCallback2;
import callbacks.BattleStatisticCallback;
import callback.FollowupRequestsCallback;
import callbacks.GameLifeCallback;
import callbacks.JokersCallback;
import callback.ProfileCallback;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.pelrotro.wildtext.App;
import com.pelrotro.wildtext.R;
import com.pelrotro.wildtext.model.userFriendService.BattleStatistics;
import com.pelrotro.wildtext.model.userFriendService.UserFriend;
import com.pelrotro.wildtext.ui.BaseActivityWithToolbar;
import com.revenuecat.purchases.Offerings;
import com.revenuecat.purchases.Package;
import com.revenuecat.purchases.Purchases;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.interfaces.ReceiveOfferingsCallback;

import app.api.AppInfoApi;
import app.api.BattleStatisticsService;
import app.api.FriendApi;
import app.api.GameLifeService;
import app.api.JokerApi;
import app.api.UserApi;

import app.api.model.UserInfo;

import network.ApiCall;
import callroom.CameraRoomData;
import products.MinutesProduct;
import app.statistics.BattleStatistics2;
import lives.GameLifeError;
import click.ClickBinder;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hub activity built on the toolbar base class; its overridden hooks each call the superclass
 * version before adding their own work.
 */
public class MainActivity extends BaseActivityWithToolbar {
    private LinearLayout bannerAd;
    private boolean adLoaded = false;
    private ImageView logoText;
    private ImageView astronaut;
    private FrameLayout logoLayout;
    private ScrollView rootView;
    /**
     * Found in initializeUi and bound in setClickListener, so that binding must run only after the
     * views are looked up.
     */
    private ConstraintLayout btnStartGame, btnFriends, btnMessages, btnProfile, btnStore, btnSettings;
    private static final String TAG = "MainActivity";
    private ImageView unreadMessageIndicatorForMain;
    /**
     * Static so getFollowRequestIndicator can hand it out without an instance; it holds the view
     * from whichever instance ran initializeUi most recently.
     */
    private static ImageView followRequestIndicatorForMain;
    /**
     * Set to this instance in onResume and cleared in onDestroy; openCallRejectedDialog reads it
     * to pick the host for its dialog.
     */
    public static Activity activity;
    /**
     * At most one rejected-call dialog is tracked; cancelRejectedDialog dismisses it if possible
     * and always resets this to null.
     */
    private static Dialog callRejectedDialog;

    /**
     * Created anew by each getMinutesPrices call, replacing the earlier client.
     */
    private BillingClient billingClient;
    /**
     * Becomes true only once product details arrive, and false again on disconnect; onDestroy
     * calls endConnection only while it is true.
     */
    private boolean isConnected = false;

    @Override
    public void setClickListener() {
        super.setClickListener();

        // Start goes through the static startRandomGame rather than calling openCategoriesActivity
        // directly; it has no guest check.
        ClickBinder.clicks(btnStartGame).bind(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startRandomGame(MainActivity.this);
            }
        });

        ClickBinder.clicks(btnFriends).bind(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guests get showGuestErrorDialog instead of the screen; the same check guards
                // Profile, Messages and Store.
                if (!AppState.currentUser.isGuestUser()) {
                    Intent intent = new Intent(MainActivity.this, FriendsActivity.class);
                    startActivity(intent);
                } else {
                    showGuestErrorDialog();
                }
            }
        });

        ClickBinder.clicks(btnProfile).bind(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!AppState.currentUser.isGuestUser()) {
                    Intent intent = new Intent(MainActivity.this, ProfileActivity.class);
                    startActivity(intent);
                } else {
                    showGuestErrorDialog();
                }
            }
        });
        ClickBinder.clicks(btnMessages).bind(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!AppState.currentUser.isGuestUser()) {
                    Intent intent = new Intent(MainActivity.this, MessagesActivity.class);
                    startActivity(intent);
                } else {
                    showGuestErrorDialog();
                }
            }
        });
        ClickBinder.clicks(btnStore).bind(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!AppState.currentUser.isGuestUser()) {
                    Intent intent = new Intent(MainActivity.this, StoreActivity.class);
                    startActivity(intent);
                } else {
                    showGuestErrorDialog();
                }
            }
        });

        // Settings carries no guest check, so guests can still open it.
        ClickBinder.clicks(btnSettings).bind(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, SettingsActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Static entry point that needs a MainActivity instance, because it delegates to that
     * instance's private openCategoriesActivity.
     */
    public static void startRandomGame(MainActivity activity) {
        activity.openCategoriesActivity();
    }

    /**
     * Back press never simply returns to an earlier screen: guests are logged out through
     * NavigationHelper, and registered users close every activity in the task with finishAffinity.
     */
    @Override
    public void onBackPressed() {
        if (AppState.currentUser.isGuestUser()) {
            NavigationHelper.logout(this);
        } else {
            finishAffinity();
        }
    }

    private void loadBannerAd() {
    }


    /**
     * Runs on every return to this screen, so the four server requests are repeated each time, not
     * only on first creation.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Recorded before any delayed rejected-call dialog fires, so that dialog can attach to
        // this screen.
        activity = MainActivity.this;

        callGetUserJokersService();
        callGetUserGameLivesService();
        callGetBattleStatisticsService();
        callGetFriendRequestsService();
        AppUtils.onActivityResumed(activity);
    }

    public ImageView getUnreadMessageIndicatorForMain() {
        return unreadMessageIndicatorForMain;
    }

    /**
     * May return a view from an instance other than the caller's, since the field is static.
     */
    public static ImageView getFollowRequestIndicator() {
        return followRequestIndicatorForMain;
    }

    @Override
    public void initializeUi() {
        super.initializeUi();
        // All lookups must come after setContentView in onCreate; openCallRoomPage below also
        // depends on the layout being attached.
        rootView = findViewById(R.id.rootView);
        logoText = findViewById(R.id.logoText);
        astronaut = findViewById(R.id.astronaut);
        logoLayout = findViewById(R.id.layoutLogo);
        btnStartGame = findViewById(R.id.btnStartGame);
        btnFriends = findViewById(R.id.btnFriends);
        btnProfile = findViewById(R.id.btnProfile);
        btnMessages = findViewById(R.id.btnMessages);
        btnStore = findViewById(R.id.btnStore);
        btnSettings = findViewById(R.id.btnSettings);
        bannerAd = findViewById(R.id.bannerAd);
        unreadMessageIndicatorForMain = findViewById(R.id.unreadMessageIndicator);
        followRequestIndicatorForMain = findViewById(R.id.followRequestIndicator);

        UiHelper.applyDefaultTypeface(this, rootView);

        // The listener body is empty, so stream messages cause no action while this screen holds
        // the listener.
        AppUtils.setStreamListener(this, (function, messages, webSocketListenerTag) -> {
        });
        // Placed after the view lookups because openCallRoomPage finds and reveals campaignLayout.
        openCallRoomPage(this);

        // The token arrives asynchronously; a failed task is dropped silently, and a successful
        // one is forwarded to AppUtils.updateToken.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        if (!task.isSuccessful()) {
                            return;
                        }
                        AppUtils.updateToken(MainActivity.this, task.getResult());

                    }
                });
    }

    private static boolean isRejectedDialog() {
        // False both when no dialog was created and when it was created but has since been hidden.
        return callRejectedDialog != null && callRejectedDialog.isShowing();
    }

    /**
     * Dismisses the tracked dialog only when dialogs may be shown and it is still visible.
     */
    private static void cancelRejectedDialog() {
        if (AppUtils.canShowDialog() && isRejectedDialog()) {
            // A Dialog's context wraps the one it was built with, so the base context is unwrapped
            // to reach the host activity. Dismissing a dialog whose activity is finishing or
            // destroyed can throw because its window is no longer attached.
            Context context = ((ContextWrapper) callRejectedDialog.getContext()).getBaseContext();
            if (context instanceof Activity) {
                if (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
                    callRejectedDialog.dismiss();
                }
            } else {
                callRejectedDialog.dismiss();
            }
        }
        // Cleared even when dismissal was skipped, so a later openCallRejectedDialog never acts on
        // a stale dialog.
        callRejectedDialog = null;
    }

    /**
     * Runs after 400 ms. It first removes any earlier rejected-call dialog, then builds a new one
     * only if the app is visible and activity is still there and alive.
     */
    public static void openCallRejectedDialog() {
        AppUtils.runDelayed(() -> {
            cancelRejectedDialog();
            if (AppUtils.canShowDialog() && activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                // Create a screenshot of the current activity and blur it
                Bitmap screenShot = ImageUtil.captureScreen(activity);
                Bitmap blured = ImageUtil.blur(screenShot, 50);
                BitmapDrawable bitmapDrawable = new BitmapDrawable(activity.getResources(), blured);

                // Stored in the static field so cancelRejectedDialog can find it from the OK
                // button or a later call.
                callRejectedDialog = new Dialog(activity);
                callRejectedDialog.getWindow().setBackgroundDrawable(bitmapDrawable);
                callRejectedDialog.setContentView(R.layout.dialog_call_rejected);

                // OK routes through cancelRejectedDialog rather than a plain dismiss, so the
                // static field is cleared as well.
                callRejectedDialog.findViewById(R.id.rejectedFriendLayoutOK)
                        .setOnClickListener(v -> cancelRejectedDialog());

                // Full-screen layout makes the blurred capture cover the whole display behind the
                // dialog content.
                callRejectedDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                callRejectedDialog.show();
            }
        }, 400);
    }

    @Override
    public void afterUiInitializedAndParametersAreSetted() {
        super.afterUiInitializedAndParametersAreSetted();
        // The player id is synced only when device state exists and holds a non-empty user id.
        if (AppState.deviceState != null && !StringUtils.isEmpty(AppState.deviceState.getUserId())) {
            callUpdateUserService(AppState.deviceState.getUserId());
        }
        callGetActiveLanguagesService();
        showGameRequestPopupIfNotificationClicked();
        checkForceUpdate();
        // Each of these steps starts its own work; none waits for another to finish.
        checkNonOrganicUserToLoadLifeAndCoin();

        // getOffers fills minutesProducts synchronously before its store request goes out, so the
        // list is ready when getMinutesPrices reads it.
        getOffers();
        getMinutesPrices(this);
        if (UiHelper.shouldShowAds()) {
            loadBannerAd();
        }
    }

    private void checkNonOrganicUserToLoadLifeAndCoin() {
        // Grants the bonus only while both conditions hold; the preference is cleared only after a
        // successful grant.
        if (App.Companion.isNonOrganicUser() && PrefsHelper.getBoolean(this, "load_coin_and_lives_for_non_organic_user")) {
            // 20 lives and 500 coins.
            addGameLifeAndCoin(20, 500);
        }
    }

    private void addGameLifeAndCoin(int life, int coin) {
        // On success the screen is refreshed with setUiParameters and the preference flag is
        // cleared, so the bonus is granted once. On error the flag stays set, so the grant is
        // tried again the next time this runs.
        GameLifeService.addGameLifeAndCoin(this, new GameLifeCallback() {
            @Override
            public void onSuccess(ApiCall apiCall, GameLifeError errorResponse) {
                setUiParameters();
                PrefsHelper.putBoolean(MainActivity.this, "load_coin_and_lives_for_non_organic_user", false);
            }

            @Override
            public void onError(String error) {

            }
        }, life, coin);
    }

    /**
     * Reads the installed versionName; if the package lookup fails, the version stays empty and
     * the comparison below still runs.
     */
    private void checkForceUpdate() {
        String currentVersion = "";
        try {
            PackageManager manager = getPackageManager();
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            currentVersion = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The update sheet shows only when force update is on and compareVersions gives a
        // negative result for the installed versionName against minVersion.
        if (AppConfig.forceUpdate
                && GameHelper.compareVersions(currentVersion, AppConfig.minVersion) < 0) {
            GameHelper.showUpdateAppSheet(this);
        }
    }

    /**
     * Handles launches from a game-request notification, driven entirely by intent extras. Nothing
     * happens unless show_game_request_popup is true.
     */
    private void showGameRequestPopupIfNotificationClicked() {
        Intent intent = getIntent();
        boolean showDialog = intent.getBooleanExtra("show_game_request_popup", false);
        if (showDialog) {
            String userName = intent.getStringExtra("requester_name");
            String userImageUrl = intent.getStringExtra("requester_image_url");
            String userId = intent.getStringExtra("requester_id");
            String userLevelString = intent.getStringExtra("requester_level");
            String gameRoomId = intent.getStringExtra("game_room_id");
            // The level arrives as a string and is parsed here; the requester id is parsed later,
            // inside onLeftClicked.
            Integer userLevel = Integer.valueOf(userLevelString);
            // Missing counts default to 0, so the dialog then shows 0 for that figure.
            int requesterVictories = intent.getIntExtra("requester_victories", 0);
            int requesterLoose = intent.getIntExtra("requester_loose", 0);
            int requesterTotalBattleCount = intent.getIntExtra("requester_total_battle_count", 0);
            // onLeftClicked opens CategoriesActivity to join the requester's room. onCloseClicked
            // and onRightClicked both delete the room's database reference through getRoomDBRef.
            StatsDialog.Listener statsDialogListener = new StatsDialog.Listener() {
                @Override
                public void onLeftClicked() {
                    Intent intent = new Intent(MainActivity.this, CategoriesActivity.class);
                    int questionLanguageId = GameHelper.getQuestionLanguageId(MainActivity.this);
                    UserFriend secondUser = new UserFriend();
                    secondUser.setProfilePicUrl(userImageUrl);
                    secondUser.setId(Integer.valueOf(userId));
                    secondUser.setName(userName);
                    secondUser.setLevel(userLevel);
                    // The constructor takes total, victories and losses in that order, matching
                    // the dialog's setStats call below.
                    secondUser.setBattleStatistics(new BattleStatistics(requesterTotalBattleCount, requesterVictories, requesterLoose));

                    intent.putExtra("language_id", questionLanguageId);
                    intent.putExtra("accept_friend_game", true);
                    // The opponent is passed as a UserFriend together with accept_friend_game and
                    // the room id, so CategoriesActivity joins an existing room rather than
                    // starting a random match.
                    intent.putExtra("second_user", secondUser);
                    intent.putExtra("game_room_id", gameRoomId);
                    startActivity(intent);
                }

                @Override
                public void onCloseClicked() {
                    GameHelper.deleteReference(getRoomDBRef(gameRoomId));
                }

                @Override
                public void onRightClicked() {
                    GameHelper.deleteReference(getRoomDBRef(gameRoomId));
                }
            };
            // The requester's picture, level, name and battle counts come from the same extras
            // read above.
            new StatsDialog.Builder(this, statsDialogListener)
                    .setLeft(getString(R.string.dialog_label_reject), getDrawable(R.drawable.bg_button_rounded_red),
                            ContextCompat.getColor(this, R.color.clr_text_splash_bg_green), true)
                    .setRight(getString(R.string.dialog_label_play), getDrawable(R.drawable.bg_button_rounded_green),
                            ContextCompat.getColor(this, R.color.clr_white), true)
                    .setTitle(getString(R.string.dialog_label_requester_level_and_victories))
                    .setDetail(userImageUrl)
                    .setRank(userLevel)
                    .setSubtitle(userName)
                    .setStats(new BattleStatistics(requesterTotalBattleCount, requesterVictories, requesterLoose))
                    .build().show();
        }
    }

    /**
     * Marks the game as random and passes the question language chosen by GameHelper.
     */
    private void openCategoriesActivity() {
        Intent intent = new Intent(this, CategoriesActivity.class);
        intent.putExtra("language_id", GameHelper.getQuestionLanguageId(MainActivity.this));
        intent.putExtra("random_game", true);
        startActivity(intent);
    }

    /**
     * Sends playerId only when it differs from the stored last_player_id. It is stored only on
     * success. For example, with "A" stored and "B" on the device, a request is sent and "B" is
     * saved on success; the next run with "B" sends nothing. A failed request leaves "A" in place,
     * so it is retried.
     */
    private void callUpdateUserService(final String playerId) {
        String lastPlayerId = PrefsHelper.getString(MainActivity.this, "last_player_id");
        if (!playerId.equals(lastPlayerId)) {
            ProfileCallback callback = new ProfileCallback() {
                @Override
                public void onSuccess(ApiCall apiCall, UserInfo user) {
                    PrefsHelper.putString(MainActivity.this, "last_player_id", playerId);
                }

                @Override
                public void onError(String message) {
                }


            };
            JSONObject object = new JSONObject();
            try {
                object.put("playerId", playerId);
                object.toString();
            } catch (JSONException e) {
                callback.onError(e.getMessage());
            }
            // The request is sent even after a JSON error has already been reported through
            // callback.onError.
            UserApi.updateUser(this, callback, object);
        }
    }

    private void callGetFriendRequestsService() {
        // Sets the indicator through the static getter, so it updates the view from the most
        // recent initializeUi.
        FriendApi.getIncomingFollowupRequests(this, new FollowupRequestsCallback() {
            @Override
            public void onSuccess(ApiCall apiCall, List requests) {
                // One or more pending requests shows the dot. INVISIBLE hides it but keeps its
                // space, so the layout does not shift.
                if (requests.size() > 0) {
                    MainActivity.getFollowRequestIndicator().setVisibility(View.VISIBLE);
                } else {
                    MainActivity.getFollowRequestIndicator().setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onError(String error) {

            }
        });
    }

    private void callGetUserGameLivesService() {
        // Neither callback acts on the outcome, so nothing on this screen changes from this
        // request.
        GameLifeService.getUserGameLives(this, new GameLifeCallback() {
            @Override
            public void onSuccess(ApiCall apiCall, GameLifeError errorResponse) {

            }

            @Override
            public void onError(String error) {

            }
        });
    }

    private void callGetUserJokersService() {
        // The joker list and any error are ignored by both callbacks.
        JokerApi.getJokers(this, new JokersCallback() {
            @Override
            public void onSuccess(ApiCall apiCall, List jokers) {

            }

            @Override
            public void onError(String error) {

            }
        });
    }

    private void callGetBattleStatisticsService() {
        // The statistics result and any error are ignored by both callbacks.
        BattleStatisticsService.getBattleStatistics(this, new BattleStatisticCallback() {
            @Override
            public void onSuccess(ApiCall apiCall, BattleStatistics2 battleStatistics) {

            }

            @Override
            public void onError(String error) {

            }
        });
    }

    private void callGetActiveLanguagesService() {
        // The language response and any error are ignored by both callbacks.
        AppInfoApi.fetchLanguages(this, new ActionCallback2() {
            @Override
            public void onSuccess(String response) {

            }

            @Override
            public void onError(String error) {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // endConnection is skipped while isConnected is false, which covers both a disconnected
        // client and one whose product details never arrived.
        if (isConnected) billingClient.endConnection();
        // Cleared so a pending openCallRejectedDialog finds no activity and shows nothing.
        activity = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so it is already attached when the superclass's
        // onCreate runs. The logged-in flag is written on every creation.
        setContentView(R.layout.activity_main);
        PrefsHelper.putBoolean(this, "is_user_logged", true);

        super.onCreate(savedInstanceState);
    }

    /**
     * Seeds the shared camera-room list, then, only for deeplink users, reveals the campaign
     * banner and possibly jumps straight to the call room.
     */
    private void openCallRoomPage(Activity activity) {


        // The guard keeps the shared list from growing: a second MainActivity finds ten entries
        // and skips seeding.
        if (AppConfig2.cameraRoomUsers.size() == 0) {
            AppConfig2.cameraRoomUsers.add(new CameraRoomData(activity, "wild_user_70314385845765907889158672", getString(R.string.deeplink_user_1), "https://videos.example/1.mp4", R.drawable.via1));
            AppConfig2.cameraRoomUsers.add(new CameraRoomData(activity, "wild_user_69220462555325609689954674", getString(R.string.deeplink_user_2), "https://videos.example/2.mp4", R.drawable.via2));
            AppConfig2.cameraRoomUsers.add(new CameraRoomData(activity, "wild_user_83761253767342911456350388", getString(R.string.deeplink_user_3), "https://videos.example/3.mp4", R.drawable.via3));
            AppConfig2.cameraRoomUsers.add(new CameraRoomData(activity, "wild_user_57628836711796087589249952", getString(R.string.deeplink_user_4), "https://videos.example/4.mp4", R.drawable.via4));
            AppConfig2.cameraRoomUsers.add(new CameraRoomData(activity, "wild_user_20987264300580756341767420", getString(R.string.deeplink_user_5), "https://videos.example/5.mp4", R.drawable.via5));
            AppConfig2.cameraRoomUsers.add(new CameraRoomData(activity, "wild_user_43329085115629446376094803", getString(R.string.deeplink_user_6), "https://videos.example/6.mp4", R.drawable.via6));
            AppConfig2.cameraRoomUsers.add(new CameraRoomData(activity, "wild_user_98542550671620270259142554", getString(R.string.deeplink_user_7), "https://videos.example/7.mp4", R.drawable.via7));
            AppConfig2.cameraRoomUsers.add(new CameraRoomData(activity, "wild_user_21200757659881496990758624", getString(R.string.deeplink_user_8), "https://videos.example/8.mp4", R.drawable.via8));
            AppConfig2.cameraRoomUsers.add(new CameraRoomData(activity, "wild_user_78402337734419712737354947", getString(R.string.deeplink_user_9), "https://videos.example/9.mp4", R.drawable.via9));
            AppConfig2.cameraRoomUsers.add(new CameraRoomData(activity, "wild_user_71903098663367356767509706", getString(R.string.deeplink_user_10), "https://videos.example/10.mp4", R.drawable.via10));
        }

        // The preference defaults to false, so users without it set never see the campaign banner.
        boolean is_deeplink_user = AppUtils.getPreferences(activity).getBoolean("is_deeplink_user", false);

        // not coming from a deeplink
        if (!is_deeplink_user) return;
        ConstraintLayout campaignLayout = findViewById(R.id.campaignLayout);
        campaignLayout.setVisibility(View.VISIBLE);
        // The banner opens CameraRoomActivity on each tap, independent of the one-shot flag below.
        campaignLayout.setOnClickListener(v -> {
            Intent intent = new Intent(activity, CameraRoomActivity.class);
            activity.startActivity(intent);
        });
        if (!AppConfig2.openCallRoomOnStart) {
            return;
        }

        // The flag is cleared before starting, so the call room opens directly at most once until
        // AppConfig2.openCallRoomOnStart is set true again.
        AppConfig2.openCallRoomOnStart = false;
        // first entry opens the call room directly
        Intent intent = new Intent(activity, CallRoomActivity.class);
        activity.startActivity(intent);
    }


    /**
     * Seeds five minute products once, then asks the purchases service for the current offering.
     */
    private void getOffers() {
        // Only an empty list is filled, so repeated calls keep the same objects, along with any
        // prices getMinutesPrices has already written.
        if (AppConfig2.minutesProducts.size() == 0) { // empty
            AppConfig2.minutesProducts.add(new MinutesProduct("3minute", this.getString(R.string.offer_3_minute), 3, R.drawable.minute_3, false));
            AppConfig2.minutesProducts.add(new MinutesProduct("10minute", this.getString(R.string.offer_10_minute), 10, R.drawable.minute_10, false));
            AppConfig2.minutesProducts.add(new MinutesProduct("30minute", this.getString(R.string.offer_30_minute), 30, R.drawable.minute_30, true));
            AppConfig2.minutesProducts.add(new MinutesProduct("40minute", this.getString(R.string.offer_40_minute), 40, R.drawable.minute_40, false));
            AppConfig2.minutesProducts.add(new MinutesProduct("60minute", this.getString(R.string.offer_60_minute), 60, R.drawable.minute_60, false));
        }


        Purchases.getSharedInstance().getOfferings(new ReceiveOfferingsCallback() {

            @Override public void onReceived(@NotNull Offerings offerings) {
                // Without a current offering nothing is changed, and the previously stored
                // packages remain.
                if (offerings.getCurrent() != null) {
                    Package minutesPackage = null;
                    Package premiumPackage = null;
                    AppConfig2.availablePackages = offerings.getCurrent().getAvailablePackages();
                    // Picks packages by SKU. A SKU equal to minutesProductId goes to minutes first
                    // because of the else-if. If several packages match, the last one wins.
                    for (Package p : AppConfig2.availablePackages) {
                        if (p.getProduct().getSku().equals(AppConfig2.minutesProductId)) {
                            minutesPackage = p;
                        } else if (p.getProduct().getSku().equals(AppConfig2.premiumProductId)) {
                            premiumPackage = p;
                        }
                    }

                    // Both fields are overwritten even when no package matched, leaving them null.
                    AppConfig2.minutesPackage = minutesPackage;
                    AppConfig2.premiumPackage = premiumPackage;

                }

            }

            // Errors are ignored, so the stored packages keep their earlier values.
            @Override public void onError(@NotNull PurchasesError purchasesError) {
            }
        });
    }

    /**
     * Builds one in-app query per cached item, so getOffers must seed minutesProducts first, as
     * afterUiInitializedAndParametersAreSetted does. Each call creates a new client and replaces
     * the field.
     */
    private void getMinutesPrices(Activity activity) {
        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        for (MinutesProduct item : AppConfig2.minutesProducts) {
            // Every cached item is queried as a one-time "inapp" product by its own product id.
            productList.add(QueryProductDetailsParams.Product.newBuilder().setProductId(item.getProductId()).setProductType("inapp").build());
        }
        PurchasesUpdatedListener purchasesUpdatedListener = (billingResult, purchases) -> {
            // purchase updates are not handled on this screen
        };
        // The billing client builder requires pending purchases to be enabled before build; here
        // it is enabled for one-time products.
        PendingPurchasesParams params = PendingPurchasesParams.newBuilder().enableOneTimeProducts().build();

        billingClient = BillingClient.newBuilder(activity)
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases(params)
                .build();


        // Connecting is asynchronous; details are queried only after setup reports OK, and other
        // response codes end the flow silently.
        billingClient.startConnection(new BillingClientStateListener() {

            // Runs when the details query returns, not at connection time. It marks the client
            // connected, then copies prices into the cache.
            public void onProductDetailsResult(BillingResult billingResult, List<ProductDetails> productDetailsList) {
                isConnected = true;

                for (int i = 0; i < productDetailsList.size(); i++) {
                    ProductDetails productDetails = productDetailsList.get(i);

                    ProductDetails.OneTimePurchaseOfferDetails offerDetails = productDetails.getOneTimePurchaseOfferDetails();
                    // Products without one-time offer details are skipped and keep their previous
                    // price.
                    if (offerDetails != null) {
                        String formattedPrice = offerDetails.getFormattedPrice();
                        String productId = productDetails.getProductId();

                        // Matches by product id. For example, details for "10minute" set the price
                        // on the cached 10-minute item; ids with no cached item are ignored.
                        for (int j = 0; j < AppConfig2.minutesProducts.size(); j++) {
                            MinutesProduct item = AppConfig2.minutesProducts.get(j);
                            if (productId.equals(item.getProductId()))
                            {
                                item.setPrice(formattedPrice);
                                // Writes back the same object already at index j, so the list
                                // still holds that item, now with its price set.
                                AppConfig2.minutesProducts.set(j, item);
                            }
                        }
                    }
                }
            }


            @Override public void onBillingServiceDisconnected() {
                // Cleared so onDestroy does not call endConnection on a client that has already
                // dropped.
                isConnected = false;
            }

            @Override public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    QueryProductDetailsParams.Builder paramsBuilder =
                            QueryProductDetailsParams.newBuilder().setProductList(productList);

                    billingClient.queryProductDetailsAsync(paramsBuilder.build(), (result, productDetailsList) -> {
                        // Here this is the anonymous setup listener, so the response goes to its
                        // own onProductDetailsResult.
                        this.onProductDetailsResult(result, productDetailsList);
                    });
                }
            }
        });

    }


}
