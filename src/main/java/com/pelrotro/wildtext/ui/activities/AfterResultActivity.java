/*
 * Shows the rival's profile and battle statistics after a match and offers follow-up actions: play
 * again with the same rival, start a random game, go home, send a friend request, open a chat or
 * start a video call. The rival and the two flags are read from the intent in initializeUi and
 * then used by setUiParameters and every click handler, so initializeUi must run before them.
 * Guests are stopped by an error dialog on the gated actions, and users who are neither premium
 * nor VIP are sent to the store. Video calls need camera and microphone permission through
 * EasyPermissions, and a full grant retries the call.
 */
package com.pelrotro.wildtext.ui.activities;

import app.dialog.PromptDialog;

import app.state.AppState;
import app.state.AppUtils;
import app.state.GameHelper;
import app.state.NavigationHelper;
import app.state.UiHelper;

import click.ClickBinder;

import callback.FriendRequestCallback;

import app.api.FriendApi;

import com.bumptech.glide.Glide;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.pelrotro.wildtext.R;
import com.pelrotro.wildtext.model.userFriendService.UserFriend;
import com.pelrotro.wildtext.ui.BaseActivityWithToolbar;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class AfterResultActivity extends BaseActivityWithToolbar implements EasyPermissions.PermissionCallbacks {
    private static final String TAG = AfterResultActivity.class.getSimpleName();

    /**
     * isFriend hides the add-friend button and decides whether messaging opens a chat or an info
     * dialog; isBotGame hides play-again and skips the real friend request.
     */
    private boolean isFriend, isBotGame, adLoaded = false;
    private UserFriend rival;

    private ScrollView rootView;
    private ConstraintLayout btnPlayAgain, btnRandomGame, btnHome, btnAddFriend, btnMessage, btnVideoCall;
    private ImageView userImage, noUserImage, userLevelAvatar;
    private TextView tvUsername, tvBattleCount, tvWinCount, tvLostCount;
    private LinearLayout bannerAd;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        // The layout is set before super.onCreate, so views are already in place if the base class
        // looks them up during its own onCreate.
        setContentView(R.layout.activity_after_result2);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initializeUi() {
        super.initializeUi();
        rootView = findViewById(R.id.rootView);
        btnPlayAgain = findViewById(R.id.btnPlayAgain);
        btnRandomGame = findViewById(R.id.btnRandomGame);
        btnMessage = findViewById(R.id.btnMessage);
        btnAddFriend = findViewById(R.id.btnAddFriend);
        btnHome = findViewById(R.id.btnHome);
        btnVideoCall = findViewById(R.id.btnVideoCall);
        userImage = findViewById(R.id.userImage);
        noUserImage = findViewById(R.id.noUserImage);
        userLevelAvatar = findViewById(R.id.userLevelAvatar);
        tvUsername = findViewById(R.id.tvUsername);
        tvBattleCount = findViewById(R.id.tvBattleCount);
        tvWinCount = findViewById(R.id.tvWinCount);
        tvLostCount = findViewById(R.id.tvLostCount);
        bannerAd = findViewById(R.id.bannerAd);

        // All three values come from the launching intent; both booleans are false when their
        // extra is absent.
        rival = getIntent().getParcelableExtra("rival");
        isFriend = getIntent().getBooleanExtra("is_friend", false);
        isBotGame = getIntent().getBooleanExtra("is_bot_game", false);

        // A bot cannot be challenged again, so play-again is hidden only for bot games.
        if (isBotGame) {
            btnPlayAgain.setVisibility(View.GONE);
        } else {
            btnPlayAgain.setVisibility(View.VISIBLE);
        }

        UiHelper.applyDefaultTypeface(this, rootView);
    }

    @Override
    public void setUiParameters() {
        super.setUiParameters();

        btnAddFriend.setVisibility(isFriend ? View.GONE : View.VISIBLE);

        // Each of the three counters falls back to "0" when the rival has no statistics object, so
        // a new player shows 0, 0 and 0.
        tvBattleCount.setText(rival.getBattleStatistics() != null
                ? String.valueOf(rival.getBattleStatistics().getTotal())
                : "0");

        tvWinCount.setText(rival.getBattleStatistics() != null
                ? String.valueOf(rival.getBattleStatistics().getVictories())
                : "0");

        tvLostCount.setText(rival.getBattleStatistics() != null
                ? String.valueOf(rival.getBattleStatistics().getLoose())
                : "0");

        // Exactly one of userImage and noUserImage stays visible. An empty URL shows the
        // placeholder view, and any other URL is loaded into userImage by Glide.
        if (!rival.getProfilePicUrl().isEmpty()) {
            Glide.with(this)
                    .load(rival.getProfilePicUrl())
                    .into(userImage);

            userImage.setVisibility(View.VISIBLE);
            noUserImage.setVisibility(View.GONE);

        } else {
            noUserImage.setVisibility(View.VISIBLE);
            userImage.setVisibility(View.GONE);
        }

        tvUsername.setText(rival.getName());

        GameHelper.setRankIcon(userLevelAvatar, rival.getLevel(), true);
    }

    @Override
    public void afterUiInitializedAndParametersAreSetted() {
        super.afterUiInitializedAndParametersAreSetted();
        // Both ad calls are made only when UiHelper.shouldShowAds allows it.
        if (UiHelper.shouldShowAds()) {
            showInterstitialAd();
            loadBannerAd();
        }
    }

    @Override
    public void setClickListener() {
        super.setClickListener();

        // Play-again opens CategoriesActivity in friend-game mode with the rival passed as the
        // friend and the current question language. Guests get the error dialog instead.
        ClickBinder.clicks(btnPlayAgain).bind(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppState.currentUser.isGuestUser()) {

                    Intent intent = new Intent(AfterResultActivity.this, CategoriesActivity.class);

                    intent.putExtra("language_id", GameHelper.getQuestionLanguageId(AfterResultActivity.this));
                    intent.putExtra("for_friend_game", true);
                    intent.putExtra("friend", rival);

                    startActivity(intent);


                } else {
                    showGuestErrorDialog();
                }
            }
        });


        // Random game has no guest check, so guests can use it too.
        ClickBinder.clicks(btnRandomGame).bind(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AfterResultActivity.this, CategoriesActivity.class);

                intent.putExtra("language_id", GameHelper.getQuestionLanguageId(AfterResultActivity.this));
                intent.putExtra("random_game", true);

                startActivity(intent);
            }
        });

        ClickBinder.clicks(btnMessage).bind(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppState.currentUser.isGuestUser()) {
                    // For a friend, a premium or VIP user gets a chat with the rival converted to
                    // a UserLite, and anyone else is sent to the store.
                    if (isFriend) {

                        if (AppState.isPremium || AppState.currentUser.isVip()) {

                            Intent intent = new Intent(AfterResultActivity.this, ChatActivity.class);
                            intent.putExtra("receiver_user", rival.toUserLite());

                            startActivity(intent);
                        } else {
                            NavigationHelper.openStoreIfNotGuest(AfterResultActivity.this);
                        }
                    } else {
                        // All three listener methods are empty, so the dialog only informs: OK
                        // closes it and does nothing else.
                        PromptDialog.Listener listener1 = new PromptDialog.Listener() {
                            @Override
                            public void onCloseClicked() {

                            }

                            @Override
                            public void onLeftClicked() {

                            }

                            @Override
                            public void onRightClicked() {

                            }
                        };

                        new PromptDialog.Builder(AfterResultActivity.this, listener1)
                                .setLeft(getString(R.string.general_common_ok), getDrawable(R.drawable.ic_ok), ContextCompat.getColor(AfterResultActivity.this, R.color.colorGood), true)
                                .setRight("", getDrawable(R.drawable.ic_waiting_circle), ContextCompat.getColor(AfterResultActivity.this, R.color.colorLightGrey), false)
                                .setTitle(getString(R.string.dialog_info_title_request))
                                .setIcon(getDrawable(R.drawable.ic_request2))
                                .build()
                                .show();

                    }
                } else {
                    showGuestErrorDialog();

                }
            }
        });

        ClickBinder.clicks(btnAddFriend).bind(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppState.currentUser.isGuestUser()) {
                    if (AppState.isPremium || AppState.currentUser.isVip()) {
                        if (isBotGame) {
                            // Bot rivals get no request; only the success message is shown
                            UiHelper.showSnackbar(rootView, AfterResultActivity.this, getString(R.string.operation_successful), UiHelper.MessageType.SUCCESS);
                        } else {
                            // The rival's numeric id is sent as a string.
                            sendFriendRequest(String.valueOf(rival.getId()));
                        }
                    } else {
                        NavigationHelper.openStoreIfNotGuest(AfterResultActivity.this);
                    }
                } else {
                    showGuestErrorDialog();

                }
            }
        });

        ClickBinder.clicks(btnHome).bind(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Home reuses onBackPressed, so it also opens MainActivity in a cleared task.
                onBackPressed();

            }
        });
        // The video-call button goes through the same permission check as the retry after a grant.
        ClickBinder.clicks(btnVideoCall).bind(view -> videoCallAction());
    }

    /**
     * Back never returns to the previous screen. super is not called, so the default back handling
     * does not run, and MainActivity is started in a cleared task.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Each of the three server outcomes becomes a snackbar with its own type. Success shows a
     * fixed text, while errors and already-sent requests show the message the callback supplies.
     */
    private void sendFriendRequest(String userId) {
        FriendApi.sendFriendRequestByUserId(this, new FriendRequestCallback() {
            @Override
            public void onSuccess() {
                UiHelper.showSnackbar(rootView, AfterResultActivity.this, getString(R.string.operation_successful), UiHelper.MessageType.SUCCESS);
            }

            @Override
            public void onError(String message) {
                UiHelper.showSnackbar(rootView, AfterResultActivity.this, message, UiHelper.MessageType.ERROR);

            }

            @Override
            public void onAlreadySent(String message) {
                UiHelper.showSnackbar(rootView, AfterResultActivity.this, message, UiHelper.MessageType.INFO);

            }
        }, userId);
    }

    private void showInterstitialAd() {

    }

    private void loadBannerAd() {

    }


    /**
     * video call
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // EasyPermissions reads the result and calls back onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> list) {
        // The request code is ignored. Once both permissions are granted, the call to the same
        // rival is retried; a partial grant asks no more.
        if (EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)) {
            videoCallAction();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> list) {

    }

    private void videoCallAction() {
        // Both the camera and the audio permission are needed; if either is missing, both are
        // requested with request code 1.
        if (EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)) {
            Bundle bundle = new Bundle();
            // An empty URL is replaced by the literal "null". This still passes
            // CallRequestWaitActivity's non-null extra check and is shown there as the default
            // user image.
            String profile = !rival.getProfilePicUrl().isEmpty() ? rival.getProfilePicUrl() : "null";
            bundle.putString("profile", profile);
            bundle.putString("name", rival.getName());
            // The rival's numeric id becomes the key that the waiting screen uses to signal the
            // other user.
            bundle.putString("otherUserKey", String.valueOf(rival.getId()));
            AppUtils.openActivity(this, CallRequestWaitActivity.class, bundle, true);
        } else {
            EasyPermissions.requestPermissions(this, AppUtils.getString(this, R.string.you_need_permissions_for_video_calls), 1, Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO);
        }

    }
}
