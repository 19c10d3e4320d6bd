/*
 * Shows the end-of-match result screen: it reads the outcome, score and rival from the launching
 * Intent, reports the battle statistic through GameHelper.showAd, and styles the views for a win
 * or a loss. On a win it adds the score to the user's points with UserApi.updateUser, and the
 * returned profile may trigger a second update that raises the stored level. The Continue button
 * chains FriendApi.isFriend and then UserApi.getUserDetailsById before opening
 * AfterResultActivity. The rival read in initializeUi is used by setUiParameters and the Continue
 * handler, so initializeUi must run before both.
 */
package com.pelrotro.wildtext.ui.activities;

import app.api.model.UserInfo;

import app.state.AppConfig;
import app.state.AppState;
import app.state.GameHelper;
import app.state.PrefsHelper;
import app.state.SoundPlayer;
import app.state.UiHelper;

import callbacks.BattleStatisticCallback;
import callback.FriendCallback;
import callback.IsFriendCallback;
import callback.ProfileCallback;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.github.ybq.android.spinkit.SpinKitView;
import com.pelrotro.wildtext.App;
import com.pelrotro.wildtext.R;
import com.pelrotro.wildtext.model.userFriendService.UserFriend;
import com.pelrotro.wildtext.ui.BaseActivity;

import app.api.FriendApi;
import app.api.UserApi;

import network.ApiCall;

import nl.dionsegijn.konfetti.KonfettiView;
import nl.dionsegijn.konfetti.models.Shape;
import nl.dionsegijn.konfetti.models.Size;

import org.json.JSONException;
import org.json.JSONObject;

import app.room.RoomInfo;

import app.statistics.BattleStatistics2;

import click.ClickBinder;

public class QuizResultActivity extends BaseActivity {

    private static final String TAG = "QuizResultActivity";
    private ScrollView rootView;
    private SpinKitView loading;
    private ConstraintLayout btnContinue;
    private TextView tvResultTitle, tvScore, tvScoreTitle;
    private ImageView resultStars, resultBgLines, resultScreendBg;
    private KonfettiView viewKonfetti;

    private int resultScore;
    private UserFriend rival;
    /**
     * incrementLevel is set by addPointsToUser before its request is sent and read later inside
     * that request's success callback; isBotGame is also forwarded to AfterResultActivity.
     */
    private boolean resultWin, incrementLevel, isBotGame;

    /**
     * Does not call super, so the back key does nothing and the screen is left only through
     * Continue.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so it is already in place if the base class
        // looks up views during its own onCreate.
        setContentView(R.layout.activity_quiz_result);
        super.onCreate(savedInstanceState);
    }

    /**
     * Decides whether the gained points cross a level boundary, then sends the new point total;
     * the level itself is corrected only in the success callback.
     */
    private void addPointsToUser(int gainedPoints) {
        int minPointsPerLevel;
        // The per-level threshold is never below 200, whatever AppConfig holds.
        if (AppConfig.minPointsPerLevel < 200) {
            minPointsPerLevel = 200;
        } else {
            minPointsPerLevel = AppConfig.minPointsPerLevel;
        }

        // Points already earned inside the current level. Example with 200 per level: 450 points
        // gives 50; gaining 120 makes 170 (no level-up), gaining 160 makes 210 (level-up).
        int currentPoint = AppState.currentUser.getPoints() % minPointsPerLevel;
        int totalPoint = gainedPoints + currentPoint;

        // The gained points cross the next level threshold
        if (totalPoint >= minPointsPerLevel) {
            incrementLevel = true;
        } else {
            incrementLevel = false;
        }

        ProfileCallback profileCallback = new ProfileCallback() {
            @Override
            public void onSuccess(ApiCall apiCall, UserInfo userInfo) {
                // Keep the stored level in line with the total points
                int desiredLevel = userInfo.getPoints() / minPointsPerLevel + 1;

                if (userInfo.getLevel() < desiredLevel) {
                    updateUserLevel(desiredLevel);
                } else if (userInfo.getLevel() > desiredLevel && incrementLevel) {
                    int level = userInfo.getLevel() + 1;
                    updateUserLevel(level);
                }
            }

            @Override
            public void onError(String error) {
            }
        };

        JSONObject jsonObject = new JSONObject();
        try {
            // The new total is the locally known points plus the gain; AppState.currentUser is not
            // updated here.
            jsonObject.put("points", AppState.currentUser.getPoints() + gainedPoints);

            jsonObject.toString();
        } catch (JSONException e) {
            // The callback's onError is empty, so a JSON failure is silent and the update below is
            // still sent.
            profileCallback.onError(e.getMessage());
        }

        UserApi.updateUser(this, profileCallback, jsonObject);
    }

