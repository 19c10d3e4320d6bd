package app.state;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import app.api.model.StreamViewer;

import com.pelrotro.wildtext.App;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * App-wide helpers: foreground tracking, navigation, delays, resources and the stream user.
 */
public abstract class AppUtils {

    public interface UserCallback {
        void onResult(String status, JSONArray data, StreamViewer user);
    }

    public interface StreamListener {
        void onMessage(String function, JSONArray messages, String tag);
    }

    private static final ApiClient.ApiCallback IGNORE = new ApiClient.ApiCallback() {
        @Override
        public void onResult(String status, JSONArray data) {
        }

        @Override
        public void onFailure() {
        }
    };
    private static Activity resumedActivity;
    private static StreamListener streamListener;

    /** Called for every resumed activity (also by AppInitializer's lifecycle callbacks). */
    public static void onActivityResumed(Activity activity) {
        resumedActivity = activity;
    }

    public static void onActivityPaused(Activity activity) {
        if (resumedActivity == activity) {
            resumedActivity = null;
        }
    }

    /** True while one of the app's activities is in the foreground. */
    public static boolean canShowDialog() {
        return resumedActivity != null;
    }

    public static boolean isLoggedIn() {
        return PrefsHelper.getBoolean(App.Companion.getInstance(), "is_user_logged");
    }

    public static void openActivity(Activity activity, Class<?> target, Bundle extras, boolean finish) {
        Intent intent = new Intent(activity, target);
        if (extras != null) {
            intent.putExtras(extras);
        }
        activity.startActivity(intent);
        if (finish) {
            activity.finish();
        }
    }

    public static void startActivity(Activity activity, Class<?> target, boolean finish) {
        openActivity(activity, target, null, finish);
    }

    /** Runs the task on the main thread after delayMs; the returned handler can cancel it. */
    public static Handler runDelayed(Runnable task, long delayMs) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(task, delayMs);
        return handler;
    }

    public static Drawable getDrawable(Context context, int id) {
        return context.getDrawable(id);
    }

    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }

    public static String getString(Context context, int id) {
        return context.getString(id);
    }

    /** The plain preferences file the splash writes "is_deeplink_user" to. */
    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("wildTextPreferences", Context.MODE_PRIVATE);
    }

    /** The signed-in user as the stream backend knows it (key = user id). */
    public static StreamViewer getCurrentUser(Context context) {
        String key = String.valueOf(AppState.currentUser.getId());
        if (AppState.streamViewer == null || !AppState.streamViewer.getUserKey().equals(key)) {
            String photo = AppState.currentUser.getProfilePicUrl();
            // "null" is the call screens' value for no photo
            AppState.streamViewer = new StreamViewer(key, AppState.currentUser.getName(), photo.isEmpty() ? "null" : photo, 0, AppState.currentUser.getCoins());
        }
        return AppState.streamViewer;
    }

    /** Reloads the stream minutes and coins: action "get_user" {user_key} -> data[0] {stream_minutes, user_coin}. */
    public static void fetchCurrentUser(Activity activity, UserCallback callback) {
        ApiClient.postRequest(activity, "get_user", body("user_key", getCurrentUser(activity).getUserKey()), keepUser(getCurrentUser(activity), callback));
    }

    private static ApiClient.ApiCallback keepUser(StreamViewer user, UserCallback callback) {
        return new ApiClient.ApiCallback() {
            @Override
            public void onResult(String status, JSONArray data) {
                JSONObject row = data != null ? data.optJSONObject(0) : null;
                if ("200".equals(status) && row != null) {
                    AppState.streamViewer = new StreamViewer(user.getUserKey(), user.getUserName(), user.getUserProfilePhoto(),
                            row.optInt("stream_minutes", user.getUserStreamMinutes()), row.optInt("user_coin"));
                }
                callback.onResult(status, data, AppState.streamViewer);
            }

            @Override
            public void onFailure() {
            }
        };
    }

    /** Maps a user key ("42" or "wild_user_<digits>") to an int id: its last nine digits. */
    public static int parseUserId(String key) {
        String digits = key.replaceAll("\\D", "");
        return Integer.parseInt(digits.substring(Math.max(0, digits.length() - 9)));
    }

    /** Asks the backend to push {isHiddenPush: type, otherUserKey: fromKey, otherUserName: name, otherUserProfile: profile} to toKey. */
    public static void sendStreamSignal(Activity activity, String fromKey, String toKey, String type, String name, String profile) {
        ApiClient.postRequest(activity, "send_stream_signal", body("user_key", fromKey, "other_user_key", toKey, "type", type, "name", name, "profile", profile), IGNORE);
    }

    /** Stores the FCM token of the signed-in user with the backend, which answers with the user's minutes and coins. */
    public static void updateToken(Context context, String token) {
        if (AppState.currentUser != null) {
            ApiClient.postRequest(context, "update_token", body("user_key", getCurrentUser(context).getUserKey(), "token", token),
                    keepUser(getCurrentUser(context), (status, data, user) -> { }));
        }
    }

    public static void setStreamListener(Activity activity, StreamListener listener) {
        streamListener = listener;
    }

    public static double microsToPrice(long micros) {
        return micros / 1_000_000.0;
    }

    private static JSONObject body(String... pairs) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return new JSONObject(map);
    }
}
