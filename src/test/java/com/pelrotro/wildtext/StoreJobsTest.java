/*
 * Robolectric tests of the store, coin-offer and premium screens against the local game server.
 * setUp gives each test a freshly created guest who is logged in with 100 coins. setUp and
 * tearDown reset the static flags, the minutes package, music and Purchases, because those outlive
 * a single test. In these tests a purchase goes through only after Purchases.setTestPurchase has
 * named its product; before that, taps on buy buttons leave coins, premium and server receipts as
 * they were. Each step clicks a view, then idles the main looper until the asserted text or state
 * appears or 10 s pass.
 */
package com.pelrotro.wildtext;

import static com.pelrotro.wildtext.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pelrotro.wildtext.ui.activities.CoinOffersActivity;
import com.pelrotro.wildtext.ui.activities.LoginActivity;
import com.pelrotro.wildtext.ui.activities.MainActivity;
import com.pelrotro.wildtext.ui.activities.PremiumActivity;
import com.pelrotro.wildtext.ui.activities.StoreActivity;
import com.android.billingclient.api.BillingClient;
import com.revenuecat.purchases.Purchases;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.api.AppInfoApi;
import app.state.AppConfig;
import app.state.AppConfig2;
import app.state.AppState;
import app.state.PrefsHelper;
import callbacks.ActionCallback2;
import jokers.Joker;
import standin.GameServer;

@RunWith(RobolectricTestRunner.class)
public class StoreJobsTest {

    @Before
    public void setUp() throws Exception {
        startServer();
        Purchases.reset();
        AppState.isPremium = false;
        // Cleared so that weeklySubscriptionAndMinutesGoToTheStore can tell, by waiting for a
        // non-null value, that it was loaded during that test.
        AppConfig2.minutesPackage = null;
        App.Companion.setMusicEnabled(true);
        // Leaves the new guest as AppState.currentUser with its token stored; the tests expect its
        // balance to read "100".
        loginGuest(Robolectric.buildActivity(Activity.class).setup().get());
    }

    @After
    public void tearDown() {
        // The chained assignment sets all three static flags to false. The paywall test changes
        // the first two, and later tests would otherwise inherit them.
        AppConfig.priceDisplayEnabled = AppConfig.trialEnabled = AppState.isPremium = false;
        App.Companion.setMusicEnabled(true);
        Purchases.reset();
    }

    /**
     * The generic findViewById casts to TextView, so an id of another view type throws
     * ClassCastException here, and a missing id gives null.
     */
    private static TextView text(Activity a, int id) {
        return a.findViewById(id);
    }

    private static String coins(Activity a) {
        return text(a, R.id.coinAmount).getText().toString();
    }

    /**
     * This is the last dialog created, whether or not it is still showing, so callers compare it
     * with a saved dialog or check isShowing.
     */
    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private static StoreActivity openStore() {
        StoreActivity store = launch(StoreActivity.class, new Intent());
        // The store counts as loaded once the game-lives buy button turns visible.
        assertTrue("store items", idleUntil(() -> store.findViewById(R.id.btn_buy_game_lives).getVisibility() == View.VISIBLE, 10000));
        return store;
    }

    private static int jokers(String name) {
        // valueOf throws IllegalArgumentException for a name that is not a JokerName. -1 means the
        // user holds no joker of that kind.
        for (Joker j : AppState.jokers) if (j.getJokerName() == Joker.JokerName.valueOf(name)) return j.getJokerCount();
        return -1;
    }

    @Test
    public void storeListsItemsAndBuysAJokerWithCoins() {
        StoreActivity store = openStore();
        assertEquals("30", text(store, R.id.double_answer_joker_item_price_in_coins).getText().toString());
        assertEquals("500", text(store, R.id.vip_account_booster_item_price_in_coins).getText().toString());
        assertEquals("100", coins(store));

        // The 30-coin joker taken from the starting 100 leaves the 70 awaited below.
        store.findViewById(R.id.btn_buy_double_answer_joker).performClick();
        assertTrue(idleUntil(() -> coins(store).equals("70"), 10000));
        assertEquals(4, jokers("DOUBLE_ANSWER"));
        assertTrue(texts(store.findViewById(android.R.id.content)).contains("Purchase successful"));
    }

