package com.pelrotro.wildtext.utils;

import app.state.AppConfig2;
import app.state.AppUtils;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.browser.trusted.h_2;
import androidx.core.app.A_2;
import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.pelrotro.wildtext.ui.activities.CallRequestWaitActivity;
import com.pelrotro.wildtext.ui.activities.IncomingCallActivity;
import com.pelrotro.wildtext.ui.activities.MainActivity;
import com.pelrotro.wildtext.ui.activities.SplashScreenActivity;
import com.pelrotro.wildtext.ui.activities.StreamActivity;

import java.util.Map;
import java.util.Objects;
import java.util.Random;

/**
 * Routes Firebase pushes by the "isHiddenPush" data value. Stream invite, decline, accept and
 * room-connect values open or close call screens, and any other push becomes a visible
 * notification.
 */
public class FCMService extends FirebaseMessagingService {
    public static void showIncomingCall(Bundle bundle) {
        AppUtils.openActivity(MainActivity.activity, IncomingCallActivity.class, bundle, false);
    }

    public static void showNotification(Context context, String str, String str2, String str3) {
        NotificationManager notificationManager;
        notificationManager = (NotificationManager) context.getSystemService("notification");
        int i = Build.VERSION.SDK_INT;
        // The importance value depends on SDK level. The channel is only created on API 26 and
        // above.
        int i2 = i >= 24 ? 4 : 0;
        if (i >= 26) {
            A_2.a();
            notificationManager.createNotificationChannel(h_2.a("channel-01", context.getString(2131886126), i2));
        }
        Intent intent = new Intent(context, SplashScreenActivity.class);
        intent.putExtra("redirectPage", str3);
        intent.setFlags(268468224);
        // Request code 0 with the same target activity is reused for every notification. The flag
        // value differs from API 31 on.
        PendingIntent activity = PendingIntent.getActivity(context, 0, intent, Build.VERSION.SDK_INT >= 31 ? 33554432 : 134217728);
        NotificationCompat.Builder style = new NotificationCompat.Builder(context, "channel-01").setSmallIcon(2131689474).setContentTitle(str).setContentText(str2).setAutoCancel(true).setContentIntent(activity).setStyle(new NotificationCompat.BigTextStyle().bigText(str2));
        Random random = new Random();
        // Random ids let each push add a new notification rather than replace the last one. A
        // repeated id replaces the earlier notification.
        notificationManager.notify(random.nextInt(), style.build());
    }

    @Override // com.google.firebase.messaging.FirebaseMessagingService
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        Context applicationContext = getApplicationContext();
        // A missing key becomes the literal "null", so the checks below never get a null string.
        String str = data.get("isHiddenPush") != null ? data.get("isHiddenPush") : "null";
        if (Objects.equals(str, "invited_stream")) {
            // Call pushes act only when logged in, a MainActivity instance exists and the tutorial
            // flag is false. Otherwise the push is dropped without notice.
            if (AppUtils.isLoggedIn() && MainActivity.activity != null && !AppConfig2.tutorialShown) {
                final Bundle bundle = new Bundle();
                bundle.putString("otherUserKey", data.get("otherUserKey"));
                bundle.putString("otherUserName", data.get("otherUserName"));
                bundle.putString("otherUserProfile", data.get("otherUserProfile"));
                // Posted to the UI thread because Firebase delivers this callback off the main
                // thread.
                MainActivity.activity.runOnUiThread(new Runnable() {
                    @Override // java.lang.Runnable
                    public final void run() {
                        FCMService.showIncomingCall(bundle);
                    }
                });
            }
        } else if (Objects.equals(str, "decline_stream")) {
            if (AppUtils.isLoggedIn() && MainActivity.activity != null && !AppConfig2.tutorialShown) {
                Activity activity = IncomingCallActivity.activity;
                if (activity != null) {
                    activity.finish();
                }
                Activity activity2 = CallRequestWaitActivity.activity;
                if (activity2 != null) {
                    activity2.finish();
                    // The rejected dialog shows only when a waiting screen was open. If only the
                    // incoming screen was closed, nothing is shown.
                    MainActivity.activity.runOnUiThread(new Runnable() {
                        @Override // java.lang.Runnable
                        public final void run() {
                            MainActivity.openCallRejectedDialog();
                        }
                    });
                }
            }
        } else if (Objects.equals(str, "accept_stream")) {
            if (AppUtils.isLoggedIn() && MainActivity.activity != null && !AppConfig2.tutorialShown) {
                // premiumChecked is set before the call screen opens.
                AppConfig2.premiumChecked = true;
                Bundle bundle2 = new Bundle();
                bundle2.putString("otherUserKey", data.get("otherUserKey"));
                bundle2.putString("otherUserName", data.get("otherUserName"));
                bundle2.putString("otherUserProfile", data.get("otherUserProfile"));
                bundle2.putString("acceptInvite", "yes");
                AppUtils.openActivity(MainActivity.activity, IncomingCallActivity.class, bundle2, false);
            }
        } else if (str.contains("connect_stream_room")) {
            // Payload fields: token, channel name, other user key, name and profile
            String[] parts = str.split("connect_stream_room%_%");
            // The text after "connect_stream_room%_%" holds the fields joined by
            // AppConfig2.metaTag, which split treats as a regular expression. With no marker or
            // fewer than five fields, the push is ignored.
            if (parts.length < 2) {
                return;
            }
            String str2 = parts[1];
            String[] split = str2.split(AppConfig2.metaTag);
            if (split.length < 5) {
                return;
            }
            String str3 = split[0];
            String str4 = split[1];
            String str5 = split[2];
            String str6 = split[3];
            String str7 = split[4];
            if (AppUtils.isLoggedIn() && MainActivity.activity != null && !AppConfig2.tutorialShown) {
                // Any incoming or waiting call screen is closed before the stream screen opens.
                Activity activity3 = IncomingCallActivity.activity;
                if (activity3 != null) {
                    activity3.finish();
                }
                Activity activity4 = CallRequestWaitActivity.activity;
                if (activity4 != null) {
                    activity4.finish();
                }
                Bundle bundle3 = new Bundle();
                bundle3.putString("channelName", str4);
                bundle3.putString("token", str3);
                bundle3.putString("otherUserKey", str5);
                bundle3.putString("otherUserName", str6);
                bundle3.putString("otherUserProfile", str7);
                // firebaseKey reuses the other user key.
                bundle3.putString("firebaseKey", str5);
                AppUtils.openActivity(MainActivity.activity, StreamActivity.class, bundle3, false);
            }
        } else if (data.size() <= 0) {
            RemoteMessage.Notification notification = remoteMessage.getNotification();
            Objects.requireNonNull(notification);
            showNotification(applicationContext, notification.c(), remoteMessage.getNotification().a(), "");
        } else {
            showNotification(applicationContext, remoteMessage.getData().get("title"), remoteMessage.getData().get("body"), "");
        }
    }

    @Override // com.google.firebase.messaging.FirebaseMessagingService
    public void onNewToken(String str) {
        super.onNewToken(str);
        // Empty tokens are never passed to AppUtils.updateToken.
        if (!str.equals("")) {
            AppUtils.updateToken(this, str);
        }
    }
}
