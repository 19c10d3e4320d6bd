/*
 * Runs a paywall screen that loops one randomly picked raw video behind the offer, loads the store
 * offerings, shows the weekly package's price and buys that package when the button is tapped. The
 * base class hook afterUiInitializedAndParametersAreSetted starts the offerings request, and the
 * offerings callback is what binds the buy button and makes it visible. After a completed
 * purchase, the active subscriptions are checked against known product ids. A match sets
 * AppState.isPremium, logs the purchase, and then either grants lives and coins through
 * GameLifeService or stores a pending flag and opens the login screen. The video player is built
 * lazily and released on pause, stop and destroy, so it is rebuilt on each resume.
 */
package com.pelrotro.wildtext.ui.activities;

import app.state.AnalyticsTracker;
import app.state.AppConfig;
import app.state.AppState;
import app.state.PrefsHelper;
import app.state.SoundPlayer;
import app.state.UiHelper;

import click.ClickBinder;

import callbacks.GameLifeCallback;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.RawResourceDataSource;
import com.pelrotro.wildtext.App;
import com.pelrotro.wildtext.R;
import com.pelrotro.wildtext.ui.BaseActivity;
import com.pelrotro.wildtext.ui.BaseActivityWithToolbar;
import com.pelrotro.wildtext.views.StrokedTextView;
import com.revenuecat.purchases.CustomerInfo;
import com.revenuecat.purchases.Offering;
import com.revenuecat.purchases.Offerings;
import com.revenuecat.purchases.Package;
import com.revenuecat.purchases.PurchaseParams;
import com.revenuecat.purchases.Purchases;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.interfaces.PurchaseCallback;
import com.revenuecat.purchases.models.Price;
import com.revenuecat.purchases.models.StoreTransaction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import app.api.GameLifeService;

import network.ApiCall;

import lives.GameLifeError;

public class PremiumActivity extends BaseActivity {
    private ScrollView rootView;
    private PlayerView premiumVideoPlayer;
    private ConstraintLayout btnPremium;
    private StrokedTextView premiumBtnText;
    private LinearLayout detailsLayout;
    private TextView trialText, afterTrialText;
    /**
     * Null whenever the player has been released; initializePlayer builds a fresh one when it
     * finds this null.
     */
    private ExoPlayer exoPlayer;
    /**
     * Stays null until the first initializePlayer call, which routes to initRandomList to fill it.
     */
    private ArrayList<Integer> videoList;
    /**
     * Raw resource id of the video chosen once per activity instance; a rebuilt player reuses it,
     * so resuming plays the same video again.
     */
    private int nonOrganicVideo;
    private AnalyticsTracker firebaseAppsFlyerLogManager;

    private static final String TAG = "PremiumActivity";
    /**
     * Starts empty and is replaced by the current offering's packages when offerings arrive.
     */
    private List<Package> availablePackages = Collections.emptyList();

