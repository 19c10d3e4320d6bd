/*
 * Shows a store screen that sells coin bundles, a weekly subscription and a minutes package, all
 * bought through RevenueCat and then confirmed with the app's own server. Once the UI is bound,
 * the screen fetches the coin offers from the backend, then matches them to RevenueCat packages by
 * SKU prefix. The matched offers fill a three-column grid, one best offer gets its own button, and
 * the minutes and weekly prices fill their own rows. Each purchase path keeps the loading overlay
 * up while it works, and on success it either confirms with the backend or updates shared state
 * such as AppState.isPremium.
 */
package com.pelrotro.wildtext.ui.activities;

import app.state.AppConfig;
import app.state.AppConfig2;
import app.state.ApiClient;
import app.state.AppState;
import app.state.AppUtils;
import app.state.SoundPlayer;
import app.state.UiHelper;

import click.ClickBinder;

import app.callback.CoinOfferCallback;
import app.callback.CoinOffersCallback;
import callbacks.GameLifeCallback;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.CoinOfferService;
import app.api.PurchaseApi;

import com.github.ybq.android.spinkit.SpinKitView;
import com.pelrotro.wildtext.R;
import com.pelrotro.wildtext.adapter.coinOffer.CoinOfferAdapter;
import com.pelrotro.wildtext.ui.BaseActivityWithToolbar;
import com.revenuecat.purchases.CustomerInfo;
import com.revenuecat.purchases.Offerings;
import com.revenuecat.purchases.Package;
import com.revenuecat.purchases.PurchaseParams;
import com.revenuecat.purchases.Purchases;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.interfaces.PurchaseCallback;
import com.revenuecat.purchases.interfaces.ReceiveOfferingsCallback;
import com.revenuecat.purchases.models.StoreProduct;
import com.revenuecat.purchases.models.StoreTransaction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.listener.CoinOfferClickListener;

import app.span.ColoredClickableSpan;

import network.ApiCall;

import app.offer.CoinOffer;

import lives.GameLifeError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import products.MinutesProduct;

public class CoinOffersActivity extends BaseActivityWithToolbar {
    private static final String TAG = "CoinOffersActivity";
    /**
     * Holds the packages of the current RevenueCat offering, filled only when offerings arrive
     * after the coin offers load.
     */
    private List<Package> availablePackages ;
    private RecyclerView coinOffersRecylerView;
    private CoinOfferAdapter coinOfferAdapter;
    private ImageView btnBack;
    private TextView loadingBg;
    private SpinKitView loading;
    private FrameLayout rootView;
    private TextView bestOfferPrice,bestOfferAmount;
    private ConstraintLayout btnBestOffer;
    private ImageView subPremiumBtn,
            buyMinBtn;
    private TextView subPremiumPriceTv,buyMinPriceTv;
    /**
     * The package and the backend offer id for the best-offer button. The id stays -1 until a best
     * offer is matched to a package, and the button is made visible only in that same branch.
     */
    private Package bestOfferPackageItem;
    private int bestOfferId = -1;

    // ----------------
    // Base Methods
    // ----------------

