/*
 * start() starts the local game server, can first create and store a guest login, then gives
 * SplashScreenActivity to run(), and passes the activity run() returns to report(). run() watches
 * only the newest activity. After each idle step it takes the next intent that activity started
 * and builds that screen, so the chain follows whatever route the app takes from the splash
 * screen. loginBefore() writes the access token and logged-in flag into the preferences the app
 * reads, so it has to finish before the splash screen is built.
 */
package com.pelrotro.wildtext;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelrotro.wildtext.ui.activities.SplashScreenActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.api.UserApi;
import app.api.model.LoginResult;
import app.state.PrefsHelper;
import callback.GuestUserCallback;
import network.ApiCall;

/**
 * The start: runs the app in Robolectric against the stand-in server, from the splash screen to the screen it settles on,
 * and prints that screen's texts (PNG under target/screens/). Run: mvn -B -q test -Dtest=StartApp [-Dwildtext.user=guest]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        TestSupport.startServer();
        // With any other value of the property, or none, no token or logged-in flag is stored
        // first, so the app starts without an account.
        if ("guest".equals(System.getProperty("wildtext.user"))) loginBefore(true);
        // 30 seconds is only the cap; run() returns earlier once 3 s pass without a new screen.
        report(run(SplashScreenActivity.class, null, 30));
    }

    /** An account made as LoginActivity makes it (guest, else Google sign-in), its token and the logged-in flag stored as the app stores them. */
    static LoginResult loginBefore(boolean guest) throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<Object> r = new AtomicReference<>();
        // A guest is sent the device's ANDROID_ID as uuid, while the Google path sends an empty
        // one. System.nanoTime() makes the email differ on each run.
        JSONObject body = new JSONObject().put("uuid", guest ? Settings.Secure.getString(a.getContentResolver(), Settings.Secure.ANDROID_ID) : "")
                .put("sex", 9).put("ip_address", "127.0.0.1").put("device_type", 1).put("push_token", "").put("player_id", "")
                .put("app_version", "1.0").put("name", "Player").put("email", "player" + System.nanoTime() + "@example.com");
        // r receives either the LoginResult or the error string, and the check below tells the two
        // apart by type.
        GuestUserCallback cb = new GuestUserCallback() {
            public void onSuccess(ApiCall apiCall, LoginResult login) { r.set(login); }
            public void onError(String message) { r.set(message); }
        };
        if (guest) UserApi.createGuestUser(a, cb, body); else UserApi.createUserWithGoogle(a, cb, body);
        // Waits at most 500 rounds (10 s of sleeps plus idling), draining the main looper each
        // round so the callback posted there can run.
        for (int i = 0; i < 500 && r.get() == null; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20); }
        // A timeout leaves r null and lands here too, so the message shows "null" or the server's
        // error text.
        if (!(r.get() instanceof LoginResult)) throw new IllegalStateException("login failed: " + r.get());
        PrefsHelper.putString(a, "api_access_token", ((LoginResult) r.get()).getAccessToken());
        PrefsHelper.putBoolean(a, "is_user_logged", true);
        a.finish();
        return (LoginResult) r.get();
    }

    /** Starts the screen and follows every started activity until nothing new starts for 3 s (at most maxSeconds). */
    static Activity run(Class<? extends Activity> first, Intent intent, int maxSeconds) throws Exception {
        System.out.println("screen: " + first.getSimpleName());
        Activity current = Robolectric.buildActivity(first, intent).setup().get();
        // The quiet timer and the deadline both start once the first screen is set up; with
        // maxSeconds 30, end is start + 30000 ms.
        long quietSince = System.currentTimeMillis(), end = quietSince + maxSeconds * 1000L;
        // Stops at the overall deadline or after 3000 ms without a new screen, whichever comes
        // first.
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < 3000) {
            // Moves the looper's clock 100 ms per round so that delayed posts of the current
            // screen fire.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            // getNextStartedActivity removes the intent from the queue, so each start is followed
            // once. Starts made later by screens that are no longer current are not seen.
            Intent next = shadowOf(current).getNextStartedActivity();
            // Intents without a component, such as implicit ones, are skipped.
            if (next != null && next.getComponent() != null) {
                Class<? extends Activity> c = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                System.out.println("screen: " + c.getSimpleName());
                // The new screen is built with the intent that started it. The previous activity
                // is not finished, only dropped from view of the loop.
                current = Robolectric.buildActivity(c, next).setup().get();
                quietSince = System.currentTimeMillis();
            }
        }
        return current;
    }

    /**
     * Walks the tree depth first and collects trimmed, non-empty texts. isShown() is false for a
     * view under a hidden ancestor, so a hidden group ends the walk of its whole subtree.
     */
    static List<String> texts(View v, List<String> out) {
        if (!v.isShown()) return out;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString().trim());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    static void report(Activity screen) throws Exception {
        View root = screen.getWindow().getDecorView();
        System.out.println("landed on: " + screen.getClass().getSimpleName());
        System.out.println("texts: " + texts(root, new ArrayList<>()));
        // The latest dialog may already be dismissed, hence the isShowing check.
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) System.out.println("dialog: " + texts(d.getWindow().getDecorView(), new ArrayList<>()));
        File png = new File("target/screens/" + screen.getClass().getSimpleName() + ".png");
        png.getParentFile().mkdirs();
        // The decor view must have been laid out, because a width or height of 0 makes
        // Bitmap.createBitmap throw.
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        // PNG is lossless, so the quality value 100 has no effect. A file of the same screen name
        // from an earlier run is overwritten.
        try (FileOutputStream o = new FileOutputStream(png)) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
        System.out.println("picture: " + png.getPath());
    }
}
