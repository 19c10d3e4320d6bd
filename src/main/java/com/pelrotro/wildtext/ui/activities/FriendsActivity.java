/*
 * Lists the user's friends in a two-column grid with search and delete, and links to adding
 * friends and to the follow requests screen. Each onResume calls callServices, which fetches the
 * friend list and the incoming follow requests. The friend fetch fills static fields and builds a
 * new FriendAdapter, while the request fetch only toggles an indicator on the follow requests
 * button. Deleting a friend asks for confirmation, then calls FriendApi, and on success removes
 * the friend from the stored list and reapplies the search text. When the launch intent carries
 * show_friend_request_popup, a StatsDialog with the requester's details lets the request be
 * handled, after which both lists are fetched again.
 */
package com.pelrotro.wildtext.ui.activities;

import app.api.FriendApi;
import network.ApiCall;
import callback.FollowupRequestsCallback;
import callback.DeleteFriendRequestCallback;
import callback.FriendsListCallback;
import callback.UpdateFriendRequestCallback;
import click.ClickBinder;
import app.dialog.PromptDialog;
import app.dialog.StatsDialog;
import callback.CategorySelectListener;
import app.state.UiHelper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.pelrotro.wildtext.R;
import com.pelrotro.wildtext.adapter.friend.FriendAdapter;
import com.pelrotro.wildtext.model.userFriendService.BattleStatistics;
import com.pelrotro.wildtext.model.userFriendService.UserFriend;
import com.pelrotro.wildtext.ui.BaseActivityWithToolbar;

import java.util.List;

public class FriendsActivity extends BaseActivityWithToolbar {
    private static final String TAG = "FriendsActivity";

    /**
     * Static, like the other views here, so the static callbacks can change their visibility;
     * initializeUi of the newest instance overwrites them.
     */
    private static FrameLayout friendsLayout;
    private static FrameLayout emptyFriendsLayout;
    private static RecyclerView friendsRecylerView;
    private static FriendAdapter friendAdapter;
    /**
     * Null until the first fetch succeeds, then set on each successful fetch and passed to the new
     * adapter; deletes remove from this same list.
     */
    private static List<UserFriend> friendList;
    private ConstraintLayout btnAddFriends;
    private ImageView btnBack;
    private ConstraintLayout btnFollowRequests;
    /**
     * Shown only while at least one incoming request exists.
     */
    private static ImageView followRequestIndicator;
    private LinearLayout bannerAd;
    private EditText etSearchFriends;
    private boolean adLoaded = false;

    private static FrameLayout rootView;
    private static TextView loadingBg;
    private static SpinKitView loading;

    @Override
    public void afterUiInitializedAndParametersAreSetted() {
        // The popup check runs here, after initializeUi has bound btnBack, which the popup
        // rebinds; the banner loads only when UiHelper.shouldShowAds allows it.
        super.afterUiInitializedAndParametersAreSetted();
        showFriendRequestPopupIfNotificationClicked();
        if(UiHelper.shouldShowAds()) {
            loadBannerAd();
        }
    }