    @Test
    public void vipNeedsConfirmationAndTooFewCoinsOffersCoins() {
        StoreActivity store = openStore();
        store.findViewById(R.id.btn_buy_vip_account).performClick();
        idleFor(100);
        Dialog confirm = dialog();
        confirm.findViewById(R.id.constraintLayout_left).performClick(); // Cancel: nothing bought
        idleFor(500);
        assertFalse(confirm.isShowing());
        assertEquals(View.GONE, store.findViewById(R.id.loading).getVisibility());

        store.findViewById(R.id.btn_buy_vip_account).performClick();
        idleFor(100);
        dialog().findViewById(R.id.constraintLayout_right).performClick(); // Buy: 500 coins, user has 100
        // The buy request costs 500 against a balance of 100, so the dialog that appears next is
        // the insufficient-balance prompt checked below.
        assertTrue(idleUntil(() -> dialog() != null && dialog().findViewById(R.id.textView_title) != null, 10000));
        Dialog prompt = dialog();
        assertEquals(store.getString(R.string.insufficient_balance_title), ((TextView) prompt.findViewById(R.id.textView_title)).getText().toString());
        assertEquals("Not now", ((TextView) prompt.findViewById(R.id.strokedTextView_left)).getText().toString());
        prompt.findViewById(R.id.constraintLayout_left).performClick();
        idleFor(100);
        assertFalse(prompt.isShowing());
        // "Not now" only closes the prompt: no screen starts, VIP stays off and coins stay at 100.
        assertNull(shadowOf(store).getNextStartedActivity());
        assertFalse(AppState.currentUser.isVip());
        assertEquals("100", coins(store));

        store.findViewById(R.id.btn_buy_level_upgrade).performClick();
        // The new dialog is told apart from the dismissed prompt by identity.
        assertTrue(idleUntil(() -> dialog() != prompt && dialog().isShowing(), 10000));
        dialog().findViewById(R.id.constraintLayout_right).performClick(); // Get coins
        // "Get coins" starts CoinOffersActivity, read here from the started intent without
        // building it.
        assertEquals(CoinOffersActivity.class.getName(), shadowOf(store).getNextStartedActivity().getComponent().getClassName());

        store.findViewById(R.id.btn_buy_game_lives).performClick(); // lives already full: the server's warning is shown
        assertTrue(idleUntil(() -> texts(store.findViewById(android.R.id.content)).contains("Your game lives are already full"), 10000));
        assertEquals("100", coins(store));
    }

    private static List<Map<String, Object>> receipts() {
        List<Map<String, Object>> mine = new ArrayList<>();
        // Keeps only receipts whose user field equals the current user's id as a string, so
        // receipts of guests from other tests do not count.
        for (Map<String, Object> r : GameServer.receipts())
            if (r.get("user").equals(String.valueOf(AppState.currentUser.getId()))) mine.add(r);
        return mine;
    }

    private static CoinOffersActivity openCoinOffers() {
        CoinOffersActivity offers = launch(CoinOffersActivity.class, new Intent());
        // Offers are ready once the RecyclerView has laid out at least one row.
        assertTrue("offers", idleUntil(() -> ((RecyclerView) offers.findViewById(R.id.coinOffersRecylerView)).getChildCount() > 0, 10000));
        return offers;
    }

    @Test
    public void coinOffersAreListedAndUnpaidPurchasesGrantNothing() {
        CoinOffersActivity offers = openCoinOffers();
        RecyclerView list = offers.findViewById(R.id.coinOffersRecylerView);
        // Each row shows the coin amount, then its price. The 1000-coin offer sits apart as the
        // best offer.
        assertEquals(List.of("100", "$0.99", "500", "$3.99", "2500", "$14.99"), texts(list));
        assertEquals(List.of("1000", "$6.99"), List.of(text(offers, R.id.bestOfferAmount).getText().toString(), text(offers, R.id.bestOfferPrice).getText().toString()));
        assertEquals("$3.99 / week", ((TextView) offers.findViewById(R.id.subPremiumItemLl).findViewById(R.id.amountTv)).getText().toString());

        // With no test purchase set, taps on a row, the best offer and the weekly subscription
        // change nothing after a second of idling.
        list.getChildAt(0).performClick();
        offers.findViewById(R.id.btnBestOffer).performClick();
        offers.findViewById(R.id.imageView82).performClick();
        idleFor(1000);
        assertEquals(View.GONE, offers.findViewById(R.id.loading).getVisibility());
        assertEquals("100", coins(offers));
        assertFalse(AppState.isPremium);
        assertTrue(receipts().isEmpty());
    }

    @Test
    public void paidCoinOfferGrantsCoinsThatBuyTheVipAccount() {
        CoinOffersActivity offers = openCoinOffers();
        Purchases.setTestPurchase("1000_coins");
        GameServer.acceptReceipt("coinOffer:3", 1);
        // 100 starting coins plus the best offer's 1000 give the 1100 awaited, and the server's
        // receipt records 1000 granted.
        offers.findViewById(R.id.btnBestOffer).performClick();
        assertTrue(idleUntil(() -> coins(offers).equals("1100"), 10000));
        assertEquals(1000, receipts().get(0).get("granted"));

        StoreActivity store = openStore();
        store.findViewById(R.id.btn_buy_vip_account).performClick();
        idleFor(100);
        dialog().findViewById(R.id.constraintLayout_right).performClick();
        // VIP now costs 500 of the 1100 coins, leaving 600.
        assertTrue(idleUntil(() -> coins(store).equals("600"), 10000));
        assertTrue(AppState.currentUser.isVip());
    }