    /**
     * Submits one battle statistic through GameHelper.showAd; both callbacks are empty, so success
     * and failure are ignored.
     */
    private void callSetBattleStatisticService(String senderId, String receiverId, String categoryId, String winnerId) {
        BattleStatisticCallback battleStatisticCallback = new BattleStatisticCallback() {
            @Override
            public void onSuccess(ApiCall apiCall, BattleStatistics2 battleStatistics) {
            }

            @Override
            public void onError(String error) {
            }
        };

        GameHelper.showAd(this, senderId, receiverId, categoryId, winnerId, battleStatisticCallback);
    }

    @Override
    public void initializeUi() {
        super.initializeUi();
        rootView = findViewById(R.id.rootView);
        loading = findViewById(R.id.loading);
        resultStars = findViewById(R.id.resultStars);
        resultScreendBg = findViewById(R.id.resultScreendBg);
        resultBgLines = findViewById(R.id.resultBgLines);
        btnContinue = findViewById(R.id.btnContinue);
        tvResultTitle = findViewById(R.id.tvResultTitle);
        tvScore = findViewById(R.id.tvScore);
        tvScoreTitle = findViewById(R.id.tvScoreTitle);
        viewKonfetti = findViewById(R.id.viewKonfetti);

        UiHelper.applyDefaultTypeface(this, rootView);

        // The rival comes from the parcelable extra quiz_result_rival; it is dereferenced without
        // a null check in setUiParameters and on Continue.
        rival = getIntent().getParcelableExtra("quiz_result_rival");
    }