    @Override
    public void initializeUi() {
        super.initializeUi();
        rootView = findViewById(R.id.root_view_activity_follow_request);
        loadingBg = findViewById(R.id.tv_loading_text);
        loading = findViewById(R.id.spin_kit);

        btnBack = findViewById(R.id.iv_btn_back);
        btnFollowRequests = findViewById(R.id.cl_bnt_follow_requests);
        btnAddFriends = findViewById(R.id.cl_btn_add_friend);
        emptyFriendsLayout = findViewById(R.id.fl_empty_friends);
        friendsLayout = findViewById(R.id.fl_friends);
        friendsRecylerView = findViewById(R.id.rv_friends);
        etSearchFriends = findViewById(R.id.et_search_friends);
        bannerAd = findViewById(R.id.ll_banner_ad);
        followRequestIndicator = findViewById(R.id.iv_follow_requests_indicator);
        // Filters the friend grid on every keystroke with the whole text; it is ignored until the
        // first successful fetch creates the adapter.
        etSearchFriends.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(getFriendAdapter()!=null) {
                    getFriendAdapter().getFilter().filter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        UiHelper.applyDefaultTypeface(this,rootView);
        UiHelper.applyTypeface(this,etSearchFriends,UiHelper.getBodyFont(this));
        UiHelper.applyTypeface(this,emptyFriendsLayout,UiHelper.getMediumFont(this));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so any view lookup done during the base class's
        // onCreate finds these views.
        setContentView(R.layout.activity_friends);
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Refetches friends and the request count every time the screen returns, including after
        // AddFriendActivity or FollowRequestsActivity, so the grid and indicator show their
        // changes.
        callServices(this);
    }

    @Override
    public void setClickListener() {
        super.setClickListener();

        // Each button opens its screen on top of this one; no result is read back, because
        // onResume reloads the data on return.
        ClickBinder.clicks(btnAddFriends).bind(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent addFriendActivityIntent = new Intent(FriendsActivity.this, AddFriendActivity.class);
                startActivity(addFriendActivityIntent);
            }
        });

