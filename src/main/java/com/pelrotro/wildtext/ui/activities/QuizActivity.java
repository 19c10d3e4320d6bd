/*
 * Runs a timed multiple-choice quiz match between the current user and one opponent, who is either
 * a friend kept in sync through Firebase Realtime Database or a simulated bot. The overridden
 * BaseActivity hooks find views, read the questions and opponent from the intent, show the profile
 * headers, and start a 3-2-1 countdown that hands off to nextQuestion; setUiParameters uses views
 * found in initializeUi, so they must run in that order. Each question restarts a whole-game timer
 * and a per-question timer, and a pick, a timeout or a joker ends in showCorrectAnswer. That
 * method either moves on or waits until the opponent's answer arrives from the room listener or
 * the bot timer. Counters are written to the room node for the opponent, and leaving, the opponent
 * going offline, or passing the last question all lead to the result screen.
 */
package com.pelrotro.wildtext.ui.activities;

import com.bumptech.glide.request.target.Target;

import app.dialog.CountdownDialog;
import app.dialog.PromptDialog;

import app.state.ApiClient;
import app.state.AppConfig;
import app.state.AppConfig2;
import app.state.AppState;
import app.state.AppUtils;
import app.state.GameHelper;
import app.state.NavigationHelper;
import app.state.PrefsHelper;
import app.state.RandomUtil;
import app.state.SoundPlayer;
import app.state.UiHelper;

import callbacks.BattleStatisticCallback;
import callbacks.GameLifeCallback;
import callbacks.JokersCallback;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.GlideException;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.github.ybq.android.spinkit.SpinKitView;
import com.pelrotro.wildtext.R;
import com.pelrotro.wildtext.model.gameService.QuestionItem;
import com.pelrotro.wildtext.model.userFriendService.UserFriend;
import com.pelrotro.wildtext.ui.BaseActivity;
import com.pelrotro.wildtext.views.StrokedTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.api.GameLifeService;
import app.api.JokerApi;

import network.ApiCall;

import app.statistics.BattleStatistics2;

import lives.GameLifeError;

import click.ClickBinder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import com.bumptech.glide.request.RequestListener;

import com.bumptech.glide.load.DataSource;

import jokers.Joker;

/**
 * Most game state lives in fields shared between click handlers, CountDownTimer callbacks, Handler
 * runnables and Firebase listeners, all of which run on the main thread, so the order in which
 * they set and clear flags drives the game.
 */
public class QuizActivity extends BaseActivity {

    private final static String TAG = "QuizActivity";
    /**
     * Filled from the "questions" extra; only the first size / 2 entries are played, and the
     * change-question joker removes an item so later entries shift down into the played range.
     */
    private ArrayList<QuestionItem> questions;
    private ConstraintLayout btnAnswerA;
    private ConstraintLayout btnAnswerB;
    private ConstraintLayout btnAnswerC;
    private ConstraintLayout btnAnswerD;
    private ConstraintLayout btnDoubleAnswerJkr;
    private ConstraintLayout btnAnswerForMeJkr;
    private ConstraintLayout btnChangeQuestionJkr;
    private ConstraintLayout bottomChatLayout;
    private StrokedTextView tvQuestion;
    private StrokedTextView tvAnswerA;
    private StrokedTextView tvAnswerB;
    private StrokedTextView tvAnswerC;
    private StrokedTextView tvAnswerD;
    private TextView timerTextView;
    private TextView remainingTimeToAnswer;
    private TextView tvQuestionCounter;
    private TextView tvUserName;
    private TextView tvFPBattleCount;
    private TextView tvFPWinCount;
    private TextView tvFPLostCount;
    private TextView tvCorrectAnswerCount;
    private TextView tvWrongAnswerCount;
    private TextView tvSPBattleCount;
    private TextView tvSPWinCount;
    private TextView tvSPLostCount;
    private TextView tvSecondUserCorrectAnswerCount;
    private TextView tvSecondUserWrongAnswerCount;
    private ScrollView rootView;
    private FrameLayout rootViewWOBg;
    private TextView loadingBg;
    private SpinKitView loading;
    private ProgressBar answerCounter;
    private ImageView questionImage;
    /**
     * Incremented inside questionRunnable after a question is displayed, so while a question is on
     * screen it holds the index of the next unplayed question; nextQuestion and nextQuestionJoker
     * both rely on that.
     */
    private int questionCounter = 0;
    private int wrongAnswerCounter = 0;
    private int correctAnswerCounter = 0;
    /**
     * Full game length in seconds, used only when the game timer starts with remainingSeconds
     * still 0, which is the first question.
     */
    private int gameTime = AppConfig.gameDuration;
    /**
     * Null until the first question is displayed; answer clicks and both timers' onFinish do
     * nothing while it is null.
     */
    private QuestionItem shownQuestion;
    /**
     * Set by the double-answer joker; while true, a wrong pick is marked but neither counted nor
     * followed by the reveal, and checkAnswer clears it after any pick.
     */
    private boolean doubleAnswerFlag = false;
    /**
     * Set by the answer-for-me joker so that the next showCorrectAnswer call counts a correct
     * answer without any pick.
     */
    private boolean answerForMeFlag = false;
    private CountDownTimer countDownTimer;
    private CountDownTimer answerCountDownTimer;
    private String categoryId;
    private ImageView userImage;
    private ImageView userStartingImage;
    private ImageView secondUserStartingImage;
    private ImageView secondUserImage;
    private ImageView userLevelAvatar;
    private ImageView userStartingLevelAvatar;
    private ImageView secondUserLevelAvatar;
    private ImageView secondUserStartingLevelAvatar;
    private TextView tvUsername;
    private TextView tvSecondUsername;
    private ImageButton btnHome;
    private ImageButton btnMessage;
    private TextView jkrDoubleAnswerCount;
    private TextView jkrChangeQuestionCount;
    private TextView jkrAnswerForMeCount;
    private ImageView noUserImage;
    private ImageView noSecondUserImage;
    private TextView tvSecondUserName;
    private final static long UI_ANIMATION_DELAY = 1000;
    private final static long UI_JOKER_ANIMATION_DELAY = 500;
    /**
     * Seconds left on the per-question timer at its last tick; handed to the waiting dialog so it
     * can count down the same remainder.
     */
    private long remainingSecondsToAnswer;
    /**
     * Kept in a field so stopTimerAndRemoveHandlerCallbacks can cancel a question that is still
     * waiting to be displayed.
     */
    private Runnable questionRunnable;
    /**
     * The three joker locks start true for the countdown, are cleared in nextQuestion for each
     * question and on a joker API error, and are set by any tap on the matching joker button.
     */
    private boolean lockFirstJokerUsage = false;
    private boolean lockSecondJokerUsage = false;
    private boolean lockThirdJokerUsage = false;
    private DatabaseReference chatDatabaseReference;
    private DatabaseReference otherUserChatDatabaseReference;
    /**
     * Created in setGameLayout, which runs before any timer or question, so
     * stopTimerAndRemoveHandlerCallbacks expects it to be non-null.
     */
    private Handler quizActivityHandler;
    private Runnable runnableGameLayout;
    private ConstraintLayout gameStartLayout;
    private TextView tvGameStartCounter;
    private LinearLayout gameLayout;
    private ValueEventListener chatListener;
    private ValueEventListener leaveListener;
    private ValueEventListener userOnlineListener;
    private ValueEventListener secondUserAnsListener;
    /**
     * Number of questions actually played: half the intent list, rounded down by integer division.
     */
    private int totalQuestionNumber;
    private UserFriend secondUser;
    /**
     * Set before this side writes the leave flag, so the room's leave listener can tell its own
     * write from the opponent's.
     */
    private boolean iLeftGame = false;
    /**
     * True once the opponent answered the current question; showCorrectAnswer uses it to choose
     * between moving on and the waiting dialog, and nextQuestion clears it.
     */
    private boolean secondUserAnswered = false;
    private CountdownDialog waitingResponseDialog;
    private Activity activity;
    /**
     * Handlers returned by AppUtils.runDelayed for the pending fade-out of the remote and local
     * chat bubbles; kept so a newer message can cancel the older fade-out.
     */
    private Handler messageHandler;
    private static final int WAIT_TIME = 2000;
    private Handler localMessageHandler;
    private ImageView noUserStartingImage;
    private ImageView noSecondUserStartingImage;
    /**
     * From the "is_bot_game" extra; bot games skip every room write and listener, simulate the
     * opponent with answerCountDownTimerForBot and send chat through the HTTP API instead.
     */
    private boolean isBotGame = false;
    private LinearLayout bannerAd;
    /**
     * Static and not final, so its value outlives an activity instance;
     * afterUiInitializedAndParametersAreSetted sets it back to 3 before each countdown.
     */
    private static int GAME_START_COUNTER = 3;
    private boolean adLoaded = false;
    /**
     * Simulates the bot's answer for one question; it is cancelled and rebuilt for every question
     * in bot games.
     */
    private CountDownTimer answerCountDownTimerForBot;
    /**
     * Whole-game seconds left at the last tick; the game timer is cancelled between questions and
     * rebuilt from this value. Example: with 120 s total, after 30 s it reads 90, and the next
     * question's timer starts at 90.
     */
    private long remainingSeconds;


