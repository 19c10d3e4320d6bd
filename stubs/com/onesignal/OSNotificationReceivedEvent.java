// Stand-in for OneSignal's OSNotificationReceivedEvent: complete(n) shows n, complete(null) hides it.
package com.onesignal;

public class OSNotificationReceivedEvent {
    private final OSNotification notification;
    public boolean completed;
    public OSNotification shown;

    public OSNotificationReceivedEvent(OSNotification notification) { this.notification = notification; }

    public OSNotification getNotification() { return notification; }

    /**
     * Only records the choice; OneSignal's complete displays or drops it.
     */
    public synchronized void complete(OSNotification toShow) { completed = true; shown = toShow; }
}
