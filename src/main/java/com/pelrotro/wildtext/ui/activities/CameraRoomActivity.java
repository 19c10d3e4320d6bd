/*
 * Lists camera-room users from AppConfig2.cameraRoomUsers in a RecyclerView and lets the user
 * message or video-call one of them. currentList is handed to the adapter once, so filterData
 * refills that same list in place and notifies the adapter instead of replacing it. The header
 * shows the current user's coins and stream minutes, with buttons for the store and a balance
 * dialog. Messaging needs premium or VIP. Video calls need camera and microphone permission and
 * pass the chosen user's key, profile and name to CallRequestWaitActivity through fields set
 * before the permission check.
 */
package com.pelrotro.wildtext.ui.activities;

import app.state.AnalyticsTracker;
import app.state.AppConfig2;
import app.state.AppState;
import app.state.AppUtils;
import app.state.NavigationHelper;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrotro.wildtext.R;
import com.pelrotro.wildtext.model.CameraRoom.CameraRoomAdapter;
import com.pelrotro.wildtext.model.chat.UserLite;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import callroom.CameraRoomData;

import pub.devrel.easypermissions.EasyPermissions;

public class CameraRoomActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {
    private CameraRoomAdapter cameraRoomAdapter;
    /**
     * womanList and manList hold the source data, and currentList is the copy the adapter
     * displays.
     */
    private ArrayList<CameraRoomData> womanList, manList, currentList;
    private ImageView filterWoman, filterMan;
    /**
     * These hold the last user picked for a video call, so a permission grant that arrives later
     * can still reach that user.
     */
    private String otherUserKey = "", otherUserProfile = "", otherUserName = "";
    private Activity activity;
    private AnalyticsTracker firebaseAppsFlyerLogManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_room2);
        initView();
    }


    private void initView() {
        activity = this;
        findViewById(R.id.ivAddCoins).setOnClickListener(view -> {
            openCoinsLayout();
        });

        ((TextView) findViewById(R.id.tvCoins)).setText(AppUtils.getCurrentUser(activity).getUserCoinsString());
        findViewById(R.id.ivAdd10Min).setOnClickListener(view -> {
            IncomingCallActivity.showBalanceDialog(activity, null, true);
        });

        findViewById(R.id.ivBack).setOnClickListener(view -> {
            openHomeLayout();
        });
        ((TextView) findViewById(R.id.tvTime)).setText(AppUtils.getCurrentUser(activity).getUserStreamMinutesString());

        filterWoman = findViewById(R.id.filterWoman);
        filterMan = findViewById(R.id.fitlerMan);
        filterWoman.setOnClickListener(view -> {
            filterData(true);
        });

        filterMan.setOnClickListener(view -> {
            filterData(false);
        });

        womanList = new ArrayList<>();
        manList = new ArrayList<>();
        currentList = new ArrayList<>();

        RecyclerView recyclerView = findViewById(R.id.room_list_rv);
        cameraRoomAdapter = new CameraRoomAdapter(activity, currentList, new CameraRoomAdapter.CameraRoomListener() {
            @Override
            public void onMessageButton(String wildKey, int profile, String otherUserName, boolean isOnline) {
                if (AppState.isPremium || AppState.currentUser.isVip()) {
                    UserLite user = new UserLite();
                    user.setUuid(AppUtils.parseUserId(wildKey));
                    user.setLevel(1);
                    user.setName(otherUserName);
                    user.setImageUrl(String.valueOf(profile));
                    Intent intent = new Intent(CameraRoomActivity.this.activity, ChatActivity.class);
                    intent.putExtra("receiver_user", user);
                    intent.putExtra("wild_key", wildKey);
                    startActivity(intent);
                    finish();
                } else NavigationHelper.openStoreIfNotGuest(CameraRoomActivity.this.activity);

            }

            @Override
            public void onVideoCallButton(String otherUserKey, int otherUserProfile, String otherUserName) {
                // The picked user is stored before onVideoCall, because the retry after a
                // permission grant calls onVideoCall with no arguments.
                CameraRoomActivity.this.otherUserKey = otherUserKey;
                CameraRoomActivity.this.otherUserProfile = String.valueOf(otherUserProfile);
                CameraRoomActivity.this.otherUserName = otherUserName;
                firebaseAppsFlyerLogManager.logVideoCallButtonClicked(CameraRoomActivity.this.activity);
                onVideoCall();
            }
        });
        recyclerView.setAdapter(cameraRoomAdapter);
        Call_API_Get_List();
        // The tracker is created after the adapter. It is ready for the click callbacks, because
        // those only run after initView returns.
        firebaseAppsFlyerLogManager = new AnalyticsTracker(activity);
        firebaseAppsFlyerLogManager.logVideoCallRoom(activity);

    }

    private void openCoinsLayout() {
        AppUtils.startActivity(activity, StoreActivity.class, false);
    }

    private void openHomeLayout() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen
    }

    private void filterData(boolean status) {
        // The list is cleared first, so switching filters replaces the rows instead of appending
        // to them.
        currentList.clear();

        // true shows the women and highlights the woman icon with its "_p" drawable; false does
        // the same for the men.
        if (status) {
            currentList.addAll(womanList);
            filterWoman.setImageResource(R.drawable.ic_woman_p);
            filterMan.setImageResource(R.drawable.ic_man);
        } else {
            currentList.addAll(manList);
            filterWoman.setImageResource(R.drawable.ic_woman);
            filterMan.setImageResource(R.drawable.ic_man_p);
        }
        cameraRoomAdapter.notifyDataSetChanged();
    }


    /**
     * Only womanList is filled, from AppConfig2.cameraRoomUsers and shuffled on each creation. The
     * screen always opens on the woman filter.
     */
    private void Call_API_Get_List() {
        womanList.addAll(AppConfig2.cameraRoomUsers);
        Collections.shuffle(womanList);
        filterData(true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // The request code is ignored. onVideoCall checks both permissions again and asks once
        // more if one is still missing.
        onVideoCall();
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
    }

    private void onVideoCall() {
        // Both permissions are needed; if either is missing, both are requested with request code
        // 0.
        if (EasyPermissions.hasPermissions(activity, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)) {
            Bundle bundle = new Bundle();
            // The profile is the adapter's int as text, which CallRequestWaitActivity parses back
            // into a drawable id unless it is "0".
            bundle.putString("profile", otherUserProfile);
            bundle.putString("name", otherUserName);
            bundle.putString("otherUserKey", otherUserKey);
            AppUtils.openActivity(activity, CallRequestWaitActivity.class, bundle, true);
        } else {
            EasyPermissions.requestPermissions(activity, activity.getString(R.string.you_need_permissions_for_video_calls), 0, Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO);
        }
    }
}
