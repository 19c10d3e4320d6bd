/*
 * Plays whole game rounds through the app's screens: categories, matchmaking, waiting, quiz,
 * result and after-result, with AppState.currentUser as the device under test and Rival accounts
 * created straight on GameServer as the other device. The other device's side is acted out by
 * writing to the Firebase realtime database (rooms, waiting_room, users_online, users_fight) and
 * by calling the server over http, while the app's side is driven by taps and looper time. player
 * must run before a test opens any screen, since it logs in and loads lives, jokers and statistics
 * into AppState that the screens read. quiz builds its answer key from the server's own question
 * list, and answer uses that key to tap right or wrong buttons. next, tap, dialog and the other
 * static helpers wrap Robolectric's started-intent and dialog lookups with waits.
 */
package com.pelrotro.wildtext;

import static com.pelrotro.wildtext.TestSupport.follow;
import static com.pelrotro.wildtext.TestSupport.http;
import static com.pelrotro.wildtext.TestSupport.idleFor;
import static com.pelrotro.wildtext.TestSupport.idleUntil;
import static com.pelrotro.wildtext.TestSupport.launch;
import static com.pelrotro.wildtext.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.onesignal.OSNotification;
import com.onesignal.OneSignal;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.firestore.FirebaseFirestore;
import com.pelrotro.wildtext.model.gameService.QuestionItem;
import com.pelrotro.wildtext.model.userFriendService.UserFriend;
import com.pelrotro.wildtext.ui.activities.AfterResultActivity;
import com.pelrotro.wildtext.ui.activities.CallRequestWaitActivity;
import com.pelrotro.wildtext.ui.activities.CategoriesActivity;
import com.pelrotro.wildtext.ui.activities.ChatActivity;
import com.pelrotro.wildtext.ui.activities.MainActivity;
import com.pelrotro.wildtext.ui.activities.QuizResultActivity;
import com.pelrotro.wildtext.ui.activities.QuizActivity;
import com.pelrotro.wildtext.ui.activities.StoreActivity;
import com.pelrotro.wildtext.ui.activities.WaitingActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import app.api.BattleStatisticsService;
import app.api.GameLifeService;
import app.api.JokerApi;
import app.api.LevelsApi;
import app.api.UserApi;
import app.api.model.LoginResult;
import app.state.AppConfig;
import app.state.AppState;
import app.state.PrefsHelper;
import callback.GuestUserCallback;
import callbacks.BattleStatisticCallback;
import callbacks.GameLifeCallback;
import callbacks.JokersCallback;
import network.ApiCall;
import standin.GameServer;

/** The game loop through its screens: the device under test is AppState.currentUser, the rival a second account. */
@RunWith(RobolectricTestRunner.class)
public class GameJobsTest {
    /**
     * A plain activity used as the Context for API calls and preferences, so no app screen has to
     * be open for setup.
     */
    private Activity host;

    /** The other device: its account on the server and its access token. */
    static final class Rival {
        /**
         * The account id as the server numbers it; room node names use it, as in joinUser_<id>.
         */
        int id;
        /**
         * token is the rival's access token for direct http calls; name is what the app shows for
         * them.
         */
        String token, name;
    }

