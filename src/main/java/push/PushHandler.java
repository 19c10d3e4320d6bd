/*
 * OneSignal open handler that turns a tapped notification's additional data into extras on the
 * app's launch intent and starts that intent. Three booleans mark which popup or screen to show,
 * and the remaining extras carry the sender's details, counts and room id for it.
 */
package push;

import android.content.Context;
import android.content.Intent;

import com.onesignal.OSNotificationOpenedResult;
import com.onesignal.OneSignal;
import com.pelrotro.wildtext.model.chat.UserLite;

import org.json.JSONObject;

/**
 * Opens the app from a tapped OneSignal notification. The splash screen routes the extras built
 * from the additionalData keys (_action game_request / friendship / message, _id, _name, _image,
 * _level, _roomId, _victories, _loose, _totalBattleCount) to Main, Friends or Chat.
 */
public class PushHandler implements OneSignal.OSNotificationOpenedHandler {
    private final Context context;

    public PushHandler(Context context) {
        this.context = context;
    }

    @Override
    public void notificationOpened(OSNotificationOpenedResult result) {
        JSONObject data = result.getNotification().getAdditionalData();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // NEW_TASK is required when starting an activity from a non-activity context; CLEAR_TASK
        // drops the existing task so the launch activity starts fresh and reads these extras.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // With no additional data the launch intent is started without any extras.
        if (data != null) {
            // optString gives an empty string for a missing key, so all three flags then come out
            // false; at most one of them can be true.
            String action = data.optString("_action");
            intent.putExtra("show_game_request_popup", action.equals("game_request"));
            intent.putExtra("show_friend_request_popup", action.equals("friendship"));
            intent.putExtra("open_chat_activity", action.equals("message"));
            intent.putExtra("requester_id", data.optString("_id"));
            intent.putExtra("requester_name", data.optString("_name"));
            intent.putExtra("requester_image_url", data.optString("_image"));
            intent.putExtra("requester_level", data.optString("_level"));
            intent.putExtra("game_room_id", data.optString("_roomId"));
            // optInt gives 0 when a count is missing or not numeric.
            intent.putExtra("requester_victories", data.optInt("_victories"));
            intent.putExtra("requester_loose", data.optInt("_loose"));
            intent.putExtra("requester_total_battle_count", data.optInt("_totalBattleCount"));
            if (action.equals("message")) {
                // Only message notifications get a UserLite; here _id and _level are read as ints,
                // while requester_id and requester_level above keep their string forms.
                intent.putExtra("receiver_user", new UserLite(data.optInt("_id"), data.optString("_name"), data.optString("_image"), data.optInt("_level")));
            }
        }
        context.startActivity(intent);
    }
}
