// Stand-in for the Facebook SDK's AppLinkData: the deferred install link, which is only ever one a test has set.
package com.facebook.applinks;

import android.content.Context;
import android.net.Uri;

public class AppLinkData {
    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }

    private static Uri deferredLink;
    private final Uri targetUri;

    AppLinkData(Uri targetUri) { this.targetUri = targetUri; }

    /** Test call: the link this install came from (null: an organic install). */
    public static synchronized void setDeferredLink(Uri link) { deferredLink = link; }

    /** Answers on a background thread, as the SDK does. */
    public static void fetchDeferredAppLinkData(Context context, CompletionHandler handler) {
        Uri link;
        synchronized (AppLinkData.class) { link = deferredLink; }
        new Thread(() -> handler.onDeferredAppLinkDataFetched(link == null ? null : new AppLinkData(link))).start();
    }

    @Override
    public String toString() { return "AppLinkData{targetUri=" + targetUri + "}"; }
}