    @Override
    public void onResume() {
        super.onResume();
        // The player is only started from here on SDK levels above 23.
        if (Build.VERSION.SDK_INT > 23) {
            initializePlayer();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // releasePlayer nulls the field after releasing, so the back-to-back calls from onPause,
        // onStop and onDestroy release the player only once.
        releasePlayer();
    }


    @Override
    public void onPause() {
        super.onPause();
        releasePlayer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releasePlayer();
    }

    /**
     * Fills the list with the four premium videos and picks one index uniformly, e.g. nextInt(4)
     * returning 2 selects premium_page_3. It then calls initializePlayer again, which now finds a
     * non-empty list and builds the player, so the mutual call ends after one round.
     */
    private void initRandomList() {
        videoList = new ArrayList<>();
        videoList.add(R.raw.premium_page_1);
        videoList.add(R.raw.premium_page_2);
        videoList.add(R.raw.premium_page_3);
        videoList.add(R.raw.premium_page_4);
        int indexRnd = new Random().nextInt(videoList.size());
        nonOrganicVideo = videoList.get(indexRnd);
        initializePlayer();
    }

    private void initializePlayer() {
        // On the very first call the list is still null, so control goes to the else branch and
        // initRandomList.
        if (videoList != null && videoList.size() != 0) {
            // An existing player is reused; only the media item is set and prepared again.
            if (exoPlayer == null) {
                exoPlayer = new ExoPlayer.Builder(this).build();
                premiumVideoPlayer.setPlayer(exoPlayer);
                exoPlayer.setPlayWhenReady(true);
                // With a single media item, REPEAT_MODE_ALL loops that one video endlessly.
                exoPlayer.setRepeatMode(Player.REPEAT_MODE_ALL);
            }
            Uri uri = RawResourceDataSource.buildRawResourceUri(nonOrganicVideo);
            MediaItem mediaItem = new MediaItem.Builder()
                    .setUri(uri)
                    .build();
            exoPlayer.setMediaItem(mediaItem);
            exoPlayer.prepare();
            // The player view is made visible only once playback reaches STATE_READY, so nothing
            // is shown while the video is still loading.
            exoPlayer.addListener(new Player.Listener() {
                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    if (playbackState == Player.STATE_READY) {
                        premiumVideoPlayer.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else {
            initRandomList();
        }
    }

    private void releasePlayer() {
        if (exoPlayer != null) {
            exoPlayer.release();
            exoPlayer = null;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is set before the base onCreate runs, so anything the base class does with
        // views during onCreate can already find them.
        setContentView(R.layout.activity_premium);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initializeUi() {
        super.initializeUi();
        rootView = findViewById(R.id.premiumRootScrollView);
        premiumVideoPlayer = findViewById(R.id.premiumVideoPlayer);
        btnPremium = findViewById(R.id.btnPremium);
        premiumBtnText = findViewById(R.id.premiumBtnText);
        detailsLayout = findViewById(R.id.detailsLayout);
        trialText = findViewById(R.id.trialText);
        afterTrialText = findViewById(R.id.afterTrialText);
        // Every analytics helper in this class uses this tracker, so they all depend on
        // initializeUi having run first.
        firebaseAppsFlyerLogManager = new AnalyticsTracker(this);

        UiHelper.applyTypeface(this, detailsLayout, UiHelper.getTitleFont(this));
        UiHelper.applyTypeface(this, trialText, UiHelper.getBodyFont(this));
        UiHelper.applyTypeface(this, afterTrialText, UiHelper.getTitleFont(this));
        UiHelper.applyTypeface(this, btnPremium, UiHelper.getLightFont(this));

        // The after-trial price line is shown only to non-organic users; setPriceToDisplay still
        // fills its text for everyone.
        afterTrialText.setVisibility(App.Companion.isNonOrganicUser() ? View.VISIBLE : View.GONE);

        BaseActivityWithToolbar.muteMusic(this);

    }

    private void addGameLifeAndCoin(int newLifeAmount, int newCoinAmount) {
        // Only the success callback refreshes the UI, plays the reward sound and calls
        // onBackPressed. The error callback does nothing here.
        GameLifeService.addGameLifeAndCoin(this, new GameLifeCallback() {
                    @Override
                    public void onError(String response) {
                    }

                    @Override
                    public void onSuccess(ApiCall apiCall, GameLifeError gameLifeError) {
                        setUiParameters();
                        SoundPlayer.playSound(PremiumActivity.this);
                        onBackPressed();
                    }
                },
                newLifeAmount,
                newCoinAmount);
    }

    private void appsFlayerMonthlyWithOutTrialPurchased(Package aPackage) {
        firebaseAppsFlyerLogManager.logMonthlyWithoutTrialPurchase(PremiumActivity.this, priceToDouble(aPackage.getProduct().getPrice().getAmountMicros()));
    }

    private void appsFlayerMonthlyWithTrialPurchased(Package aPackage) {
        firebaseAppsFlyerLogManager.logMonthlyWithTrialPurchase(PremiumActivity.this, priceToDouble(aPackage.getProduct().getPrice().getAmountMicros()));
    }

    @Override
    public void setUiParameters() {
        super.setUiParameters();
    }

    /**
     * Requests offerings from the shared RevenueCat instance and scans only the current offering's
     * packages. It stops at the first package whose SKU matches exactly, and the price display and
     * the button's visibility both depend on whether one was found.
     */
    private void getOffers() {
        Purchases.getSharedInstance().getOfferings(new com.revenuecat.purchases.interfaces.ReceiveOfferingsCallback() {
            @Override
            public void onReceived(Offerings offerings) {
                Offering current = offerings.getCurrent();
                Package weeklyPackage = null;

                if (current != null) {
                    availablePackages = offerings.getCurrent().getAvailablePackages();
                    for (Package pack : availablePackages) {
                        // Products are matched by the exact SKU "weekly_package".
                        if (pack.getProduct().getSku().equals("weekly_package")) {
                            weeklyPackage = pack;
                            break;
                        }
                    }
                }
                if (weeklyPackage != null) {
                    setPriceToDisplay(weeklyPackage.getProduct().getPrice());

                    // A separate variable is needed because weeklyPackage is reassigned in the
                    // loop and so cannot be captured by the lambda.
                    Package finalWeeklyPackage = weeklyPackage;
                    ClickBinder.clicks(btnPremium).bind(v -> {
                        // Only non-organic guest users are stopped with the guest dialog. Organic
                        // guests, registered users and the case of no current user all go on to
                        // the purchase.
                        if (App.Companion.isNonOrganicUser() && AppState.currentUser != null && AppState.currentUser.isGuestUser()) {
                            showGuestErrorDialog();
                        } else {
                            // The button-press event is logged before the store purchase flow
                            // starts, so it is recorded even if the purchase is later cancelled.
                            premiumButtonPressed(finalWeeklyPackage);
                            purchase(finalWeeklyPackage);
                        }

                    });
                    btnPremium.setVisibility(View.VISIBLE);

                } else {
                    // With no weekly package in the offering, or on error, the price shows as "-"
                    // and the buy button is hidden.
                    setPriceToDisplay(null);
                    btnPremium.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(PurchasesError error) {
                setPriceToDisplay(null);
                btnPremium.setVisibility(View.GONE);
            }
        });
    }

    private void setPriceToDisplay(Price price) {
        // A null price, passed when no weekly package exists or the request failed, shows as "-"
        // in both the button and the after-trial text.
        String priceText = (price == null) ? "-" : price.getFormatted();

        // The price appears on the button only when price display is enabled in config and the
        // user is non-organic; all other users see the generic pay label.
        if (AppConfig.priceDisplayEnabled && App.Companion.isNonOrganicUser()) {
            premiumBtnText.setText(getString(R.string.premium_price_btn_text, priceText));
        } else {
            premiumBtnText.setText(getString(R.string.premium_pay_btn_text));
        }

        // The trial text is chosen by the config flag alone, not by anything in the package.
        if (AppConfig.trialEnabled) {
            trialText.setText(getString(R.string.premium_3_days_text));
        } else {
            trialText.setText(getString(R.string.premium_7_days_text));
        }

        afterTrialText.setText(getString(R.string.after_trial_text, (priceText)));
    }

    private void premiumButtonPressed(Package aPackage) {
        firebaseAppsFlyerLogManager.logPremiumButtonPressed(PremiumActivity.this, priceToDouble(aPackage.getProduct().getPrice().getAmountMicros()));
    }

    private void logPremiumPageCloseBtnClicked() {
        firebaseAppsFlyerLogManager.logPremiumPageClosed(PremiumActivity.this);
    }

    private void premiumPageViewed() {
        firebaseAppsFlyerLogManager.logPremiumPageViewed(PremiumActivity.this);
    }

    // Turns a price in micros into a decimal by placing the point six digits from the end
    private double priceToDouble(Long priceLong) {
        if (priceLong == 0) return 0;
        String priceString = priceLong.toString();
        // Example: 4990000 micros becomes the string "4990000", the point is inserted at index 7 -
        // 6 = 1 to give "4.990000", and this parses to 4.99.
        priceString = new StringBuilder(priceString).insert(priceString.length() - 6, ".").toString();
        return Double.parseDouble(priceString);
    }

    /**
     * The granting step runs only for the first active subscription whose id contains one of the
     * listed product names; the break keeps the reward from being granted more than once.
     */
    private void purchase(final Package aPackage) {
        Purchases.getSharedInstance().purchase(new PurchaseParams.Builder(this, aPackage).build(), new PurchaseCallback() {
            @Override
            public void onCompleted(StoreTransaction storeTransaction, CustomerInfo customerInfo) {
                for (Object o : customerInfo.getActiveSubscriptions().toArray()) {
                    if (o != null) {
                        String productId = o.toString();
                        // Ids are matched with contains, so any subscription id that includes one
                        // of these names counts, not only exact matches.
                        if (productId.contains("month_premium_v1") || productId.contains("month_premium_t2")
                                || productId.contains("month_premium_tr1") || productId.contains("month_premium_tr2")
                                || productId.contains("weekly_premium") || productId.contains("weekly_vip")
                                || productId.contains("weekly_package")) {
                            AppState.isPremium = true;
                            // Whether the trial or no-trial purchase event is logged depends only
                            // on AppConfig.trialEnabled, and the price comes from the package that
                            // was bought.
                            if (AppConfig.trialEnabled) {
                                appsFlayerMonthlyWithTrialPurchased(aPackage);
                            } else {
                                appsFlayerMonthlyWithOutTrialPurchased(aPackage);
                            }
                            // Otherwise the reward is stored as pending and the login screen opens.
                            if (!App.Companion.isNonOrganicUser()) {
                                // Organic users get 20 lives and 500 coins right away.
                                addGameLifeAndCoin(20, 500);
                            } else {
                                // This preference key is the only record of the pending lives and
                                // coins for a non-organic buyer before the login screen opens.
                                PrefsHelper.putBoolean(PremiumActivity.this, "load_coin_and_lives_for_non_organic_user", true);
                                Intent loginPage = new Intent(PremiumActivity.this, LoginActivity.class);
                                startActivity(loginPage);
                            }
                            break;
                        }
                    }
                }
            }

            @Override
            public void onError(PurchasesError purchasesError, boolean userCancelled) {
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back logs the close event and leaves the paywall.
        logPremiumPageCloseBtnClicked();
        super.onBackPressed();
    }

    @Override
    public void afterUiInitializedAndParametersAreSetted() {
        super.afterUiInitializedAndParametersAreSetted();
        // The offerings request is fired before the page-view event is logged. The buy button
        // flashes during this time, but it only becomes clickable once the offerings callback
        // binds it.
        getOffers();
        premiumPageViewed();
        // The flash lasts 700 ms per cycle and is repeated three times after the first play.
        YoYo.with(Techniques.Flash)
                .duration(700)
                .repeat(3)
                .playOn(btnPremium);
    }

}
