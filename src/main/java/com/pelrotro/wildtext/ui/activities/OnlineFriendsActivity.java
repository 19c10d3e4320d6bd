/*
 * Shows which of the user's friends are online and lets the user start a game with one of them. On
 * each resume the friend list is fetched through FriendApi. Its success callback installs a fresh
 * two-column grid adapter over a shared view list and, if none is registered, attaches a child
 * listener to the online-users node of the realtime database. That listener keeps a map of online
 * ids and rebuilds or trims the view list as status children arrive, while onPause detaches it and
 * empties both collections. Views, lists and adapter live in static fields reached through static
 * accessors, and each call to initializeUi overwrites them.
 */
package com.pelrotro.wildtext.ui.activities;

import app.state.GameHelper;
import app.state.UiHelper;

import callback.FriendsListCallback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.pelrotro.wildtext.R;
import com.pelrotro.wildtext.adapter.onlineFriend.OnlineFriendAdapter;
import com.pelrotro.wildtext.model.userFriendService.UserFriend;
import com.pelrotro.wildtext.ui.BaseActivityWithToolbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.api.FriendApi;

import network.ApiCall;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;

import listener.FriendClickListener;

import click.ClickBinder;

public class OnlineFriendsActivity extends BaseActivityWithToolbar {

    private static final String TAG = "OnlineFriendsActivity";

    private ImageView btnBack;
    private EditText etSearchFriends;

    /**
     * Non-null only while attached to the online-users node; the fetch callback registers a new
     * one only when this is null.
     */
    private OnlineUsersEventListener onlineUsersEventListener;

    /**
     * Static, so showLoadingView and the static getters can reach these views without an instance.
     */
    private static FrameLayout rootView, emptyOnlineFriendsLayout, onlineFriendsLayout;
    private static SpinKitView loading;
    private static TextView loadingBg;

    /**
     * friendList holds the full result of the last successful fetch; onlineFriendListForView is
     * the subset the adapter shows.
     */
    private static List<UserFriend> friendList, onlineFriendListForView; // getter

    private static RecyclerView onlineFriendsRecylerView; // getter
    /**
     * Used as a set of online user ids: the key and the value are both the database key of the
     * status child.
     */
    private static HashMap<String, String> onlineUserIdList; // getter

    private static OnlineFriendAdapter onlineFriendAdapter; // getter and setter

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is set before super.onCreate so it is already in place while the base class's
        // onCreate runs.
        setContentView(R.layout.activity_online_friends);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initializeUi() {
        super.initializeUi();
        rootView = findViewById(R.id.root_view);
        loadingBg = findViewById(R.id.loading_bg);
        loading = findViewById(R.id.loading);
        btnBack = findViewById(R.id.btn_back);
        emptyOnlineFriendsLayout = findViewById(R.id.empty_online_friends_layout);
        onlineFriendsLayout = findViewById(R.id.online_friends_layout);
        onlineFriendsRecylerView = findViewById(R.id.recyler_view);

        etSearchFriends = findViewById(R.id.et_search_friends);

        // Created here and afterwards only cleared, so each adapter built on a successful fetch
        // gets this same list object.
        onlineFriendListForView = new ArrayList<>();

        etSearchFriends.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The adapter exists only after the first successful friend fetch, so text typed
                // before that is not filtered.
                if (getOnlineFriendAdapter() == null)
                    return;
                getOnlineFriendAdapter().getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        UiHelper.applyDefaultTypeface(this, rootView);
        UiHelper.applyTypeface(this, etSearchFriends, UiHelper.getBodyFont(this));
        UiHelper.applyTypeface(this, emptyOnlineFriendsLayout, UiHelper.getMediumFont(this));

        onlineUserIdList = new HashMap<>();

    }

    @Override
    public void setUiParameters() {
        super.setUiParameters();
    }

    @Override
    public void afterUiInitializedAndParametersAreSetted() {
        super.afterUiInitializedAndParametersAreSetted();
    }

