/*
 * Shows the incoming follow requests in a one-column list that can be searched, accepted or
 * deleted. Each onResume runs callGetFriendRequestsService. It shows the loading overlay, fetches
 * the requests through FriendApi, stores them in static fields and builds a new
 * FollowRequestAdapter over that list. Accept and delete call FriendApi. On success they remove
 * the item from the stored list, reapply the search text through the adapter's filter and switch
 * to the empty layout once nothing is left. Views, list and adapter are static so the static
 * service methods and their callbacks can reach them, which means initializeUi must run before any
 * of those methods.
 */
package com.pelrotro.wildtext.ui.activities;

import app.api.FriendApi;
import network.ApiCall;
import callback.FollowupRequestsCallback;
import callback.DeleteFriendRequestCallback;
import callback.UpdateFriendRequestCallback;
import click.ClickBinder;
import app.dialog.PromptDialog;
import followrequestclick.FollowRequestClickListener;
import app.state.UiHelper;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.pelrotro.wildtext.R;
import com.pelrotro.wildtext.adapter.followRequest.FollowRequestAdapter;
import com.pelrotro.wildtext.model.userFriendService.UserFriend;
import com.pelrotro.wildtext.ui.BaseActivityWithToolbar;

import java.util.List;

public class FollowRequestsActivity extends BaseActivityWithToolbar {
    private static final String TAG = "FollowRequestsActivity";

    /**
     * Static like the other views below, so the static callbacks can change its visibility; every
     * initializeUi call overwrites it with the views of the newest instance.
     */
    private static FrameLayout followRequestsLayout;
    private static FrameLayout emptyFollowRequestsLayout;
    private static RecyclerView followRequestsRecylerView;
    private static FollowRequestAdapter followRequestAdapter;
    /**
     * Null until the first successful fetch, then replaced on each one; it is the same list object
     * passed to the adapter and the one accept and delete remove items from.
     */
    private static List<UserFriend> followRequestList;
    private ImageView btnBack;
    private EditText etSearchFollowRequests;

    private static FrameLayout rootView;
    private static TextView loadingBg;
    private static SpinKitView loading;

    @Override
    public void afterUiInitializedAndParametersAreSetted() {
        super.afterUiInitializedAndParametersAreSetted();
    }

    @Override
    public void initializeUi() {
        super.initializeUi();
        rootView = findViewById(R.id.root_view_activity_follow_request);
        loadingBg = findViewById(R.id.tv_loading_text);
        loading = findViewById(R.id.spin_kit);

        btnBack = findViewById(R.id.iv_btn_back);
        emptyFollowRequestsLayout = findViewById(R.id.fl_empty_follow_requests);
        followRequestsLayout = findViewById(R.id.fl_follow_requests);
        followRequestsRecylerView = findViewById(R.id.rv_follow_requests);
        etSearchFollowRequests = findViewById(R.id.et_search_follow_requests);
        // Each keystroke filters the adapter with the whole current text; typing before the first
        // successful fetch does nothing, because the adapter is still null then.
        etSearchFollowRequests.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(getFollowRequestAdapter()!=null){
                    getFollowRequestAdapter().getFilter().filter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The search field and the empty-state layout are set after the whole tree, so their fonts
        // are the last ones applied to them.
        UiHelper.applyDefaultTypeface(this,rootView);
        UiHelper.applyTypeface(this,etSearchFollowRequests,UiHelper.getBodyFont(this));
        UiHelper.applyTypeface(this,emptyFollowRequestsLayout,UiHelper.getMediumFont(this));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so any view lookup done during the base class's
        // onCreate already finds these views.
        setContentView(R.layout.activity_follow_request);
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Refetches every time the screen comes to the front, so the list reflects changes made
        // elsewhere; a successful fetch replaces the old adapter.
        callGetFriendRequestsService(this);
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
    public void setUiParameters() {
        super.setUiParameters();
    }


    public static FrameLayout getEmptyFollowRequestsLayout() {
        return emptyFollowRequestsLayout;
    }

    public static FollowRequestAdapter getFollowRequestAdapter() {
        return followRequestAdapter;
    }

    public static List getFollowRequestList() {
        return followRequestList;
    }

    public static FrameLayout getFollowRequestsLayout() {
        return followRequestsLayout;
    }

    public static RecyclerView getFollowRequestsRecylerView() {
        return followRequestsRecylerView;
    }

    public static void setFollowRequestAdapter(FollowRequestAdapter followRequestAdapter) {
        FollowRequestsActivity.followRequestAdapter = followRequestAdapter;
    }

    public static void setFollowRequestList(List followRequestList) {
        FollowRequestsActivity.followRequestList = followRequestList;
    }

    /**
     * Shows the overlay and fetches the incoming requests; on success it rebuilds the list UI, and
     * on error it only hides the overlay, leaving the previous list and frame visibility as they
     * were.
     */
    private static void callGetFriendRequestsService(Activity activity) {
        setLoadingVisible(true);
        FriendApi.getIncomingFollowupRequests(activity, new FollowupRequestsCallback() {
            @Override
            public void onError(String errorMessage) {
                setLoadingVisible(false);
            }

            @Override
            public void onSuccess(ApiCall apiCall, List friendRequestList) {
                setLoadingVisible(false);
                setFollowRequestList(friendRequestList);
                // Picks which frame is shown: with 3 requests the list frame is visible and the
                // empty frame invisible, with 0 it is the other way round. INVISIBLE keeps the
                // hidden frame's space in the layout.
                if (getFollowRequestList().size() > 0) {
                    getFollowRequestsLayout().setVisibility(View.VISIBLE);
                    getEmptyFollowRequestsLayout().setVisibility(View.INVISIBLE);
                } else {
                    getEmptyFollowRequestsLayout().setVisibility(View.VISIBLE);
                    getFollowRequestsLayout().setVisibility(View.INVISIBLE);
                }

                // Delete asks for confirmation first, while accept goes straight to the service.
                FollowRequestClickListener followRequestClickListener =  new FollowRequestClickListener() {
                    @Override
                    public void onDeleteClick(UserFriend friendRequest) {
                        // Only the right (confirm) button deletes; cancel and close leave the
                        // request untouched.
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
                                deleteFriend(friendRequest, activity);
                            }
                        };

                        PromptDialog dialog = new PromptDialog.Builder(activity, listener)
                                .setLeft(activity.getString(R.string.cancel), activity.getDrawable(R.drawable.bg_ds_green), ContextCompat.getColor(activity, R.color.gray_1E1E1E), true)
                                .setRight(activity.getString(R.string.confirm), activity.getDrawable(R.drawable.bg_ds_red_1), ContextCompat.getColor(activity, R.color.red_B3261E), true)
                                .setTitle(activity.getString(R.string.are_you_sure))
                                .setIcon(activity.getDrawable(R.drawable.bg_inf_price_icon))
                                .build();
                        dialog.show();
                    }

                    @Override
                    public void onAcceptClick(UserFriend friendRequest) {
                        acceptFriend(friendRequest,activity);
                    }
                };

                // Span count 1 gives one request per row; a fresh adapter is built on every
                // successful fetch and replaces the previous one in the RecyclerView.
                GridLayoutManager layoutManager = new GridLayoutManager(activity, 1);
                setFollowRequestAdapter(new FollowRequestAdapter(activity, getFollowRequestList(), followRequestClickListener));
                getFollowRequestsRecylerView().setLayoutManager(layoutManager);
                getFollowRequestsRecylerView().setAdapter(getFollowRequestAdapter());
            }
        });
    }

