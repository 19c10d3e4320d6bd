/*
 * Runs the app's launch screen: it fades in the logo, starts a subscription check, and records
 * whether this install arrived through a deferred app link, which turns music off and is
 * remembered in preferences. After that check it runs a fixed chain of server fetches (system
 * settings, terms, about us, privacy policy, user details when logged in, then get_config). Each
 * step starts the next only on success and retries itself every 3000 ms on error. Once get_config
 * answers, it waits 1500 ms and opens the next screen. That choice uses the music flag,
 * AppState.isPremium, login state, a stored verification session id and launch extras.
 */
package com.pelrotro.wildtext.ui.activities;

import app.api.AppInfoApi;
import app.api.UserApi;
import callbacks.ActionCallback2;
import callback.UserCallback;
import network.ApiCall;
import app.api.model.UserInfo;
import app.state.ApiClient;
import app.state.AppConfig2;
import app.state.AppState;
import app.state.AppUtils;
import app.state.PrefsHelper;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.facebook.FacebookSdk;
import com.facebook.applinks.AppLinkData;
import com.pelrotro.wildtext.App;
import com.pelrotro.wildtext.R;
import com.pelrotro.wildtext.ui.BaseActivity;
import com.onesignal.OneSignal;
import com.revenuecat.purchases.CustomerInfo;
import com.revenuecat.purchases.Purchases;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashScreenActivity extends BaseActivity {

    //region Variables


    private FrameLayout logoLayout;
    private ImageView logoText;
    private ImageView astronaut;
    /**
     * Used both as the fade-in length and as the wait before navigating, so the screen changes
     * right as the animation ends.
     */
    private static final long UI_ANIMATION_DELAY = 1500;
    private static final String TAG = "SplashScreenActivity";
    /**
     * Assigned in afterUiInitializedAndParametersAreSetted before the deferred link fetch starts,
     * so the link callback can read and write it.
     */
    private SharedPreferences sharedPreferences;

    //endregion

    //region Lifecycle Methods

    @Override
    public void onResume() {
        super.onResume();
        App.Companion.pauseMusic();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_splash_screen);
        super.onCreate(savedInstanceState);
    }

    //endregion

    //region Base Activity Implementations

    @Override
    public void initializeUi() {
        super.initializeUi();
        logoText = findViewById(R.id.logoText);
        astronaut = findViewById(R.id.astronaut);
        logoLayout = findViewById(R.id.logoLayout);
    }

    @Override
    public void afterUiInitializedAndParametersAreSetted() {
        super.afterUiInitializedAndParametersAreSetted();
        AppState.deviceState = OneSignal.getDeviceState();
        startAnimations();
        // The subscription check runs alongside the fetch chain; routing later reads whatever
        // AppState.isPremium holds by then.
        getSubscriptionStatus();
        sharedPreferences = getSharedPreferences("wildTextPreferences", MODE_PRIVATE);
        FacebookSdk.setAutoInitEnabled(true);
        FacebookSdk.fullyInitialize();

        AppLinkData.fetchDeferredAppLinkData(this, new AppLinkData.CompletionHandler() {
            @Override
            public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
                // The completion handler may arrive off the main thread, so the preference write,
                // music flag and fetch chain are moved onto the UI thread.
                runOnUiThread(() -> {
                    // A null result and an object whose text is "null" are both treated as no
                    // link.
                    if (appLinkData != null && !appLinkData.toString().equals("null")) {
                        // The flag is stored once and never cleared here, so every later launch
                        // also treats this install as a deep link user.
                        sharedPreferences.edit().putBoolean("is_deeplink_user", true).apply();
                        App.Companion.setMusicOn(false);
                    } else {
                        // Music is on only if this install was never flagged; a flagged user
                        // launching again without link data still gets music off.
                        App.Companion.setMusicOn(sharedPreferences.getBoolean("is_deeplink_user", false) ? false : true);
                    }
                    // The chain starts only after the music flag is set, so setHandler always sees
                    // the settled value.
                    callSystemSettingsService();
                });
            }
        });
    }

    //endregion

    private void callSystemSettingsService() {
        // Each fetch starts the next one only from onSuccess. A failed step is tried again after
        // 3000 ms, as get_config is.
        AppInfoApi.fetchSystemSettings(this, new ActionCallback2() {
            @Override
            public void onSuccess(String message) {
                callTermsAndConditionsService();
            }

            @Override
            public void onError(String message) {
                AppUtils.runDelayed(SplashScreenActivity.this::callSystemSettingsService, 3000);
            }
        });
    }

    private void callTermsAndConditionsService() {
        AppInfoApi.fetchTermsAndConditions(this, new ActionCallback2() {
            @Override
            public void onSuccess(String message) {
                callAboutUsService();
            }

            @Override
            public void onError(String message) {
                AppUtils.runDelayed(SplashScreenActivity.this::callTermsAndConditionsService, 3000);
            }
        });
    }

    private void callAboutUsService() {
        AppInfoApi.fetchAboutUs(this, new ActionCallback2() {
            @Override
            public void onSuccess(String message) {
                callPrivacyPolicyService();
            }

            @Override
            public void onError(String message) {
                AppUtils.runDelayed(SplashScreenActivity.this::callAboutUsService, 3000);
            }
        });
    }

    private void callPrivacyPolicyService() {
        AppInfoApi.fetchPrivacyPolicy(this, new ActionCallback2() {
            @Override
            public void onSuccess(String message) {
                // Both branches end in getButtonActions; the user details fetch is inserted only
                // when the stored login flag is true.
                if (PrefsHelper.getBoolean(SplashScreenActivity.this, "is_user_logged")) {
                    callGetUserDetailsService();
                } else {
                    getButtonActions();
                }
            }

            @Override
            public void onError(String message) {
                AppUtils.runDelayed(SplashScreenActivity.this::callPrivacyPolicyService, 3000);
            }
        });
    }

    private void callGetUserDetailsService() {
        UserApi.getUser(this, new UserCallback() {
            @Override
            public void onSuccess(ApiCall apiCall, UserInfo user) {
                getButtonActions();
            }

            @Override
            public void onError(String error) {
                // Retries only this step; the earlier fetches are not repeated.
                AppUtils.runDelayed(SplashScreenActivity.this::callGetUserDetailsService, 3000);
            }
        });
    }

    private void getButtonActions() {
        ApiClient.postRequest(this, "get_config", new JSONObject(), new ApiClient.ApiCallback() {
            @Override
            public void onFailure() {
                // Retry loading the config after a short delay
                AppUtils.runDelayed(() -> {
                    retryButtonActions();
                }, 3000);
            }

            @Override
            public void onResult(String message, JSONArray dataArray) {
                try {
                    // Only the first element is read. An empty array or a missing key throws
                    // JSONException, which is caught. In that case the AppConfig2 flags keep their
                    // previous values and navigation still proceeds.
                    JSONObject dataObject = dataArray.getJSONObject(0);
                    // Only the integer 1 enables the flag; for example 0 or 2 gives false.
                    AppConfig2.streamDialogBackButtonEnabled = dataObject.getInt("is_stream_dialog_back_button_enabled") == 1;
                    AppConfig2.streamDialogBackButtonMainPackageEnabled = dataObject.getInt("is_stream_dialog_back_button_main_package_enabled") == 1;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                setHandler();
            }

            // Restarts the whole get_config request with a fresh callback; called from the delayed
            // failure retry.
            public final void retryButtonActions() {
                getButtonActions();
            }
        });
    }

    private void getSubscriptionStatus() {
        Purchases.getSharedInstance().getCustomerInfo(new ReceiveCustomerInfoCallback() {
            @Override
            public void onReceived(CustomerInfo customerInfo) {
                // Matching is by substring, so an id such as "weekly_vip:plan" counts as premium.
                // The first match sets the flag and stops the loop.
                for (Object product : customerInfo.getActiveSubscriptions().toArray()) {
                    if (product != null) {
                        String subscription = product.toString();
                        if (subscription.contains("month_premium_v1")
                                || subscription.contains("month_premium_t2")
                                || subscription.contains("month_premium_tr1")
                                || subscription.contains("month_premium_tr2")
                                || subscription.contains("weekly_premium")
                                || subscription.contains("weekly_vip")
                                || subscription.contains("weekly_package")) {
                            // Only ever set to true here. With no match, or on error, the flag
                            // keeps whatever value it already had.
                            AppState.isPremium = true;
                            return;
                        }
                    }
                }
            }

            @Override
            public void onError(PurchasesError error) {
            }
        });
    }

    private void setHandler() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                Intent intent;
                // Conditions are checked in order and the first match wins. For example, music
                // off, not premium and not logged in leads to PremiumActivity. Not logged in with
                // a non-empty verification session id leads to CreateUserActivity, and any other
                // logged-out case goes to LoginActivity.
                if (!App.Companion.isMusicOn() && !AppState.isPremium && !PrefsHelper.getBoolean(SplashScreenActivity.this, "is_user_logged"))
                    intent = new Intent(SplashScreenActivity.this, PremiumActivity.class);
                else if (!PrefsHelper.getBoolean(SplashScreenActivity.this, "is_user_logged") && !PrefsHelper.getString(SplashScreenActivity.this, "verification_session_id").isEmpty())
                    intent = new Intent(SplashScreenActivity.this, CreateUserActivity.class);
                else if (!PrefsHelper.getBoolean(SplashScreenActivity.this, "is_user_logged"))
                    intent = new Intent(SplashScreenActivity.this, LoginActivity.class);
                else if (getIntent().getBooleanExtra("show_friend_request_popup", false)) {
                    // For logged-in users the launch extras are checked in order: friend request,
                    // then chat, then game request. The matching target receives all original
                    // extras.
                    intent = new Intent(SplashScreenActivity.this, FriendsActivity.class);
                    intent.putExtras(getIntent().getExtras());
                } else if (getIntent().getBooleanExtra("open_chat_activity", false)) {
                    intent = new Intent(SplashScreenActivity.this, ChatActivity.class);
                    intent.putExtras(getIntent().getExtras());
                } else if (getIntent().getBooleanExtra("show_game_request_popup", false)) {
                    // A game request goes to MainActivity, like the default case, but with the
                    // launch extras attached.
                    intent = new Intent(SplashScreenActivity.this, MainActivity.class);
                    intent.putExtras(getIntent().getExtras());
                } else
                    intent = new Intent(SplashScreenActivity.this, MainActivity.class);
                // Starting in a new, cleared task removes the splash screen from the back stack,
                // so Back cannot return to it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        }, UI_ANIMATION_DELAY);
    }

    private void startAnimations() {
        // Both views fade in over the same 1500 ms used as the navigation delay.
        YoYo.with(Techniques.FadeIn).duration(UI_ANIMATION_DELAY).playOn(astronaut);
        YoYo.with(Techniques.FadeIn).duration(UI_ANIMATION_DELAY).playOn(logoText);
    }
}