    @Override
    public void setClickListener() {
        super.setClickListener();
        ClickBinder.clicks(btnBack).bind(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // remove online user events
        if (onlineUsersEventListener != null) {
            // Detaches from the same node that getOnlinePeople attached the listener to.
            getRootRef().child(getString(R.string.content_online_users)).removeEventListener(onlineUsersEventListener);
            // lets the listener be registered again on resume, which reports every online user anew
            onlineUsersEventListener = null;
            // Both collections are cleared together: if the ids were kept while the view list was
            // emptied, the re-reported online children would be skipped as known and the list
            // would stay empty.
            getOnlineUserIdList().clear();
            getOnlineFriendListForView().clear();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first, so the friend list, the adapter and the
        // listener are set up again each time the screen returns.
        callGetFriendsService(this);
    }

    private void callGetFriendsService(final Activity activity) {
        FriendApi.getFriends(activity, new FriendsListCallback() {

            @Override
            public void onSuccess(ApiCall apiCall, List friends) {
                setLoadingVisible(false);
                setFriendList(friends);
                // At this point visibility is judged on the whole friend list, before any online
                // status has arrived; the listener later judges it on the online subset.
                updateLayoutVisibility(OnlineFriendsActivity.this, getFriendList());
                FriendClickListener friendClickListener = new FriendClickListener() {
                    @Override
                    public void onClick(final UserFriend friend) {
                        // Reads the friend-status child keyed by the friend's id once through
                        // get(), not through a persistent listener.
                        getRootRef().child(activity.getString(R.string.content_friend_status)).child(
                                String.valueOf(friend.getId())).get().addOnCompleteListener(new OnCompleteListener<DataSnapshot>() {
                            @Override
                            public void onComplete(@NonNull Task<DataSnapshot> task) {
                                // The status is read once when the friend is clicked. The game
                                // opens only when the value equals the available status; any other
                                // value, none, or a failed read, shows an alert with the friend's name.
                                if (task.isSuccessful()) {
                                    DataSnapshot dataSnapshot = task.getResult();
                                    Object userStatus = dataSnapshot.getValue();
                                    // Calling equals on the resource string means a null value
                                    // cannot throw; a missing child simply falls through to the
                                    // alert.
                                    if (activity.getString(R.string.text_user_status_available).equals(userStatus)) {
                                        openCategoriesForFriend(OnlineFriendsActivity.this, friend);
                                    } else {
                                        UiHelper.showAlertDialog(activity, friend.getName());
                                    }
                                } else {
                                    UiHelper.showAlertDialog(activity, friend.getName());
                                }
                            }
                        });
                    }
                };

                RecyclerView.LayoutManager layoutManger = new GridLayoutManager(activity, 2);
                // A new adapter is built on every success, over the shared view list, and it
                // becomes the one the search box filters.
                setOnlineFriendAdapter(new OnlineFriendAdapter(activity, getOnlineFriendListForView(), friendClickListener));
                getOnlineFriendsRecylerView().setLayoutManager(layoutManger);
                getOnlineFriendsRecylerView().setAdapter(getOnlineFriendAdapter());

                // onlineFriendListForView and onlineUserIdList are created in initializeUi and
                // emptied in onPause, so the listener registered here fills them again.
                if (getOnlineUsersEventListener(OnlineFriendsActivity.this) == null)
                    loadOnlinePeople(OnlineFriendsActivity.this);
            }

            @Override
            public void onError(String message) {
                // No online listener is registered on this path, so the empty layout stays until a
                // later resume fetches successfully.
                setLoadingVisible(false);
                getEmptyOnlineFriendsLayout().setVisibility(View.VISIBLE);
                getOnlineFriendsLayout().setVisibility(View.INVISIBLE);
            }
        });
    }

    private void getOnlinePeople() {
        // A newly added child listener is first called with onChildAdded for every child that
        // already exists, then for later changes.
        onlineUsersEventListener = new OnlineUsersEventListener(this);
        getRootRef().child(getString(R.string.content_online_users)).addChildEventListener(onlineUsersEventListener);
    }

    public class OnlineUsersEventListener implements ChildEventListener {

        public Context context;

        public OnlineUsersEventListener(Context context) {
            this.context = context;
        }

        /**
         * A cancelled listener is ignored, so the view keeps whatever it last showed.
         */
        @Override
        public void onCancelled(DatabaseError databaseError) {

        }

        @Override
        public void onChildAdded(DataSnapshot dataSnapshot, String previousChildName) {
            // An added child goes through the same path as a moved one, so the online users
            // reported at registration rebuild the view list.
            onChildMoved(dataSnapshot, previousChildName);
        }

        @Override
        public void onChildChanged(DataSnapshot dataSnapshot, String previousChildName) {

            // The child key is the user id and the value is the status string; friends are matched
            // by comparing String.valueOf(friend.getId()) with that key.
            Object userStatus = dataSnapshot.getValue();
            String userId = dataSnapshot.getKey();

            // if user is added
            if (userStatus.equals(getString(R.string.text_user_status_online))) {
                // An id already in the map is ignored entirely, with no refresh and no visibility
                // update.
                if (!getOnlineUserIdList().containsKey(userId)) {
                    getOnlineUserIdList().put(userId, userId);

                    // Unlike onChildMoved, this appends without clearing, so a friend who comes
                    // online here goes to the end of the view list rather than into friend-list
                    // order; the contains check keeps a friend from being added twice.
                    for (UserFriend friend : (List<UserFriend>) getFriendList()) { //fill onlineFriendListForView
                        if (getOnlineUserIdList().containsKey(String.valueOf(friend.getId())) && !getOnlineFriendListForView().contains(friend))
                            getOnlineFriendListForView().add(friend);
                    }

                    updateLayoutVisibility(OnlineFriendsActivity.this, getOnlineFriendListForView());
                    getOnlineFriendAdapter().notifyDataSetChanged();
                }
            } else {
                // Any value other than online is passed on, so offline is handled there and other
                // values only refresh visibility.
                onChildMoved(dataSnapshot, previousChildName);
            }

        }

        @Override
        public void onChildMoved(DataSnapshot dataSnapshot, String previousChildName) {
            // Example: friends A(1), B(2), C(3). Child 2 is added as online: map {2}, view [B].
            // Child 1 is added as online: map {1,2}, and the list is cleared and rebuilt as [A,B].
            // Child 2 changes to offline: map {1}, view [A], and the grid stays visible.
            Object userStatus = dataSnapshot.getValue();
            String userId = dataSnapshot.getKey();

            // if user is removed
            if (userStatus.equals(getString(R.string.text_user_status_offline))) {
                getOnlineUserIdList().remove(userId);

                for (UserFriend friend : (List<UserFriend>) getOnlineFriendListForView()) //delete from onlineFriendListForView
                    if (String.valueOf(friend.getId()).equals(userId)) {
                        getOnlineFriendListForView().remove(friend);
                        // Stops after the first match, because continuing a for-each loop over the
                        // ArrayList after removing from it would throw
                        // ConcurrentModificationException.
                        break;
                    }
                getOnlineFriendAdapter().notifyDataSetChanged();

            } else if (userStatus.equals(getString(R.string.text_user_status_online))) {

                if (!getOnlineUserIdList().containsKey(userId)) {
                    getOnlineUserIdList().put(userId, userId);
                    // Clearing and refilling from friendList puts the view list back in
                    // friend-list order, since every id in the map is checked again.
                    getOnlineFriendListForView().clear();

                    for (UserFriend friend : (List<UserFriend>) getFriendList()) { //fill onlineFriendListForView
                        if (getOnlineUserIdList().containsKey(String.valueOf(friend.getId())))
                            getOnlineFriendListForView().add(friend);
                    }

                    getOnlineFriendAdapter().notifyDataSetChanged();
                }

            }

            // Runs for every status value, including one that is neither online nor offline, so
            // the empty layout appears as soon as no online friend remains.
            updateLayoutVisibility(OnlineFriendsActivity.this, getOnlineFriendListForView());


        }

        /**
         * A deleted status child is ignored, so that user's id stays in the map and their card
         * stays until an offline value arrives.
         */
        @Override
        public void onChildRemoved(DataSnapshot dataSnapshot) {

        }
    }

    private void setLayoutVisibility(List<UserFriend> friends) {
        // INVISIBLE keeps the hidden layout's space, unlike the GONE used for the loading views.
        if (friends.size() > 0) {
            getOnlineFriendsLayout().setVisibility(View.VISIBLE);
            getEmptyOnlineFriendsLayout().setVisibility(View.INVISIBLE);
        } else {
            getEmptyOnlineFriendsLayout().setVisibility(View.VISIBLE);
            getOnlineFriendsLayout().setVisibility(View.INVISIBLE);
        }
    }

    private static void showLoadingView(boolean show) {
        // setEnabledRecursive is passed the opposite of show, so the root view tree is disabled
        // while loading is shown.
        UiHelper.setEnabledRecursive(!show, rootView);
        loadingBg.setVisibility(show ? View.VISIBLE : View.GONE);
        loading.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public static FrameLayout getEmptyOnlineFriendsLayout() {
        return emptyOnlineFriendsLayout;
    }

    public static List getFriendList() {
        return friendList;
    }

    public static OnlineFriendAdapter getOnlineFriendAdapter() {
        return onlineFriendAdapter;
    }

    public static List getOnlineFriendListForView() {
        return onlineFriendListForView;
    }

    /**
     * Static accessor for the instance field; the fetch callback treats null as no listener
     * attached.
     */
    public static OnlineUsersEventListener getOnlineUsersEventListener(OnlineFriendsActivity onlineFriendsActivity) {
        return onlineFriendsActivity.onlineUsersEventListener;
    }

    public static FrameLayout getOnlineFriendsLayout() {
        return onlineFriendsLayout;
    }

    public static RecyclerView getOnlineFriendsRecylerView() {
        return onlineFriendsRecylerView;
    }

    public static HashMap getOnlineUserIdList() {
        return onlineUserIdList;
    }

    public static void loadOnlinePeople(OnlineFriendsActivity onlineFriendsActivity) {
        onlineFriendsActivity.getOnlinePeople();
    }

    public static void openCategoriesForFriend(OnlineFriendsActivity onlineFriendsActivity, UserFriend friend) {
        onlineFriendsActivity.openCategoriesForFriendGame(friend);
    }

    public static void setFriendList(List friendList) {
        OnlineFriendsActivity.friendList = friendList;
    }

    private void openCategoriesForFriendGame(UserFriend friend) {
        Intent intent = new Intent(OnlineFriendsActivity.this, CategoriesActivity.class);
        // The extras mark the categories screen as a friend game and carry the clicked friend,
        // whose status was just read as available.
        intent.putExtra("language_id", GameHelper.getQuestionLanguageId(this));
        intent.putExtra("for_friend_game", true);
        intent.putExtra("friend", friend);
        startActivity(intent);
    }

    public static void setOnlineFriendAdapter(OnlineFriendAdapter onlineFriendAdapter) {
        OnlineFriendsActivity.onlineFriendAdapter = onlineFriendAdapter;
    }

    public static void setLoadingVisible(boolean visible) {
        showLoadingView(visible);
    }

    /**
     * Takes a raw List, so both the full friend list and the online subset can be passed.
     */
    public static void updateLayoutVisibility(OnlineFriendsActivity onlineFriendsActivity, List onLineFriends) {
        onlineFriendsActivity.setLayoutVisibility(onLineFriends);
    }

}
