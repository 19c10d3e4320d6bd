/*
 * Handles Firebase Cloud Messaging pushes for stream calls and plain notifications, and forwards
 * refreshed registration tokens. onMessageReceived reads the "isHiddenPush" data value and
 * dispatches on it. Invites, declines, acceptances and room-connect signals drive call screens
 * through the static activity references of MainActivity, IncomingCallActivity and
 * CallRequestWaitActivity. Any other push becomes a system notification via showNotification. Call
 * branches act only when the user is logged in, MainActivity.activity is set and
 * AppConfig2.quizRunning is false; otherwise the push is dropped.
 */
package com.pelrotro.wildtext.utils;

import app.state.AppConfig2;
import app.state.AppUtils;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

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
import com.pelrotro.wildtext.R;

public class FCMService extends FirebaseMessagingService {
    /**
     * The invite branch calls this only after checking that MainActivity.activity is non-null, and
     * from that activity's UI thread.
     */
    public static void showIncomingCall(Bundle bundle) {
        AppUtils.openActivity(MainActivity.activity, IncomingCallActivity.class, bundle, false);
    }

    /**
     * Posts a notification whose tap reopens the app at SplashScreenActivity in a fresh task, with
     * redirectPage as an extra; both callers here pass an empty redirectPage.
     */
    public static void showNotification(Context context, String title, String body, String redirectPage) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        int sdkInt = Build.VERSION.SDK_INT;
        // The importance is used only by the channel, which is created only on API 26 and above,
        // so in practice it is always IMPORTANCE_HIGH.
        int importance = sdkInt >= 24 ? NotificationManager.IMPORTANCE_HIGH : NotificationManager.IMPORTANCE_NONE;
        if (sdkInt >= 26) {
            notificationManager.createNotificationChannel(new NotificationChannel("channel-01", context.getString(R.string.notification_channel_name), importance));
        }
        Intent intent = new Intent(context, SplashScreenActivity.class);
        intent.putExtra("redirectPage", redirectPage);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Request code 0 with an identical intent makes every notification share one
        // PendingIntent; below API 31, FLAG_UPDATE_CURRENT replaces its redirectPage extra with
        // the latest value.
        PendingIntent activity = PendingIntent.getActivity(context, 0, intent, Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_MUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder style = new NotificationCompat.Builder(context, "channel-01").setSmallIcon(R.mipmap.ic_launcher).setContentTitle(title).setContentText(body).setAutoCancel(true).setContentIntent(activity).setStyle(new NotificationCompat.BigTextStyle().bigText(body));
        Random random = new Random();
        // A random id keeps each new notification beside earlier ones instead of replacing them,
        // barring a rare collision.
        notificationManager.notify(random.nextInt(), style.build());
    }