        ClickBinder.clicks(btnFollowRequests).bind(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent followRequestsActivityIntent = new Intent(FriendsActivity.this, FollowRequestsActivity.class);
                startActivity(followRequestsActivityIntent);
            }
        });

        ClickBinder.clicks(btnBack).bind(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void setUiParameters() {
        super.setUiParameters();
    }


    public static FrameLayout getEmptyFriendsLayout() {
        return emptyFriendsLayout;
    }

    public static ImageView getFollowRequestIndicator() {
        return followRequestIndicator;
    }

    public static FriendAdapter getFriendAdapter() {
        return friendAdapter;
    }

    public static List getFriendList() {
        return friendList;
    }

    public static FrameLayout getFriendsLayout() {
        return friendsLayout;
    }

    public static RecyclerView getFriendsRecylerView() {
        return friendsRecylerView;
    }

    public static void setFriendAdapter(FriendAdapter friendAdapter) {
        FriendsActivity.friendAdapter = friendAdapter;
    }

    public static void setFriendList(List friendList) {
        FriendsActivity.friendList = friendList;
    }

    /**
     * On error, unlike the follow requests screen, the empty frame is shown and the grid hidden
     * even if friends were on screen before.
     */
    private static void callGetFriendsService(Activity activity) {
        setLoadingVisible(true);
        FriendApi.getFriends(activity, new FriendsListCallback() {
            @Override
            public void onError(String errorMessage) {
                setLoadingVisible(false);
                getEmptyFriendsLayout().setVisibility(View.VISIBLE);
                getFriendsLayout().setVisibility(View.INVISIBLE);
            }

            @Override
            public void onSuccess(ApiCall apiCall, List friendList) {
                setLoadingVisible(false);
                setFriendList(friendList);
                // With 5 friends the grid frame is shown and the empty frame hidden; with 0 it is
                // the reverse. INVISIBLE keeps the hidden frame's space.
                if (getFriendList().size() > 0) {
                    getFriendsLayout().setVisibility(View.VISIBLE);
                    getEmptyFriendsLayout().setVisibility(View.INVISIBLE);
                } else {
                    getEmptyFriendsLayout().setVisibility(View.VISIBLE);
                    getFriendsLayout().setVisibility(View.INVISIBLE);
                }

                // When the adapter reports a selected friend, a delete confirmation opens; only
                // the right (confirm) button deletes, while cancel and close do nothing.
                CategorySelectListener categorySelectListener = new CategorySelectListener() {
                    @Override
                    public void onSelected(UserFriend friend) {
                        PromptDialog.Listener listener = new PromptDialog.Listener() {
                            @Override
                            public void onCloseClicked() {
                                //no-op
                            }

                            @Override
                            public void onLeftClicked() {
                                //no-op
                            }

                            @Override
                            public void onRightClicked() {
                                deleteFriend(friend, activity);
                            }
                        };

                        PromptDialog dialog = new PromptDialog.Builder(activity, listener)
                                .setLeft(activity.getString(R.string.cancel), activity.getDrawable(R.drawable.bg_ds_green), ContextCompat.getColor(activity, R.color.gray_1E1E1E), true)
                                .setRight(activity.getString(R.string.confirm), activity.getDrawable(R.drawable.bg_ds_red_1), ContextCompat.getColor(activity, R.color.red_B3261E), true)
                                .setTitle(activity.getString(R.string.q_delete_friend))
                                .setIcon(activity.getDrawable(R.drawable.bg_inf_price_icon))
                                .build();
                        dialog.show();
                    }
                };


                // Span count 2 lays friends out two per row; each successful fetch builds a new
                // adapter and replaces the old one.
                GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
                setFriendAdapter(new FriendAdapter(activity, getFriendList(), categorySelectListener));
                getFriendsRecylerView().setLayoutManager(layoutManager);
                getFriendsRecylerView().setAdapter(getFriendAdapter());
            }
        });
    }

    /**
     * Removes a friend with the same deleteFriendRequest call used for requests, keyed by the
     * friend's id as a string. On success the friend is dropped from the list and the grid is
     * refiltered with the current search text, so an active query stays applied. The empty frame
     * appears when the last friend is gone, and on error only the overlay is hidden.
     */
    private static void callDeleteFriendService(UserFriend friend, Activity activity){
        setLoadingVisible(true);
        FriendApi.deleteFriendRequest(activity, new DeleteFriendRequestCallback() {
            @Override
            public void onError(String errorMessage) {
                setLoadingVisible(false);
            }

            @Override
            public void onSuccess(ApiCall apiCall) {
                setLoadingVisible(false);
                getFriendList().remove(friend);
                getFriendAdapter().getFilter().filter(((EditText) activity.findViewById(R.id.et_search_friends)).getText());
                if(getFriendList().size()== 0){
                    getEmptyFriendsLayout().setVisibility(View.VISIBLE);
                    getFriendsLayout().setVisibility(View.INVISIBLE);
                }
            }
        },String.valueOf(friend.getId()));
    }

    /**
     * Uses the incoming requests only for their count: with 2 pending requests the indicator
     * shows, with none it is hidden, and the list itself is not kept.
     */
    private static void callGetFriendRequestsService(Activity activity) {
        setLoadingVisible(true);
        FriendApi.getIncomingFollowupRequests(activity, new FollowupRequestsCallback() {
            @Override
            public void onError(String errorMessage) {
                setLoadingVisible(false);
            }

            @Override
            public void onSuccess(ApiCall apiCall, List friendList) {

             if (friendList.size() > 0) {
                 getFollowRequestIndicator().setVisibility(View.VISIBLE);
             } else {
                 getFollowRequestIndicator().setVisibility(View.INVISIBLE);
             }
             setLoadingVisible(false);
            }
        });
    }

    /**
     * Both calls start at once and share one loading overlay; each shows it when it starts and
     * hides it in its own callback.
     */
    public static void callServices(Activity activity) {
        callGetFriendsService(activity);
        callGetFriendRequestsService(activity);
    }

    /**
     * Public wrapper called from the confirm button of the delete dialog.
     */
    public static void deleteFriend(UserFriend friend,Activity activity){
        callDeleteFriendService(friend,activity);
    }

    public static void setLoadingVisible(boolean isVisible) {
        showLoadingView(isVisible);
    }

    /**
     * Needs initializeUi to have run. While loading, every view under rootView is disabled;
     * otherwise the text and spinner are GONE, so they take no space.
     */
    private static void showLoadingView(boolean isVisible) {
        //if is visible, make it disabled
        UiHelper.setEnabledRecursive(!isVisible, rootView);
        loadingBg.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        loading.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    private void showFriendRequestPopupIfNotificationClicked(){
        Intent launchIntent = getIntent();
        // The flag defaults to false, so launches without this extra skip the popup entirely.
        if (launchIntent.getBooleanExtra("show_friend_request_popup", false)) {

            String requesterId = launchIntent.getStringExtra("requester_id");
            String friendRequestImageUrl = launchIntent.getStringExtra("requester_image_url");
            String friendRequestName = launchIntent.getStringExtra("requester_name");
            // The level arrives as a string extra and is parsed to int, while the battle counts
            // are int extras that fall back to 0 when absent.
            int friendRequestRank = Integer.valueOf(launchIntent.getStringExtra("requester_level"));
            int friendRequestWins = launchIntent.getIntExtra("requester_victories",0);
            int friendRequestLoss = launchIntent.getIntExtra("requester_loose",0);
            int friendRequestTotalBattles = launchIntent.getIntExtra("requester_total_battle_count",0);

            // onLeftClicked (StatsDialog's right area, reject) deletes the request and onRightClicked
            // (the left area, accept) marks it ACTIVE, both by requesterId from the intent. These
            // calls do not show the overlay, and the lists refresh only on success or on close.
            StatsDialog.Listener statsDialogListener = new StatsDialog.Listener() {
                @Override
                public void onCloseClicked() {
                    // Closing the dialog also refetches both lists, so the grid and indicator stay
                    // current even when no button was chosen.
                    callServices(FriendsActivity.this);
                }

                @Override
                public void onLeftClicked() {
                    // Errors leave the screen as it is; only a successful delete refetches, which
                    // hides the indicator if this was the last pending request.
                    DeleteFriendRequestCallback callback = new DeleteFriendRequestCallback() {
                        @Override
                        public void onError(String errorMessage) {

                        }

                        @Override
                        public void onSuccess(ApiCall apiCall) {
                            callServices(FriendsActivity.this);
                        }
                    };

                    FriendApi.deleteFriendRequest(FriendsActivity.this,callback,requesterId);
                }

                @Override
                public void onRightClicked() {
                    UpdateFriendRequestCallback apiCallback = new UpdateFriendRequestCallback() {
                        @Override
                        public void onError(String errorMessage) {
                        }

                        @Override
                        public void onSuccess(FriendApi.FriendStatus status, int responseCode) {
                            callServices(FriendsActivity.this);
                        }
                    };
                    FriendApi.updateFriendRequest(FriendsActivity.this,apiCallback, FriendApi.FriendStatus.ACTIVE,requesterId,0);
                }
            };

            // The dialog is filled from the intent extras: image URL as detail, level as rank,
            // name as subtitle, and total battles, wins and losses wrapped in BattleStatistics in
            // that order.
            StatsDialog statsDialog = new StatsDialog.Builder(FriendsActivity.this,statsDialogListener)
                    .setLeft(getString(R.string.accept), getDrawable(R.drawable.bg_ds_green), ContextCompat.getColor(FriendsActivity.this, R.color.gray_1E1E1E), true)
                    .setRight(getString(R.string.reject), getDrawable(R.drawable.bg_ds_red_1), ContextCompat.getColor(FriendsActivity.this, R.color.red_B3261E), true)
                    .setTitle(getString(R.string.new_follow_up_request))
                    .setDetail(friendRequestImageUrl)
                    .setRank(friendRequestRank)
                    .setSubtitle(friendRequestName)
                    .setStats(new BattleStatistics(friendRequestTotalBattles,friendRequestWins,friendRequestLoss))
                    .build();
            statsDialog.show();

            // Opened from a notification: back leads to the main screen
            ClickBinder.clicks(btnBack).bind(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent mainActivityIntent = new Intent(FriendsActivity.this, MainActivity.class);
                    startActivity(mainActivityIntent);
                }
            });
        }
    }

    private void loadBannerAd() {
    }

}
