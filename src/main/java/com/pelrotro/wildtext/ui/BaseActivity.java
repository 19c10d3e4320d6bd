/*
 * Base for the app's screens: it wires shared Firebase handles, connectivity monitoring, online
 * presence and in-app handling of push notifications. onCreate fetches the database handles before
 * calling four overridable hooks in a fixed order, so subclasses can use getRootRef and getDb
 * inside them. Every resume marks the user online, records whether the screen is a game screen,
 * rewrites the user's chat document and re-registers the foreground notification handler. Game and
 * friend requests that arrive while the app is open become StatsDialogs instead of system
 * notifications for logged-in users.
 */
package com.pelrotro.wildtext.ui;

import app.api.FriendApi;

import app.api.model.UserInfo;

import app.dialog.PromptDialog;
import app.dialog.StatsDialog;

import app.state.AppState;
import app.state.AppUtils;
import app.state.FirestoreRefs;
import app.state.GameHelper;
import app.state.NavigationHelper;
import app.state.PermissionChecker;
import app.state.PrefsHelper;

import callback.DeleteFriendRequestCallback;
import callback.UpdateFriendRequestCallback;

import network.ApiCall;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.firebase.firestore.FirebaseFirestore;
import com.pelrotro.wildtext.App;
import com.pelrotro.wildtext.R;
import com.pelrotro.wildtext.model.chat.UserLite;
import com.pelrotro.wildtext.model.userFriendService.BattleStatistics;
import com.pelrotro.wildtext.model.userFriendService.UserFriend;
import com.pelrotro.wildtext.receivers.NetworkChangeReceiver;
import com.pelrotro.wildtext.ui.activities.CategoriesActivity;
import com.pelrotro.wildtext.ui.activities.FollowRequestsActivity;
import com.pelrotro.wildtext.ui.activities.FriendsActivity;
import com.pelrotro.wildtext.ui.activities.QuizActivity;
import com.pelrotro.wildtext.ui.activities.SplashScreenActivity;
import com.pelrotro.wildtext.ui.activities.WaitingActivity;
import com.onesignal.OSNotificationReceivedEvent;
import com.onesignal.OneSignal;

import org.json.JSONObject;

public class BaseActivity extends AppCompatActivity {