    @Override
    public void setUiParameters() {
        super.setUiParameters();

        // Missing extras default to a loss, a non-bot game and a score of 0.
        resultWin = getIntent().getBooleanExtra("is_quiz_result_win", false);
        isBotGame = getIntent().getBooleanExtra("is_bot_game", false);
        resultScore = getIntent().getIntExtra("quiz_result_score", 0);
        String categoryId = getIntent().getStringExtra("quiz_result_category_id");
        String senderId = String.valueOf(AppState.currentUser.getId());
        String receiverId = String.valueOf(rival.getId());
        // The winner is the current user's id on a win and the rival's id otherwise.
        String winnerId = resultWin ? String.valueOf(senderId) : String.valueOf(receiverId);

        callSetBattleStatisticService(senderId, receiverId, categoryId, winnerId);

        if (isBotGame) {
            // For a bot game a second record is sent with sender and receiver swapped and the same
            // winner, so the statistic exists in both directions.
            callSetBattleStatisticService(receiverId, senderId, categoryId, winnerId);
        }

        // The score text is set before tvScore is measured below, because the gradient width
        // depends on it.
        tvScore.setText(String.valueOf(resultScore));

        if (resultWin) {
            showKonfetti();
            // Points are added only on a win, and the gain equals the match score.
            addPointsToUser(resultScore);
            SoundPlayer.playWinSound(this);
            resultStars.setVisibility(View.VISIBLE);
            resultBgLines.setVisibility(View.VISIBLE);
            resultScreendBg.setImageResource(R.drawable.win_result_screen_bg);
            tvResultTitle.setText(getString(R.string.you_win));

            // The gradient runs from (0, width) to (textSize, 0), where width is the measured
            // title text; CLAMP repeats the end colours beyond those points.
            float width = tvScoreTitle.getPaint().measureText(tvScoreTitle.getText().toString());
            float textSize = tvScoreTitle.getTextSize();
            LinearGradient shader2 = new LinearGradient(0f, width, textSize, 0f,
                    new int[]{
                            Color.parseColor("#885e37"),
                            Color.parseColor("#2b2b2b"),
                    }, new float[]{0f, 1f}, Shader.TileMode.CLAMP);
            tvScoreTitle.getPaint().setShader(shader2);

            float width2 = tvScore.getPaint().measureText(tvScore.getText().toString());
            float textSize2 = tvScore.getTextSize();

            LinearGradient shader = new LinearGradient(0f, width2, textSize2, 0f,
                    new int[]{
                            Color.parseColor("#885e37"),
                            Color.parseColor("#2b2b2b"),
                    }, new float[]{0f, 1f}, Shader.TileMode.CLAMP);

            tvScoreTitle.getPaint().setShader(shader2);
            tvScore.getPaint().setShader(shader);
        } else {
            // A loss hides the stars and background lines and adds no points or confetti.
            SoundPlayer.playLoseSound(this);
            resultStars.setVisibility(View.GONE);
            resultBgLines.setVisibility(View.GONE);
            resultScreendBg.setImageResource(R.drawable.defeat_result_screen_bg);
            tvResultTitle.setText(getString(R.string.you_lose));

            float width = tvScoreTitle.getPaint().measureText(tvScoreTitle.getText().toString());
            float textSize = tvScoreTitle.getTextSize();
            LinearGradient shader2 = new LinearGradient(0f, width, textSize, 0f,
                    new int[]{
                            Color.parseColor("#7e7e7e"),
                            Color.parseColor("#2b2b2b"),
                    }, new float[]{0f, 1f}, Shader.TileMode.CLAMP);
            tvScoreTitle.getPaint().setShader(shader2);

            float width2 = tvScore.getPaint().measureText(tvScore.getText().toString());
            float textSize2 = tvScore.getTextSize();

            LinearGradient shader = new LinearGradient(0f, width2, textSize2, 0f,
                    new int[]{
                            Color.parseColor("#7e7e7e"),
                            Color.parseColor("#2b2b2b"),
                    }, new float[]{0f, 1f}, Shader.TileMode.CLAMP);

            tvScoreTitle.getPaint().setShader(shader2);
            tvScore.getPaint().setShader(shader);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Music is paused each time this screen resumes.
        App.Companion.pauseMusic();
    }

    @Override
    public void setClickListener() {
        super.setClickListener();

        // While the two requests run, the loading view disables the whole screen; every path,
        // success or error, hides it again.
        ClickBinder.clicks(btnContinue).bind(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoadingView(true);

                IsFriendCallback isFriendCallback = new IsFriendCallback() {
                    @Override
                    public void onSuccess(ApiCall apiCall, RoomInfo roomInfo) {
                        // Nested in the isFriend success so that roomInfo is still in scope for
                        // the is_friend extra.
                        FriendCallback createRoomCallback = new FriendCallback() {
                            @Override
                            public void onSuccess(UserInfo rivalUser) {
                                showLoadingView(false);

                                Intent i = new Intent(QuizResultActivity.this, AfterResultActivity.class);
                                // The rival passed on is the freshly fetched profile converted to
                                // a UserFriend, not the one from the incoming Intent.
                                i.putExtra("rival", rivalUser.toUserFriend());
                                i.putExtra("is_friend", roomInfo.isFriend());
                                i.putExtra("is_bot_game", isBotGame);
                                startActivity(i);
                            }

                            @Override
                            public void onError(String error) {
                                showLoadingView(false);

                                UiHelper.showSnackbar(rootView, QuizResultActivity.this, error, UiHelper.MessageType.ERROR);
                            }
                        };
                        UserApi.getUserDetailsById(QuizResultActivity.this, createRoomCallback, String.valueOf(rival.getId()));
                    }

                    @Override
                    public void onError(String error) {
                        showLoadingView(false);

                        UiHelper.showSnackbar(rootView, QuizResultActivity.this, error, UiHelper.MessageType.ERROR);
                    }
                };

                FriendApi.isFriend(QuizResultActivity.this, isFriendCallback, String.valueOf(rival.getId()));
            }
        });
    }

    /**
     * Runs two emitters: a stream from above the top centre (y = -50) lasting 5000 ms at 300
     * particles per second, and a single burst of 300 from the horizontal centre at one third of
     * the screen height.
     */
    private void showKonfetti() {
        viewKonfetti.build()
                .addColors(ContextCompat.getColor(this, R.color.konfetti_color_1), ContextCompat.getColor(this, R.color.konfetti_color_2), ContextCompat.getColor(this, R.color.konfetti_color_4))
                .setDirection(0d, 359d).setSpeed(1f, 7f).setFadeOutEnabled(true).setTimeToLive(2000L)
                .addShapes(Shape.Square.INSTANCE, Shape.Circle.INSTANCE)
                .addSizes(new Size(12, 5f), new Size(16, 6f))
                .setPosition(getResources().getDisplayMetrics().widthPixels / 2, -50f)
                .streamFor(300, 5000L);
        viewKonfetti.build()
                .addColors(ContextCompat.getColor(this, R.color.konfetti_color_1), ContextCompat.getColor(this, R.color.konfetti_color_2), ContextCompat.getColor(this, R.color.konfetti_color_4))
                .setDirection(0d, 359d).setSpeed(1f, 8f).setFadeOutEnabled(true).setTimeToLive(4000L)
                .addShapes(Shape.Square.INSTANCE, Shape.Circle.INSTANCE)
                .addSizes(new Size(12, 5f), new Size(16, 6f))
                .setPosition(getResources().getDisplayMetrics().widthPixels / 2, getResources().getDisplayMetrics().heightPixels / 3)
                .burst(300);
    }

    /**
     * Sends only the level field; both callbacks are empty, so the outcome is not reported.
     */
    private void updateUserLevel(int level) {
        ProfileCallback profileCallback = new ProfileCallback() {
            @Override
            public void onSuccess(ApiCall apiCall, UserInfo userInfo) {
            }

            @Override
            public void onError(String error) {
            }
        };

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("level", level);

            jsonObject.toString();
        } catch (JSONException e) {
            profileCallback.onError(e.getMessage());
        }

        UserApi.updateUser(this, profileCallback, jsonObject);
    }

    /**
     * Disables every view under rootView while the spinner shows, blocking repeated taps.
     */
    private void showLoadingView(boolean show) {
        UiHelper.setEnabledRecursive(!show, rootView);
        loading.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void afterUiInitializedAndParametersAreSetted() {
        super.afterUiInitializedAndParametersAreSetted();

        // After setup, removes the room reference built from the id stored under
        // friend_game_room_id.
        GameHelper.deleteReference(getRoomDBRef(PrefsHelper.getString(this, "friend_game_room_id")));
    }
}