    @Test
    public void weeklySubscriptionAndMinutesGoToTheStore() {
        // MainActivity is launched here only so that the minutes package gets loaded. The offers
        // screen is opened after it is non-null.
        launch(MainActivity.class, new Intent());
        assertTrue("minutes package", idleUntil(() -> AppConfig2.minutesPackage != null, 10000));
        CoinOffersActivity offers = openCoinOffers();
        View minutes = offers.findViewById(R.id.buyMinItems);
        assertEquals("$11.99", ((TextView) minutes.findViewById(R.id.amountTv)).getText().toString());
        minutes.findViewById(R.id.buyImageIv).performClick(); // unpaid: nothing reaches the server
        idleFor(1000);
        assertTrue(receipts().isEmpty());

        Purchases.setTestPurchase("60minute");
        minutes.findViewById(R.id.buyImageIv).performClick();
        // The receipt for 60minute carries the product id in its JSON and asks for 60 minutes.
        assertTrue(idleUntil(() -> !receipts().isEmpty(), 10000));
        Map<String, Object> sent = receipts().get(0);
        assertTrue(sent.get("receipt").toString().contains("\"productId\":\"60minute\""));
        assertEquals(60, sent.get("requested"));

        Purchases.setTestPurchase("weekly_package");
        offers.findViewById(R.id.imageView82).performClick();
        assertTrue(idleUntil(() -> AppState.isPremium, 10000));
    }

    private static PremiumActivity openPaywall() {
        App.Companion.setMusicEnabled(false); // a deep-link user, who is not logged in
        AppState.currentUser = null;
        // Launched with NEW_TASK and CLEAR_TASK like a deep link. It is ready once the after-trial
        // text contains a "$" price.
        PremiumActivity paywall = launch(PremiumActivity.class, new Intent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        assertTrue(idleUntil(() -> text(paywall, R.id.afterTrialText).getText().toString().contains("$"), 10000));
        return paywall;
    }

    @Test
    public void paywallShowsThePriceAsTheSettingsSayAndCanBeLeftUnpaid() {
        String[] settings = new String[1];
        // Fetched and awaited before the paywall opens, so that it reads the server's settings.
        // settings[0] gets "ok" or the error text, and either one ends the wait.
        AppInfoApi.fetchSystemSettings(Robolectric.buildActivity(Activity.class).setup().get(), new ActionCallback2() {
            public void onSuccess(String message) { settings[0] = "ok"; }
            public void onError(String message) { settings[0] = message; }
        });
        assertTrue(idleUntil(() -> settings[0] != null, 10000));
        PremiumActivity paywall = openPaywall();
        assertEquals("Subscribe for $3.99 / week", text(paywall, R.id.premiumBtnText).getText().toString());
        assertEquals("7 days free", text(paywall, R.id.trialText).getText().toString());
        assertEquals("Then $3.99 per week. Cancel anytime.", text(paywall, R.id.afterTrialText).getText().toString());

        // Without a test purchase the subscribe tap leaves premium off, the paywall open and no
        // next screen; only back finishes it.
        paywall.findViewById(R.id.btnPremium).performClick();
        idleFor(1000);
        assertFalse(AppState.isPremium);
        assertFalse(paywall.isFinishing());
        assertNull(shadowOf(paywall).getNextStartedActivity());
        paywall.onBackPressed();
        assertTrue(paywall.isFinishing());

        // The changed static flags alter the next paywall's button and trial texts, and tearDown
        // resets both.
        AppConfig.priceDisplayEnabled = false;
        AppConfig.trialEnabled = true;
        PremiumActivity other = openPaywall();
        assertEquals("Start free trial", text(other, R.id.premiumBtnText).getText().toString());
        assertEquals("3 days free", text(other, R.id.trialText).getText().toString());
    }

    @Test
    public void paywallWithoutTheWeeklyPackageHidesTheBuyButton() {
        // Without a weekly_package price, the after-trial text shows "-" and the buy button is
        // hidden. The finally block puts the removed price back because CATALOGUE is shared by all
        // tests.
        Long price = BillingClient.CATALOGUE.remove("weekly_package");
        try {
            App.Companion.setMusicEnabled(false);
            PremiumActivity paywall = launch(PremiumActivity.class, new Intent());
            assertTrue(idleUntil(() -> text(paywall, R.id.afterTrialText).getText().toString().contains("-"), 10000));
            assertEquals(View.GONE, paywall.findViewById(R.id.btnPremium).getVisibility());
            paywall.onBackPressed();
            assertTrue(paywall.isFinishing());
        } finally {
            BillingClient.CATALOGUE.put("weekly_package", price);
        }
    }

    @Test
    public void paidPremiumUnlocksAndLeadsToLogin() {
        PremiumActivity paywall = openPaywall();
        Purchases.setTestPurchase("weekly_package");
        paywall.findViewById(R.id.btnPremium).performClick();
        assertTrue(idleUntil(() -> AppState.isPremium, 10000));
        // A paid premium starts LoginActivity and sets the
        // load_coin_and_lives_for_non_organic_user preference.
        assertEquals(LoginActivity.class.getName(), shadowOf(paywall).getNextStartedActivity().getComponent().getClassName());
        assertTrue(PrefsHelper.getBoolean(paywall, "load_coin_and_lives_for_non_organic_user"));
    }
}