    /**
     * Handles fetched in onCreate and exposed through getters; rootRef is the base for presence
     * writes and room references.
     */
    private FirebaseDatabase firebaseDatabase;
    private FirebaseFirestore db;
    private DatabaseReference rootRef;
    /**
     * Created once per activity and registered in onCreate; onDestroy unregisters it.
     */
    private NetworkChangeReceiver networkChangeReceiver;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These handles must exist before the hooks below run, because subclass hooks may read
        // them through the getters.
        firebaseDatabase = FirebaseDatabase.getInstance();
        db = FirebaseFirestore.getInstance();
        rootRef = firebaseDatabase.getReference();
        // Template hooks run in this order: build views, set their values, attach listeners, then
        // any work that needs all three done.
        initializeUi();
        setUiParameters();
        setClickListener();
        afterUiInitializedAndParametersAreSetted();
        // Registered on every onCreate, so each activity instance has its own receiver, which
        // onDestroy removes.
        startReceivingConnectionUpdates();
        // The splash screen never shows the notification prompt. Every other screen asks again on
        // each creation while notifications stay disabled.
        if (!(this instanceof SplashScreenActivity)) {
            if (!PermissionChecker.areNotificationsEnabled(this)) {
                // Offer to open the app settings so notifications can be enabled
                PromptDialog.Listener listener = new PromptDialog.Listener() {
                    @Override
                    public void onCloseClicked() {

                    }

                    @Override
                    public void onLeftClicked() {

                    }

                    // Only the right button acts, sending the user to this app's system settings
                    // page; cancel and close just let the dialog go.
                    @Override
                    public void onRightClicked() {
                        openAppSettings(BaseActivity.this);
                    }
                };
                new PromptDialog.Builder(this, listener)
                        .setLeft(getString(R.string.btn_cancel), getDrawable(R.drawable.ic_baseline_done_24),
                                ContextCompat.getColor(this, R.color.md_grey_900), true)
                        .setRight(getString(R.string.go_to_settings), getDrawable(R.drawable.ic_baseline_clear_24),
                                ContextCompat.getColor(this, R.color.green_600), true)
                        .setTitle(getString(R.string.notification_permission_required_to_give))
                        .setIcon(getDrawable(R.drawable.ic_baseline_notifications_24))
                        .build()
                        .show();
            }
        }
    }

    /**
     * Empty hook for subclasses to find or create their views; the first of four calls made from
     * onCreate.
     */
    public void initializeUi() {

    }

    /**
     * Empty hook called after initializeUi to fill views with data.
     */
    public void setUiParameters() {

    }

    /**
     * Empty hook called after setUiParameters to attach listeners.
     */
    public void setClickListener() {

    }

    /**
     * Empty hook called last of the four, just before the connectivity receiver is registered.
     */
    public void afterUiInitializedAndParametersAreSetted() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws when the receiver is not registered; any exception here is
        // swallowed so teardown carries on.
        if(networkChangeReceiver != null) {
            try {
                unregisterReceiver(networkChangeReceiver);
            } catch (Exception e){}
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Music stops whenever any screen leaves the foreground, and onResume restarts it only if
        // the music preference is on.
        App.Companion.pauseMusic();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (PrefsHelper.isMusicOn(this)) App.Companion.resumeMusic();
        UserInfo info = AppState.currentUser;
        // Presence is written for every screen except the splash screen, once a user is loaded
        // into AppState.
        if (info != null && !(this instanceof SplashScreenActivity)) {
            makeUserOnline(String.valueOf(info.getId()));
        }
        if (AppState.currentUser != null) {
            // Waiting and quiz screens set the game-status flag to true, and other screens except
            // the splash set it to false, so the flag follows whichever screen is in front.
            if ((this instanceof WaitingActivity) || (this instanceof QuizActivity))
                GameHelper.setStatusValue(this, getRootRef(), String.valueOf(AppState.currentUser.getId()), Boolean.TRUE);
            else if (!(this instanceof SplashScreenActivity))
                GameHelper.setStatusValue(this, getRootRef(), String.valueOf(AppState.currentUser.getId()), Boolean.FALSE);
        }
        // Registered again on each resume because OneSignal keeps a single foreground handler. The
        // newest one captures this activity, so request dialogs open on the visible screen.
        setNotificationHandler();
        if (!(this instanceof SplashScreenActivity) && AppState.currentUser != null) {
            // Overwrites the document from FirestoreRefs.getUserChannelDocument with the current
            // user's name, level, picture and id on every resume.
            initOrUpdateUser(AppState.currentUser.toUserLite());
        }
        // An empty "locale" preference falls back to "en"; otherwise the saved code is applied.
        GameHelper.setLocale(this, PrefsHelper.getString(this, "locale").isEmpty() ? "en" : PrefsHelper.getString(this, "locale"));
        AppUtils.onActivityResumed(this);
    }

    /**
     * Firestore set without merge replaces the whole document with the UserLite fields, so fields
     * written elsewhere on that document are not kept.
     */
    private void initOrUpdateUser(UserLite user) {
        FirestoreRefs.getUserChannelDocument(this).set(user);
    }

    /**
     * Sets the user's entry under the online node to the online status now and registers two
     * server-side onDisconnect writes. When this client's connection drops, Firebase itself sets
     * the same entry to offline and the user's fight entry to the offline fight status. Node names
     * and values come from string resources, so for user id 42 the path is the users_online node's
     * child "42".
     */
    private void makeUserOnline(String refKey) {
        rootRef.child(getString(R.string.users_online)).child(refKey).setValue(getString(R.string.user_status_online));
        // Building the path from the default database root addresses the same node that
        // rootRef.child wrote just above.
        FirebaseDatabase.getInstance()
                .getReference("/" + getString(R.string.users_online) + "/" + refKey + "")
                .onDisconnect()
                .setValue(getString(R.string.user_status_offline));
        FirebaseDatabase.getInstance()
                .getReference("/" + getString(R.string.users_fight) + "/" + refKey + "")
                .onDisconnect()
                .setValue(getString(R.string.fight_status_offline));
    }

    private void setNotificationHandler() {
        // Created on the thread running onResume, the main thread, so the posted runnable can show
        // dialogs.
        final Handler handler = new Handler();
        OneSignal.setNotificationWillShowInForegroundHandler(
                new OneSignal.OSNotificationWillShowInForegroundHandler() {
                    @Override
                    public void notificationWillShowInForeground(OSNotificationReceivedEvent notification) {
                        // A payload with no additional data is shown as a normal notification
                        // straight away.
                        JSONObject data = notification.getNotification().getAdditionalData();
                        if (data != null) {
                            // The work is posted 25 ms later on the main thread. Every branch
                            // inside still ends in complete, which OneSignal needs to decide
                            // whether to show the notification.
                            handler.postDelayed(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            // Missing string keys give null and missing counters
                                            // give 0, so an absent _victories shows as zero wins.
                                            final String id = data.optString("_id", null);
                                            final String imageUrl = data.optString("_image", null);
                                            final String name = data.optString("_name", null);
                                            final String level = data.optString("_level", null);
                                            final String roomId = data.optString("_roomId", null);
                                            final String action = data.optString("_action", null);
                                            final int victories = data.optInt("_victories", 0);
                                            final int loose = data.optInt("_loose", 0);
                                            final int totalBattleCount = data.optInt("_totalBattleCount", 0);
                                            data.toString();
                                            // A game request needs a non-empty id, name, level and
                                            // action; roomId and imageUrl are not checked and may
                                            // be null.
                                            if (id != null
                                                    && !id.isEmpty()
                                                    && name != null
                                                    && !name.isEmpty()
                                                    && level != null
                                                    && !level.isEmpty()
                                                    && action != null
                                                    && !action.isEmpty()
                                                    && action.equals("game_request")) {
                                                // Logged-in users get an in-app dialog and the
                                                // system notification is suppressed; otherwise
                                                // OneSignal displays it unchanged.
                                                if (PrefsHelper.getBoolean(BaseActivity.this, "is_user_logged")) {
                                                    StatsDialog.Listener listener =
                                                            new StatsDialog.Listener() {
                                                                // Starts a game against the sender. The payload
                                                                // becomes a UserFriend passed as the second user,
                                                                // together with the room id, the question language
                                                                // id and the accept flag.
                                                                @Override
                                                                public void onRightClicked() {
                                                                    Intent intent = new Intent(BaseActivity.this, CategoriesActivity.class);
                                                                    int languageId = GameHelper.getQuestionLanguageId(BaseActivity.this);
                                                                    UserFriend friend = new UserFriend();
                                                                    friend.setProfilePicUrl(imageUrl);
                                                                    // id and level must be decimal strings, or
                                                                    // Integer.valueOf throws NumberFormatException; "7"
                                                                    // gives 7, while "seven" fails.
                                                                    friend.setId(Integer.valueOf(id));
                                                                    friend.setName(name);
                                                                    friend.setLevel(Integer.valueOf(level));
                                                                    // Constructor order is total, victories, losses,
                                                                    // matching the payload's _totalBattleCount,
                                                                    // _victories and _loose.
                                                                    friend.setBattleStatistics(new BattleStatistics(totalBattleCount, victories, loose));
                                                                    intent.putExtra("language_id", languageId);
                                                                    intent.putExtra("accept_friend_game", true);
                                                                    intent.putExtra("second_user", friend);
                                                                    intent.putExtra("game_room_id", roomId);
                                                                    startActivity(intent);
                                                                }

                                                                @Override
                                                                public void onCloseClicked() {
                                                                    // Close and onLeftClicked (StatsDialog's right area,
                                                                    // decline) both delete the room reference for roomId.
                                                                    GameHelper.deleteReference(getRoomDBRef(roomId));
                                                                }

                                                                @Override
                                                                public void onLeftClicked() {
                                                                    GameHelper.deleteReference(getRoomDBRef(roomId));
                                                                }
                                                            };
                                                    // Shows the sender's picture, name, level and battle
                                                    // stats from the payload. The level is parsed with
                                                    // Integer.valueOf before show, so a non-numeric
                                                    // level throws before anything appears and complete
                                                    // is never reached.
                                                    new StatsDialog.Builder(BaseActivity.this, listener)
                                                            .setLeft(
                                                                    getString(R.string.accept_request),
                                                                    getDrawable(R.drawable.ic_baseline_done_24),
                                                                    ContextCompat.getColor(BaseActivity.this, R.color.md_grey_900),
                                                                    true)
                                                            .setRight(
                                                                    getString(R.string.decline_request),
                                                                    getDrawable(R.drawable.ic_baseline_clear_24),
                                                                    ContextCompat.getColor(BaseActivity.this, R.color.green_600),
                                                                    true)
                                                            .setTitle(getString(R.string.game_request_title))
                                                            .setDetail(imageUrl)
                                                            .setRank(Integer.valueOf(level))
                                                            .setSubtitle(name)
                                                            .setStats(new BattleStatistics(totalBattleCount, victories, loose))
                                                            .build()
                                                            .show();
                                                    // Completing with null tells OneSignal not to
                                                    // display this notification, because the dialog
                                                    // replaces it.
                                                    notification.complete(null);
                                                } else {
                                                    notification.complete(notification.getNotification());
                                                }
                                            } else if (id != null
                                                    && !id.isEmpty()
                                                    && name != null
                                                    && !name.isEmpty()
                                                    && level != null
                                                    && !level.isEmpty()
                                                    && action != null
                                                    && !action.isEmpty()
                                                    && action.equals("friendship")) {
                                                // Friend requests follow the same field checks and
                                                // login rule as game requests, with action
                                                // "friendship".
                                                if (PrefsHelper.getBoolean(BaseActivity.this, "is_user_logged")) {
                                                    StatsDialog.Listener listener =
                                                            new StatsDialog.Listener() {
                                                                @Override
                                                                public void onCloseClicked() {
                                                                    // Closing refreshes whichever friend-list screen is
                                                                    // in front; on other screens it does nothing.
                                                                    if (BaseActivity.this instanceof FollowRequestsActivity) {
                                                                        FollowRequestsActivity.refreshScreen((FollowRequestsActivity) BaseActivity.this);
                                                                    } else if (BaseActivity.this instanceof FriendsActivity) {
                                                                        FriendsActivity.callServices((FriendsActivity) BaseActivity.this);
                                                                    }
                                                                }

                                                                @Override
                                                                public void onLeftClicked() {
                                                                    // Deletes the friend request identified by the
                                                                    // sender's id. Both callbacks are empty, so no
                                                                    // screen is refreshed afterwards.
                                                                    FriendApi.deleteFriendRequest(BaseActivity.this, new DeleteFriendRequestCallback() {
                                                                        @Override
                                                                        public void onSuccess(ApiCall response) {
                                                                        }

                                                                        @Override
                                                                        public void onError(String message) {
                                                                        }
                                                                    }, id);
                                                                }

                                                                @Override
                                                                public void onRightClicked() {
                                                                    // Sets the request to ACTIVE using the sender's id,
                                                                    // with 0 as the last argument, and on success
                                                                    // reloads the friends list if that screen is
                                                                    // showing.
                                                                    FriendApi.updateFriendRequest(
                                                                            BaseActivity.this, new UpdateFriendRequestCallback() {
                                                                                @Override
                                                                                public void onSuccess(FriendApi.FriendStatus status, int requestId) {
                                                                                    if (BaseActivity.this instanceof FriendsActivity) {
                                                                                        FriendsActivity.callServices((FriendsActivity) BaseActivity.this);
                                                                                    }
                                                                                }

                                                                                @Override
                                                                                public void onError(String message) {

                                                                                }
                                                                            }, FriendApi.FriendStatus.ACTIVE, id, 0);

                                                                }
                                                            };
                                                    // Same layout as the game-request dialog but with
                                                    // the contact-request title; the level parse can
                                                    // throw here in the same way.
                                                    new StatsDialog.Builder(BaseActivity.this, listener)
                                                            .setLeft(
                                                                    getString(R.string.accept_request),
                                                                    getDrawable(R.drawable.ic_baseline_done_24),
                                                                    ContextCompat.getColor(BaseActivity.this, R.color.md_grey_900),
                                                                    true)
                                                            .setRight(
                                                                    getString(R.string.decline_request),
                                                                    getDrawable(R.drawable.ic_baseline_clear_24),
                                                                    ContextCompat.getColor(BaseActivity.this, R.color.green_600),
                                                                    true)
                                                            .setTitle(getString(R.string.contact_request_title))
                                                            .setDetail(imageUrl)
                                                            .setRank(Integer.valueOf(level))
                                                            .setSubtitle(name)
                                                            .setStats(new BattleStatistics(totalBattleCount, victories, loose))
                                                            .build()
                                                            .show();
                                                    notification.complete(null);
                                                } else {
                                                    notification.complete(notification.getNotification());
                                                }
                                            } else {
                                                // Any other action, or a payload missing a required
                                                // field, is displayed as a normal notification.
                                                notification.complete(notification.getNotification());
                                            }
                                        }
                                    },
                                    25L);
                        } else {
                            notification.complete(notification.getNotification());
                        }
                    }
                });
    }


    /**
     * Reuses the receiver if one exists, then registers it for CONNECTIVITY_ACTION broadcasts.
     */
    private void startReceivingConnectionUpdates() {
        if (networkChangeReceiver == null)
            networkChangeReceiver = new NetworkChangeReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkChangeReceiver, intentFilter);
    }

    /**
     * These getters let subclasses share the Firestore and Realtime Database handles fetched in
     * onCreate; they return null before onCreate runs.
     */
    public FirebaseFirestore getDb() {
        return db;
    }

    public FirebaseDatabase getFirebaseDatabase() {
        return firebaseDatabase;
    }

    /**
     * Resolves the rooms node and then roomId under the root; for example, roomId "abc" gives the
     * rooms child "abc". Deleting this node is how a game request is declined.
     */
    public DatabaseReference getRoomDBRef(String roomId) {
        return rootRef.child(getString(R.string.rooms)).child(roomId);
    }

    public DatabaseReference getRootRef() {
        return rootRef;
    }

    /**
     * Opens the system details page for this package; NEW_TASK starts it in its own task.
     */
    private void goSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Static entry point so anonymous listeners can reach the private goSettings.
     */
    public static void openAppSettings(BaseActivity activity) {
        activity.goSettings();
    }

    /**
     * Offers a guest the choice to cancel or, with the right button, log out through
     * NavigationHelper.
     */
    public void showGuestErrorDialog() {
        PromptDialog.Listener listener = new PromptDialog.Listener() {
            @Override
            public void onCloseClicked() {

            }

            @Override
            public void onLeftClicked() {

            }

            @Override
            public void onRightClicked() {
                NavigationHelper.logout(BaseActivity.this);
            }
        };
        new PromptDialog.Builder(this, listener)
                .setLeft(getString(R.string.cancel), getDrawable(R.drawable.ic_baseline_done_24),
                        ContextCompat.getColor(this, R.color.md_grey_900), true)
                .setRight(getString(R.string.btn_try_again), getDrawable(R.drawable.ic_baseline_clear_24),
                        ContextCompat.getColor(this, R.color.green_600), true)
                .setTitle(getString(R.string.guest_user_error))
                .setIcon(getDrawable(R.drawable.ic_baseline_perm_identity_24))
                .build()
                .show();
    }

}
