/*
 * Static start-up hook, called with the App instance, that sets the app's music flag from stored
 * preferences and forwards activity resume and pause events to AppUtils.
 */
package startup;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.state.AppUtils;

import com.pelrotro.wildtext.App;

/**
 * Last start-up step: restores the install attribution (an install is organic unless the splash
 * stored a deferred deep link) and tracks which activity is in the foreground.
 */
public abstract class AppInitializer {
    public static void initialize(App app) {
        // Music is on unless the preference is_deeplink_user holds true; a missing flag reads as
        // false, so a fresh install has music on.
        App.Companion.setMusicOn(!AppUtils.getPreferences(app).getBoolean("is_deeplink_user", false));
        // Only resumed and paused events are forwarded; the other five callbacks stay empty
        // because the interface requires them.
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                AppUtils.onActivityResumed(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                AppUtils.onActivityPaused(activity);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
