/*
 * Runs a coin store. On start it fetches the available store items and shows a buy button with a
 * coin price for each known joker or booster, then sends a purchase request when a button is
 * tapped. The fetched list is kept in storeItems and shared by the click handlers and
 * purchaseBooster, which look items up in it by type ("JOKER" or "BOOSTER") and by name, so buying
 * depends on that fetch having succeeded first. Every network call is wrapped in
 * showLoadingView(true) and showLoadingView(false). A successful purchase refreshes the UI through
 * setUiParameters, plays a sound and shows the server's message. A footer links to privacy-policy
 * and terms pages, which SystemTextActivity displays.
 */
package com.pelrotro.wildtext.ui.activities;

import app.api.PurchaseApi;
import app.api.StoreItemsApi;
import app.dialog.MessageDialog;
import app.state.AppConfig;
import app.state.AppState;
import app.state.AppUtils;
import app.state.SoundPlayer;
import app.state.UiHelper;

import click.ClickBinder;

import callbacks.GameLifeCallback;
import app.callback.PurchaseCallback2;
import callbacks.StoreItemsCallback;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.github.ybq.android.spinkit.SpinKitView;
import com.pelrotro.wildtext.R;
import com.pelrotro.wildtext.ui.BaseActivityWithToolbar;

import app.span.ColoredClickableSpan;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import network.ApiCall;

import lives.GameLifeError;

import store.StoreItem;

import jokers.Joker;

public class StoreActivity extends BaseActivityWithToolbar {
    private static final String TAG = "StoreActivity";
    /**
     * Booster names as compared with StoreItem.getItem(); purchaseBooster also receives one of
     * these to find the matching item.
     */
    private static final String BOOSTER_VIP_ACCOUNT = "VIP_ACCOUNT";
    private static final String BOOSTER_LEVEL_UPGRADE = "LEVEL_UPGRADE";
    private static final String BOOSTER_GAME_LIVES = "GAME_LIVES";
    private static final String BOOSTER_NO_ADS = "NO_ADS";
    /**
     * Jokers are bought two at a time, so each joker price shown is the unit price times two;
     * boosters are shown and bought one at a time.
     */
    private static final int DEFAULT_JOKER_PURCHASE_AMOUNT = 2;
    private static final int DEFAULT_BOOSTER_PURCHASE_AMOUNT = 1;

    private ScrollView rootView;
    private TextView loadingBg;
    private SpinKitView loading;
    private ImageView btnBack;
    private ConstraintLayout btnBuyDoubleAnswerJoker;
    private ConstraintLayout btnBuyChangeQuestionJoker;
    private ConstraintLayout btnBuyAnswerForMeJoker;
    private ConstraintLayout btnVipAccount;
    private ConstraintLayout btnLevelUpgrade;
    private ConstraintLayout btnGameLives;
    private TextView doubleAnswerJokerItemPriceInCoins;
    private TextView changeQuestionJokerItemPriceInCoins;
    private TextView answerForMeJokerItemPriceInCoins;
    private TextView vipAccountItemPriceInCoins;
    private TextView levelUpgradeItemPriceInCoins;
    private TextView gameLivesItemPriceInCoins;
    /**
     * Assigned only in the fetch success callback; the buy handlers and purchaseBooster search it
     * on every tap.
     */
    private List<StoreItem> storeItems;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is set before the base onCreate runs, so any view lookups made from that call
        // find their views.
        setContentView(R.layout.activity_store);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initializeUi() {
        super.initializeUi();
        rootView = findViewById(R.id.container);
        loadingBg = findViewById(R.id.loading_bg);
        loading = findViewById(R.id.loading);
        btnBack = findViewById(R.id.btn_back);
        btnBuyDoubleAnswerJoker = findViewById(R.id.btn_buy_double_answer_joker);
        btnBuyChangeQuestionJoker = findViewById(R.id.btn_buy_change_question_joker);
        btnBuyAnswerForMeJoker = findViewById(R.id.btn_buy_answer_for_me_joker);
        btnVipAccount = findViewById(R.id.btn_buy_vip_account);
        btnLevelUpgrade = findViewById(R.id.btn_buy_level_upgrade);
        btnGameLives = findViewById(R.id.btn_buy_game_lives);
        doubleAnswerJokerItemPriceInCoins = findViewById(R.id.double_answer_joker_item_price_in_coins);
        changeQuestionJokerItemPriceInCoins = findViewById(R.id.change_question_joker_item_price_in_coins);
        answerForMeJokerItemPriceInCoins = findViewById(R.id.answer_for_me_joker_item_price_in_coins);
        vipAccountItemPriceInCoins = findViewById(R.id.vip_account_booster_item_price_in_coins);
        levelUpgradeItemPriceInCoins = findViewById(R.id.level_upgrade_item_price_in_coins);
        gameLivesItemPriceInCoins = findViewById(R.id.game_lives_item_price_in_coins);
        // Applied to the scroll view, so the typeface covers the whole store tree rather than a
        // single view.
        UiHelper.applyDefaultTypeface(this, rootView);
    }

