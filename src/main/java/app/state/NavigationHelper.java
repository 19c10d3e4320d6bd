/*
 * Starts the app's screens from any activity: the quiz result, the store and the login. Each
 * helper builds an explicit intent and calls startActivity on the given activity without finishing
 * it.
 */
package app.state;

import android.app.Activity;
import android.content.Intent;

import com.pelrotro.wildtext.model.userFriendService.UserFriend;
import com.pelrotro.wildtext.ui.activities.LoginActivity;
import com.pelrotro.wildtext.ui.activities.QuizResultActivity;
import com.pelrotro.wildtext.ui.activities.StoreActivity;

public abstract class NavigationHelper {
    /**
     * Resets quizRunning before the result screen opens. The rival is passed as an intent extra.
     */
    public static void openQuizResult(Activity activity, Boolean isQuizResultWin, int quizResultScore, String quizResultCategoryId, UserFriend quizResultRival, boolean isBotGame) {
        AppConfig2.quizRunning = false;
        Intent quizResultIntent = new Intent(activity, QuizResultActivity.class);

        // The win flag, bot flag, score, category id and rival travel as extras under these keys,
        // which QuizResultActivity must read with the same names.
        quizResultIntent.putExtra("is_quiz_result_win", isQuizResultWin);

        quizResultIntent.putExtra("is_bot_game", isBotGame);
        quizResultIntent.putExtra("quiz_result_score", quizResultScore);
        quizResultIntent.putExtra("quiz_result_category_id", quizResultCategoryId);
        quizResultIntent.putExtra("quiz_result_rival", quizResultRival);

        activity.startActivity(quizResultIntent);
    }

    /**
     * The store opens only for users who are neither premium nor guests. The return value tells
     * the caller whether it opened. AppState.currentUser must be set.
     */
    public static boolean openStoreIfNotGuest(Activity activity) {
        if (!AppState.isPremium && !AppState.currentUser.isGuestUser()) {
            activity.startActivity(new Intent(activity, StoreActivity.class));
            return true;
        }
        return false;
    }

    public static void logout(Activity activity) {
        // The logged-in flag, API token and verification session are cleared in preferences, and
        // the in-memory verification reference is cleared as well, before the login screen opens.
        PrefsHelper.putBoolean(activity, "is_user_logged", false);
        PrefsHelper.putString(activity, "api_access_token", "");
        PrefsHelper.putString(activity, "verification_session_id", "");
        SessionState.verificationReference = "";
        // The current activity is not finished, so it stays on the back stack unless the caller
        // closes it.
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }
}
