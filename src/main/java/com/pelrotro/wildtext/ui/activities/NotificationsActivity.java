/*
 * Shows three notification switches (vibration, friend requests, messages) and saves each change
 * to the server. setUiParameters sets their starting states from the cached AppState.userSettings,
 * and each switch's listener sends its setting under the "notification" category as the string
 * "true" or "false". When a save fails the switch is flipped back, and the reverting flag keeps
 * that flip from sending another save. A successful save changes nothing further on this screen.
 */
package com.pelrotro.wildtext.ui.activities;

import app.state.AppState;
import app.state.UiHelper;

import click.ClickBinder;

import callback.ActionCallback;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.pelrotro.wildtext.R;
import com.pelrotro.wildtext.ui.BaseActivity;

import java.util.List;

import app.api.UserSettingsApi;

import network.ApiCall;

import settings.UserSetting;

public class NotificationsActivity extends BaseActivity {

    private static final String TAG = "NotificationsActivity";
    private ImageView btnBack;
    /** True while a failed save flips a switch back, so that flip sends no save of its own. */
    private boolean reverting;
    /**
     * Each switch maps to one setting key, saved under the notification category and read back by
     * that key in setUiParameters.
     */
    private SwitchMaterial switchVibration;
    private SwitchMaterial switchFriendRequest;
    private SwitchMaterial switchMessageNotification;
    private ScrollView rootView;
    private TextView tvTitle;
    private TextView switchVibrationLabel;
    private TextView switchFriendRequestLabel;
    private TextView switchMessageNotificationLabel;

    /**
     * Static accessors to the switches of a given instance.
     */
    public static SwitchMaterial getSwitchFriendRequest(NotificationsActivity activity) {
        return activity.switchFriendRequest;
    }

    public static SwitchMaterial getSwitchMessageNotification(NotificationsActivity activity) {
        return activity.switchMessageNotification;
    }

    public static SwitchMaterial getSwitchVibration(NotificationsActivity activity) {
        return activity.switchVibration;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_notifications);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void afterUiInitializedAndParametersAreSetted() {
        super.afterUiInitializedAndParametersAreSetted();
    }

    @Override
    public void initializeUi() {
        super.initializeUi();
        btnBack=findViewById(R.id.btnBack);
        rootView=findViewById(R.id.RootView);
        switchVibration=findViewById(R.id.switchVibration);
        switchFriendRequest=findViewById(R.id.switchFriendRequest);
        switchMessageNotification=findViewById(R.id.switchMessageNotification);
        switchVibrationLabel=findViewById(R.id.switchVibrationLabel);
        switchFriendRequestLabel=findViewById(R.id.switchFriendRequestLabel);
        switchMessageNotificationLabel=findViewById(R.id.switchMessageNotificationLabel);

        tvTitle = findViewById(R.id.tvTitle);
        UiHelper.applyDefaultTypeface(this, tvTitle);
        UiHelper.applyTypeface(this,switchVibrationLabel, UiHelper.getBodyFont(this));
        UiHelper.applyTypeface(this,switchFriendRequestLabel, UiHelper.getBodyFont(this));
        UiHelper.applyTypeface(this,switchMessageNotificationLabel, UiHelper.getBodyFont(this));
    }

    @Override
    public void setClickListener() {
        super.setClickListener();
        ClickBinder.clicks(btnBack)
                .bind(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The back button acts like the system back action.
                        onBackPressed();
                    }
                });

        // On a failed save each switch is flipped back to its previous state
        switchVibration.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The listener fires for user taps and for setChecked calls alike; only the revert
                // made in onError is filtered out here.
                if (reverting) return;
                ActionCallback callback = new ActionCallback() {

                    @Override
                    public void onError(String str) {
                        // setChecked fires this listener again; while reverting it sends no save.
                        reverting = true;
                        // Inverts the state the switch shows when the error arrives rather than
                        // restoring a stored value, so a tap made while the save is pending
                        // changes which state it returns to.
                        switchVibration.setChecked(!switchVibration.isChecked());
                        reverting = false;
                    }

                    @Override
                    public void onSuccess(ApiCall caller, List returnedObject) {

                    }
                };

                // Example: turning the switch on sends key notification_vibration with value
                // "true"; setUiParameters reads the same key back and counts only "true" as on.
                UserSettingsApi.saveUserSettings(NotificationsActivity.this, callback, "notification", "notification_vibration", isChecked?"true":"false");
            }
        });

        switchFriendRequest.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (reverting) return;

                ActionCallback callback = new ActionCallback() {

                    @Override
                    public void onError(String str) {
                        // Same revert as for vibration, guarded by the one flag that all three
                        // switches share.
                        reverting = true;
                        switchFriendRequest.setChecked(!switchFriendRequest.isChecked());
                        reverting = false;
                    }

                    @Override
                    public void onSuccess(ApiCall caller, List returnedObject) {

                    }
                };

                // Saved under friend_request_notification, the key setUiParameters reads for this
                // switch.
                UserSettingsApi.saveUserSettings(NotificationsActivity.this, callback, "notification", "friend_request_notification", isChecked?"true":"false");
            }
        });

        switchMessageNotification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (reverting) return;
                ActionCallback callback = new ActionCallback() {

                    @Override
                    public void onError(String str) {
                        reverting = true;
                        switchMessageNotification.setChecked(!switchMessageNotification.isChecked());
                        reverting = false;
                    }

                    @Override
                    public void onSuccess(ApiCall caller, List returnedObject) {

                    }
                };

                // Saved under message_notification, the key setUiParameters reads for this switch.
                UserSettingsApi.saveUserSettings(NotificationsActivity.this, callback, "notification", "message_notification", isChecked?"true":"false");
            }
        });
    }

    @Override
    public void setUiParameters() {
        super.setUiParameters();

        // Initial switch states come from AppState.userSettings. When it is null or empty, the switches
        // keep their layout defaults.
        List<UserSetting> settings = AppState.userSettings;
        // Every entry is checked against all three keys; if a key repeats, the last entry sets the
        // switch, and any value other than "true" leaves it off.
        if (settings != null && settings.size() > 0) {
            for(UserSetting setting : settings) {
                if (setting.getKey().equals("notification_vibration")) {
                    switchVibration.setChecked(setting.getValue().equals("true"));
                }
                if (setting.getKey().equals("friend_request_notification")) {
                    switchFriendRequest.setChecked(setting.getValue().equals("true"));
                }
                if (setting.getKey().equals("message_notification")) {
                    switchMessageNotification.setChecked(setting.getValue().equals("true"));
                }
            }
        }
    }

}