    @Override
    public void afterUiInitializedAndParametersAreSetted() {
        super.afterUiInitializedAndParametersAreSetted();
        // The item fetch starts only after the views are bound, because its callback writes prices
        // into those views.
        getAvailableStoreItems();
    }

    @Override
    public void setClickListener() {
        super.setClickListener();
        ClickBinder.clicks(btnBack).bind(v -> onBackPressed());

        ClickBinder.clicks(btnBuyDoubleAnswerJoker).bind(v -> {
            // Takes the first JOKER item named DOUBLE_ANSWER and buys it; if no item matches, the
            // tap does nothing. The next two handlers repeat this for the other two jokers.
            for (StoreItem item : storeItems) {
                if (item.getItemType().equals("JOKER") && item.getItem().equals(Joker.JokerName.DOUBLE_ANSWER.toString())) {
                    purchaseJoker(item.getId(), StoreActivity.DEFAULT_JOKER_PURCHASE_AMOUNT);
                    break;
                }
            }
        });

        ClickBinder.clicks(btnBuyChangeQuestionJoker).bind(v -> {
            for (StoreItem item : storeItems) {
                if (item.getItemType().equals("JOKER") && item.getItem().equals(Joker.JokerName.CHANGE_QUESTION.toString())) {
                    purchaseJoker(item.getId(), StoreActivity.DEFAULT_JOKER_PURCHASE_AMOUNT);
                    break;
                }
            }
        });

        ClickBinder.clicks(btnBuyAnswerForMeJoker).bind(v -> {
            for (StoreItem item : storeItems) {
                if (item.getItemType().equals("JOKER") && item.getItem().equals(Joker.JokerName.ANSWER_FOR_ME.toString())) {
                    purchaseJoker(item.getId(), StoreActivity.DEFAULT_JOKER_PURCHASE_AMOUNT);
                    break;
                }
            }
        });

        // The VIP account is the only item that asks for confirmation first. Only the dialog's
        // right button buys; close and left do nothing. Constructing the MessageDialog is the only
        // call made here.
        ClickBinder.clicks(btnVipAccount).bind(v -> {
            MessageDialog.Listener listener = new MessageDialog.Listener() {
                @Override
                public void onCloseClicked() {
                }

                @Override
                public void onLeftClicked() {
                }

                @Override
                public void onRightClicked() {
                    purchaseBooster(StoreActivity.DEFAULT_BOOSTER_PURCHASE_AMOUNT, StoreActivity.BOOSTER_VIP_ACCOUNT);
                }
            };
            new MessageDialog(listener, StoreActivity.this);
        });

        // Level upgrade and game lives are bought at once, with no confirmation dialog.
        ClickBinder.clicks(btnLevelUpgrade).bind(v -> {
            purchaseBooster(StoreActivity.DEFAULT_BOOSTER_PURCHASE_AMOUNT, StoreActivity.BOOSTER_LEVEL_UPGRADE);
        });

        ClickBinder.clicks(btnGameLives).bind(v -> {
            purchaseBooster(StoreActivity.DEFAULT_BOOSTER_PURCHASE_AMOUNT, StoreActivity.BOOSTER_GAME_LIVES);
        });

        TextView tvCondition = findViewById(R.id.tv_condition);
        // Builds "<privacy> & <terms>" from two localized strings; the span offsets below depend
        // on exactly this " & " separator.
        String conditionText = AppUtils.getString(this, R.string.action_privacy_policy) + " & " + AppUtils.getString(this, R.string.action_terms_and_conditions);
        SpannableString ss = new SpannableString(conditionText);
        ColoredClickableSpan privacyPolicySpan = new ColoredClickableSpan(AppUtils.getColor(this, R.color.blue)) {
            @Override
            public void onClick(View widget) {
                openPrivacyPolicyPage();
            }
        };
        ColoredClickableSpan termsAndConditionsSpan = new ColoredClickableSpan(AppUtils.getColor(this, R.color.blue)) {
            @Override
            public void onClick(View widget) {
                openTermsAndConditionsPage();
            }
        };
        // Text before the '&' links to the privacy policy, text after "& " to the terms
        String[] sections = conditionText.split("&");
        List<String> sectionList = new ArrayList<String>(Arrays.asList(sections));
        // split("&") leaves the space before '&' on the first part. With "Privacy Policy & Terms",
        // part one is "Privacy Policy " (15 chars), so the privacy span covers 0 to 15. This
        // assumes the privacy string itself contains no '&'.
        int termsAndConditionsStart = sectionList.get(0).length();
        ss.setSpan(privacyPolicySpan, 0, termsAndConditionsStart, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Adding 2 skips the "& " after the first part. In the example the terms span starts at
        // 17, which is the first letter of the terms text.
        ss.setSpan(termsAndConditionsSpan, termsAndConditionsStart + 2, conditionText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvCondition.setText(ss);
        // Without LinkMovementMethod the TextView does not pass taps to the clickable spans.
        tvCondition.setMovementMethod(LinkMovementMethod.getInstance());

        // These separate views open the same two pages as the spans above.
        findViewById(R.id.tv_privacy_policy).setOnClickListener(v -> {
            openPrivacyPolicyPage();
        });

        findViewById(R.id.tv_terms_and_conditions).setOnClickListener(v -> {
            openTermsAndConditionsPage();
        });

        findViewById(R.id.tv_cancel_subscription).setOnClickListener(v -> {
            SettingsActivity.showCancelSubscriptionDialog(StoreActivity.this);
        });
    }

    /**
     * Passes the policy text from AppConfig and the localized title. SystemTextActivity compares
     * that same title in onResume, so the two must stay the same string.
     */
    private void openPrivacyPolicyPage() {
        Intent intent = new Intent(StoreActivity.this, SystemTextActivity.class);
        intent.putExtra("text", AppConfig.privacyText);
        intent.putExtra("title", getString(R.string.action_privacy_policy));
        StoreActivity.this.startActivity(intent);
    }

    private void openTermsAndConditionsPage() {
        Intent intent = new Intent(StoreActivity.this, SystemTextActivity.class);
        intent.putExtra("text", AppConfig.termsText);
        intent.putExtra("title", getString(R.string.action_terms_and_conditions));
        StoreActivity.this.startActivity(intent);
    }

    private void getAvailableStoreItems() {
        // Loading also disables the whole store tree until one of the callbacks clears it.
        showLoadingView(true);
        StoreItemsApi.fetchStoreItems(this, new StoreItemsCallback() {
            @Override
            public void onSuccess(ApiCall apiCall, List<StoreItem> items) {
                showLoadingView(false);
                storeItems = items;

                // Each item is matched on both type and name; items of any other kind are ignored.
                // If two items match the same name, the later one's price overwrites the earlier
                // one.
                for (StoreItem item : storeItems) {
                    if (item.getItemType().equals("JOKER") && item.getItem().equals(Joker.JokerName.DOUBLE_ANSWER.toString())) {
                        // For example, a priceInCoin of 15 shows "30", because jokers are sold in
                        // pairs.
                        String price = String.valueOf(item.getPriceInCoin() * DEFAULT_JOKER_PURCHASE_AMOUNT);
                        btnBuyDoubleAnswerJoker.setVisibility(View.VISIBLE);
                        doubleAnswerJokerItemPriceInCoins.setText(price);
                    } else if (item.getItemType().equals("JOKER") && item.getItem().equals(Joker.JokerName.CHANGE_QUESTION.toString())) {
                        String price = String.valueOf(item.getPriceInCoin() * DEFAULT_JOKER_PURCHASE_AMOUNT);
                        btnBuyChangeQuestionJoker.setVisibility(View.VISIBLE);
                        changeQuestionJokerItemPriceInCoins.setText(price);
                    } else if (item.getItemType().equals("JOKER") && item.getItem().equals(Joker.JokerName.ANSWER_FOR_ME.toString())) {
                        String price = String.valueOf(item.getPriceInCoin() * DEFAULT_JOKER_PURCHASE_AMOUNT);
                        btnBuyAnswerForMeJoker.setVisibility(View.VISIBLE);
                        answerForMeJokerItemPriceInCoins.setText(price);
                    } else if (item.getItemType().equals("BOOSTER") && item.getItem().equals(StoreActivity.BOOSTER_VIP_ACCOUNT)) {
                        btnVipAccount.setVisibility(View.VISIBLE);
                        // Boosters show their unit price, because they are bought one at a time.
                        vipAccountItemPriceInCoins.setText(String.valueOf(item.getPriceInCoin()));
                    } else if (item.getItemType().equals("BOOSTER") && item.getItem().equals(StoreActivity.BOOSTER_LEVEL_UPGRADE)) {
                        btnLevelUpgrade.setVisibility(View.VISIBLE);
                        levelUpgradeItemPriceInCoins.setText(String.valueOf(item.getPriceInCoin()));
                    } else if (item.getItemType().equals("BOOSTER") && item.getItem().equals(StoreActivity.BOOSTER_GAME_LIVES)) {
                        btnGameLives.setVisibility(View.VISIBLE);
                        gameLivesItemPriceInCoins.setText(String.valueOf(item.getPriceInCoin()));
                    }
                }
            }

            @Override
            public void onError(String error) {
                showLoadingView(false);
                // After an error storeItems is left unassigned, and the buttons stay in whatever
                // state the layout gave them.
                UiHelper.showSnackbar(rootView, StoreActivity.this, error, UiHelper.MessageType.ERROR);
            }
        });
    }

    /**
     * Sends the item id and the count to PurchaseApi. On success it refreshes the UI, plays a
     * sound and shows the server message. A warning only closes the loading view.
     */
    private void purchaseJoker(final int jokerId, final int count) {
        showLoadingView(true);
        PurchaseApi.purchaseJoker(this, new PurchaseCallback2() {
            @Override
            public void onSuccess(ApiCall apiCall) {
                showLoadingView(false);
                setUiParameters();
                SoundPlayer.playSound(StoreActivity.this);
                UiHelper.showSnackbar(rootView, StoreActivity.this, apiCall.getMessage(), UiHelper.MessageType.SUCCESS);
            }

            @Override
            public void onError(String error) {
                showLoadingView(false);
                UiHelper.showSnackbar(rootView, StoreActivity.this, error, UiHelper.MessageType.ERROR);
            }

            @Override
            public void onWarning(String info) {
                showLoadingView(false);
            }
        }, jokerId, count);
    }

    /**
     * Looks up the booster's item id by name in storeItems and sends it to PurchaseApi together
     * with the first argument. On success the VIP flag may be set locally before the UI is
     * refreshed.
     */
    private void purchaseBooster(final int boosterId, final String boosterName) {
        showLoadingView(true);
        // Stays -1 when no booster with that name is in the list, and -1 is still sent to the API.
        int itemId = -1;
        for (StoreItem item : storeItems) {
            if (item.getItemType().equals("BOOSTER") && item.getItem().equals(boosterName)) {
                itemId = item.getId();
                break;
            }
        }
        PurchaseApi.purchaseBooster(this, new PurchaseCallback2() {
            @Override
            public void onSuccess(ApiCall apiCall) {
                // The local user is marked VIP at once, before the refresh below, rather than
                // waiting for a later fetch.
                if (boosterName.equals(StoreActivity.BOOSTER_VIP_ACCOUNT)) {
                    AppState.currentUser.setVip(true);
                }

                showLoadingView(false);
                setUiParameters();
                SoundPlayer.playSound(StoreActivity.this);
                UiHelper.showSnackbar(rootView, StoreActivity.this, apiCall.getMessage(), UiHelper.MessageType.SUCCESS);
            }

            @Override
            public void onError(String error) {
                showLoadingView(false);
                UiHelper.showSnackbar(rootView, StoreActivity.this, error, UiHelper.MessageType.ERROR);
            }

            @Override
            public void onWarning(String info) {
                showLoadingView(false);

                // An empty warning closes the loading view silently; any other warning is shown as
                // an info snackbar.
                if (!info.isEmpty()) {
                    UiHelper.showSnackbar(rootView, StoreActivity.this, info, UiHelper.MessageType.INFO);
                }
            }
        }, itemId, boosterId);
    }

    private void showLoadingView(boolean show) {
        // Disabling every view under the root blocks a second tap while a request is pending. The
        // policy footer is hidden for the same period.
        UiHelper.setEnabledRecursive(!show, rootView);
        loadingBg.setVisibility(show ? View.VISIBLE : View.GONE);
        loading.setVisibility(show ? View.VISIBLE : View.GONE);
        View policiesLayout = findViewById(R.id.layout_policies);
        policiesLayout.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    private void showRewardedAd() {
        showLoadingView(true);
        final boolean[] isAdWatched = {false};
        new GameLifeCallback() {
            @Override
            public void onError(String error) {
            }

            @Override
            public void onSuccess(ApiCall apiCall, GameLifeError gameLifeError) {
                isAdWatched[0] = true;
            }
        };
    }
}
