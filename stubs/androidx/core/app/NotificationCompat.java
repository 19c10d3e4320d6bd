// Stand-in for androidx.core.app.NotificationCompat: Builder and BigTextStyle over android.app.Notification.Builder.
package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public class NotificationCompat {
    public static class Builder {
        private final Notification.Builder b;

        public Builder(Context context, String channelId) {
            // Uses the platform constructor that takes a channel id, which exists only from
            // Android 8.0; the real compat builder also works on older releases.
            b = new Notification.Builder(context, channelId);
        }

        public Builder setSmallIcon(int icon) {
            b.setSmallIcon(icon);
            return this;
        }

        public Builder setContentTitle(CharSequence title) {
            b.setContentTitle(title);
            return this;
        }

        public Builder setContentText(CharSequence text) {
            b.setContentText(text);
            return this;
        }

        public Builder setAutoCancel(boolean autoCancel) {
            b.setAutoCancel(autoCancel);
            return this;
        }

        public Builder setContentIntent(PendingIntent intent) {
            b.setContentIntent(intent);
            return this;
        }

        public Builder setStyle(Style style) {
            b.setStyle(style.style);
            return this;
        }

        public Notification build() {
            return b.build();
        }
    }

    public abstract static class Style {
        Notification.Style style;
    }

    public static class BigTextStyle extends Style {
        public BigTextStyle() {
            style = new Notification.BigTextStyle();
        }

        public BigTextStyle bigText(CharSequence text) {
            ((Notification.BigTextStyle) style).bigText(text);
            return this;
        }
    }
}
