/*
 * Shows the incoming video-call screen and lets the user accept or decline a call from another
 * user. Accepting first needs camera and microphone permission and a positive minutes balance, or
 * else it opens a dialog to buy minutes. Purchases go through RevenueCat and are then checked by
 * the backend, which credits the minutes. Accepting then either sends an accept signal or, for an
 * invite, fetches stream tokens for both users, tells the other side the room details and opens
 * StreamActivity. Static fields carry the dialog and purchase state that onPause reads to decide
 * whether to leave for MainActivity.
 */
package com.pelrotro.wildtext.ui.activities;

import app.api.model.StreamViewer;

import app.state.AnalyticsTracker;
import app.state.ApiClient;
import app.state.AppConfig2;
import app.state.AppUtils;
import app.state.ImageUtil;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelrotro.wildtext.App;
import com.pelrotro.wildtext.R;
import com.pelrotro.wildtext.model.StreamMinutes.StreamMinutesAdapter;
import com.revenuecat.purchases.CustomerInfo;
import com.revenuecat.purchases.PurchaseParams;
import com.revenuecat.purchases.Purchases;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.interfaces.PurchaseCallback;
import com.revenuecat.purchases.models.StoreTransaction;

import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import callroom.CameraRoomData;

import products.MinutesProduct;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements the EasyPermissions callbacks so the camera and audio permission result comes back to
 * onPermissionsGranted or onPermissionsDenied.
 */
