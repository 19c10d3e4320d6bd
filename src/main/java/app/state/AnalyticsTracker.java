/*
 * Writes purchase-funnel and call-room events to the Android log at info level, and nowhere else.
 * Each public method fixes an event name and passes it, with a value and the calling activity, to
 * one private formatter.
 */
package app.state;

import android.app.Activity;
import android.util.Log;

/**
 * Logs the purchase funnel events of the premium and stream screens.
 */
public class AnalyticsTracker {
    private static final String TAG = "AnalyticsTracker";

    /**
     * Keeps no state, so every logging call passes its own activity.
     */
    public AnalyticsTracker(Activity activity) {
    }

    private void log(Activity activity, String event, double value) {
        // Example: logPremiumButtonPressed(a, 4.99) from MainActivity logs "premium_button_pressed
        // 4.99 MainActivity". Events without a price print 0.0.
        Log.i(TAG, event + " " + value + " " + activity.getClass().getSimpleName());
    }

    public void logVideoCallRoom(Activity activity) {
        log(activity, "video_call_room", 0);
    }

    public void logVideoCallButtonClicked(Activity activity) {
        log(activity, "video_call_button_clicked", 0);
    }

    public void logStreamCoinsPurchase(Activity activity, String productId, double price) {
        // The product id is joined into the event name.
        log(activity, "stream_coins_purchase_" + productId, price);
    }

    public void logPremiumPageViewed(Activity activity) {
        log(activity, "premium_page_viewed", 0);
    }

    public void logPremiumPageClosed(Activity activity) {
        log(activity, "premium_page_closed", 0);
    }

    public void logPremiumButtonPressed(Activity activity, double price) {
        log(activity, "premium_button_pressed", price);
    }

    public void logMonthlyWithTrialPurchase(Activity activity, double price) {
        log(activity, "monthly_with_trial_purchase", price);
    }

    public void logMonthlyWithoutTrialPurchase(Activity activity, double price) {
        log(activity, "monthly_without_trial_purchase", price);
    }
}