    @Before
    public void setUp() {
        TestSupport.startServer();
        // Resetting both Firebase stores keeps rooms and waiting entries from an earlier test out
        // of matchmaking.
        FirebaseDatabase.reset();
        FirebaseFirestore.reset();
        // what AppInfoApi.fetchSystemSettings loads from the server at start
        AppConfig.showLevelSelection = false;
        // The ad reward of 1 is what the no-lives dialog names as "Get 1 lives".
        AppConfig.adRewardLife = 1;
        AppConfig.gameDuration = 60;
        AppConfig.waitTimeForFriend = 20;
        // winAddsThePointsRaisesTheLevelAndSavesTheBattle relies on this: 198 points plus a score
        // of 3 gives 201, past 200, so the level becomes 2.
        AppConfig.minPointsPerLevel = 200;
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    // ---- categories ----

    @Test
    public void categoriesCheckLivesAndOfferStoreOrAdWhenNoneAreLeft() throws Exception {
        player(false);
        CategoriesActivity c = categories(screen(CategoriesActivity.class).putExtra("random_game", true).putExtra("language_id", 1));
        // The category list is found by its raw resource id, the same one listed and tapCategory
        // use.
        assertTrue(texts(c.findViewById(2131361996)).contains("General Knowledge"));
        String token = PrefsHelper.getString(host, "api_access_token");
        while (http(token, "useGameLife", new JSONObject()).getJSONObject("responseHeader").getInt("code") == 200) ;
        // Reloading lives writes AppState.gameLives; the callbacks are empty because only that
        // side effect is needed.
        GameLifeService.getUserGameLives(host, new GameLifeCallback() {
            public void onSuccess(ApiCall a, lives.GameLifeError l) { }
            public void onError(String m) { }
        });
        assertTrue(idleUntil(() -> AppState.gameLives.getGameLives() == 0, 10000));
        tapCategory(c, 0);
        // The dialog texts are passed as the failure message so a wrong dialog shows what it held.
        assertTrue(dialogTexts().toString(), dialogTexts().containsAll(List.of("Buy lives", "Get 1 lives\nby watching a video")));
        // peekNextStartedActivity leaves the intent in place, unlike getNextStartedActivity.
        assertNull("no game started", shadowOf(c).peekNextStartedActivity());
        // The left-hand button of the no-lives dialog leads to the store.
        dialog().findViewById(R.id.constraintLayout_left).performClick();
        assertEquals(StoreActivity.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());
    }

    // ---- random match ----

    private WaitingActivity waitForRandomOpponent() throws Exception {
        CategoriesActivity c = categories(screen(CategoriesActivity.class).putExtra("random_game", true).putExtra("language_id", 1));
        tapCategory(c, 1);
        // Category position 1 starts matchmaking; with nobody waiting the app opens its own
        // waiting screen.
        WaitingActivity w = (WaitingActivity) next(c);
        assertTrue(w.getIntent().getBooleanExtra("for_random_game", false));
        // The waiting screen already carries the round's 8 questions.
        assertEquals(8, w.getIntent().getParcelableArrayListExtra("questions").size());
        return w;
    }

    @Test
    public void randomMatchWaiterStartsTheQuizWhenAJoinerSetsFoundUserId() throws Exception {
        player(true);
        Rival bob = rival("Bob");
        WaitingActivity w = waitForRandomOpponent();
        String key = w.getIntent().getStringExtra("random_user_key"), room = PrefsHelper.getString(w, "friend_game_room_id");
        // The app's waiting entry points at its new room and records level 2, stored as a string.
        Map<?, ?> entry = (Map<?, ?>) read("waiting_room/" + key);
        assertEquals(room, entry.get("gameRoomId"));
        assertEquals("2", entry.get("levelId"));
        // Room flags are stored as the strings "true" and "false", not booleans.
        assertEquals("false", read("rooms/" + room + "/isStarted"));
        // After 1600 ms of looper time the searching text is on screen while the entry waits.
        idleFor(1600);
        assertTrue(texts(w.getWindow().getDecorView()).contains(w.getString(R.string.text_searching)));
        // the joiner's device, as CategoriesActivity's onFound writes
        db("rooms/" + room + "/isAccepted").setValue("true");
        db("rooms/" + room + "/joinUser_" + bob.id).setValue(Map.of("id", bob.id, "correctAns", 0, "wrongAns", 0));
        // foundUserId is written last because it is the field the waiting device reacts to; the
        // room and the joiner's node must exist by then.
        db("waiting_room/" + key + "/foundUserId").setValue(String.valueOf(bob.id));
        QuizActivity q = (QuizActivity) next(w);
        assertEquals(bob.id, ((UserFriend) q.getIntent().getParcelableExtra("friend")).getId());
        assertFalse(q.getIntent().getBooleanExtra("is_bot_game", false));
        // Once matched, the waiter removes its own entry so nobody else joins it.
        assertNull("own waiting entry removed", read("waiting_room/" + key));
    }

    @Test
    public void randomMatchFallsBackToABotWhenNobodyJoins() throws Exception {
        player(false);
        WaitingActivity w = waitForRandomOpponent();
        String key = w.getIntent().getStringExtra("random_user_key"), room = PrefsHelper.getString(w, "friend_game_room_id");
        // Moves time one second per pass, up to 25 s, and polls up to 100 ms after each, stopping
        // as soon as the waiting screen starts a screen.
        for (int i = 0; i < 25 && shadowOf(w).peekNextStartedActivity() == null; i++) {
            idleFor(1000);
            idleUntil(() -> shadowOf(w).peekNextStartedActivity() != null, 100);
        }
        QuizActivity q = (QuizActivity) next(w);
        assertTrue(q.getIntent().getBooleanExtra("is_bot_game", false));
        String bot = ((UserFriend) q.getIntent().getParcelableExtra("friend")).getName();
        // player(false) signs up with country code TR, so the bot is picked from the TR names.
        assertTrue("a TR player meets a TR bot: " + bot, bot.equals("Ahmet") || bot.equals("Elif"));
        // Falling back to a bot removes both the waiting entry and the room, since no other device
        // will use them.
        assertNull(read("waiting_room/" + key));
        assertNull(read("rooms/" + room));
    }

    @Test
    public void randomMatchCancelRemovesTheRoomAndTheWaitingEntry() throws Exception {
        player(true);
        WaitingActivity w = waitForRandomOpponent();
        String key = w.getIntent().getStringExtra("random_user_key"), room = PrefsHelper.getString(w, "friend_game_room_id");
        // The header's back button cancels the search.
        tap(w, R.id.btn_back_tab_head_questionTabHead);
        idleFor(100);
        assertTrue(w.isFinishing());
        assertNull(read("waiting_room/" + key));
        assertNull(read("rooms/" + room));
    }

    @Test
    public void randomMatchJoinerTakesTheWaitingEntryAndStartsTheQuiz() throws Exception {
        player(true);
        Rival bob = rival("Bob");
        // Acts out another device that is already waiting: its room at level 2 and a waiting entry
        // with an empty foundUserId.
        db("rooms/654321").setValue(Map.of("creatorUser", String.valueOf(bob.id), "level_id", "2", "isStarted", "false",
                "isAccepted", "false", "isLeave", "false"));
        db("waiting_room/k1").setValue(Map.of("userId", bob.id, "gameRoomId", "654321", "levelId", "2", "countryCode", "", "foundUserId", ""));
        CategoriesActivity c = categories(screen(CategoriesActivity.class).putExtra("random_game", true).putExtra("language_id", 1));
        // With an open entry present, the tap joins it instead of making a new room.
        tapCategory(c, 0);
        QuizActivity q = (QuizActivity) next(c);
        assertEquals(bob.id, ((UserFriend) q.getIntent().getParcelableExtra("friend")).getId());
        // The joiner adopts the waiter's room id in its preferences.
        assertEquals("654321", PrefsHelper.getString(q, "friend_game_room_id"));
        // The joiner claims the entry by writing its own id as foundUserId, which is what the
        // waiter listens for.
        assertEquals(String.valueOf(AppState.currentUser.getId()), read("waiting_room/k1/foundUserId"));
        assertEquals("true", read("rooms/654321/isStarted"));
        assertEquals("true", read("rooms/654321/isAccepted"));
        assertNotNull(read("rooms/654321/joinUser_" + AppState.currentUser.getId()));
    }

    // ---- the quiz ----

    private static final String ROOM = "777777";
    /** Question text -> the text shown on the button of its right answer, from the server's own list. */
    private final Map<String, String> key = new HashMap<>();

    /** Opens the quiz against bob in room ROOM with the server's questions (category 1, language 1, level 2). */
    private QuizActivity quiz(Rival bob, boolean bot) throws Exception {
        // The server's raw list is read directly so the test knows the right answers independently
        // of the app.
        JSONArray orig = http(null, "getQuestions/1/1/2", null).getJSONArray("results");
        for (int i = 0; i < orig.length(); i++) {
            JSONObject o = orig.getJSONObject(i);
            // The answer field holds the name of another field, and that field's value is the
            // right answer text.
            String right = o.getString(o.getString("answer"));
            // Type 2 questions are shown with yes/no buttons: a stored "true" maps to the yes
            // string, anything else to no.
            if (o.getInt("questionType") == 2) right = host.getString(right.equals("true") ? R.string.yes : R.string.no);
            key.put(o.getString("question"), right);
        }
        // A holder array, because the anonymous callbacks can only assign into an effectively
        // final variable.
        Object[] got = new Object[2];
        // Questions and the rival are loaded through the app's own APIs so the intent carries the
        // same parcelable types the screens expect.
        LevelsApi.getQuestions(host, new callback.QuestionsCallback() {
            public void onSuccess(List<QuestionItem> q, ApiCall c) { got[0] = new ArrayList<>(q); }
            public void onError(String m) { throw new AssertionError(m); }
        }, 1, 1, 2);
        UserApi.getUserDetailsById(host, new callback.FriendCallback() {
            public void onSuccess(app.api.model.UserInfo u) { got[1] = u.toUserFriend(); }
            public void onError(String m) { throw new AssertionError(m); }
        }, String.valueOf(bob.id));
        assertTrue(idleUntil(() -> got[0] != null && got[1] != null, 10000));
        int me = AppState.currentUser.getId();
        // Only a game against a person has a room: it is marked started and accepted at level 2,
        // with both players' counters at zero.
        if (!bot) db("rooms/" + ROOM).setValue(Map.of("isStarted", "true", "isAccepted", "true", "isLeave", "false", "level_id", "2",
                "joinUser_" + me, Map.of("id", me, "correctAns", 0, "wrongAns", 0),
                "joinUser_" + bob.id, Map.of("id", bob.id, "correctAns", 0, "wrongAns", 0)));
        // QuizActivity reads the room id from this preference, not from its intent.
        PrefsHelper.putString(host, "friend_game_room_id", ROOM);
        QuizActivity q = launch(QuizActivity.class, screen(QuizActivity.class).putExtra("questions", (ArrayList<QuestionItem>) got[0])
                .putExtra("category_id", "1").putExtra("friend", (UserFriend) got[1]).putExtra("is_bot_game", bot));
        // The game layout is only checked after 3100 ms of looper time.
        idleFor(3100);
        assertEquals(View.VISIBLE, q.findViewById(R.id.game_layout).getVisibility());
        return q;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the button showing the right answer of the question on screen, or one showing a wrong one. */
    private void answer(QuizActivity q, boolean right) {
        String want = key.get(text(q, R.id.tv_question));
        // The question text is the failure message, so an unknown question names itself.
        assertNotNull(text(q, R.id.tv_question), want);
        int[][] options = {{R.id.tv_a, R.id.btn_a}, {R.id.tv_b, R.id.btn_b}, {R.id.tv_c, R.id.btn_c}, {R.id.tv_d, R.id.btn_d}};
        for (int[] o : options) {
            // Skips hidden buttons, which questions with fewer options leave hidden, and taps the
            // first visible one whose text matches (right) or does not match (wrong) the key.
            if (q.findViewById(o[1]).getVisibility() == View.VISIBLE && right == text(q, o[0]).equals(want)) {
                tap(q, o[1]);
                return;
            }
        }
        throw new AssertionError("no such answer on screen");
    }

    private static Object mine(String field) {
        // Reads one of the device's own counters in ROOM; Firebase returns whole numbers as Long.
        return read("rooms/" + ROOM + "/joinUser_" + AppState.currentUser.getId() + "/" + field);
    }

    @Test
    public void quizChecksAnswersAgainstTheLetterAndKeepsBothCountersInTheRoom() throws Exception {
        player(true);
        Rival bob = rival("Bob");
        QuizActivity q = quiz(bob, false);
        // Starting the game spends one life: 5 becomes 4.
        assertTrue("one life spent", idleUntil(() -> AppState.gameLives.getGameLives() == 4, 10000));
        // Spaces are stripped because the counter's spacing around the slash is not fixed.
        assertTrue(text(q, R.id.tv_question_counter).replace(" ", "").endsWith("1/4"));
        String bobs = "rooms/" + ROOM + "/joinUser_" + bob.id + "/";
        answer(q, true);
        assertEquals(1L, mine("correctAns"));
        // Having answered first, the player waits on a dialog until the rival's counters change.
        assertTrue("waits for the opponent", dialog().isShowing());
        // A rival counter change in the room ends the wait and shows the rival's wrong count of 1.
        db(bobs + "wrongAns").setValue(1);
        idleFor(100);
        assertFalse(dialog().isShowing());
        assertEquals("1", text(q, R.id.tv_wrong_answer_count2));
        // 2100 ms of looper time moves on to the next question.
        idleFor(2100);
        assertTrue(text(q, R.id.tv_question_counter).replace(" ", "").endsWith("2/4"));
        // With the rival's answer already in the room, answering skips the wait.
        db(bobs + "correctAns").setValue(1); // the opponent answers first: no wait then
        idleFor(100);
        answer(q, false);
        assertEquals(1L, mine("wrongAns"));
        assertEquals("1", text(q, R.id.tv_wrong_answer_count));
        idleFor(2100);
        db(bobs + "correctAns").setValue(2);
        idleFor(100);
        answer(q, true);
        idleFor(2100);
        // 16000 ms with no tap lets question 4's time run out, which counts as a wrong answer.
        idleFor(16000); // question 4: the answer time runs out, a wrong answer
        assertEquals(2L, mine("wrongAns"));
        // Final tally: the player has 2 right and 2 wrong, the rival 2 right and 2 wrong, a draw.
        db(bobs + "wrongAns").setValue(2);
        idleFor(2200);
        Activity r = next(q);
        assertEquals("QuizResultActivity", r.getClass().getSimpleName());
        assertTrue("a draw counts as a win", r.getIntent().getBooleanExtra("is_quiz_result_win", false));
        // The score extra is the player's right answers, 2.
        assertEquals(2, r.getIntent().getIntExtra("quiz_result_score", -1));
        // The server still shows 4 lives after four questions, so only the start cost a life.
        assertEquals("one life for the whole game", 4, http(PrefsHelper.getString(host, "api_access_token"), "getGameLives", null)
                .getJSONObject("results").getInt("gameLives"));
    }

    @Test
    public void aBotAnswersOnItsOwnAndNothingIsWrittenToARoom() throws Exception {
        player(true);
        QuizActivity q = quiz(rival("Robo"), true);
        answer(q, true);
        // Up to 200 passes of 100 ms, 20 s in all, for the bot to answer and the quiz to move on.
        for (int i = 0; i < 200 && !text(q, R.id.tv_question_counter).replace(" ", "").endsWith("2/4"); i++) idleFor(100);
        assertTrue("question 2 once the bot answered", text(q, R.id.tv_question_counter).replace(" ", "").endsWith("2/4"));
        // The bot gives exactly one answer to question 1, right or wrong.
        assertEquals(1, Integer.parseInt(text(q, R.id.tv_correct_answer_count2)) + Integer.parseInt(text(q, R.id.tv_wrong_answer_count2)));
        assertEquals("1", text(q, R.id.tv_correct_answer_count));
        // No room node exists at all, since quiz seeds none for a bot game.
        assertNull(read("rooms/" + ROOM));
    }

    @Test
    public void jokersAreCountedOnTheServerAndDoWhatTheySay() throws Exception {
        player(true);
        Rival bob = rival("Bob");
        QuizActivity q = quiz(bob, false);
        String bobs = "rooms/" + ROOM + "/joinUser_" + bob.id + "/", token = PrefsHelper.getString(host, "api_access_token");
        // The rival has answered question 1, so the player's answers are not held by the wait
        // dialog.
        db(bobs + "correctAns").setValue(1);
        idleFor(100);
        tap(q, R.id.btn_double_answer_jkr);
        // The on-screen joker count drops to 1 once the server has counted the use.
        assertTrue(idleUntil(() -> text(q, R.id.jkr_double_answer_count).equals("1"), 10000));
        answer(q, false);
        // Under the double-answer joker the first wrong tap is not written to the room.
        assertEquals("the first wrong try does not count", 0L, mine("wrongAns"));
        answer(q, true);
        assertEquals(1L, mine("correctAns"));
        idleFor(2100);
        String before = text(q, R.id.tv_question);
        // The change-question joker swaps the question without moving the counter.
        tap(q, R.id.btn_change_question_jkr);
        assertTrue(idleUntil(() -> text(q, R.id.jkr_change_question_count).equals("1"), 10000));
        assertFalse(before.equals(text(q, R.id.tv_question)));
        // Each rival counter write puts the rival ahead before the player's answer, so no wait
        // dialog appears.
        db(bobs + "correctAns").setValue(2);
        idleFor(100);
        answer(q, true);
        idleFor(2100);
        db(bobs + "correctAns").setValue(3);
        idleFor(100);
        tap(q, R.id.btn_answer_for_me_jkr);
        assertTrue(idleUntil(() -> text(q, R.id.jkr_answer_for_me_count).equals("1"), 10000));
        // The answer-for-me joker records a right answer for the player, making 3.
        assertEquals(3L, mine("correctAns"));
        JSONArray jokers = http(token, "getJokers", null).getJSONArray("results");
        // Every joker type was used once, and the server shows a count of 1 for each.
        for (int i = 0; i < jokers.length(); i++) assertEquals(1, jokers.getJSONObject(i).getInt("jokerCount"));
    }

    @Test
    public void opponentQuittingWinsTheGame() throws Exception {
        player(true);
        QuizActivity q = quiz(rival("Bob"), false);
        // The room's leave flag alone is enough for the player to win.
        db("rooms/" + ROOM + "/isLeave").setValue("true");
        Activity r = next(q);
        assertTrue(r.getIntent().getBooleanExtra("is_quiz_result_win", false));
    }

    @Test
    public void opponentGoingOfflineWinsTheGameAndRecordsTheirLoss() throws Exception {
        player(true);
        Rival carl = rival("Carl");
        QuizActivity q = quiz(carl, false);
        // A rival marked offline in users_online ends the game as a win for the player.
        db("users_online/" + carl.id).setValue("offline");
        Activity r = next(q);
        assertTrue(r.getIntent().getBooleanExtra("is_quiz_result_win", false));
        assertTrue(idleUntil(() -> {
            try {
                // Polls the rival's own record on the server; the statistic field is spelled
                // loose.
                return http(carl.token, "user", null).getJSONObject("results").getJSONObject("battleStatistics").getInt("loose") == 1;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }, 10000));
    }

    @Test
    public void leavingTheQuizTellsTheRoomAndRecordsALoss() throws Exception {
        player(true);
        Rival bob = rival("Bob");
        QuizActivity q = quiz(bob, false);
        tap(q, R.id.btn_home);
        // The home button asks for confirmation first.
        assertTrue(dialogTexts().contains(q.getString(R.string.accept)));
        // The right-hand button confirms leaving.
        dialog().findViewById(R.id.constraintLayout_right).performClick();
        assertEquals("MainActivity", next(q).getClass().getSimpleName());
        // Leaving sets the room's leave flag so the rival's device can see it.
        assertEquals("true", read("rooms/" + ROOM + "/isLeave"));
        String token = PrefsHelper.getString(host, "api_access_token");
        assertTrue(idleUntil(() -> {
            try {
                return http(token, "getBattleStatistics", null).getJSONObject("results").getInt("loose") == 1;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }, 10000));
    }

    // ---- results ----

    private Activity result(Rival rival, boolean win, int score, boolean bot) throws Exception {
        // A minimal rival with id and name is enough for the result screen.
        UserFriend f = new UserFriend();
        f.setId(rival.id);
        f.setName(rival.name);
        PrefsHelper.putString(host, "friend_game_room_id", ROOM);
        // The room is marked started so the result screen has a room to clean up.
        db("rooms/" + ROOM + "/isStarted").setValue("true");
        return launch(QuizResultActivity.class, screen(QuizResultActivity.class).putExtra("is_quiz_result_win", win)
                .putExtra("is_bot_game", bot).putExtra("quiz_result_score", score).putExtra("quiz_result_category_id", "1")
                .putExtra("quiz_result_rival", f));
    }

    private static JSONObject user(String token) {
        try {
            // Checked exceptions are rethrown as AssertionError so this can be called inside
            // idleUntil lambdas.
            return http(token, "user", null).getJSONObject("results");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void winAddsThePointsRaisesTheLevelAndSavesTheBattle() throws Exception {
        player(true);
        String token = PrefsHelper.getString(host, "api_access_token");
        // Points are set on the server and locally to 198, two short of minPointsPerLevel.
        http(token, "updateUser", new JSONObject().put("points", 198));
        AppState.currentUser.setPoints(198);
        Activity r = result(rival("Bob"), true, 3, false);
        assertTrue(texts(r.getWindow().getDecorView()).contains(r.getString(R.string.you_win)));
        // The level update reaches the server asynchronously, so the test polls for level 2.
        assertTrue(idleUntil(() -> user(token).optInt("level") == 2, 10000));
        JSONObject me = user(token);
        assertEquals(201, me.getInt("points"));
        assertEquals(1, me.getJSONObject("battleStatistics").getInt("victories"));
        assertNull("the room is removed", read("rooms/" + ROOM));
        r.onBackPressed();
        // Back on the result screen is swallowed; the screen stays open.
        assertFalse("back stays on the result", r.isFinishing());
    }

    @Test
    public void lossToABotSavesBothRecordsAndKeepsThePoints() throws Exception {
        player(true);
        String token = PrefsHelper.getString(host, "api_access_token");
        Rival bot = rival("Robo");
        Activity r = result(bot, false, 1, true);
        assertTrue(texts(r.getWindow().getDecorView()).contains(r.getString(R.string.you_lose)));
        // A loss to a bot also records a victory on the bot's own account.
        assertTrue(idleUntil(() -> user(bot.token).optJSONObject("battleStatistics").optInt("victories") == 1, 10000));
        assertTrue(idleUntil(() -> user(token).optJSONObject("battleStatistics").optInt("loose") == 1, 10000));
        // A loss adds no points: the new account still has 0.
        assertEquals(0, user(token).getInt("points"));
    }

    @Test
    public void continueOpensTheRivalsCardAfterTheResult() throws Exception {
        player(true);
        Rival bob = rival("Bob");
        Activity r = result(bob, true, 2, false);
        tap(r, R.id.btnContinue);
        Activity a = next(r);
        assertEquals("AfterResultActivity", a.getClass().getSimpleName());
        assertEquals(bob.id, ((UserFriend) a.getIntent().getParcelableExtra("rival")).getId());
        // The default of true proves the extra was set to false and not just left out.
        assertFalse(a.getIntent().getBooleanExtra("is_friend", true));
        assertTrue(texts(a.getWindow().getDecorView()).contains("Bob"));
    }

    // ---- after the result ----

    private Activity afterResult(Rival rival, boolean friend, boolean bot) {
        UserFriend f = new UserFriend();
        f.setId(rival.id);
        f.setName(rival.name);
        // An empty picture url keeps the screen from loading an image.
        f.setProfilePicUrl("");
        return launch(AfterResultActivity.class, screen(AfterResultActivity.class).putExtra("rival", f)
                .putExtra("is_friend", friend).putExtra("is_bot_game", bot));
    }

    private static Intent started(Activity a) {
        // Consumes the intent so the next tap is checked on its own.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull(i);
        return i;
    }

    @Test
    public void afterResultActionsOpenWhatTheirLabelsSay() throws Exception {
        player(false);
        Rival bob = rival("Bob");
        Activity a = afterResult(bob, true, false);
        tap(a, R.id.btnPlayAgain);
        Intent i = started(a);
        // Play again challenges the same rival as a friend game.
        assertTrue(i.getBooleanExtra("for_friend_game", false));
        assertEquals(bob.id, ((UserFriend) i.getParcelableExtra("friend")).getId());
        tap(a, R.id.btnRandomGame);
        assertTrue(started(a).getBooleanExtra("random_game", false));
        // Messaging and video calls are tried with premium set; the flag is static and reset at
        // the end.
        AppState.isPremium = true;
        tap(a, R.id.btnMessage);
        assertEquals(ChatActivity.class.getName(), started(a).getComponent().getClassName());
        String[] both = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Camera granted but audio denied: the screen must not ask for permissions again.
        a.onRequestPermissionsResult(1, both, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertNull("a partial grant asks no more", shadowOf(a).getLastRequestedPermission());
        // With both granted, the video call button goes straight to the call request screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(both);
        tap(a, R.id.btnVideoCall);
        i = started(a);
        assertEquals(CallRequestWaitActivity.class.getName(), i.getComponent().getClassName());
        // The call screen gets the rival's id as a string under otherUserKey.
        assertEquals(String.valueOf(bob.id), i.getExtras().getString("otherUserKey"));
        tap(a, R.id.btnHome);
        i = started(a);
        assertEquals(MainActivity.class.getName(), i.getComponent().getClassName());
        // Home clears the task, so both flags must be set on the intent.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, i.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        // isPremium is static, so leaving it true would leak into later tests.
        AppState.isPremium = false;
    }

    @Test
    public void addFriendAfterTheResultSendsTheRequest() throws Exception {
        player(false);
        Rival bob = rival("Bob");
        Activity a = afterResult(bob, false, false);
        AppState.isPremium = true;
        tap(a, R.id.btnAddFriend);
        // Waits for a push to the rival whose data action is friendship, as sent through
        // GameServer.
        assertTrue(idleUntil(() -> GameServer.pushes().stream().anyMatch(p -> p.get("to").equals(bob.id)
                && "friendship".equals(((Map<?, ?>) p.get("data")).get("_action"))), 10000));
        AppState.isPremium = false;
    }

    // ---- a friend challenge ----

    private static Intent challenge(Rival friend) {
        UserFriend f = new UserFriend();
        f.setId(friend.id);
        f.setName(friend.name);
        f.setProfilePicUrl("");
        // Category screen in friend-challenge mode with the chosen friend.
        return screen(CategoriesActivity.class).putExtra("for_friend_game", true).putExtra("friend", f).putExtra("language_id", 1);
    }

    @Test
    public void friendChallengeCreatesTheRoomPushesTheRequestAndStartsWhenAccepted() throws Exception {
        player(false);
        Rival bob = rival("Bob");
        // The friend must be marked available in users_fight for the challenge to go ahead.
        db("users_fight/" + bob.id).setValue("available");
        CategoriesActivity c = categories(challenge(bob));
        tapCategory(c, 2);
        WaitingActivity w = (WaitingActivity) next(c);
        String room = PrefsHelper.getString(w, "friend_game_room_id");
        assertEquals("2", read("rooms/" + room + "/level_id"));
        // The last push sent is the game request, and it carries the new room's id.
        Map<?, ?> push = GameServer.pushes().get(GameServer.pushes().size() - 1);
        assertEquals(bob.id, push.get("to"));
        assertEquals(room, ((Map<?, ?>) push.get("data")).get("_roomId"));
        // The challenger marks itself in_game so others see it busy.
        assertEquals("in_game", read("users_fight/" + AppState.currentUser.getId()));
        // bob's device accepts and starts, as his CategoriesActivity does
        db("rooms/" + room + "/isAccepted").setValue("true");
        db("rooms/" + room + "/joinUser_" + bob.id).setValue(Map.of("id", bob.id, "correctAns", 0, "wrongAns", 0));
        // The challenger starts the quiz once its room is started.
        db("rooms/" + room + "/isStarted").setValue("true");
        QuizActivity q = (QuizActivity) next(w);
        assertEquals(bob.id, ((UserFriend) q.getIntent().getParcelableExtra("friend")).getId());
    }

    @Test
    public void friendChallengeIsRefusedWhenTheFriendIsBusyAndEndsWhenNotAccepted() throws Exception {
        player(false);
        Rival bob = rival("Bob");
        db("users_fight/" + bob.id).setValue("in_game");
        // The push count before the tap, to show that a busy friend gets no request.
        int pushes = GameServer.pushes().size();
        CategoriesActivity c = categories(challenge(bob));
        tapCategory(c, 0);
        // A busy friend gets a dialog naming them and no screen starts.
        assertTrue(dialogTexts().toString(), dialogTexts().toString().contains("Bob"));
        assertNull(shadowOf(c).peekNextStartedActivity());
        assertEquals(pushes, GameServer.pushes().size());
        db("users_fight/" + bob.id).setValue("available");
        tapCategory(c, 0);
        WaitingActivity w = (WaitingActivity) next(c);
        String room = PrefsHelper.getString(w, "friend_game_room_id");
        // Removing the room is how a refusal reaches the waiting device.
        db("rooms/" + room).removeValue(); // bob rejects the request
        idleFor(100);
        assertTrue(texts(w.getWindow().getDecorView()).contains(w.getString(R.string.text_user_not_accepted)));
        // 25 s of looper time later the screen still shows its message instead of closing itself.
        idleFor(25000);
        assertFalse("the screen stays with its message", w.isFinishing());
    }

    @Test
    public void friendAcceptsFromThePopupAndStartsInTheRoomsLevel() throws Exception {
        player(false);
        Rival bob = rival("Bob");
        // bob's device made the room (level 3) and sent the request
        db("rooms/135790").setValue(Map.of("creatorUser", String.valueOf(bob.id), "level_id", "3", "isStarted", "false",
                "isAccepted", "false", "isLeave", "false"));
        // The rival's request is sent through the server, so the push holds the same data the app
        // would receive.
        http(bob.token, "sendGameRequestNotification", new JSONObject().put("toUser", AppState.currentUser.getId())
                .put("categoryName", "Science").put("roomId", "135790"));
        Map<?, ?> push = GameServer.pushes().get(GameServer.pushes().size() - 1);
        Activity home = categories(screen(CategoriesActivity.class).putExtra("random_game", true).putExtra("language_id", 1));
        // Delivers the push data as a OneSignal notification, which makes the open screen show the
        // request popup.
        OneSignal.receiveNotification(new OSNotification(new JSONObject((Map<?, ?>) push.get("data"))));
        idleFor(100);
        assertTrue(dialogTexts().toString(), dialogTexts().contains("Bob"));
        // The left-hand button accepts and opens the categories in the challenge's mode.
        dialog().findViewById(R.id.constraintLayout_left).performClick(); // "Accept"
        CategoriesActivity c = listed((CategoriesActivity) next(home));
        tapCategory(c, 0);
        QuizActivity q = (QuizActivity) next(c);
        assertEquals(bob.id, ((UserFriend) q.getIntent().getParcelableExtra("friend")).getId());
        assertEquals("true", read("rooms/135790/isStarted"));
        assertEquals("true", read("rooms/135790/isAccepted"));
        assertNotNull(read("rooms/135790/joinUser_" + AppState.currentUser.getId()));
        // The first question checked here comes from the room's level 3, not the default level 2.
        assertEquals("In which year did the Berlin Wall fall?",
                ((QuestionItem) q.getIntent().getParcelableArrayListExtra("questions").get(0)).getQuestion());
    }

    // ---- levels and matchmaking rules ----

    @Test
    public void levelModePicksALevelBeforeTheRandomMatch() throws Exception {
        player(true);
        // Turns on the level step; setUp resets it for the next test.
        AppConfig.showLevelSelection = true;
        CategoriesActivity c = categories(screen(CategoriesActivity.class).putExtra("random_game", true).putExtra("language_id", 1));
        tapCategory(c, 0);
        Activity l = next(c);
        assertEquals("General Knowledge", text(l, R.id.tv_title));
        RecyclerView list = l.findViewById(R.id.level_recylerView);
        // The level list shows 3 levels once loaded.
        assertTrue(idleUntil(() -> list.getChildCount() == 3, 10000));
        tap(l, R.id.btn_battle);
        // Battle does nothing until a level is chosen.
        assertNull("no level picked yet", shadowOf(l).peekNextStartedActivity());
        // Picks the third level, which is level 3 in both the waiting entry and the room.
        list.getChildAt(2).performClick();
        tap(l, R.id.btn_battle);
        WaitingActivity w = (WaitingActivity) next(l);
        assertEquals("3", read("waiting_room/" + w.getIntent().getStringExtra("random_user_key") + "/levelId"));
        assertEquals("3", read("rooms/" + PrefsHelper.getString(w, "friend_game_room_id") + "/level_id"));
    }

    private static Map<String, Object> entry(int userId, String room, String country, String found) {
        // A waiting_room record at level 2; an empty found value means nobody has joined yet.
        return Map.of("userId", userId, "gameRoomId", room, "levelId", "2", "countryCode", country, "foundUserId", found);
    }

    @Test
    public void matchmakingDropsStaleAndOfflineEntriesAndSkipsOtherCountries() throws Exception {
        player(false);
        int me = AppState.currentUser.getId();
        Rival taken = rival("Taken"), abroad = rival("Abroad"), gone = rival("Gone");
        // Setting the node to null deletes it, so this user has no presence record at all.
        db("users_online/" + gone.id).setValue(null); // no status record: dropped as an offline entry
        // Every room exists and is not started, so only the entry rules decide what is removed.
        for (String r : new String[]{"100001", "100002", "100003", "100004"}) db("rooms/" + r + "/isStarted").setValue("false");
        // a is the player's own stale entry, b is already taken, c is from another country, d is
        // offline.
        db("waiting_room/a").setValue(entry(me, "100001", "TR", ""));
        db("waiting_room/b").setValue(entry(taken.id, "100002", "TR", "99"));
        db("waiting_room/c").setValue(entry(abroad.id, "100003", "DE", ""));
        db("waiting_room/d").setValue(entry(gone.id, "100004", "TR", ""));
        CategoriesActivity c = categories(screen(CategoriesActivity.class).putExtra("random_game", true).putExtra("language_id", 1));
        tapCategory(c, 0);
        WaitingActivity w = (WaitingActivity) next(c);
        assertTrue("nobody matched: an own waiting room", w.getIntent().getBooleanExtra("for_random_game", false));
        // Own, taken and offline entries are removed, and so are their rooms below.
        for (String k : new String[]{"a", "b", "d"}) assertNull(k, read("waiting_room/" + k));
        // An entry from another country is left alone rather than matched or removed.
        assertNotNull(read("waiting_room/c"));
        for (String r : new String[]{"100001", "100002", "100004"}) assertNull(r, read("rooms/" + r));
        assertNotNull(read("rooms/100003"));
    }

    @Test
    public void randomMatchWithAnOpponentTheServerDoesNotKnowUnlocksTheCategories() throws Exception {
        player(false);
        // This user is online but has no account on the server.
        db("users_online/999999").setValue("online");
        db("waiting_room/x").setValue(entry(999999, "100005", "TR", ""));
        CategoriesActivity c = categories(screen(CategoriesActivity.class).putExtra("random_game", true).putExtra("language_id", 1));
        tapCategory(c, 0);
        // The entry is claimed even though the opponent's details cannot be loaded, and the view
        // the test waits on is then GONE again.
        assertTrue(idleUntil(() -> read("waiting_room/x/foundUserId") != null && c.findViewById(2131362376).getVisibility() == View.GONE, 10000));
        tapCategory(c, 0); // the taken entry is dropped: an own waiting room
        // The claimed entry no longer counts, so the next tap opens the player's own waiting
        // screen.
        assertTrue(next(c) instanceof WaitingActivity);
    }

    // ---- the device under test and the other device ----

    /** Logs in a fresh account (guest or signed-in) and loads lives, jokers and statistics as MainActivity does. */
    private void player(boolean guest) throws Exception {
        if (guest) TestSupport.loginGuest(host);
        else {
            LoginResult[] r = new LoginResult[1];
            UserApi.createUserWithGoogle(host, new GuestUserCallback() {
                public void onSuccess(ApiCall c, LoginResult res) { r[0] = res; }
                public void onError(String m) { throw new AssertionError(m); }
            }, new JSONObject().put("name", "Me").put("email", UUID.randomUUID() + "@test.org").put("country_code", "TR"));
            assertTrue(idleUntil(() -> r[0] != null, 10000));
            // Screens read the token and the logged-in flag from preferences, as after a real
            // sign-in.
            PrefsHelper.putString(host, "api_access_token", r[0].getAccessToken());
            PrefsHelper.putBoolean(host, "is_user_logged", true);
            AppState.currentUser = r[0].getUser();
        }
        // Cleared first so the wait below only passes once these loads have filled AppState again.
        AppState.gameLives = null;
        AppState.jokers = null;
        AppState.battleStatistics = null;
        // The callbacks are empty because the services store their results in AppState themselves.
        GameLifeService.getUserGameLives(host, new GameLifeCallback() {
            public void onSuccess(ApiCall c, lives.GameLifeError l) { }
            public void onError(String m) { }
        });
        JokerApi.getJokers(host, new JokersCallback() {
            public void onSuccess(ApiCall c, List l) { }
            public void onError(String m) { }
        });
        BattleStatisticsService.getBattleStatistics(host, new BattleStatisticCallback() {
            public void onSuccess(ApiCall c, app.statistics.BattleStatistics2 s) { }
            public void onError(String m) { }
        });
        assertTrue(idleUntil(() -> AppState.gameLives != null && AppState.jokers != null && AppState.battleStatistics != null, 10000));
    }

    private Rival rival(String name) throws Exception {
        // Created straight over http, so the rival never becomes AppState.currentUser.
        JSONObject res = http(null, "createUserWithGoogle", new JSONObject().put("name", name)
                .put("email", UUID.randomUUID() + "@test.org")).getJSONObject("results");
        Rival r = new Rival();
        r.token = res.getString("access_token");
        r.id = res.getJSONObject("user").getInt("id");
        r.name = name;
        // Marked online so presence checks in matchmaking and the quiz treat the rival as present.
        db("users_online/" + r.id).setValue("online");
        return r;
    }


    static com.google.firebase.database.DatabaseReference db(String path) {
        return FirebaseDatabase.getInstance().getReference(path);
    }

    static Object read(String path) {
        // Reads the node's value once; a removed node gives null, which the tests check with
        // assertNull.
        DataSnapshot s = db(path).get().getResult();
        return s.getValue();
    }

    // ---- screens ----

    /** Waits until from has started a screen, then starts it. */
    static Activity next(Activity from) {
        // Waits up to 10 s of looper time for a started intent, then TestSupport.follow builds
        // that screen.
        assertTrue("no screen started from " + from.getClass().getSimpleName(),
                idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null, 10000));
        return follow(from);
    }

    static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        // 50 ms of looper time lets the click's posted work run.
        idleFor(50);
    }

    static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // The latest dialog is whatever was shown last, possibly one already dismissed.
        assertNotNull("no dialog", d);
        return d;
    }

    static List<String> dialogTexts() {
        return texts(dialog().getWindow().getDecorView());
    }

    static Intent screen(Class<?> c) {
        // An explicit intent for the screen class, with extras added by the callers.
        return new Intent(RuntimeEnvironment.getApplication(), c);
    }

    /** Opens the categories in the given mode and waits for the list. */
    private CategoriesActivity categories(Intent mode) {
        return listed(launch(CategoriesActivity.class, mode));
    }

    private static CategoriesActivity listed(CategoriesActivity c) {
        RecyclerView list = c.findViewById(2131361996);
        // Waits until all 3 categories are laid out, since tapCategory clicks laid-out children by
        // position.
        assertTrue("no categories", idleUntil(() -> list.getChildCount() == 3, 10000));
        return c;
    }

    private static void tapCategory(CategoriesActivity c, int position) {
        RecyclerView list = c.findViewById(2131361996);
        // Positions count laid-out children of the list, so listed must have run first.
        list.getChildAt(position).performClick();
        idleFor(50);
    }
}