public class IncomingCallActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * Set in initView to the newest instance, and used as the context by the token request and by
     * the signals this screen sends.
     */
    public static Activity activity;
    /**
     * Created lazily by _purchase, or again by showBalanceDialog, before any of the logging
     * helpers run.
     */
    private static AnalyticsTracker firebaseAppsFlyerLogManager;
    /**
     * True while the store purchase sheet is open, so that onPause does not send the user to
     * MainActivity while the store UI covers the screen.
     */
    static boolean isPurchaseDialog;
    /**
     * Set on a completed purchase; the balance dialog's dismiss listener reads it to skip the back
     * action when the user has paid.
     */
    private static boolean isPurchased;
    /**
     * Static so that closeDialog, which is called from purchase callbacks with no activity
     * instance, can reach and dismiss the open dialog.
     */
    private static Dialog balanceDialog;
    /**
     * True while the system permission prompt is up; it keeps onPause from leaving the screen, and
     * both permission outcomes clear it.
     */
    private static boolean isShowingPermissionDialog;
    /**
     * isActionedButton records that the user accepted or declined, so onDestroy sends no second
     * decline; isConnecting marks a sent accept signal and blocks repeats; isFinished is set
     * before a deliberate exit.
     */
    private boolean isActionedButton = false, isFinished = false, isAcceptInvite = false, isConnecting = false;
    /**
     * currentUserAgoraToken holds either a token from the backend or a video URL starting with
     * "http", taken from the camera room list.
     */
    private String otherUserKey = "", otherUserName = "", otherUserProfile = "", otherUserExtraProfile = "", currentUserAgoraToken = "", otherUserAgoraToken = "";
    private StreamViewer user;
    private Vibrator vibrator;
    private Dialog declineDialog;

    /**
     * Finds the minutes for productId in AppConfig2.minutesProducts and multiplies them by
     * quantity; an unknown id gives 0 minutes. For example, a 30-minute product with quantity 1
     * sends 30. A network failure retries with the same arguments every 3 seconds, with no limit
     * on attempts.
     */
    public static void Call_API_Buy_Minutes_Verification(Activity activity, final String productId, String purchaseData, String dataSignature, final int quantity, final Runnable runnable) {
        int minutes = 0;
        Iterator<MinutesProduct> it = AppConfig2.minutesProducts.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            MinutesProduct product = it.next();
            if (product.getProductId().equals(productId)) {
                minutes = product.getMinutes();
                break;
            }
        }
        final int minutesToAdd = minutes * quantity;
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_key", AppUtils.getCurrentUser(activity).getUserKey());
            jsonObject.put("purchase_data", purchaseData);
            jsonObject.put("data_signature", dataSignature);
            jsonObject.put("minutes", minutesToAdd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The request body holds the user key, the raw purchase JSON, its signature and the
        // minutes to credit; any JSON error is only printed, so the request still goes out.
        ApiClient.postRequest(activity, "purchase_minutes", jsonObject, new ApiClient.ApiCallback() {

            @Override
            public void onResult(String status, JSONArray data) {
                // Only status "200" refreshes the user; any other status ends the flow without
                // running runnable.
                if (status.equals("200")) {
                    // Re-reads the user from the server so that the label shows the credited
                    // balance rather than a value computed on the device.
                    AppUtils.fetchCurrentUser(activity, (userStatus, userData, user) -> {
                        TextView userMinutesTextView = activity.findViewById(R.id.txt_user_minutes);
                        if (userMinutesTextView != null) {
                            userMinutesTextView.setText(user.getUserStreamMinutesString());
                        }
                        Toast.makeText(activity, activity.getString(R.string.coin_purchase_success), Toast.LENGTH_LONG).show();
                        // Restarts the stream timer only when a stream screen exists, so that a
                        // running call picks up the new balance.
                        if (StreamActivity.activity != null) {
                            StreamActivity.initStreamTimer();
                        }
                        if (runnable != null) {
                            runnable.run();
                        }
                    });
                }
            }

            @Override
            public void onFailure() {
                AppUtils.runDelayed(() -> {
                    IncomingCallActivity.Call_API_Buy_Minutes_Verification(activity, productId, purchaseData, dataSignature, quantity, runnable);
                }, 3000);
            }
        });
    }

    /**
     * Looks up a stream token for userKey. If userKey belongs to a camera room user, that user's
     * video URL is stored as currentUserAgoraToken and runnable runs at once, with no request.
     * Otherwise it asks the backend, stores the token for the current or the other user, and runs
     * runnable only for a non-empty token.
     */
    private void Call_API_Generate_Agora_Channel(final boolean isCurrentUser, final int userId, final String userKey, final String otherUserKey, final Runnable runnable, String channelName) {
        String videoUrl = "";
        Iterator<CameraRoomData> it = AppConfig2.cameraRoomUsers.iterator();
        while (true) {
            if (it.hasNext()) {
                CameraRoomData video = it.next();
                if (userKey.equals(video.getUserKey())) {
                    videoUrl = video.getUserVideo();
                    break;
                }
            } else {
                break;
            }
        }
        // An empty string means no camera room user matched; this branch writes
        // currentUserAgoraToken whatever isCurrentUser says.
        if (!videoUrl.equals("")) {
            this.currentUserAgoraToken = videoUrl;
            runnable.run();
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("app_id", AppConfig2.agoraAppId);
            jsonObject.put("channel_name", channelName);
            jsonObject.put("user", userId);
            jsonObject.put("user_key", userKey);
            jsonObject.put("other_user_key", otherUserKey);
            jsonObject.put("is_publisher", "yes");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // On network failure, the lambda below resends the same request every 3 seconds with no
        // limit on attempts.
        ApiClient.postRequest(activity, "agora_token_generate", jsonObject, new ApiClient.ApiCallback() {

            @Override
            public void onResult(String status, JSONArray data) {
                try {
                    // Once currentUserAgoraToken holds a video URL, the response is ignored and
                    // runnable runs, for either user.
                    if (IncomingCallActivity.getCurrentUserAgoraToken(IncomingCallActivity.this).contains("http")) {
                        runnable.run();
                        return;
                    }
                    String token = data.getJSONObject(0).getString("token");
                    // The value "video_user" is replaced by the video of a random camera room
                    // user; an empty list gives "", and then runnable does not run.
                    if (token.equals("video_user")) {
                        token = AppConfig2.cameraRoomUsers.isEmpty() ? "" : AppConfig2.cameraRoomUsers.get(new Random().nextInt(AppConfig2.cameraRoomUsers.size())).getUserVideo();
                    }
                    if (isCurrentUser) {
                        IncomingCallActivity.setCurrentUserAgoraToken(IncomingCallActivity.this, token);
                    } else {
                        IncomingCallActivity.setOtherUserAgoraToken(IncomingCallActivity.this, token);
                    }
                    // A JSON error in the response is caught below, so in that case neither token
                    // is set and runnable does not run.
                    if (!token.equals("")) {
                        runnable.run();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure() {
                AppUtils.runDelayed(() -> {
                    IncomingCallActivity.this.Call_API_Generate_Agora_Channel(isCurrentUser, userId, userKey, otherUserKey, runnable, channelName);
                }, 3000);
            }
        });
    }

    /**
     * Starts a RevenueCat purchase of purchasePackage. While it runs, isPurchaseDialog keeps
     * onPause from leaving the screen. On success it marks the purchase, logs it, and has the
     * backend verify it for a quantity of 1.
     */
    private static void _purchase(final Activity activity, com.revenuecat.purchases.Package purchasePackage, final Runnable runnable) {
        isPurchaseDialog = true;
        // Ensures the tracker exists, since notifyCoinPurchased in the success callback uses it
        // without a null check.
        if (firebaseAppsFlyerLogManager == null) {
            firebaseAppsFlyerLogManager = new AnalyticsTracker(activity);
        }
        Purchases.getSharedInstance().purchase(new PurchaseParams.Builder(activity, purchasePackage).build(), new PurchaseCallback() {

            @Override // com.revenuecat.purchases.interfaces.PurchaseCallback
            public void onError(PurchasesError purchasesError, boolean userCancelled) {
                // Covers both cancel and store errors: only the flag is cleared, and the balance
                // dialog stays open.
                IncomingCallActivity.setPurchaseDialog(false);
            }

            @Override // com.revenuecat.purchases.interfaces.PurchaseCallback
            public void onCompleted(StoreTransaction storeTransaction, CustomerInfo customerInfo) {
                // Set before verification so that the dialog's dismiss listener, which runs when
                // closeDialog dismisses it, does not call onBackPressed.
                IncomingCallActivity.setPurchased(true);
                String productId = purchasePackage.getProduct().getSku();
                IncomingCallActivity.notifyCoinPurchased(activity, productId, purchasePackage);
                // runnable is the dialog's close action (the stream ends): a paid top-up only closes the dialog
                IncomingCallActivity.Call_API_Buy_Minutes_Verification(activity, productId, storeTransaction.getOriginalJson().toString(), storeTransaction.getSignature(), 1, () -> {
                    IncomingCallActivity.closeDialog(null, true);
                });
                IncomingCallActivity.setPurchaseDialog(false);
            }
        });
    }

    /**
     * Converts the package price from micros to a price with AppUtils.microsToPrice before logging
     * the purchase.
     */
    private static void appsFlayerCoinPurchased(Activity activity, String productId, com.revenuecat.purchases.Package purchasePackage) {
        firebaseAppsFlyerLogManager.logStreamCoinsPurchase(activity, productId, AppUtils.microsToPrice(purchasePackage.getProduct().getPrice().getAmountMicros()));
    }

    /**
     * The layout must be set before initView, which looks up its views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_incoming_call);
        initView();
    }

    /**
     * Stops the ringing and, when neither button was used, sends a decline so that the caller is
     * told the call was not taken.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.vibrator != null) {
            this.vibrator.cancel();
        }
        if (!this.isActionedButton) {
            callDecline();
        }
    }

    /**
     * Leaving the screen sends the user to MainActivity unless an exit is already under way, a
     * purchase sheet or permission prompt is up, or an accept signal was sent.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (!this.isFinished && !isPurchaseDialog && !this.isConnecting && !isShowingPermissionDialog) {
            destroyActivity();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * The call stays on screen after a denial; only the flag is cleared, so a later pause leaves
     * again.
     */
    @Override // pub.devrel.easypermissions.EasyPermissions.PermissionCallbacks
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        isShowingPermissionDialog = false;
    }

    /**
     * Continues where the accept button stopped: the balance check clears the permission flag and
     * either accepts or shows the purchase dialog.
     */
    @Override // pub.devrel.easypermissions.EasyPermissions.PermissionCallbacks
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        checkBalance();
    }

    /**
     * Needs intent extras: with any of otherUserKey, otherUserName or otherUserProfile missing, no
     * buttons get listeners and nothing vibrates. Passing any acceptInvite value marks the call as
     * an invite.
     */
    private void initView() {
        Bundle extras = getIntent().getExtras();
        // Stored in the static field before anything else so that the lambdas and static helpers
        // below use this instance.
        activity = this;
        this.user = AppUtils.getCurrentUser(this);
        // Reset for each incoming call so that a purchase from an earlier screen does not suppress
        // the dismiss action.
        isPurchased = false;
        if (extras.getString("otherUserKey") != null && extras.getString("otherUserName") != null && extras.getString("otherUserProfile") != null) {
            this.otherUserKey = extras.getString("otherUserKey");
            this.otherUserName = extras.getString("otherUserName");
            String profile = extras.getString("otherUserProfile");
            this.otherUserProfile = profile;
            this.otherUserExtraProfile = profile;
            ImageView img = findViewById(R.id.img_profile);
            if (extras.getString("acceptInvite") != null) {
                this.isAcceptInvite = true;
            }
            // The profile value is a URL loaded by Glide, "0" for the default image, or a drawable
            // resource id in text form; text that does not parse is ignored and the layout image
            // stays.
            if (this.otherUserProfile.startsWith("http")) {
                Glide.with(activity).load(this.otherUserProfile).placeholder(R.drawable.ic_profile_default).into(img);
            } else if (!this.otherUserProfile.equals("0")) {
                try {
                    img.setImageResource(Integer.parseInt(this.otherUserProfile));
                } catch (Exception e) {
                }
            }
            ((TextView) findViewById(R.id.txt_username)).setText(this.otherUserName.toUpperCase());
            findViewById(R.id.btn_decline_call).setOnClickListener(view -> {
                areYouSureDeclineDialog();
            });
            findViewById(R.id.btn_accept_call).setOnClickListener(view -> {
                // With both permissions already granted it goes straight to the balance check;
                // otherwise it asks for both at once with request code 0.
                if (EasyPermissions.hasPermissions(activity, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)) {
                    checkBalance();
                    return;
                }
                // Set before the request because the system prompt pauses the activity, and
                // onPause would otherwise leave the screen.
                isShowingPermissionDialog = true;
                EasyPermissions.requestPermissions(activity, activity.getString(R.string.app_name), 0, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
            });
            initVibrate();
        }
    }

    /**
     * Buzzes once, then plays a one-shot pattern: start at 0 ms, then 1 s on and gaps of 1, 1.5,
     * 2, 2.5 and 3 s. Repeat index -1 means it does not loop.
     */
    private void initVibrate() {
        this.vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        this.vibrator.vibrate(1000L);
        long[] pattern = {0L, 1000, 1000, 1000, 1500, 1000, 2000, 1000, 2500, 1000, 3000};
        this.vibrator.vibrate(pattern, -1);
    }

    /**
     * A balance of 1 or more minutes accepts the call; 0 or less opens a buy dialog with no
     * runnable that cannot be closed unless music is on.
     */
    private void checkBalance() {
        isShowingPermissionDialog = false;
        if (AppUtils.getCurrentUser(activity).getUserStreamMinutes() > 0) {
            // Marked before accepting so that onDestroy does not also send a decline.
            isActionedButton = true;
            callAccept();
        } else {
            showBalanceDialog(this, null, false);
        }
    }

    /**
     * Replaces any open confirmation with a full-screen dialog whose background is a blurred
     * screenshot with radius 50. Nothing is shown when dialogs are blocked, or the activity is
     * finishing or destroyed.
     */
    private void areYouSureDeclineDialog() {
        cancelDeclineDialog();
        if (AppUtils.canShowDialog() && !activity.isFinishing()) {
            if (activity.isDestroyed()) {
                return;
            }
            Bitmap bitmapCapturedScreen = ImageUtil.blur(ImageUtil.captureScreen(activity), 50);
            Drawable background = new BitmapDrawable(activity.getResources(), bitmapCapturedScreen);
            this.declineDialog = new Dialog(activity);
            this.declineDialog.getWindow().setBackgroundDrawable(background);
            this.declineDialog.setContentView(R.layout.dialog_incoming_call_warning);
            // Confirming sends the decline itself and sets both flags first, so that onDestroy
            // sends no second decline and onPause does not leave a second time.
            this.declineDialog.findViewById(R.id.btn_no).setOnClickListener(view -> {
                isActionedButton = true;
                callDecline();
                isFinished = true;
                destroyActivity();
            });
            this.declineDialog.findViewById(R.id.btn_back).setOnClickListener(view -> {
                cancelDeclineDialog();
            });
            this.declineDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            this.declineDialog.show();
        }
    }

    /**
     * Dismisses only while the dialog's owning activity is still alive, since dismissing a window
     * of a dead activity can throw. The reference is cleared in every case.
     */
    private void cancelDeclineDialog() {
        if (AppUtils.canShowDialog() && isDeclineDialog()) {
            Context context = this.declineDialog.getContext();
            // The cast assumes the dialog's context is a ContextWrapper, such as the theme wrapper
            // a Dialog puts around its activity.
            if (((ContextWrapper) context).getBaseContext() instanceof Activity) {
                Activity dialogActivity = (Activity) ((ContextWrapper) this.declineDialog.getContext()).getBaseContext();
                if (!dialogActivity.isFinishing() && !dialogActivity.isDestroyed()) {
                    this.declineDialog.dismiss();
                }
            } else {
                this.declineDialog.dismiss();
            }
        }
        this.declineDialog = null;
    }

    /**
     * True only for a dialog that exists and is on screen; a closed one counts as absent.
     */
    private boolean isDeclineDialog() {
        Dialog dialog = this.declineDialog;
        return dialog != null && dialog.isShowing();
    }

    /**
     * For an invite, it builds a room name, fetches tokens for both users in parallel, opens the
     * stream with this user's token and signals the other user with theirs. For a normal call, it
     * sends one accept signal.
     */
    private void callAccept() {
        if (this.isAcceptInvite) {
            // Cleared first, so any later call takes the accept-signal branch instead of
            // requesting tokens again.
            this.isAcceptInvite = false;
            // The room name is the user key plus a random number from 0 to 9998; for example, key
            // "u1" can give "u1_4821".
            final String roomName = this.user.getUserKey() + "_" + new Random().nextInt(9999);
            final int intCurrentUserKey = AppUtils.parseUserId(AppUtils.getCurrentUser(activity).getUserKey());
            final String strCurrentUserKey = AppUtils.getCurrentUser(activity).getUserKey();
            // Runs when this user's token is ready: it opens StreamActivity with the room, the
            // token and the other user's details, and marks the exit so that onPause does not also
            // leave.
            Runnable runnable = () -> {
                this.isFinished = true;
                Bundle bundle = new Bundle();
                bundle.putString("channelName", roomName);
                bundle.putString("token", this.currentUserAgoraToken);
                bundle.putString("otherUserKey", this.otherUserKey);
                bundle.putString("otherUserName", this.otherUserName);
                bundle.putString("otherUserProfile", this.otherUserProfile);
                bundle.putString("firebaseKey", this.user.getUserKey());
                AppUtils.openActivity(activity, StreamActivity.class, bundle, true);
            };
            this.Call_API_Generate_Agora_Channel(true, intCurrentUserKey, strCurrentUserKey, this.otherUserKey, runnable, roomName);
            // The other user's token is requested with the two keys swapped. Its runnable sends
            // connect_stream_room with that token, the room name and this user's key, name and
            // photo, joined by the stream signal separator.
            this.Call_API_Generate_Agora_Channel(false, AppUtils.parseUserId(this.otherUserKey), this.otherUserKey, AppUtils.getCurrentUser(activity).getUserKey(), ()->{
                AppUtils.sendStreamSignal(activity, this.user.getUserKey(), this.otherUserKey, "connect_stream_room%_%" + this.otherUserAgoraToken + AppConfig2.streamSignalSeparator + roomName + AppConfig2.streamSignalSeparator + this.user.getUserKey() + AppConfig2.streamSignalSeparator + this.user.getUserName() + AppConfig2.streamSignalSeparator + this.user.getUserProfilePhoto(), this.otherUserName, this.otherUserExtraProfile);
            }, roomName);
        } else if (!this.isConnecting) {
            // Set before the signal so that repeated taps send nothing more and the pause caused
            // by the next screen does not leave for MainActivity.
            this.isConnecting = true;
            if (this.vibrator != null) {
                this.vibrator.cancel();
            }
            AppUtils.sendStreamSignal(activity, this.user.getUserKey(), this.otherUserKey, "accept_stream", this.otherUserName, this.otherUserExtraProfile);
        }
    }

    /**
     * Sends a decline_stream signal for the other user; onDestroy and the confirm button both call
     * it, guarded by isActionedButton.
     */
    private void callDecline() {
        AppUtils.sendStreamSignal(activity, this.user.getUserKey(), this.otherUserKey, "decline_stream", this.otherUserName, this.otherUserExtraProfile);
    }

    /**
     * Clears the shared dialog flag before going to MainActivity, so that the next screen does not
     * think a balance dialog is still showing.
     */
    private void destroyActivity() {
        AppConfig2.balanceDialogShown = false;
        AppUtils.startActivity(activity, MainActivity.class, true);
    }

    /**
     * Uses the static tracker, which showBalanceDialog creates before installing the back task
     * that calls this.
     */
    private static void logPremiumPageCloseBtnClicked(Activity activity) {
        firebaseAppsFlyerLogManager.logPremiumPageClosed(activity);
    }

    private static void premiumButtonPressed(Activity activity, com.revenuecat.purchases.Package purchasePackage) {
        firebaseAppsFlyerLogManager.logPremiumButtonPressed(activity, AppUtils.microsToPrice(purchasePackage.getProduct().getPrice().getAmountMicros()));
    }

    /**
     * Looks for the package whose product SKU equals productId in AppConfig2.availablePackages;
     * with no match, nothing is bought and nothing is reported.
     */
    private static void purchase(Activity activity, String productId, Runnable runnable) {
        com.revenuecat.purchases.Package purchasePackage = null;
        Iterator<com.revenuecat.purchases.Package> it = AppConfig2.availablePackages.iterator();
        while (true) {
            if (it.hasNext()) {
                com.revenuecat.purchases.Package next = it.next();
                if (next.getProduct().getSku().equals(productId)) {
                    purchasePackage = next;
                    break;
                }
            } else {
                break;
            }
        }
        if (purchasePackage != null) {
            _purchase(activity, purchasePackage, runnable);
        }
    }

    /**
     * Public entry point that the success callback uses to log the purchase with its price.
     */
    public static void notifyCoinPurchased(Activity activity, String productId, com.revenuecat.purchases.Package purchasePackage) {
        appsFlayerCoinPurchased(activity, productId, purchasePackage);
    }

    /**
     * True only while the shared dialog exists and is on screen.
     */
    private static boolean isShowingBalanceDialog() {
        Dialog dialog = balanceDialog;
        return dialog != null && dialog.isShowing();
    }

    /**
     * Same rule as for the decline dialog: dismiss only while the owning activity is alive, and
     * always drop the static reference.
     */
    private static void cancelBalanceDialog() {
        if (AppUtils.canShowDialog() && isShowingBalanceDialog()) {
            Context context = balanceDialog.getContext();
            if (((ContextWrapper) context).getBaseContext() instanceof Activity) {
                Activity dialogActivity = (Activity) ((ContextWrapper) balanceDialog.getContext()).getBaseContext();
                if (!dialogActivity.isFinishing() && !dialogActivity.isDestroyed()) {
                    balanceDialog.dismiss();
                }
            } else {
                balanceDialog.dismiss();
            }
        }
        balanceDialog = null;
    }

    /**
     * Public entry point; with isClose true, it always closes the dialog and then runs runnable if
     * there is one.
     */
    public static void closeDialog(Runnable runnable, boolean isClose) {
        closeDialogActions(runnable, isClose);
    }

    /**
     * With isClose false and music on, it does nothing, including not running runnable.
     */
    private static void closeDialogActions(Runnable runnable, boolean isClose) {
        if (isClose || !App.Companion.isMusicOn()) {
            AppConfig2.balanceDialogShown = false;
            cancelBalanceDialog();
            if (runnable != null) {
                runnable.run();
            }
        }
    }

    /**
     * Opens the full-screen dialog for buying minutes in place of any open one. alwaysClosable
     * false with music off hides the close icon and may route the back button to a purchase offer.
     * runnable runs when the dialog is closed with the icon.
     */
    public static void showBalanceDialog(Activity activity, Runnable runnable, boolean alwaysClosable) {
        cancelBalanceDialog();
        if (AppUtils.canShowDialog() && !activity.isFinishing()) {
            if (activity.isDestroyed()) {
                return;
            }
            // Reset so that only a purchase made from this dialog stops the dismiss listener's
            // back action.
            isPurchased = false;
            AppConfig2.balanceDialogShown = true;
            Bitmap bitmapCapturedScreen = ImageUtil.blur(ImageUtil.captureScreen(activity), 50);
            Drawable background = new BitmapDrawable(activity.getResources(), bitmapCapturedScreen);
            balanceDialog = new Dialog(activity);
            balanceDialog.getWindow().setBackgroundDrawable(background);
            balanceDialog.setContentView(R.layout.dialog_minutes_buy);
            ImageView icon = balanceDialog.findViewById(R.id.img_icon);
            // The close icon always closes the dialog, whatever the music setting.
            icon.setOnClickListener(v -> {
                closeDialogActions(runnable, true);
            });
            RecyclerView recyclerView = balanceDialog.findViewById(R.id.recycler_view);
            // Each product row starts a store purchase of the product with that id, through
            // purchase.
            recyclerView.setAdapter(new StreamMinutesAdapter(activity, AppConfig2.minutesProducts, (productId, position) -> {
                purchase(activity, productId, runnable);
            }));
            if (!alwaysClosable && !App.Companion.isMusicOn()) {
                icon.setVisibility(View.GONE);
                // Back presses are caught only when remote config enables it; otherwise the back
                // button does nothing while the icon is hidden.
                if (AppConfig2.streamDialogBackButtonEnabled) {
                    firebaseAppsFlyerLogManager = new AnalyticsTracker(activity);
                    // onBackPressed in this class runs this task: it logs the close, then offers
                    // the minutes package or the premium package, depending on the main-package
                    // flag. Nothing is offered when that package is null.
                    AppConfig2.onBackPressedTask = () -> {
                        com.revenuecat.purchases.Package offeredPackage;
                        logPremiumPageCloseBtnClicked(activity);
                        if (AppConfig2.streamDialogBackButtonMainPackageEnabled) {
                            offeredPackage = AppConfig2.minutesPackage;
                            if (offeredPackage != null) {
                                premiumButtonPressed(activity, offeredPackage);
                                _purchase(activity, AppConfig2.minutesPackage, runnable);
                            }
                        } else {
                            offeredPackage = AppConfig2.premiumPackage;
                            if (offeredPackage != null) {
                                premiumButtonPressed(activity, offeredPackage);
                                _purchase(activity, AppConfig2.premiumPackage, runnable);
                            }
                        }
                    };
                    // Runs on any dismissal: unless a purchase completed, it calls the activity's
                    // back action. The task is cleared after that call, so here onBackPressed
                    // still finds the task and runs it.
                    balanceDialog.setOnDismissListener((dialogInterface) -> {
                        AppConfig2.balanceDialogShown = false;
                        if (!isPurchased) {
                            activity.onBackPressed();
                        }
                        AppConfig2.onBackPressedTask = null;
                    });
                }
            }
            // The size is set after the content so that the dialog fills the screen, blurred
            // background included.
            balanceDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            balanceDialog.show();
        }
    }

    /**
     * Back never finishes this screen; it only runs the task set by the balance dialog, if any.
     */
    @Override
    public void onBackPressed() {
        if (AppConfig2.onBackPressedTask != null) {
            AppConfig2.onBackPressedTask.run();
        }
    }

    /**
     * Used by the purchase callbacks to open and close the window in which onPause stays on this
     * screen.
     */
    public static void setPurchaseDialog(boolean showing){
        isPurchaseDialog = showing;
    }

    public static void setPurchased(boolean purchased){
        isPurchased = purchased;
    }

    /**
     * Static accessor that the anonymous request callback uses to read the instance's current
     * token.
     */
    public static String getCurrentUserAgoraToken(IncomingCallActivity activity) {
        return activity.currentUserAgoraToken;
    }

    public static void setCurrentUserAgoraToken(IncomingCallActivity activity, String currentUserAgoraToken) {
        activity.currentUserAgoraToken = currentUserAgoraToken;
    }

    public static void setOtherUserAgoraToken(IncomingCallActivity activity, String otherUserAgoraToken) {
        activity.otherUserAgoraToken = otherUserAgoraToken;
    }

    /**
     * Static entry point to the private token request, with the same arguments and the same retry
     * behaviour.
     */
    public static void generateAgoraChannelFromCallback(IncomingCallActivity activity, boolean isCurrentUser, int userId, String userKey, String otherUserKey, Runnable onResult, String channelName){
        activity.Call_API_Generate_Agora_Channel(isCurrentUser, userId, userKey, otherUserKey, onResult, channelName);
    }
}
