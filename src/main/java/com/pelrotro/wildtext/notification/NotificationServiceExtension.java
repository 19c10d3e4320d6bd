/*
 * Hooks into OneSignal's remote-notification callback. Completing the event with its own
 * notification lets OneSignal go on to display it, whereas completing with null would suppress it.
 */
package com.pelrotro.wildtext.notification;

import android.content.Context;

import com.onesignal.OSNotificationReceivedEvent;
import com.onesignal.OneSignal;

public class NotificationServiceExtension implements OneSignal.OSRemoteNotificationReceivedHandler {


    @Override
    public void remoteNotificationReceived(Context context, OSNotificationReceivedEvent notificationReceivedEvent) {
        // Display the received notification unchanged
        notificationReceivedEvent.complete(notificationReceivedEvent.getNotification());
    }
}