    @Override // com.google.firebase.messaging.FirebaseMessagingService
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        Context applicationContext = getApplicationContext();
        // Without the key, pushType is the string "null", so the tests below never see null and
        // such pushes reach the notification branches.
        String pushType = data.get("isHiddenPush") != null ? data.get("isHiddenPush") : "null";
        if (Objects.equals(pushType, "invited_stream")) {
            if (AppUtils.isLoggedIn() && MainActivity.activity != null && !AppConfig2.quizRunning) {
                final Bundle bundle = new Bundle();
                bundle.putString("otherUserKey", data.get("otherUserKey"));
                bundle.putString("otherUserName", data.get("otherUserName"));
                bundle.putString("otherUserProfile", data.get("otherUserProfile"));
                MainActivity.activity.runOnUiThread(new Runnable() {
                    @Override // java.lang.Runnable
                    public final void run() {
                        FCMService.showIncomingCall(bundle);
                    }
                });
            }
        } else if (Objects.equals(pushType, "decline_stream")) {
            // Decline closes the incoming-call screen if open; the rejected dialog appears only
            // when the caller's waiting screen was open.
            if (AppUtils.isLoggedIn() && MainActivity.activity != null && !AppConfig2.quizRunning) {
                Activity activity = IncomingCallActivity.activity;
                if (activity != null) {
                    activity.finish();
                }
                Activity activity2 = CallRequestWaitActivity.activity;
                if (activity2 != null) {
                    activity2.finish();
                    MainActivity.activity.runOnUiThread(new Runnable() {
                        @Override // java.lang.Runnable
                        public final void run() {
                            MainActivity.openCallRejectedDialog();
                        }
                    });
                }
            }
        } else if (Objects.equals(pushType, "accept_stream")) {
            if (AppUtils.isLoggedIn() && MainActivity.activity != null && !AppConfig2.quizRunning) {
                // callAccepted is set before the call screen opens.
                AppConfig2.callAccepted = true;
                Bundle bundle2 = new Bundle();
                bundle2.putString("otherUserKey", data.get("otherUserKey"));
                bundle2.putString("otherUserName", data.get("otherUserName"));
                bundle2.putString("otherUserProfile", data.get("otherUserProfile"));
                bundle2.putString("acceptInvite", "yes");
                // Same screen and caller fields as an invite, plus acceptInvite set to "yes".
                AppUtils.openActivity(MainActivity.activity, IncomingCallActivity.class, bundle2, false);
            }
        } else if (pushType.contains("connect_stream_room")) {
            // Payload fields: token, channel name, other user key, name and profile
            String[] parts = pushType.split("connect_stream_room%_%");
            // The text after "connect_stream_room%_%" holds the fields joined by
            // AppConfig2.streamSignalSeparator, which split treats as a regular expression. With no marker or
            // fewer than five fields, the push is ignored.
            if (parts.length < 2) {
                return;
            }
            // For example "connect_stream_room%_%abc" splits into "" and "abc"; "abc" yields one
            // field and is dropped by the next check.
            String[] split = parts[1].split(AppConfig2.streamSignalSeparator);
            if (split.length < 5) {
                return;
            }
            String token = split[0];
            String channelName = split[1];
            String otherUserKey = split[2];
            String otherUserName = split[3];
            String otherUserProfile = split[4];
            // The payload is parsed before the login and quiz check, so a malformed push returns
            // early whatever the app state.
            if (AppUtils.isLoggedIn() && MainActivity.activity != null && !AppConfig2.quizRunning) {
                // Any call screen still open on either side is closed before the stream opens.
                Activity activity3 = IncomingCallActivity.activity;
                if (activity3 != null) {
                    activity3.finish();
                }
                Activity activity4 = CallRequestWaitActivity.activity;
                if (activity4 != null) {
                    activity4.finish();
                }
                Bundle bundle3 = new Bundle();
                bundle3.putString("channelName", channelName);
                bundle3.putString("token", token);
                bundle3.putString("otherUserKey", otherUserKey);
                bundle3.putString("otherUserName", otherUserName);
                bundle3.putString("otherUserProfile", otherUserProfile);
                // firebaseKey carries the same value as otherUserKey.
                bundle3.putString("firebaseKey", otherUserKey);
                AppUtils.openActivity(MainActivity.activity, StreamActivity.class, bundle3, false);
            }
        } else if (data.size() <= 0) {
            // An empty data map means a notification-only message; requireNonNull throws
            // NullPointerException if there is no notification block either.
            RemoteMessage.Notification notification = remoteMessage.getNotification();
            Objects.requireNonNull(notification);
            showNotification(applicationContext, notification.getTitle(), remoteMessage.getNotification().getBody(), "");
        } else {
            // Data messages of no recognised type use their "title" and "body" values, which are
            // null when those keys are absent.
            showNotification(applicationContext, remoteMessage.getData().get("title"), remoteMessage.getData().get("body"), "");
        }
    }

    @Override // com.google.firebase.messaging.FirebaseMessagingService
    public void onNewToken(String token) {
        super.onNewToken(token);
        // An empty token is not forwarded to AppUtils.updateToken.
        if (!token.equals("")) {
            AppUtils.updateToken(this, token);
        }
    }
}