    /**
     * Calls GameLifeService.sync with a callback whose methods are empty, so this screen ignores
     * both outcomes.
     */
    private void callUseGameLifeService() {
        GameLifeService.sync(this, new GameLifeCallback() {
            @Override
            public void onError(String message) {

            }

            @Override
            public void onSuccess(ApiCall apiCall, GameLifeError gameLifeErrorResponse) {

            }
        });
    }

    /**
     * requestWindowFeature must come before setContentView, as Android requires, and the layout is
     * set before super.onCreate runs.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_quiz);
        super.onCreate(savedInstanceState);

    }

    /**
     * Finds every view, reads the category_id, friend and is_bot_game extras, and attaches the
     * incoming chat listener. secondUser is used without a null check here, so the intent must
     * carry "friend" in bot games too.
     */
    @Override
    public void initializeUi() {
        super.initializeUi();
        activity = this;
        rootView = findViewById(R.id.sv_quiz_root);
        rootViewWOBg = findViewById(R.id.fl_quiz_root_wo_bg);
        loadingBg = findViewById(R.id.tv_loading_bg);
        loading = findViewById(R.id.pb_loading);
        answerCounter = findViewById(R.id.answer_counter);
        questionImage = findViewById(R.id.iv_question_image);
        tvQuestion = findViewById(R.id.tv_question);
        tvAnswerA = findViewById(R.id.tv_a);
        tvAnswerB = findViewById(R.id.tv_b);
        tvAnswerC = findViewById(R.id.tv_c);
        tvAnswerD = findViewById(R.id.tv_d);
        btnAnswerA = findViewById(R.id.btn_a);
        btnAnswerB = findViewById(R.id.btn_b);
        btnAnswerC = findViewById(R.id.btn_c);
        btnAnswerD = findViewById(R.id.btn_d);
        UiHelper.applyDefaultTypeface(this, rootView);
        btnHome = findViewById(R.id.btn_home);
        btnMessage = findViewById(R.id.btn_message);
        userImage = findViewById(R.id.iv_user_image);
        noUserImage = findViewById(R.id.iv_no_user_image);
        userLevelAvatar = findViewById(R.id.level_avatar_user);
        userStartingImage = findViewById(R.id.user_starting_image);
        noUserStartingImage = findViewById(R.id.no_user_starting_image);
        userStartingLevelAvatar = findViewById(R.id.user_starting_level_avatar);
        secondUserStartingImage = findViewById(R.id.second_user_starting_img);
        noSecondUserStartingImage = findViewById(R.id.no_second_user_starting_image);
        secondUserStartingLevelAvatar = findViewById(R.id.second_user_starting_level_avatar);
        secondUserImage = findViewById(R.id.iv_second_user_image);
        noSecondUserImage = findViewById(R.id.iv_no_second_user_image);
        secondUserLevelAvatar = findViewById(R.id.level_avatar_second_user);
        btnDoubleAnswerJkr = findViewById(R.id.btn_double_answer_jkr);
        btnChangeQuestionJkr = findViewById(R.id.btn_change_question_jkr);
        btnAnswerForMeJkr = findViewById(R.id.btn_answer_for_me_jkr);
        bottomChatLayout = findViewById(R.id.bottom_chat_layout);
        jkrDoubleAnswerCount = findViewById(R.id.jkr_double_answer_count);
        jkrChangeQuestionCount = findViewById(R.id.jkr_change_question_count);
        jkrAnswerForMeCount = findViewById(R.id.jkr_answer_for_me_count);
        categoryId = getIntent().getStringExtra("category_id");
        timerTextView = findViewById(R.id.timer);
        remainingTimeToAnswer = findViewById(R.id.tv_remaining_time_to_answer);
        tvQuestionCounter = findViewById(R.id.tv_question_counter);
        gameStartLayout = findViewById(R.id.game_start_layout);
        gameLayout = findViewById(R.id.game_layout);
        tvGameStartCounter = findViewById(R.id.tv_game_start_counter);
        tvUserName = findViewById(R.id.tv_user_name);
        tvUsername = findViewById(R.id.tv_username);
        tvFPBattleCount = findViewById(R.id.tv_fp_battle_count);
        tvFPWinCount = findViewById(R.id.tv_fp_win_count);
        tvFPLostCount = findViewById(R.id.tv_fp_lost_count);
        tvCorrectAnswerCount = findViewById(R.id.tv_correct_answer_count);
        tvWrongAnswerCount = findViewById(R.id.tv_wrong_answer_count);
        tvSecondUsername = findViewById(R.id.tv_second_username);
        tvSecondUserName = findViewById(R.id.tv_second_user_name);
        tvSPBattleCount = findViewById(R.id.tv_sp_battle_count);
        tvSPWinCount = findViewById(R.id.tv_sp_win_count);
        tvSPLostCount = findViewById(R.id.tv_sp_lost_count);
        tvSecondUserCorrectAnswerCount = findViewById(R.id.tv_correct_answer_count2);
        tvSecondUserWrongAnswerCount = findViewById(R.id.tv_wrong_answer_count2);
        secondUser = getIntent().getParcelableExtra("friend");
        waitingResponseDialog = new CountdownDialog();
        bannerAd = findViewById(R.id.ll_bottom_banner);
        isBotGame = getIntent().getBooleanExtra("is_bot_game", false);

        // Shared flag that stays true while this screen lives; onDestroy sets it back to false.
        AppConfig2.quizRunning = true;
        // Messages this user sends go under game_chat/<own user key>_<opponent id>; messages shown
        // as the opponent's are read from the reversed path in the next line.
        chatDatabaseReference = FirebaseDatabase.getInstance().getReference().child("game_chat").child(AppUtils.getCurrentUser(activity).getUserKey() + "_" + secondUser.getId());
        otherUserChatDatabaseReference = FirebaseDatabase.getInstance().getReference().child("game_chat").child(secondUser.getId() + "_" + AppUtils.getCurrentUser(activity).getUserKey());

        chatListener = new ValueEventListener() {
            @Override
            public void onCancelled(DatabaseError databaseError) {
            }

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Only the "message" child is read; a null value, for example after the node is
                // deleted, shows nothing.
                Object message = dataSnapshot.child("message").getValue();
                if (message != null) {
                    String messageStr = message.toString();
                    showMessageRemote(messageStr);
                }
            }
        };
        otherUserChatDatabaseReference.addValueEventListener(chatListener);
    }


    /**
     * Takes the question list from the intent and derives the per-question time. Example: 20
     * questions give totalQuestionNumber 10, and a 120 s game gives a progress bar max of 12. At
     * least two questions are needed, because a total of 0 makes the integer division here throw
     * ArithmeticException.
     */
    @Override
    public void setUiParameters() {
        super.setUiParameters();
        questions = getIntent().getParcelableArrayListExtra("questions");
        totalQuestionNumber = questions.size() / 2;
        answerCounter.setMax(AppConfig.gameDuration / totalQuestionNumber);
        setUserJokersLayout();
        YoYo.with(Techniques.FadeIn)
                .duration(UI_ANIMATION_DELAY)
                .playOn(rootViewWOBg);
        tvUserName.setText(AppState.currentUser.getName());
        tvUsername.setText(AppState.currentUser.getName());
        // When AppState.battleStatistics is null, each statistic label shows "0".
        tvFPBattleCount.setText(AppState.battleStatistics != null ? String.valueOf(AppState.battleStatistics.getTotal()) : "0");
        tvFPWinCount.setText(AppState.battleStatistics != null ? String.valueOf(AppState.battleStatistics.getVictories()) : "0");
        tvFPLostCount.setText(AppState.battleStatistics != null ? String.valueOf(AppState.battleStatistics.getLoose()) : "0");
        tvCorrectAnswerCount.setText(String.valueOf(correctAnswerCounter));
        tvWrongAnswerCount.setText(String.valueOf(wrongAnswerCounter));
        if (secondUser != null) {
            tvSecondUserName.setText(secondUser.getName());
            tvSecondUsername.setText(secondUser.getName());
            tvSPBattleCount.setText(secondUser.getBattleStatistics() != null ? String.valueOf(secondUser.getBattleStatistics().getTotal()) : "0");
            tvSPWinCount.setText(secondUser.getBattleStatistics() != null ? String.valueOf(secondUser.getBattleStatistics().getVictories()) : "0");
            tvSPLostCount.setText(secondUser.getBattleStatistics() != null ? String.valueOf(secondUser.getBattleStatistics().getLoose()) : "0");
            // The opponent's score labels start at "0"; they are parsed back as integers by the
            // bot timer and by nextQuestion, so they must hold numbers.
            tvSecondUserCorrectAnswerCount.setText("0");
            tvSecondUserWrongAnswerCount.setText("0");
        }
    }

    /**
     * An empty profile URL shows the placeholder image directly instead of starting a Glide load.
     * The jokers are locked for the countdown, the countdown is started, and only friend games
     * subscribe to the opponent's answers.
     */
    @Override
    public void afterUiInitializedAndParametersAreSetted() {
        super.afterUiInitializedAndParametersAreSetted();
        callUseGameLifeService();
        if (!AppState.currentUser.getProfilePicUrl().isEmpty()) {
            setProfileImageForFirstUser(AppState.currentUser.getProfilePicUrl());
        } else {
            showNoUserImageForFirstUser(true);
        }
        if (secondUser != null && !secondUser.getProfilePicUrl().isEmpty()) {
            setProfileImageForSecondUser(secondUser.getProfilePicUrl());
        } else {
            showNoUserImageForSecondUser(true);
        }
        GameHelper.setRankIcon(userLevelAvatar, AppState.currentUser.getLevel(), true);
        GameHelper.setRankIcon(userStartingLevelAvatar, AppState.currentUser.getLevel(), true);
        // secondUser is used without a null check here, unlike the image branch above.
        GameHelper.setRankIcon(secondUserLevelAvatar, secondUser.getLevel(), true);
        GameHelper.setRankIcon(secondUserStartingLevelAvatar, secondUser.getLevel(), true);
        // Reset because the static counter keeps whatever the last countdown left, which is 0
        // after a finished countdown.
        GAME_START_COUNTER = 3;
        // Jokers cannot be used before the first question exists; nextQuestion unlocks them.
        lockFirstJokerUsage = true;
        lockSecondJokerUsage = true;
        lockThirdJokerUsage = true;
        setGameLayout();

        if (!isBotGame) {
            setSecondAnsListener();
        }

        if (UiHelper.shouldShowAds()) {
            loadBannerAd();
        }

    }


    /**
     * Sets the click handlers for the four answer buttons, the home and message buttons, the three
     * jokers and the send button.
     */
    @Override
    public void setClickListener() {
        // Each answer tap first disables the whole root view so a second tap can't arrive while
        // the answer is checked. The root is enabled again by checkAnswer on a repeat or
        // double-answer pick, or by showLoadingView(false) when the next question is displayed.
        ClickBinder.clicks(btnAnswerA).bind(view -> {
            if (shownQuestion != null) {
                UiHelper.setEnabledRecursive(false, rootView);
                checkAnswer(shownQuestion, "a", btnAnswerA, tvAnswerA);
            }
        });
        ClickBinder.clicks(btnAnswerB).bind(view -> {
            if (shownQuestion != null) {
                UiHelper.setEnabledRecursive(false, rootView);
                checkAnswer(shownQuestion, "b", btnAnswerB, tvAnswerB);
            }

        });
        ClickBinder.clicks(btnAnswerC).bind(view -> {
            if (shownQuestion != null) {
                UiHelper.setEnabledRecursive(false, rootView);
                checkAnswer(shownQuestion, "c", btnAnswerC, tvAnswerC);
            }
        });
        ClickBinder.clicks(btnAnswerD).bind(view -> {
            if (shownQuestion != null) {
                UiHelper.setEnabledRecursive(false, rootView);
                checkAnswer(shownQuestion, "d", btnAnswerD, tvAnswerD);
            }
        });
        // Asks for confirmation; accepting stops timers and pending runnables, records the leave,
        // and opens MainActivity, while declining or closing does nothing.
        ClickBinder.clicks(btnHome).bind(view -> {
            PromptDialog.Listener listener = new PromptDialog.Listener() {
                @Override
                public void onCloseClicked() {

                }

                @Override
                public void onRightClicked() {
                    stopTimerAndRemoveHandlerCallbacks();
                    leftGame();
                    Intent intent = new Intent(QuizActivity.this, MainActivity.class);
                    startActivity(intent);
                }

                @Override
                public void onLeftClicked() {

                }
            };
            new PromptDialog.Builder(QuizActivity.this, listener)
                    .setLeft(getString(R.string.decline), getDrawable(R.drawable.depressed), ContextCompat.getColor(QuizActivity.this, R.color.charcoal), true)
                    .setRight(getString(R.string.accept), getDrawable(R.drawable.potted_plant), ContextCompat.getColor(QuizActivity.this, R.color.mystic_black), true)
                    .setTitle(getString(R.string.home_confirm))
                    .setIcon(getDrawable(R.drawable.wag))
                    .build()
                    .show();
        });
        // Guests get a dialog whose left button logs out; users who are neither premium nor VIP
        // get a toast; everyone else toggles the chat input panel.
        ClickBinder.clicks(btnMessage).bind(view -> {
            if (AppState.currentUser.isGuestUser()) {
                PromptDialog.Listener listener = new PromptDialog.Listener() {
                    @Override
                    public void onCloseClicked() {

                    }

                    @Override
                    public void onRightClicked() {

                    }

                    @Override
                    public void onLeftClicked() {
                        NavigationHelper.logout(activity);
                    }
                };
                new PromptDialog.Builder(activity, listener)
                        .setLeft(activity.getString(R.string.logout), activity.getDrawable(R.drawable.depressed), ContextCompat.getColor(activity, R.color.charcoal), true)
                        .setRight(activity.getString(R.string.accept), activity.getDrawable(R.drawable.potted_plant), ContextCompat.getColor(activity, R.color.mystic_black), true)
                        .setTitle(activity.getString(R.string.mercy))
                        .setIcon(activity.getDrawable(R.drawable.danced))
                        .build()
                        .show();
            } else if (!AppState.isPremium && !AppState.currentUser.isVip()) {
                Toast.makeText(activity, getString(R.string.not_premium_chat_message), Toast.LENGTH_LONG).show();
            } else {
                bottomChatLayout.setVisibility(bottomChatLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });

        // Each joker lock is set on every tap, even when the joker was not used, so repeated taps
        // in the same question are ignored until nextQuestion or a joker API error clears the
        // locks.
        ClickBinder.clicks(btnDoubleAnswerJkr).bind(view -> {
            if (!lockFirstJokerUsage) {
                useJoker(Joker.JokerName.DOUBLE_ANSWER);
            }
            lockFirstJokerUsage = true;

        });
        ClickBinder.clicks(btnChangeQuestionJkr).bind(view -> {
            if (!lockSecondJokerUsage) {
                useJoker(Joker.JokerName.CHANGE_QUESTION);

            }
            lockSecondJokerUsage = true;
        });
        ClickBinder.clicks(btnAnswerForMeJkr).bind(view -> {
            if (!lockThirdJokerUsage) {
                useJoker(Joker.JokerName.ANSWER_FOR_ME);
            }
            lockThirdJokerUsage = true;
        });


        // Text is trimmed, and input that is empty after trimming is ignored; after a send the
        // field is cleared.
        EditText et_message = findViewById(R.id.et_message);
        findViewById(R.id.btn_send_message).setOnClickListener(view -> {
            String message = et_message.getText().toString().trim();
            if (message.length() > 0) {
                sendMessage(message);
                et_message.setText("");
            }
        });


    }

    /**
     * Record which joker buttons were zoomed out in this question so nextQuestion zooms only those
     * back in and then clears them.
     */
    private boolean btnDoubleAnswerJkrClicked;
    private boolean btnChangeQuestionJkrClicked;
    private boolean btnAnswerForMeJkrClicked;

    /**
     * Writes each joker's count from AppState.jokers into its label; a null list changes nothing,
     * and joker names other than the three shown are skipped.
     */
    private void setUserJokersLayout() {
        if (AppState.jokers != null) {
            for (Joker joker : AppState.jokers) {
                if (joker.getJokerName().equals(Joker.JokerName.DOUBLE_ANSWER)) {
                    jkrDoubleAnswerCount.setText(String.valueOf(joker.getJokerCount()));
                } else if (joker.getJokerName().equals(Joker.JokerName.CHANGE_QUESTION)) {
                    jkrChangeQuestionCount.setText(String.valueOf(joker.getJokerCount()));
                } else if (joker.getJokerName().equals(Joker.JokerName.ANSWER_FOR_ME)) {
                    jkrAnswerForMeCount.setText(String.valueOf(joker.getJokerCount()));
                }
            }
        }
    }

    /**
     * Calls JokerApi.useJoker and applies the joker only in onSuccess. An error clears all three
     * locks, not only the used one, and shows the message in a snackbar.
     */
    private void useJoker(Joker.JokerName jokerName) {
        JokerApi.useJoker(this, new JokersCallback() {
            @Override
            public void onError(String message) {
                lockFirstJokerUsage = false;
                lockSecondJokerUsage = false;
                lockThirdJokerUsage = false;
                UiHelper.showSnackbar(rootView, QuizActivity.this, message, UiHelper.MessageType.ERROR);
            }

            @Override
            public void onSuccess(ApiCall apiCall, List jokers) {
                setUserJokersLayout();
                switch (jokerName) {
                    case CHANGE_QUESTION:
                        btnChangeQuestionJkrClicked = true;
                        YoYo.with(Techniques.ZoomOut)
                                .duration(UI_JOKER_ANIMATION_DELAY)
                                .playOn(btnChangeQuestionJkr);
                        // Change question shows a new question in place of the current one without
                        // restarting any timer.
                        nextQuestionJoker();
                        break;
                    case ANSWER_FOR_ME:
                        // Answer for me sets the flag before showCorrectAnswer, so that call
                        // counts a correct answer and then reveals.
                        answerForMeFlag = true;
                        btnAnswerForMeJkrClicked = true;
                        YoYo.with(Techniques.ZoomOut)
                                .duration(UI_JOKER_ANIMATION_DELAY)
                                .playOn(btnAnswerForMeJkr);
                        showCorrectAnswer(shownQuestion);
                        break;
                    case DOUBLE_ANSWER:
                        // Double answer only arms the flag; its effect appears in checkAnswer and
                        // wrongAnswer on the next pick.
                        doubleAnswerFlag = true;
                        btnDoubleAnswerJkrClicked = true;
                        YoYo.with(Techniques.ZoomOut)
                                .duration(UI_JOKER_ANIMATION_DELAY)
                                .playOn(btnDoubleAnswerJkr);
                        break;
                }
            }
        }, jokerName);
    }

    /**
     * Puts the next unplayed question on screen and removes it from the list, so the next
     * nextQuestion shows the item after it. Example: while question index 2 is shown,
     * questionCounter is 3; index 3 is shown now and removed, and old index 4 becomes index 3. The
     * question counter label and both timers are left unchanged, so the new question gets only the
     * time that is left.
     */
    private void nextQuestionJoker() {
        showLoadingView(true);
        QuestionItem swapQuestion = questions.get(questionCounter);
        questions.remove(swapQuestion);
        shownQuestion = swapQuestion;
        questionImage.setVisibility(View.GONE);
        btnAnswerA.setBackground(getDrawable(R.drawable.night_swimming));
        btnAnswerB.setBackground(getDrawable(R.drawable.night_swimming));
        btnAnswerC.setBackground(getDrawable(R.drawable.night_swimming));
        btnAnswerD.setBackground(getDrawable(R.drawable.night_swimming));
        tvQuestion.setText(Html.fromHtml(swapQuestion.getQuestion()));
        // Questions with an empty answer letter are shown unshuffled.
        if (!swapQuestion.getAnswer().toLowerCase().equals("")) {
            shuffleAnswers(swapQuestion);
        }
        tvAnswerA.setText(Html.fromHtml(swapQuestion.getA()));
        tvAnswerB.setText(Html.fromHtml(swapQuestion.getB()));
        tvAnswerC.setText(Html.fromHtml(swapQuestion.getC()));
        tvAnswerD.setText(Html.fromHtml(swapQuestion.getD()));
        lockAnswers(false);
        resetAnswerColors();

        if (!swapQuestion.getImage().isEmpty()) {
            showQuestionImage(swapQuestion.getImage());
        }
        // Question type 2 is a two-option question: A and B show yes or no depending on whether
        // their text is "true" after shuffling, and C and D are hidden.
        if (swapQuestion.getQuestionType() == 2) {
            tvAnswerA.setText(swapQuestion.getA().toLowerCase().equals("true") ? getString(R.string.yes) : getString(R.string.no));
            tvAnswerB.setText(swapQuestion.getB().toLowerCase().equals("true") ? getString(R.string.yes) : getString(R.string.no));
        }
        btnAnswerC.setVisibility(swapQuestion.getQuestionType() == 2 ? View.GONE : View.VISIBLE);
        btnAnswerD.setVisibility(swapQuestion.getQuestionType() == 2 ? View.GONE : View.VISIBLE);
        showLoadingView(false);

    }

    private void showQuestionImage(String imgUrl) {
        questionImage.setVisibility(View.VISIBLE);
        Glide.with(this)
                .load(imgUrl)
                .into(questionImage);
    }

    /**
     * Cancels the game, answer and bot timers and removes the pending countdown and question
     * runnables; it does not remove the 2 s result runnable posted by nextQuestion.
     */
    private void stopTimerAndRemoveHandlerCallbacks() {
        pauseTimer();
        if (answerCountDownTimerForBot != null) {
            answerCountDownTimerForBot.cancel();
            answerCountDownTimerForBot = null;
        }
        quizActivityHandler.removeCallbacks(runnableGameLayout);
        quizActivityHandler.removeCallbacks(questionRunnable);
    }

    /**
     * Timers are nulled after cancel because startTimer and startAnswerCountdownTimer build a new
     * timer only when the field is null. The tick sound is stopped only when an answer timer
     * exists.
     */
    private void pauseTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (answerCountDownTimer != null) {
            SoundPlayer.stop();
            answerCountDownTimer.cancel();
            answerCountDownTimer = null;
        }
    }

    /**
     * The per-question length is gameDuration / totalQuestionNumber. Progress is length minus
     * seconds left; for example, 12 s with 4 s left gives progress 8 of max 12. Below 10 s each
     * tick plays a sound and the bar turns red, which covers the whole question when the length is
     * 10 or less.
     */
    private void startAnswerCountdownTimer() {
        long answerTimerCountDown = AppConfig.gameDuration / totalQuestionNumber;
        if (answerCountDownTimer == null) {
            answerCountDownTimer = new CountDownTimer(answerTimerCountDown * 1000, 1000) {
                @Override
                public void onTick(long l) {
                    int remainingSeconds = (int) (l / 1000);
                    remainingSecondsToAnswer = remainingSeconds;
                    String timeLeftText;
                    timeLeftText = String.valueOf(remainingSeconds) + "'";
                    answerCounter.setProgress((int) (answerTimerCountDown - remainingSeconds));
                    if (remainingSeconds < 10) {
                        timeLeftText = "" + String.valueOf(remainingSeconds) + "'";
                        SoundPlayer.playTick(QuizActivity.this);
                        answerCounter.setProgressDrawable(getDrawable(R.drawable.red_progressbar));
                    } else {
                        answerCounter.setProgressDrawable(getDrawable(R.drawable.yellow_progressbar));
                    }
                    remainingTimeToAnswer.setText(timeLeftText);
                }

                @Override
                public void onFinish() {
                    // A timeout counts as a wrong answer, is published to the room in friend
                    // games, and then reveals the correct option.
                    if (shownQuestion != null) {
                        SoundPlayer.playWrong(QuizActivity.this);
                        wrongAnswerCounter++;
                        if (!isBotGame) {
                            getRoomDBRef(PrefsHelper.getString(QuizActivity.this, "friend_game_room_id"))
                                    .child(GameHelper.KEY_JOIN_USER_PREFIX + AppState.currentUser.getId())
                                    .child(GameHelper.KEY_WRONG_ANSWER).setValue(wrongAnswerCounter);
                        }
                        showCorrectAnswer(shownQuestion);
                    }
                }
            };
        }
        answerCountDownTimer.start();
    }

    /**
     * Chooses the bot's answer second once per timer through RandomUtil.randomInRange with the
     * per-question length minus one and 1. When the countdown's whole seconds equal that value,
     * RandomUtil.randomChance decides whether the bot's correct or wrong label goes up by one; the
     * labels themselves hold the bot's score.
     */
    private void startAnswerCountdownTimerForBot() {
        long answerTimerCountDown = AppConfig.gameDuration / totalQuestionNumber;
        if (answerCountDownTimerForBot == null) {
            int botAnswerSecond = RandomUtil.randomInRange((int) answerTimerCountDown - 1, 1);
            answerCountDownTimerForBot = new CountDownTimer(answerTimerCountDown * 1000, 1000) {
                @Override
                public void onTick(long l) {
                    int remainingSeconds = (int) (l / 1000);
                    if (remainingSeconds == botAnswerSecond) {
                        if (RandomUtil.randomChance()) {
                            tvSecondUserCorrectAnswerCount.setText(String.valueOf(Integer.valueOf(tvSecondUserCorrectAnswerCount.getText().toString()) + 1));
                        } else {
                            tvSecondUserWrongAnswerCount.setText(String.valueOf(Integer.valueOf(tvSecondUserWrongAnswerCount.getText().toString()) + 1));
                        }
                        // If the bot answers first, showCorrectAnswer later moves straight on; if
                        // the player is already in the waiting dialog, the dialog is dismissed and
                        // the game advances here.
                        secondUserAnswered = true;
                        if (waitingResponseDialog.isShowing()) {
                            waitingResponseDialog.dismiss();
                            nextQuestion();
                        }
                    }
                }

                @Override
                public void onFinish() {

                }
            };
        }
        answerCountDownTimerForBot.start();
    }

    /**
     * Game-wide timer shown as "mm : ss". Example: 75000 ms left gives 1 minute and 75 − 60 = 15
     * seconds, shown as "01 : 15". It is rebuilt for each question from remainingSeconds, so its
     * onFinish fires only when the whole game time runs out.
     */
    private void startTimer(long time) {
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(time * 1000, 1000) {

                @Override
                public void onTick(long l) {
                    remainingSeconds = l / 1000;
                    TimeUnit timeUnit = TimeUnit.MILLISECONDS;
                    long secondsPart = timeUnit.toSeconds(l) - TimeUnit.MINUTES.toSeconds(timeUnit.toMinutes(l));
                    String timerString = "";
                    String seconds = String.valueOf(secondsPart);
                    String minutes = String.valueOf(timeUnit.toMinutes(l));
                    if (secondsPart < 10) {
                        seconds = "0" + String.valueOf(secondsPart);
                    }
                    if (timeUnit.toMinutes(l) < 10) {
                        minutes = "0" + String.valueOf(timeUnit.toMinutes(l));
                    }
                    timerString = timerString + String.format("%s : %s", minutes, seconds);
                    timerTextView.setText(timerString);
                }

                @Override
                public void onFinish() {
                    // Running out of game time reveals the answer without counting it as wrong.
                    if (shownQuestion != null) {
                        showCorrectAnswer(shownQuestion);
                    }
                }
            };
        }
        countDownTimer.start();
    }

    /**
     * White strokes mean "not picked"; checkAnswer looks for new_white, so this reset is what lets
     * options be picked again on a new question.
     */
    private void resetAnswerColors() {
        tvAnswerA.setStrokeColor(ContextCompat.getColor(this, R.color.white));
        tvAnswerB.setStrokeColor(ContextCompat.getColor(this, R.color.white));
        tvAnswerC.setStrokeColor(ContextCompat.getColor(this, R.color.white));
        tvAnswerD.setStrokeColor(ContextCompat.getColor(this, R.color.white));
    }

    /**
     * Switches between the placeholder and the photo in both the start screen and the in-game
     * header; an INVISIBLE view still takes up space, so the layout doesn't shift.
     */
    private void showNoUserImageForFirstUser(boolean visible) {
        noUserStartingImage.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        userStartingImage.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
        noUserImage.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        userImage.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
    }

    private void showNoUserImageForSecondUser(boolean visible) {
        noSecondUserStartingImage.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        secondUserStartingImage.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
        noSecondUserImage.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        secondUserImage.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Disables every view under the root while the overlay is visible and enables them all when it
     * hides; this is also what enables the answer buttons again after a pick.
     */
    private void showLoadingView(boolean visible) {
        UiHelper.setEnabledRecursive(!visible, rootView);
        loadingBg.setVisibility(visible ? View.VISIBLE : View.GONE);
        loading.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Checks a pick against the current answer letter, ignoring case. A pick on an option already
     * stroked new_white, which is a wrong pick made under double answer, only enables the root
     * again. Example with double answer armed: a wrong B is marked but not counted, and the root
     * is enabled again. The flag is then cleared, so a second wrong pick is counted and revealed,
     * and a correct pick is counted and revealed.
     */
    private void checkAnswer(QuestionItem
                                        questionItem, String answer, ConstraintLayout parentButton, StrokedTextView
                                        answerTextView) {

        if (answerTextView.getStrokeColor() == ContextCompat.getColor(this, R.color.new_white)) {
            UiHelper.setEnabledRecursive(true, rootView);
            return;
        }
        if (!(questionItem.getAnswer().toLowerCase().equals(answer.toLowerCase()))) {
            wrongAnswer(parentButton, answer);
        } else {
            correctAnswer(parentButton);
            // A correct pick clears the flag first so the reveal below always follows it.
            doubleAnswerFlag = false;
        }
        if (!doubleAnswerFlag) {
            showCorrectAnswer(questionItem);
        } else {
            UiHelper.setEnabledRecursive(true, rootView);

        }
        // The flag covers only one extra pick, whatever the outcome.
        doubleAnswerFlag = false;
    }

    /**
     * Reached after a final pick, a per-question timeout, the end of the game timer, or the
     * answer-for-me joker. It highlights the option named by the answer letter; a letter outside
     * a–d highlights none. It then locks the options, refreshes both score labels, and moves on or
     * waits for the opponent.
     */
    private void showCorrectAnswer(QuestionItem questionItem) {
        if (answerForMeFlag) {
            SoundPlayer.playCorrect(this);
            correctAnswerCounter++;
            answerForMeFlag = false;
            if (!isBotGame) {
                getRoomDBRef(PrefsHelper.getString(QuizActivity.this, "friend_game_room_id"))
                        .child(GameHelper.KEY_JOIN_USER_PREFIX + AppState.currentUser.getId())
                        .child(GameHelper.KEY_CORRECT_ANSWER).setValue(correctAnswerCounter);
            }
        }
        if (questionItem.getAnswer().toLowerCase().equals("a")) {
            btnAnswerA.setBackground(getDrawable(R.drawable.bt_correct_answer_background));
            tvAnswerA.setStrokeColor(ContextCompat.getColor(this, R.color.white_two));
        } else if (questionItem.getAnswer().toLowerCase().equals("b")) {
            btnAnswerB.setBackground(getDrawable(R.drawable.bt_correct_answer_background));
            tvAnswerB.setStrokeColor(ContextCompat.getColor(this, R.color.white_two));
        } else if (questionItem.getAnswer().toLowerCase().equals("c")) {
            btnAnswerC.setBackground(getDrawable(R.drawable.bt_correct_answer_background));
            tvAnswerC.setStrokeColor(ContextCompat.getColor(this, R.color.white_two));
        } else if (questionItem.getAnswer().toLowerCase().equals("d")) {
            btnAnswerD.setBackground(getDrawable(R.drawable.bt_correct_answer_background));
            tvAnswerD.setStrokeColor(ContextCompat.getColor(this, R.color.white_two));
        }
        lockAnswers(true);
        tvCorrectAnswerCount.setText(String.valueOf(correctAnswerCounter));
        tvWrongAnswerCount.setText(String.valueOf(wrongAnswerCounter));

        if (secondUserAnswered) {
            nextQuestion();
        } else {
            waitForOppenentAnswer();
        }

    }

    /**
     * Shows the countdown dialog with the seconds left in this question and pauses the player's
     * timers. The bot timer is not paused, so the bot can still answer and dismiss the dialog.
     */
    private void waitForOppenentAnswer() {
        waitingResponseDialog.create(this, remainingSecondsToAnswer);
        pauseTimer();
    }

    /**
     * Pauses timers, clears the opponent flag and joker locks, and zooms used jokers back in. Then
     * it shows the next question or, after the last one, stops the bot and opens the result screen
     * after 2000 ms.
     */
    private void nextQuestion() {
        pauseTimer();
        secondUserAnswered = false;
        lockFirstJokerUsage = false;
        lockSecondJokerUsage = false;
        lockThirdJokerUsage = false;
        if (btnChangeQuestionJkrClicked) {
            YoYo.with(Techniques.ZoomIn)
                    .duration(UI_JOKER_ANIMATION_DELAY)
                    .playOn(btnChangeQuestionJkr);
        }
        if (btnAnswerForMeJkrClicked) {
            YoYo.with(Techniques.ZoomIn)
                    .duration(UI_JOKER_ANIMATION_DELAY)
                    .playOn(btnAnswerForMeJkr);
        }
        if (btnDoubleAnswerJkrClicked) {
            YoYo.with(Techniques.ZoomIn)
                    .duration(UI_JOKER_ANIMATION_DELAY)
                    .playOn(btnDoubleAnswerJkr);
        }
        btnChangeQuestionJkrClicked = false;
        btnAnswerForMeJkrClicked = false;
        btnDoubleAnswerJkrClicked = false;
        // questionCounter already counts the displayed questions, so this shows exactly
        // totalQuestionNumber questions; with 10, the tenth display leaves it at 10 and the next
        // call goes to the results.
        if (questionCounter < totalQuestionNumber) {
            showQuestion(questions.get(questionCounter));

        } else {
            if (answerCountDownTimerForBot != null) {
                answerCountDownTimerForBot.cancel();
                answerCountDownTimerForBot = null;
            }


            showLoadingView(true);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The delayed result is skipped if the activity is already finishing, for
                    // example after the player left during the delay.
                    if (isFinishing() || isDestroyed()) return;
                    showLoadingView(false);
                    String secondUserCorrect = tvSecondUserCorrectAnswerCount.getText().toString();
                    // The player wins when their correct count is at least the opponent's label
                    // value, so 6 against 6 counts as a win; a blank label or the text "null",
                    // which appears when the room map lacks a correct count, counts as a loss.
                    NavigationHelper.openQuizResult(QuizActivity.this, !secondUserCorrect.trim().equals("") && !secondUserCorrect.equals("null") && correctAnswerCounter >= Integer.parseInt(secondUserCorrect), correctAnswerCounter, categoryId, secondUser, isBotGame);
                }
            }, 2000);
        }
    }

    /**
     * The first question is displayed at once with no loading overlay; later ones appear after
     * UI_ANIMATION_DELAY * 2 = 2000 ms behind the overlay, so the revealed answer stays in view
     * first.
     */
    private void showQuestion(QuestionItem questionItem) {
        shownQuestion = questionItem;
        boolean handlerNeeded = false;
        if (questionCounter == 0) {
            handlerNeeded = false;
            showLoadingView(false);
        } else {
            handlerNeeded = true;
            showLoadingView(true);
        }
        questionRunnable = new Runnable() {
            @Override
            public void run() {
                showLoadingView(false);
                // Uses questionCounter + 1 before the increment further down, so the first
                // question reads 1 of the total.
                tvQuestionCounter.setText(getString(R.string.question_number_part1_, questionCounter + 1, totalQuestionNumber));
                questionImage.setVisibility(View.GONE);
                btnAnswerA.setBackground(getDrawable(R.drawable.night_swimming));
                btnAnswerB.setBackground(getDrawable(R.drawable.night_swimming));
                btnAnswerC.setBackground(getDrawable(R.drawable.night_swimming));
                btnAnswerD.setBackground(getDrawable(R.drawable.night_swimming));
                tvQuestion.setText(Html.fromHtml(questionItem.getQuestion()));
                // The shuffle changes the QuestionItem itself, including its answer letter, so
                // checkAnswer and showCorrectAnswer see the shuffled letter.
                if (!questionItem.getAnswer().toLowerCase().equals("")) {
                    shuffleAnswers(questionItem);
                }
                tvAnswerA.setText(Html.fromHtml(questionItem.getA()));
                tvAnswerB.setText(Html.fromHtml(questionItem.getB()));
                tvAnswerC.setText(Html.fromHtml(questionItem.getC()));
                tvAnswerD.setText(Html.fromHtml(questionItem.getD()));
                lockAnswers(false);
                resetAnswerColors();

                if (!questionItem.getImage().isEmpty()) {
                    showQuestionImage(questionItem.getImage());
                }
                if (questionItem.getQuestionType() == 2) {
                    tvAnswerA.setText(questionItem.getA().toLowerCase().equals("true") ? getString(R.string.yes) : getString(R.string.no));
                    tvAnswerB.setText(questionItem.getB().toLowerCase().equals("true") ? getString(R.string.yes) : getString(R.string.no));
                }
                btnAnswerC.setVisibility(questionItem.getQuestionType() == 2 ? View.GONE : View.VISIBLE);
                btnAnswerD.setVisibility(questionItem.getQuestionType() == 2 ? View.GONE : View.VISIBLE);
                // Incremented only after the question is on screen; nextQuestionJoker and
                // nextQuestion rely on this.
                questionCounter++;
                // remainingSeconds is 0 only before the first game-timer tick, so the full
                // gameTime is used once and later questions continue from the last tick.
                if (remainingSeconds != 0) {
                    startTimer(remainingSeconds);
                } else {
                    startTimer(gameTime);
                }

                startAnswerCountdownTimer();
                // The bot timer is rebuilt each question so a new answer second is drawn.
                if (isBotGame) {
                    if (answerCountDownTimerForBot != null) {
                        answerCountDownTimerForBot.cancel();
                        answerCountDownTimerForBot = null;
                    }
                    startAnswerCountdownTimerForBot();
                }
            }
        };
        quizActivityHandler.postDelayed(questionRunnable, handlerNeeded ? UI_ANIMATION_DELAY * 2 : 0);
    }

    /**
     * Marks the picked option as wrong with the new_white stroke that checkAnswer uses to spot a
     * repeat pick. The pick is counted and published only when no double answer is armed.
     */
    private void wrongAnswer(ConstraintLayout parentButton, String answer) {
        SoundPlayer.playWrong(this);
        parentButton.setBackground(getDrawable(R.drawable.bt_wrong_answer_background));
        if (answer.equals("a")) {
            tvAnswerA.setStrokeColor(ContextCompat.getColor(this, R.color.new_white));
        } else if (answer.equals("b")) {
            tvAnswerB.setStrokeColor(ContextCompat.getColor(this, R.color.new_white));
        } else if (answer.equals("c")) {
            tvAnswerC.setStrokeColor(ContextCompat.getColor(this, R.color.new_white));
        } else if (answer.equals("d")) {
            tvAnswerD.setStrokeColor(ContextCompat.getColor(this, R.color.new_white));
        }
        if (!doubleAnswerFlag) {
            wrongAnswerCounter++;
            if (!isBotGame) {
                // The wrong count is written under the room's join-user node for this user, which
                // is what the opponent's answer listener reads.
                getRoomDBRef(PrefsHelper.getString(QuizActivity.this, "friend_game_room_id"))
                        .child(GameHelper.KEY_JOIN_USER_PREFIX + AppState.currentUser.getId())
                        .child(GameHelper.KEY_WRONG_ANSWER).setValue(wrongAnswerCounter);
            }
        }
    }

    /**
     * Plays the sound, marks the picked option, increments the correct count and publishes it to
     * the room in friend games.
     */
    private void correctAnswer(ConstraintLayout parentButton) {
        SoundPlayer.playCorrect(this);
        parentButton.setBackground(getDrawable(R.drawable.bt_correct_answer_background));
        correctAnswerCounter++;
        if (!isBotGame) {
            getRoomDBRef(PrefsHelper.getString(QuizActivity.this, "friend_game_room_id"))
                    .child(GameHelper.KEY_JOIN_USER_PREFIX + AppState.currentUser.getId())
                    .child(GameHelper.KEY_CORRECT_ANSWER).setValue(correctAnswerCounter);
        }
    }


    // Moves the correct answer to a random option and puts the replaced text into its old option.
    private void shuffleAnswers(QuestionItem questionItem) {
        // The original letter is read before any change, because the switches below overwrite both
        // the option texts and the answer letter. An answer outside a–d leaves correctAnswer
        // empty, and that empty text goes into the randomly chosen option.
        String correctAnswerLetter = questionItem.getAnswer().toLowerCase();
        String correctAnswer = "";
        switch (questionItem.getAnswer().toLowerCase()) {
            case "a":
                correctAnswer = questionItem.getA();
                break;
            case "b":
                correctAnswer = questionItem.getB();
                break;
            case "c":
                correctAnswer = questionItem.getC();
                break;
            case "d":
                correctAnswer = questionItem.getD();
                break;
        }
        String newCorrectLetter;
        // Gives 0 or 1 for two-option questions and 0 to 3 otherwise, so the default branch is
        // never reached. Example: answer "b", A="x", B="y", value 0 gives A="y" and answer "a",
        // and the next switch puts "x" into B. A value of 1 rewrites B with its own text, so
        // nothing changes.
        int selectedValue = (int) Math.floor(Math.random() * (questionItem.getQuestionType() == 2 ? 2 : 4) + 0);
        switch (selectedValue) {
            case 0:
                newCorrectLetter = questionItem.getA();
                questionItem.setA(correctAnswer);
                questionItem.setAnswer("a");
                break;
            case 1:
                newCorrectLetter = questionItem.getB();
                questionItem.setB(correctAnswer);
                questionItem.setAnswer("b");
                break;
            case 2:
                newCorrectLetter = questionItem.getC();
                questionItem.setC(correctAnswer);
                questionItem.setAnswer("c");
                break;
            case 3:
                newCorrectLetter = questionItem.getD();
                questionItem.setD(correctAnswer);
                questionItem.setAnswer("d");
                break;
            default:
                newCorrectLetter = "";

        }
        // Puts the text taken from the chosen option into the old correct option; when both are
        // the same letter, this writes back the correct text.
        switch (correctAnswerLetter) {
            case "a":
                questionItem.setA(newCorrectLetter);
                break;
            case "b":
                questionItem.setB(newCorrectLetter);
                break;
            case "c":
                questionItem.setC(newCorrectLetter);
                break;
            case "d":
                questionItem.setD(newCorrectLetter);
                break;
        }
    }

    /**
     * Affects only the four answer buttons, not the jokers or the rest of the root view.
     */
    private void lockAnswers(boolean locked) {
        UiHelper.setEnabledRecursive(!locked, btnAnswerA);
        UiHelper.setEnabledRecursive(!locked, btnAnswerB);
        UiHelper.setEnabledRecursive(!locked, btnAnswerC);
        UiHelper.setEnabledRecursive(!locked, btnAnswerD);
    }

    /**
     * In friend games the leave and online listeners are attached on every resume and removed in
     * onPause, so they fire only while the screen is in the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (secondUser != null && !isBotGame) {
            setGameRoomListener();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes each listener from the same room and online-user paths it was attached to; the
        // fields are not cleared.
        if (leaveListener != null) {
            getRoomDBRef(PrefsHelper.getString(this, "friend_game_room_id")).child(GameHelper.KEY_LEAVE).removeEventListener(leaveListener);
        }
        if (userOnlineListener != null) {
            getRootRef().child(getString(R.string.key_online_users)).child(String.valueOf(secondUser.getId())).removeEventListener(userOnlineListener);
        }
    }

    /**
     * Cancels timers and pending runnables, detaches the opponent and chat listeners, deletes both
     * chat nodes, and clears the shared quizRunning flag.
     */
    @Override
    public void onDestroy() {
        stopTimerAndRemoveHandlerCallbacks();
        if (secondUserAnsListener != null) {
            getRoomDBRef(PrefsHelper.getString(this, "friend_game_room_id")).child(GameHelper.KEY_JOIN_USER_PREFIX + secondUser.getId()).removeEventListener(secondUserAnsListener);
        }
        otherUserChatDatabaseReference.removeEventListener(chatListener);
        chatDatabaseReference.removeValue();
        otherUserChatDatabaseReference.removeValue();
        AppConfig2.quizRunning = false;
        super.onDestroy();
    }

    /**
     * Back never closes the screen directly; it opens the same leave confirmation as the home
     * button, and super.onBackPressed is not called.
     */
    @Override
    public void onBackPressed() {
        PromptDialog.Listener listener = new PromptDialog.Listener() {
            @Override
            public void onCloseClicked() {

            }

            @Override
            public void onRightClicked() {
                stopTimerAndRemoveHandlerCallbacks();
                leftGame();
                Intent intent = new Intent(QuizActivity.this, MainActivity.class);
                startActivity(intent);
            }

            @Override
            public void onLeftClicked() {

            }
        };
        new PromptDialog.Builder(this, listener)
                .setLeft(getString(R.string.decline), getDrawable(R.drawable.depressed), ContextCompat.getColor(this, R.color.charcoal), true)
                .setRight(getString(R.string.accept), getDrawable(R.drawable.potted_plant), ContextCompat.getColor(this, R.color.mystic_black), true)
                .setTitle(getString(R.string.home_confirm))
                .setIcon(getDrawable(R.drawable.wag))
                .build()
                .show();
    }

    /**
     * A leave flag equal to GameHelper.TRUE_VALUE that this side did not write means the opponent
     * left, so timers stop and the result screen opens as a win.
     */
    private void setGameRoomListener() {
        leaveListener = getRoomDBRef(PrefsHelper.getString(this, "friend_game_room_id"))
                .child(GameHelper.KEY_LEAVE).addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }

                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if (dataSnapshot.getValue() != null
                                && (dataSnapshot.getValue().equals(GameHelper.TRUE_VALUE))) {
                            if (!iLeftGame) {
                                stopTimerAndRemoveHandlerCallbacks();
                                NavigationHelper.openQuizResult(activity, true, correctAnswerCounter, categoryId, secondUser, isBotGame);

                            }
                        }
                    }
                });

        // When the opponent's online status equals the offline string, the battle result is
        // submitted with the current user as winner, timers stop, and the result screen opens as a
        // win.
        userOnlineListener = getRootRef().child(getString(R.string.key_online_users)).child(String.valueOf(secondUser.getId())).addValueEventListener(new ValueEventListener() {
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.getValue().equals(getString(R.string.status_offline))) {
                    callSetBattleStatisticService(String.valueOf(secondUser.getId()), String.valueOf(AppState.currentUser.getId()), categoryId, String.valueOf(AppState.currentUser.getId()));

                    stopTimerAndRemoveHandlerCallbacks();
                    NavigationHelper.openQuizResult(activity, true, correctAnswerCounter, categoryId, secondUser, isBotGame);
                }
            }
        });
    }


    /**
     * Sets iLeftGame first so the leave listener ignores this side's own write. It submits a
     * result with the opponent as winner, then writes the leave flag in friend games, or in bot
     * games submits a second result from the bot's side, again with the bot as winner.
     */
    private void leftGame() {
        iLeftGame = true;
        if (secondUser != null) {
            callSetBattleStatisticService(String.valueOf(AppState.currentUser.getId()), String.valueOf(secondUser.getId()), categoryId, String.valueOf(secondUser.getId()));
        }
        if (!isBotGame) {
            getRoomDBRef(PrefsHelper.getString(this, "friend_game_room_id")).child(GameHelper.KEY_LEAVE).setValue(GameHelper.TRUE_VALUE);
        } else {
            callSetBattleStatisticService(String.valueOf(secondUser.getId()), String.valueOf(AppState.currentUser.getId()), categoryId, String.valueOf(secondUser.getId()));
        }


    }

    /**
     * Passes owner, opponent, category and winner ids to GameHelper.showAd with a callback whose
     * methods are empty, so failures are not reported.
     */
    private void callSetBattleStatisticService(String ownerUserId, String opponentUserId, String categoryId, String winnerUserId) {
        GameHelper.showAd(this, ownerUserId, opponentUserId, categoryId, winnerUserId, new BattleStatisticCallback() {
            @Override
            public void onError(String message) {
            }

            @Override
            public void onSuccess(ApiCall apiCall, BattleStatistics2 battleStatisticSubmitResponse) {
            }
        });
    }


    /**
     * Loads the same URL into the header image and the start-screen image. Each load's result
     * switches the placeholders for both, so the load that finishes last decides what is shown.
     * Returning false lets Glide go on with its normal handling of the result.
     */
    private void setProfileImageForFirstUser(String imageUrl) {
        Glide.with(QuizActivity.this).load(imageUrl).listener(new RequestListener() {
            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                showNoUserImageForFirstUser(false);
                return false;
            }

            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                showNoUserImageForFirstUser(true);
                return false;
            }
        }).into(userImage);

        Glide.with(QuizActivity.this).load(imageUrl).listener(new RequestListener() {
            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                showNoUserImageForFirstUser(false);
                return false;
            }

            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                showNoUserImageForFirstUser(true);
                return false;
            }
        }).into(userStartingImage);
    }

    /**
     * Same as the method above, applied to the opponent's two image views and placeholders.
     */
    private void setProfileImageForSecondUser(String imageUrl) {
        Glide.with(QuizActivity.this).load(imageUrl).listener(new RequestListener() {
            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                showNoUserImageForSecondUser(false);
                return false;
            }

            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                showNoUserImageForSecondUser(true);
                return false;
            }
        }).into(secondUserImage);

        Glide.with(QuizActivity.this).load(imageUrl).listener(new RequestListener() {
            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                showNoUserImageForSecondUser(false);
                return false;
            }

            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                showNoUserImageForSecondUser(true);
                return false;
            }
        }).into(secondUserStartingImage);
    }


    /**
     * Shows the start counter and posts a runnable that, after 1000 ms, decrements it and either
     * calls this method again or starts the game. Example from 3: 3 is shown, then 2, then 1, and
     * the next decrement to 0 shows the game layout and calls nextQuestion, about three seconds in
     * all. Each call replaces the handler and runnable fields. With totalQuestionNumber 0 the
     * start screen stays up.
     */
    private void setGameLayout() {
        gameStartLayout.setVisibility(View.VISIBLE);
        gameLayout.setVisibility(View.GONE);
        tvGameStartCounter.setText(String.valueOf(GAME_START_COUNTER));
        YoYo.with(Techniques.ZoomIn).duration(UI_ANIMATION_DELAY).playOn(tvGameStartCounter);
        quizActivityHandler = new Handler();
        runnableGameLayout = new Runnable() {
            public void run() {
                GAME_START_COUNTER--;
                if (GAME_START_COUNTER < 1) {
                    if (totalQuestionNumber > 0) {
                        gameStartLayout.setVisibility(View.GONE);
                        gameLayout.setVisibility(View.VISIBLE);
                        YoYo.with(Techniques.FadeIn).duration(UI_ANIMATION_DELAY).playOn(gameLayout);
                        nextQuestion();
                    }
                } else {
                    setGameLayout();
                }
            }
        };
        quizActivityHandler.postDelayed(runnableGameLayout, UI_ANIMATION_DELAY);
    }

    /**
     * The message is shown locally first. Friend games overwrite their own chat node with a single
     * "message" entry, so only the latest message is kept; bot games send it to the HTTP API,
     * whose reply is shown as the opponent's.
     */
    private void sendMessage(String message) {
        showMessageLocal(message);
        if (!isBotGame) {
            Map<String, String> map = new HashMap();
            map.put("message", message);
            chatDatabaseReference.setValue(map);
        } else {
            Call_API_Send_Message_Get_Action(message);
        }
    }


    /**
     * Shows the opponent's bubble on the right and hides it again 5000 ms later with a fade-out.
     * Only a bubble that was INVISIBLE fades in; a bubble already visible has its pending fade-out
     * cancelled, so each new message restarts the 5 s.
     */
    private void showMessageRemote(final String message) {
        TextView tvMessage = findViewById(R.id.tv_message_right);
        ConstraintLayout layoutMessage = findViewById(R.id.bottom_chat_layout_right);
        tvMessage.setText(message);
        tvMessage.setVisibility(View.VISIBLE);

        int visibility = layoutMessage.getVisibility();
        layoutMessage.setVisibility(View.VISIBLE);

        if (visibility == View.INVISIBLE) {
            YoYo.with(Techniques.FadeInDown)
                    .duration(1000)
                    .playOn(layoutMessage);
        } else if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
        }
        messageHandler = AppUtils.runDelayed(() -> {
            YoYo.with(Techniques.FadeOutUp)
                    .duration(1000)
                    .withListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationEnd(Animator animator) {
                            layoutMessage.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onAnimationStart(Animator animator) {

                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    })
                    .playOn(layoutMessage);
            // Cleared once the fade-out has started, so a message arriving during the fade does
            // not cancel an empty handler.
            messageHandler = null;
        }, 5000);
    }

    /**
     * Same bubble timing as showMessageRemote, for this user's own message on the left; it also
     * hides the keyboard and closes the chat input panel.
     */
    private void showMessageLocal(final String message) {
        TextView tvMessage = findViewById(R.id.tv_message);
        ConstraintLayout layoutMessage = findViewById(R.id.bottom_chat_layout_left);
        tvMessage.setText(message);
        tvMessage.setVisibility(View.VISIBLE);

        UiHelper.hideKeyboard(this.activity, getCurrentFocus());

        int visibility = layoutMessage.getVisibility();
        layoutMessage.setVisibility(View.VISIBLE);

        if (visibility == View.INVISIBLE) {
            YoYo.with(Techniques.FadeInDown)
                    .duration(1000)
                    .playOn(layoutMessage);
        } else if (localMessageHandler != null) {
            localMessageHandler.removeCallbacksAndMessages(null);
        }
        localMessageHandler = AppUtils.runDelayed(() -> {
            YoYo.with(Techniques.FadeOutUp)
                    .duration(1000)
                    .withListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationEnd(Animator animator) {
                            layoutMessage.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onAnimationStart(Animator animator) {

                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    })
                    .playOn(layoutMessage);
            localMessageHandler = null;
        }, 5000);
        bottomChatLayout.setVisibility(View.GONE);
    }

    /**
     * Posts user_key, other_user_key and message to "send_message_get_action" and shows the
     * "message" field of the first result item as the reply. Statuses other than "200" are
     * ignored. On failure the same request is sent again after 3000 ms, and this repeats for as
     * long as failures continue and the activity is not destroyed.
     */
    private void Call_API_Send_Message_Get_Action(String message) {
        JSONObject object = new JSONObject();
        try {
            object.put("user_key", AppState.currentUser.getId());
            object.put("other_user_key", secondUser.getId());
            object.put("message", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.postRequest(activity, "send_message_get_action", object, new ApiClient.ApiCallback() {

            @Override
            public void onResult(String statusCode, JSONArray data) {
                if (statusCode.equals("200")) {
                    try {
                        JSONObject object = data.getJSONObject(0);
                        showMessageRemote(object.getString("message"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure() {
                AppUtils.runDelayed(() -> {
                    if (!isDestroyed()) Call_API_Send_Message_Get_Action(message);
                }, 3000);
            }

        });
    }

    /**
     * Watches the opponent's join-user node in the room. Firebase also calls this once with the
     * current value when it is attached; the first nextQuestion clears the flag it sets. Any
     * non-null value marks the opponent as answered and copies both counts, and a missing key
     * shows "null". If the player is in the waiting dialog, the dialog is dismissed and the next
     * question follows.
     */
    private void setSecondAnsListener() {
        secondUserAnsListener = getRoomDBRef(PrefsHelper.getString(QuizActivity.this, "friend_game_room_id"))
                .child(GameHelper.KEY_JOIN_USER_PREFIX + secondUser.getId())
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }

                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if (dataSnapshot.getValue() != null) {
                            secondUserAnswered = true;
                            tvSecondUserCorrectAnswerCount.setText(String.valueOf(((HashMap) dataSnapshot.getValue()).get(GameHelper.KEY_CORRECT_ANSWER)));
                            tvSecondUserWrongAnswerCount.setText(String.valueOf(((HashMap) dataSnapshot.getValue()).get(GameHelper.KEY_WRONG_ANSWER)));
                            if (waitingResponseDialog.isShowing()) {
                                waitingResponseDialog.dismiss();
                                nextQuestion();
                            }
                        }
                    }
                });
    }


    private void loadBannerAd() {
    }

}