    @Override
    public void initializeUi() {
        super.initializeUi();


        rootView                = findViewById(R.id.coinOffersRootView);
        coinOffersRecylerView   = findViewById(R.id.coinOffersRecylerView);
        btnBack                 = findViewById(R.id.btnBack);
        loadingBg               = findViewById(R.id.loadingBg);
        loading                 = findViewById(R.id.loading);
        btnBestOffer            =  findViewById(R.id.btnBestOffer);

        bestOfferPrice          =  findViewById(R.id.bestOfferPrice);
        bestOfferAmount         =  findViewById(R.id.bestOfferAmount);

        View subPremiumItem = findViewById(R.id.subPremiumItemLl);
        View buyMinItem     = findViewById(R.id.buyMinItems);
        subPremiumBtn  = subPremiumItem.findViewById(R.id.imageView82);
        buyMinBtn      = buyMinItem.findViewById(R.id.buyImageIv);

        subPremiumPriceTv  = subPremiumItem.findViewById(R.id.amountTv);
        buyMinPriceTv      = buyMinItem.findViewById(R.id.amountTv);

        UiHelper.applyDefaultTypeface(this, rootView);
    }
    @Override
    public void afterUiInitializedAndParametersAreSetted() {
        super.afterUiInitializedAndParametersAreSetted();
        callGetCoinOffersService();
    }
    @Override
    public void setClickListener() {
        super.setClickListener();
        // The best-offer click reads the fields when it fires, not when it is bound, so it uses
        // whatever package and id the offerings callback stored last.
        ClickBinder.clicks(btnBack).bind(v -> onBackPressed());
        ClickBinder.clicks(btnBestOffer).bind(v -> {
            purchaseCoinOffer(bestOfferId, 1 ,bestOfferPackageItem);
        });

        // پیدا کردن TextView
        TextView privacyText = findViewById(R.id.privacyText);

        // تنظیم متن
        String text = AppUtils.getString(this, R.string.privacyPolicy) + " & " + AppUtils.getString(this, R.string.termsAndConditions);
        SpannableString spannableString = new SpannableString(text);

        // رنگ برای کلیک‌پذیر بودن
        int clickableTextColor = AppUtils.getColor(this, R.color.defaultTextColor);

        // تعریف ColoredClickableSpan برای هر بخش
        ColoredClickableSpan privacySpan = new ColoredClickableSpan(clickableTextColor) {
            @Override
            public void onClick(View widget) {
                openPrivacyPolicyPage();
            }
        };

        ColoredClickableSpan termsSpan = new ColoredClickableSpan(clickableTextColor) {
            @Override
            public void onClick(View widget) {
                openTermsAndConditionsPage();
            }
        };

        // تقسیم متن به دو بخش
        String[] parts = text.split("&");
        List<String> partsList = new ArrayList<>(Arrays.asList(parts));

        // The first part keeps the trailing space before the ampersand. For example, with
        // "Privacy" and "Terms" the text is "Privacy & Terms", part 0 is "Privacy " (length 8), so
        // the privacy span covers [0,8).
        int privacyPolicyLength = partsList.get(0).length(); // محاسبه طول بخش اول

        spannableString.setSpan(privacySpan, 0, privacyPolicyLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Adding 2 skips the ampersand and the space after it. In the same example the terms span
        // starts at 10 and ends at 15, which is exactly "Terms".
        spannableString.setSpan(termsSpan, privacyPolicyLength + 2, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // تنظیم متن در TextView
        privacyText.setText(spannableString);
        // LinkMovementMethod is what passes taps on the text to the spans' onClick. Without it the
        // spans are colored but cannot be clicked.
        privacyText.setMovementMethod(LinkMovementMethod.getInstance());


        findViewById(R.id.privacyPolicyBtn).setOnClickListener(v -> {
            openPrivacyPolicyPage();
        });

        findViewById(R.id.termsAndConditionsBtn).setOnClickListener(v -> {
            openTermsAndConditionsPage();
        });
        findViewById(R.id.cancelSubscriptionBtn).setOnClickListener(v -> {
            SettingsActivity.showCancelSubscriptionDialog(this);
        });

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the views already exist if the base class
        // looks them up during its own onCreate.
        setContentView(R.layout.activity_coin_offers);
        super.onCreate(savedInstanceState);
    }

    // ----------------
    // Private Methods
    // ----------------

    private void callGetCoinOffersService() {
        // The overlay goes up before the backend call and comes down in both callbacks. After
        // that, the RevenueCat offerings request runs with no overlay.
        showLoadingView(true);
        CoinOfferService.fetchCoinOffers(this, new CoinOffersCallback() {

            @Override
            public void onError(String message) {
                showLoadingView(false);
            }

            @Override
            public void onSuccess(ApiCall apiCall, List<CoinOffer> coinOffers) {
                showLoadingView(false);
                // Store prices and packages come from RevenueCat, not the backend, so offers are
                // only shown after both responses have arrived. If the current offering is null,
                // no grid is built and no purchase buttons are bound.
                Purchases.getSharedInstance().getOfferings(new ReceiveOfferingsCallback() {
                    @Override
                    public void onReceived(Offerings offerings) {
                        if (offerings.getCurrent() != null) {
                            availablePackages = offerings.getCurrent().getAvailablePackages();

                            Package minutesPackage = AppConfig2.minutesPackage;
                            Package weeklyPackage = null;


                            List<CoinOffer> coinOffers_ = new ArrayList<>();
                            for (Package pkg : availablePackages) {

                                // The weekly subscription package is kept for the premium row and
                                // is never matched to a coin offer. The loop ends once it is
                                // found.
                                if (pkg.getProduct().getSku().equals("weekly_package")) {
                                    weeklyPackage = pkg;
                                    break;
                                }
                                StoreProduct product = pkg.getProduct();

                                // Only the part of the SKU before the first underscore is compared
                                // with the offer's coin count. For example, "500_coins" gives
                                // "500", which matches an offer with count 500.
                                String skuPrefix = (product.getSku().split("_")[0]);

                                for (CoinOffer item : coinOffers) {
                                    // A best offer goes to the separate button instead of the
                                    // grid. It is removed from the backend list so later packages
                                    // cannot match it again, and the break right after the removal
                                    // ends the for-each before the iterator can see the changed
                                    // list.
                                    if (skuPrefix.equals(String.valueOf(item.getCount())) && item.getIsBestOffer()) {
                                        bestOfferAmount.setText(String.valueOf(item.getCount()));  // Set the priceCoins
                                        bestOfferPrice.setText(product.getPrice().getFormatted());  // Set the price
                                        bestOfferPackageItem = pkg;
                                        btnBestOffer.setVisibility(View.VISIBLE);
                                        bestOfferId = item.getId();
                                        coinOffers.remove(item);
                                        break;
                                    } else if (skuPrefix.equals(String.valueOf(item.getCount()))) {
                                        item.setPrice(product.getPrice().getFormatted());  // Set the price
                                        item.setPurchasePackage(pkg);
                                        coinOffers_.add(item);
                                        break;
                                    }

                                }

                            }

                            // Each grid item buys its own package and reports its backend id,
                            // always with a count of 1.
                            CoinOfferClickListener listener = coinOffer -> purchaseCoinOffer(coinOffer.getId(), 1 ,coinOffer.getPurchasePackage());


                            GridLayoutManager gridLayoutManager = new GridLayoutManager(CoinOffersActivity.this, 3);
                            coinOfferAdapter = new CoinOfferAdapter(CoinOffersActivity.this, coinOffers_, listener);
                            coinOffersRecylerView.setLayoutManager(gridLayoutManager);
                            coinOffersRecylerView.setAdapter(coinOfferAdapter);

                            // Update UI
                            if (minutesPackage != null){
                                buyMinPriceTv.setText(minutesPackage.getProduct().getPrice().getFormatted());
                            }
                            if (weeklyPackage != null){
                                subPremiumPriceTv.setText(getString(R.string.PriceForWeek,weeklyPackage.getProduct().getPrice().getFormatted()));
                            }


                            // This copy exists because a lambda can only capture an effectively
                            // final local, and weeklyPackage is reassigned inside the loop.
                            Package weeklySubPackage = weeklyPackage;

                            ClickBinder.clicks(subPremiumBtn).bind(v -> {
                                purchase(weeklySubPackage);

                            });
                            ClickBinder.clicks(buyMinBtn).bind(v -> {
                                // The minutes package is taken from AppConfig2 when the offerings
                                // arrive. It passes no completion action, so the screen only
                                // reacts through the verification's own toast and view updates.
                                _purchase(CoinOffersActivity.this,minutesPackage,null );

                            });


                        }
                    }

                    @Override
                    public void onError(PurchasesError error) {

                    }
                });

            }
        });
    }

    /**
     * Static so it only needs an Activity. After the store completes the purchase, it sends the
     * product SKU, the transaction's original JSON and its signature to the minutes verification
     * with a count of 1, and runs onComplete only after that verification succeeds.
     */
    private static void _purchase(Activity activity,Package packageItem,Runnable onComplete) {


        Purchases.getSharedInstance().purchase(
                new PurchaseParams.Builder(activity, packageItem).build(),
                new PurchaseCallback() {
                    @Override
                    public void onCompleted(StoreTransaction purchase, CustomerInfo customerInfo) {
                        String productId = packageItem.getProduct().getSku();

                        Call_API_Buy_Minutes_Verification(
                                activity, productId,
                                purchase.getOriginalJson().toString(),
                                purchase.getSignature(),1,()->{
                                    if (onComplete != null)onComplete.run();
                                }
                        );
                    }

                    @Override
                    public void onError(PurchasesError error, boolean userCancelled) {
                    }
                }
        );
    }

    private void openPrivacyPolicyPage() {
        Intent intent = new Intent(this, SystemTextActivity.class);
        // Both legal pages open the same activity. Only the text from AppConfig and the title
        // differ.
        intent.putExtra("text", AppConfig.privacyText);
        intent.putExtra("title", getString(R.string.privacyPolicy));
        startActivity(intent);
    }

    private void openTermsAndConditionsPage() {
        Intent intent = new Intent(this, SystemTextActivity.class);
        intent.putExtra("text", AppConfig.termsText);
        intent.putExtra("title", getString(R.string.termsAndConditions));
        startActivity(intent);
    }

    /**
     * Buys a subscription package. When RevenueCat completes, it checks the customer's active
     * subscription ids for any of the listed product names.
     */
    private void purchase(Package packageItem) {
        Purchases.getSharedInstance().purchase(
                new PurchaseParams.Builder(CoinOffersActivity.this, packageItem).build(),
                new PurchaseCallback() {
                    @Override
                    public void onCompleted(StoreTransaction purchase, CustomerInfo customerInfo) {
                        Object[] activeSubscriptions = customerInfo.getActiveSubscriptions().toArray();
                        for (Object s: activeSubscriptions){
                            if (s != null) {
                                String _pp = s.toString();
                                // The check uses contains, so any id that includes one of these
                                // names counts. The first match sets the premium flag, and the
                                // method then stops scanning.
                                if (_pp.contains("month_premium_v1")
                                        || _pp.contains("month_premium_t2")
                                        || _pp.contains("month_premium_tr1")
                                        || _pp.contains("month_premium_tr2")
                                        || _pp.contains("weekly_premium")
                                        || _pp.contains("weekly_vip")
                                        || _pp.contains("weekly_package")
                                        ){
                                    // User is subscribed
                                    AppState.isPremium = true;
                                    return;

                                }

                            }
                        }
                    }

                    @Override
                    public void onError(PurchasesError error, boolean userCancelled) {
                    }
                }
        );
    }
    /**
     * The loading overlay stays up through both the store purchase and the backend credit call.
     * Each callback that ends the flow takes it down again.
     */
    private void purchaseCoinOffer(int offerId, int count, Package packageItem){
        showLoadingView(true);
        Purchases.getSharedInstance().purchase(
                new PurchaseParams.Builder(this, packageItem).build(),
                new PurchaseCallback() {
                    @Override
                    public void onCompleted(StoreTransaction purchase, CustomerInfo customerInfo) {

                        CoinOfferCallback callback = new CoinOfferCallback() {
                            @Override
                            public void onError(String message) {
                                showLoadingView(false);
                                UiHelper.showSnackbar(rootView,CoinOffersActivity.this,message, UiHelper.MessageType.ERROR);

                            }

                            @Override
                            public void onSuccess(ApiCall apiCall) {
                                showLoadingView(false);
                                // The UI is refreshed only after the backend confirms the credit,
                                // not when the store purchase completes, so the coin balance shown
                                // matches what the server applied.
                                setUiParameters();
                                SoundPlayer.playSound(CoinOffersActivity.this);
                                UiHelper.showSnackbar(rootView,CoinOffersActivity.this,apiCall.getMessage(), UiHelper.MessageType.SUCCESS);
                            }
                        };

                        // The backend call gets the offer id and count but none of the store
                        // transaction data.
                        PurchaseApi.purchaseCoinOffer(CoinOffersActivity.this, callback, offerId, count);

                    }

                    @Override
                    public void onError(PurchasesError error, boolean userCancelled) {
                        showLoadingView(false);
                    }
                }
        );
    }


    /**
     * While the overlay is shown, every view under rootView is disabled so no second purchase can
     * start. The same flag switches the enabled state off and the overlay on, or the reverse.
     */
    private void showLoadingView(boolean show){
        UiHelper.setEnabledRecursive(!show, rootView);
        loadingBg.setVisibility(show ? View.VISIBLE:View.GONE);
        loading.setVisibility(show ? View.VISIBLE:View.GONE);
    }
    private void showRewardedAd(){
        showLoadingView(true);
        boolean[] isRewarded = {false};
        GameLifeCallback gameLifeCallback = new GameLifeCallback() {
            @Override
            public void onSuccess(ApiCall apiCall, GameLifeError gameLifeError) {
                isRewarded[0] = true;
            }

            @Override
            public void onError(String msg) {
            }
        };
    }
    /**
     * Turns a minutes product SKU into a number of minutes and asks the backend to credit them
     * against the store receipt. The caller's onComplete runs only after the backend answers 200
     * and the user has been fetched again.
     */
    public static void Call_API_Buy_Minutes_Verification(
            Activity activity,
            String productId,
            String purchaseData,
            String dataSignature,
            int count,
            Runnable onComplete

    ){
        int minutes;

        minutes = 0;
        // The minutes come from the first configured product whose id equals the SKU. An unknown
        // SKU leaves the value at 0.
        for (MinutesProduct product : AppConfig2.minutesProducts) {
            if (product.getProductId().equals(productId)) {
                minutes = product.getMinutes();
                break;
            }
        }
        // For example, a 30-minute product bought with count 1 sends 30. With count 2 it would
        // send 60.
        minutes = minutes  * count;


        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_key", AppUtils.getCurrentUser(activity).getUserKey());
            jsonObject.put("purchase_data", purchaseData);
            jsonObject.put("data_signature", dataSignature);
            jsonObject.put("minutes", minutes);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiClient.postRequest(activity, "purchase_minutes", jsonObject, new ApiClient.ApiCallback() {
            @Override
            public void onResult(String statusCode, JSONArray response) {
                // Only a "200" status is acted on. Any other status ends the flow silently, and
                // onComplete does not run.
                if (statusCode.equals("200")) {
                    AppUtils.fetchCurrentUser(activity, (apiCall, jsonArray, user) -> {
                        // The calling activity may not have this view, so it is updated only when
                        // findViewById finds it in that activity's layout.
                        TextView stream_screen_minutes = activity.findViewById(R.id.stream_screen_minutes);
                        if(stream_screen_minutes != null){
                            stream_screen_minutes.setText(user.getUserStreamMinutesString());
                        }
                        Toast.makeText(activity, activity.getString(R.string.msg_minutesAddedSuccessfully), Toast.LENGTH_LONG).show();
                        // The stream timer restarts only when StreamActivity has a live instance,
                        // so it picks up the new minute balance.
                        if (StreamActivity.activity != null){
                            StreamActivity.initStreamTimer();
                        }
                        if (onComplete != null) onComplete.run();
                    });

                }
            }

            @Override
            public void onFailure() {
                // A network failure retries the whole verification with the same arguments after
                // 3000 ms, and keeps retrying for as long as the failure repeats.
                AppUtils.runDelayed(() -> Call_API_Buy_Minutes_Verification(
                        activity, productId, purchaseData, dataSignature, count,onComplete),3000);
            }

        });
    }

}
