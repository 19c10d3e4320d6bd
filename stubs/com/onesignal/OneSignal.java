// Stand-in for the OneSignal 4 push SDK: device state, handlers, and test calls that deliver a notification.
package com.onesignal;

import android.content.Context;
import java.util.UUID;

public class OneSignal {
    public enum LOG_LEVEL { NONE, FATAL, ERROR, WARN, INFO, DEBUG, VERBOSE }

    public interface OSNotificationOpenedHandler { void notificationOpened(OSNotificationOpenedResult result); }
    public interface OSNotificationWillShowInForegroundHandler { void notificationWillShowInForeground(OSNotificationReceivedEvent event); }
    public interface OSRemoteNotificationReceivedHandler { void remoteNotificationReceived(Context context, OSNotificationReceivedEvent event); }

    static Context appContext;
    static String appId;
    static LOG_LEVEL logLevel, visualLevel;
    static OSNotificationOpenedHandler openedHandler;
    static OSNotificationWillShowInForegroundHandler foregroundHandler;
    private static OSDeviceState deviceState;

    public static void setLogLevel(LOG_LEVEL log, LOG_LEVEL visual) { logLevel = log; visualLevel = visual; }

    public static void initWithContext(Context context) { appContext = context.getApplicationContext(); }

    public static void setAppId(String id) { appId = id; }

    public static void setNotificationOpenedHandler(OSNotificationOpenedHandler handler) { openedHandler = handler; }

    public static void setNotificationWillShowInForegroundHandler(OSNotificationWillShowInForegroundHandler handler) { foregroundHandler = handler; }

    /**
     * Invents random UUIDs for both ids on the first call and keeps them; OneSignal reports the
     * registered push token and its server's player id.
     */
    public static synchronized OSDeviceState getDeviceState() {
        if (deviceState == null) deviceState = new OSDeviceState(UUID.randomUUID().toString(), UUID.randomUUID().toString());
        return deviceState;
    }

    /** Test call: a notification arrives while the app is in front. The manifest's NotificationServiceExtension (meta-data
     *  "com.onesignal.NotificationServiceExtension") sees it first; then the foreground handler. Returns the last event. */
    public static OSNotificationReceivedEvent receiveNotification(OSNotification notification) {
        String extension = appContext == null ? null : OSUtils.getManifestMeta(appContext, "com.onesignal.NotificationServiceExtension");
        if (extension != null) {
            OSNotificationReceivedEvent event = new OSNotificationReceivedEvent(notification);
            try {
                ((OSRemoteNotificationReceivedHandler) Class.forName(extension).getDeclaredConstructor().newInstance()).remoteNotificationReceived(appContext, event);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
            if (event.completed && event.shown == null) return event;
            // An extension that returns without calling complete leaves the notification as it
            // was, and it goes on to the foreground handler.
            if (event.completed) notification = event.shown;
        }
        OSNotificationReceivedEvent event = new OSNotificationReceivedEvent(notification);
        if (foregroundHandler != null) foregroundHandler.notificationWillShowInForeground(event);
        else event.complete(notification);
        return event;
    }

    /** Test call: the user taps a notification. */
    public static void openNotification(OSNotification notification) {
        if (openedHandler != null) openedHandler.notificationOpened(new OSNotificationOpenedResult(notification));
    }
}
