package com.pelrotro.wildtext;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import app.api.UserApi;
import app.api.model.LoginResult;
import app.state.AppState;
import app.state.PrefsHelper;
import callback.GuestUserCallback;
import network.ApiCall;
import standin.GameServer;

/** Shared steps of the screen tests: the stand-in server, the paused main looper, screens, a logged-in guest. */
public final class TestSupport {
    private TestSupport() {
    }

    /** The host's part, before anything touches App: the stand-in server, and media info for App's player (a day long, so
     *  that its looping keeps no event on the main looper while a test idles for minutes). */
    public static void startServer() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(86_400_000, 0));
        GameServer.start();
    }

    /** Runs the main looper (its clock moving with real time) until the condition holds, at most ms. */
    public static boolean idleUntil(BooleanSupplier condition, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        return true;
    }

    /** Runs the main looper for ms of its clock. */
    public static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    public static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Starts the screen that the given one started last, or returns null when it started none. */
    @SuppressWarnings("unchecked")
    public static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) return null;
        try {
            return launch((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Creates a fresh guest account on the server and logs it in the way LoginActivity does. */
    public static void loginGuest(Activity activity) throws Exception {
        startServer();
        JSONObject json = new JSONObject().put("uuid", UUID.randomUUID().toString()).put("sex", 9);
        final LoginResult[] result = new LoginResult[1];
        UserApi.createGuestUser(activity, new GuestUserCallback() {
            @Override
            public void onSuccess(ApiCall apiCall, LoginResult loginResult) {
                result[0] = loginResult;
            }

            @Override
            public void onError(String errorMessage) {
                throw new AssertionError(errorMessage);
            }
        }, json);
        assertTrue("no guest account", idleUntil(() -> result[0] != null, 10000));
        PrefsHelper.putString(activity, "api_access_token", result[0].getAccessToken());
        PrefsHelper.putBoolean(activity, "is_user_logged", true);
        AppState.currentUser = result[0].getUser();
    }

    /** The texts of the visible text views under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        if (root.getVisibility() != View.VISIBLE) return out;
        if (root instanceof TextView && ((TextView) root).getText().length() > 0) out.add(((TextView) root).getText().toString());
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(texts(((ViewGroup) root).getChildAt(i)));
        }
        return out;
    }

    /** A POST (body) or GET (body null) to the stand-in server as the holder of token. */
    public static JSONObject http(String token, String path, JSONObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + GameServer.port() + "/" + path).openConnection();
        if (token != null) c.setRequestProperty("Authorization", "Bearer " + token);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream o = c.getOutputStream()) {
                o.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