    /**
     * Marks the request ACTIVE, keyed by its id as a string; on error only the overlay is hidden
     * and the request stays in the list.
     */
    private static void callAcceptFriendService(UserFriend friendRequest, Activity activity){
        setLoadingVisible(true);
        FriendApi.updateFriendRequest(activity, new UpdateFriendRequestCallback() {
            @Override
            public void onError(String errorMessage) {
                setLoadingVisible(false);
            }

            @Override
            public void onSuccess(FriendApi.FriendStatus status, int responseCode) {
                setLoadingVisible(false);
                // remove(Object) drops the first element equal to friendRequest and does nothing
                // if none matches. The adapter then filters again with the current search text.
                getFollowRequestList().remove(friendRequest);
                getFollowRequestAdapter().getFilter().filter(((EditText) activity.findViewById(R.id.et_search_follow_requests)).getText());
                // Only the switch to the empty state happens here; while items remain, both frames
                // keep their current visibility.
                if(getFollowRequestList().size()== 0){
                    getEmptyFollowRequestsLayout().setVisibility(View.VISIBLE);
                    getFollowRequestsLayout().setVisibility(View.INVISIBLE);
                }
            }
        },FriendApi.FriendStatus.ACTIVE,String.valueOf(friendRequest.getId()),0);
    }

    /**
     * Deletes the request by its id as a string. On success it follows the same steps as accept:
     * drop the item, refilter with the current search text, and show the empty frame if the list
     * is now empty.
     */
    private static void callDeleteFriendService(UserFriend friendRequest, Activity activity){
        setLoadingVisible(true);
        FriendApi.deleteFriendRequest(activity, new DeleteFriendRequestCallback() {
            @Override
            public void onError(String errorMessage) {
                setLoadingVisible(false);
            }

            @Override
            public void onSuccess(ApiCall apiCall) {
                setLoadingVisible(false);
                getFollowRequestList().remove(friendRequest);
                getFollowRequestAdapter().getFilter().filter(((EditText) activity.findViewById(R.id.et_search_follow_requests)).getText());
                if(getFollowRequestList().size()== 0){
                    getEmptyFollowRequestsLayout().setVisibility(View.VISIBLE);
                    getFollowRequestsLayout().setVisibility(View.INVISIBLE);
                }
            }
        },String.valueOf(friendRequest.getId()));
    }

    /**
     * acceptFriend is called from onAcceptClick and deleteFriend from the confirm button of the
     * delete dialog; both only forward to the private service calls.
     */
    public static void acceptFriend(UserFriend friendRequest, Activity activity){
        callAcceptFriendService(friendRequest, activity);
    }

    public static void deleteFriend(UserFriend friendRequest, Activity activity){
        callDeleteFriendService(friendRequest, activity);
    }

    public static void setLoadingVisible(boolean isVisible) {
        showLoadingView(isVisible);
    }

    /**
     * Reloads the requests for the given activity through the same path onResume uses.
     */
    public static void refreshScreen(Activity activity){
        callGetFriendRequestsService(activity);
    }

    /**
     * Needs initializeUi to have set rootView and the loading views. While loading, every view
     * under rootView is disabled so the list and buttons can't be used until the call ends; GONE
     * hides the text and spinner without keeping their space.
     */
    private static void showLoadingView(boolean isVisible) {
        //if is visible, make it disabled
        UiHelper.setEnabledRecursive(!isVisible, rootView);
        loadingBg.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        loading.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }
}
