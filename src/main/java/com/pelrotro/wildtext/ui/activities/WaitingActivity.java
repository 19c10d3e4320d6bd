/*
 * Holds the user on a waiting screen while a quiz opponent is arranged, then opens QuizActivity or
 * goes back. The intent flags pick friend mode or random mode; either mode starts a countdown and
 * attaches Firebase Realtime Database listeners. A friend accepting, a random match being found, a
 * country-code lookup fired mid-countdown, or the timer running out decides the result. The
 * anonymous callbacks share the status, the game-mode flags and countDownTimer through the static
 * accessors. setLayout relies on aniRotate, which initializeUi loads, and onDestroy detaches the
 * listeners that were attached.
 */
package com.pelrotro.wildtext.ui.activities;

import app.api.model.UserInfo;

import app.state.AppConfig;
import app.state.AppState;
import app.state.GameHelper;
import app.state.PrefsHelper;
import app.state.RandomUtil;
import app.state.UiHelper;

import callback.FriendCallback;
import callback.FriendLookupCallback;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.github.ybq.android.spinkit.SpinKitView;
import com.pelrotro.wildtext.R;
import com.pelrotro.wildtext.model.gameService.QuestionItem;
import com.pelrotro.wildtext.model.userFriendService.UserFriend;
import com.pelrotro.wildtext.ui.BaseActivity;

import click.ClickBinder;

import app.api.UserApi;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

public class WaitingActivity extends BaseActivity {
    private static final String TAG = WaitingActivity.class.getSimpleName();

    /**
     * Setted up ms value for runnable post delayed.
     */
    private static final long UI_ANIMATION_DELAY = 1500;

    /**
     * Time that is waiting random user or friend
     */
    private static final int WAIT_TIME_FOR_FRIEND = AppConfig.waitTimeForFriend;

    private ScrollView rootView;
    private ImageView userImage;
    private ImageView noUserImage;
    /**
     * The three listeners are kept in fields so that onDestroy can detach them from the same
     * database paths they were added to.
     */
    private ValueEventListener roomAcceptedEventListener;
    private ValueEventListener roomStartEventListener;
    private ValueEventListener randomUserFoundListener;
    /**
     * Child key under the random users root, read from the "random_user_key" extra; onDestroy
     * needs it again to remove the listener.
     */
    private String randomUserDbKey;

    private SpinKitView loading;
    private TextView loadingBg;
    private ImageView statusImage;
    private TextView tvStatusText;
    private ImageView mazebg;
    /**
     * The runnable is posted once from setLayout, and onDestroy removes it so that it does not run
     * after the screen is gone.
     */
    private Runnable waitingActivityRunnable;
    private Handler waitingActivityHandler;
    private Animation aniRotate;
    private ConstraintLayout btnBack;
    /**
     * startQuizActivity checks these flags in the order friend, random, bot, so the first true one
     * decides which extras are sent.
     */
    private boolean isFriendGame;
    private boolean isRandomGame;
    private boolean isBotGame = false;
    private ArrayList<QuestionItem> questions;
    /**
     * The database callbacks move this value forward, and the delayed runnable in setLayout reads
     * it to choose the status text and icon.
     */
    private WaitingStatus status;
    private CountDownTimer countDownTimer;
    private TextView timerTextView;

    /**
     * These static accessors take the activity instance, and the anonymous callbacks below use
     * them instead of reading the fields directly.
     */
    public static CountDownTimer getCountDownTimer(WaitingActivity ins) {
        return ins.countDownTimer;
    }

    public static boolean getFriendGame(WaitingActivity ins) {
        return ins.isFriendGame;
    }

    public static ScrollView getRootView(WaitingActivity ins) {
        return ins.rootView;
    }

    public static WaitingStatus getStatus(WaitingActivity ins) {
        return ins.status;
    }

    public static ImageView getStatusImage(WaitingActivity ins) {
        return ins.statusImage;
    }

    public static TextView getTimerTextView(WaitingActivity ins) {
        return ins.timerTextView;
    }

    /**
     * look up a user by country code and start a bot game with them
     * delete previous games that were created by user
     *
     * @param countryCode->user countryCode
     */
    private void getRandomUserByCountryCode(String countryCode) {
        // When a user comes back for the country code, any pending games and the friend room are
        // cleared, the screen is marked as started, and the game switches to bot mode before the
        // quiz opens.
        FriendLookupCallback friendLookupCallback = new FriendLookupCallback() {
            @Override
            public void onSuccess(UserInfo user) {
                GameHelper.deleteUserGames(WaitingActivity.this, String.valueOf(AppState.currentUser.getId()));
                // The room id is read again from preferences under "friend_game_room_id", the same
                // key the room listeners use.
                GameHelper.deleteReference(getRoomDBRef(PrefsHelper.getString(WaitingActivity.this, "friend_game_room_id")));
                getStatusImage(WaitingActivity.this).setImageResource(R.drawable.ic_like_24dp);
                getStatusText(WaitingActivity.this).setText(getString(R.string.text_started));
                setStatus(WaitingActivity.this, WaitingStatus.START_GAME);
                // This is the same null guard the other start paths use before the countdown is
                // cancelled.
                if (getCountDownTimer(WaitingActivity.this) != null) {
                    getCountDownTimer(WaitingActivity.this).cancel();
                }
                // isRandomGame and isFriendGame must be cleared here; otherwise startQuizActivity
                // would take an earlier branch and never put "is_bot_game" on the intent.
                setBotGame(WaitingActivity.this, true);
                setRandomGame(WaitingActivity.this, false);
                setFriendGame(WaitingActivity.this, false);
                launchQuizActivity(WaitingActivity.this, user.toUserFriend());
            }

            @Override
            public void onError(String error) {

            }
        };
        UserApi.getUserByCountryCode(this, friendLookupCallback, countryCode);
    }

    public static TextView getStatusText(WaitingActivity ins) {
        return ins.tvStatusText;
    }

    public static void setBotGame(WaitingActivity ins, boolean isBotGame) {
        ins.isBotGame = isBotGame;
    }

    public static void setFriendGame(WaitingActivity ins, boolean isFriendGame) {
        ins.isFriendGame = isFriendGame;
    }

    public static void setRandomGame(WaitingActivity ins, boolean isRandomGame) {
        ins.isRandomGame = isRandomGame;
    }

    public static void setStatus(WaitingActivity ins, WaitingStatus status) {
        ins.status = status;
    }

    /**
     * The countdown's onTick calls this once the randomly picked trigger second is reached.
     */
    public static void searchRandomUser(WaitingActivity ins, String countryCode) {
        ins.getRandomUserByCountryCode(countryCode);
    }

    public static void launchQuizActivity(WaitingActivity ins, UserFriend friend) {
        ins.startQuizActivity(friend);
    }

    /**
     * set listener for accepted and started event
     * if it starts, start quiz activity
     * if not accepted show message to user the friend didn't confirm invitation
     */
    private void setGameRoomListener() {

        // This listens on the room's accepted child and the started child of the friend game room
        // stored in preferences.
        roomAcceptedEventListener = getRoomDBRef(PrefsHelper.getString(this, "friend_game_room_id"))
                .child(GameHelper.KEY_ACCEPTED).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // A missing value under the accepted key is read as the invitation not being
                // accepted; the countdown stops with it.
                if (dataSnapshot.getValue() == null) {
                    // No null check is needed here, because initializeUi starts the timer before
                    // it calls setGameRoomListener.
                    getCountDownTimer(WaitingActivity.this).cancel();
                    getStatusImage(WaitingActivity.this).setImageResource(R.drawable.ic_clear_2_24dp);
                    getStatusText(WaitingActivity.this).setText(getString(R.string.text_user_not_accepted));
                    setStatus(WaitingActivity.this, WaitingStatus.NOT_ACCEPTED);
                    // The countdown text is hidden because the timer has just been stopped and
                    // would otherwise show a frozen value.
                    getTimerTextView(WaitingActivity.this).setVisibility(View.GONE);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        roomStartEventListener = getRoomDBRef(PrefsHelper.getString(this, "friend_game_room_id"))
                .child(GameHelper.KEY_STARTED).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // The game starts only when the started value equals GameHelper.TRUE_VALUE; a
                // missing value or any other value leaves the screen waiting.
                if (dataSnapshot.getValue() != null &&
                        dataSnapshot.getValue().equals(GameHelper.TRUE_VALUE)) {
                    getStatusImage(WaitingActivity.this).setImageResource(R.drawable.ic_like_24dp);
                    getStatusText(WaitingActivity.this).setText(getString(R.string.text_started));
                    setStatus(WaitingActivity.this, WaitingStatus.START_GAME);
                    if (getCountDownTimer(WaitingActivity.this) != null) {
                        getCountDownTimer(WaitingActivity.this).cancel();
                    }
                    // The friend passed on to the quiz is the parcelable "friend" extra this
                    // activity was opened with.
                    launchQuizActivity(WaitingActivity.this, getIntent().getParcelableExtra("friend"));
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    private void setLayout() {

        // aniRotate must already be loaded by initializeUi, or this call has no animation to run.
        mazebg.startAnimation(aniRotate);

        // The no-argument Handler is bound to the Looper of the calling thread, so the runnable
        // runs on the UI thread when setLayout is called there.
        waitingActivityHandler = new Handler();

        waitingActivityRunnable = new Runnable() {
            @Override
            public void run() {
                // This runs once, 1500 ms after setLayout. Only SEARCHING, FOUND and WAITING
                // change the views; any other status leaves the text and image as they are.
                if (getStatus(WaitingActivity.this).equals(WaitingStatus.SEARCHING)) {
                    getStatusText(WaitingActivity.this).setText(getString(R.string.text_searching));
                } else if (getStatus(WaitingActivity.this).equals(WaitingStatus.FOUND)) {
                    getStatusImage(WaitingActivity.this).setImageResource(R.drawable.ic_like_24dp);
                    getStatusText(WaitingActivity.this).setText(getString(R.string.text_started));
                } else if (getStatus(WaitingActivity.this).equals(WaitingStatus.WAITING)) {
                    getStatusImage(WaitingActivity.this).setImageResource(R.drawable.ic_thumb_up_24dp);
                    getStatusText(WaitingActivity.this).setText(getString(R.string.text_waiting));
                }
            }
        };

        // The runnable is posted only once and does not post itself again, so the status text is
        // refreshed a single time.
        waitingActivityHandler.postDelayed(waitingActivityRunnable, UI_ANIMATION_DELAY);
    }

    private void setRandomUserListener() {

        randomUserDbKey = getIntent().getStringExtra("random_user_key");
        // The listener watches the foundUserId child of this user's entry under the random users
        // root.
        randomUserFoundListener = getFirebaseDatabase().getReference(getString(R.string.random_users_node_root))
                .child(randomUserDbKey).child("foundUserId")
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // The value is cast to String, so the match is treated as found only when
                        // a non-empty id string is stored there.
                        if (dataSnapshot.getValue() != null && !((String) dataSnapshot.getValue()).isEmpty()) {
                            // The user's previous games are deleted before the opponent's details
                            // are fetched, so the quiz starts without leftover games.
                            GameHelper.deleteUserGames(
                                    WaitingActivity.this, String.valueOf(AppState.currentUser.getId()));

                            FriendCallback callback = new FriendCallback() {
                                @Override
                                public void onSuccess(UserInfo friend) {
                                    getStatusImage(WaitingActivity.this).setImageResource(R.drawable.ic_like_24dp);
                                    getStatusText(WaitingActivity.this).setText(getString(R.string.text_started));
                                    setStatus(WaitingActivity.this, WaitingStatus.START_GAME);
                                    if (getCountDownTimer(WaitingActivity.this) != null) {
                                        getCountDownTimer(WaitingActivity.this).cancel();
                                    }
                                    launchQuizActivity(WaitingActivity.this, friend.toUserFriend());
                                }

                                @Override
                                public void onError(String message) {
                                    // If the opponent's details cannot be loaded, an error
                                    // snackbar is shown and the screen stays on the waiting state.
                                    UiHelper.showSnackbar(getRootView(WaitingActivity.this), WaitingActivity.this,
                                            message, UiHelper.MessageType.ERROR);
                                }
                            };
                            // The found id is used to fetch the full user record, which onSuccess
                            // turns into a UserFriend for the quiz.
                            UserApi.getUserDetailsById(WaitingActivity.this, callback, ((String) dataSnapshot.getValue()));
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
    }

    private void showLoadingView(final boolean show) {
        // While the overlay is shown, every view under rootView is disabled, and hiding the
        // overlay enables them again.
        UiHelper.setEnabledRecursive(!show, rootView);
        loadingBg.setVisibility(show ? View.VISIBLE : View.GONE);
        loading.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void showNoUserImageView(boolean show) {
        // INVISIBLE keeps the hidden image's layout space, so swapping between the two images does
        // not shift the layout.
        noUserImage.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        userImage.setVisibility(!show ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * start QuizActivity based on the type of game
     */
    private void startQuizActivity(UserFriend friend) {
        // Questions and category id are always forwarded. A friend is attached only when one of
        // the mode flags is set, and a bot game also sets "is_bot_game".
        Intent i = new Intent(this, QuizActivity.class);
        i.putParcelableArrayListExtra("questions", questions);
        i.putExtra("category_id", getIntent().getStringExtra("category_id"));
        if (isFriendGame) {
            i.putExtra("friend", friend);
        } else if (isRandomGame) {
            i.putExtra("friend", friend);
        } else if (isBotGame) {
            i.putExtra("is_bot_game", true);
            i.putExtra("friend", friend);
        }
        startActivity(i);
    }

    private void startTimer(final long seconds) {
        // The timer runs for seconds * 1000 ms and ticks every 1000 ms. For example, 30 seconds
        // gives 30000 ms with a tick roughly each second.
        countDownTimer = new CountDownTimer(seconds * 1000, 1000) {

            // second at which the random user search is triggered,
            // picked between 1 and seconds - (seconds / 2 + 1)
            public int triggerSecond = RandomUtil.randomInRange(((int) (seconds - (seconds / 2 + 1))), 1);

            public void onTick(long millisUntilFinished) {
                // sc is the whole number of seconds left, and second is that value minus the full
                // minutes. For example, 75000 ms gives sc = 75, 1 minute and second = 15, which is
                // shown as "01 : 15".
                long sc = TimeUnit.SECONDS.convert(millisUntilFinished, TimeUnit.MILLISECONDS);
                long second = sc - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished));
                String strSecond = String.valueOf(second);
                String strMinute = String.valueOf(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished));
                // Both parts are zero-padded to two digits, so 5 seconds with 0 minutes appears as
                // "00 : 05".
                if (second < 10) {
                    strSecond = "0" + String.valueOf(second);
                }
                if (TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) < 10) {
                    strMinute = "0" + strMinute;
                }
                getTimerTextView(WaitingActivity.this).setText("" + String.format("%s : %s", strMinute, strSecond));

                // The search fires only in the second half of the countdown and only on the
                // trigger second. With seconds = 30, second must be below 30 - 15 = 15 and also
                // equal to triggerSecond. Friend games never search.
                if (second < seconds - seconds / 2 && second == triggerSecond) {
                    if (!getFriendGame(WaitingActivity.this)) {
                        searchRandomUser(WaitingActivity.this, AppState.currentUser.getCountryCode());
                    }
                }
            }

            public void onFinish() {
                // Running out of time takes the same cleanup path as pressing back.
                onBackPressed();
            }
        }.start();
    }

    @Override
    public void afterUiInitializedAndParametersAreSetted() {
        super.afterUiInitializedAndParametersAreSetted();
    }

    @Override
    public void initializeUi() {
        super.initializeUi();
        rootView = findViewById(R.id.rootView_scrollView);
        loadingBg = findViewById(R.id.loading_textView_bg);
        loading = findViewById(R.id.loading_kitViewSpin);
        userImage = findViewById(R.id.userImage_imageView);
        noUserImage = findViewById(R.id.noUserImage_imageView);
        statusImage = findViewById(R.id.statusImage_imageView);
        tvStatusText = findViewById(R.id.tvStatusText_textView);
        mazebg = findViewById(R.id.mazebg_imageView);
        btnBack = findViewById(R.id.btn_back_tab_head_questionTabHead);
        timerTextView = findViewById(R.id.timer_TextView);

        // If both extras are true, the friend branch below wins and the random listener is never
        // attached.
        isFriendGame = getIntent().getBooleanExtra("for_friend_game", false);
        isRandomGame = getIntent().getBooleanExtra("for_random_game", false);
        if (isFriendGame) {
            tvStatusText.setText(getString(R.string.text_waiting));
            status = WaitingStatus.WAITING;
            // The timer is started before setGameRoomListener, which the accepted listener depends
            // on when it cancels the timer without a null check.
            startTimer(WAIT_TIME_FOR_FRIEND);
            timerTextView.setVisibility(View.VISIBLE);
            setGameRoomListener();
        } else if (isRandomGame) {
            tvStatusText.setText(getString(R.string.text_searching));
            status = WaitingStatus.SEARCHING;
            startTimer(WAIT_TIME_FOR_FRIEND);
            timerTextView.setVisibility(View.VISIBLE);
            setRandomUserListener();
        }

        aniRotate = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_clock_wise);
        // RESTART makes each repeat of the rotation begin again from its starting state.
        aniRotate.setRepeatMode(Animation.RESTART);

        UiHelper.applyDefaultTypeface(this, rootView);
    }

    @Override
    public void onBackPressed() {
        // The friend room stored in preferences is deleted whatever the game mode is, and the
        // user's games are also deleted only in random mode.
        GameHelper.deleteReference(getRoomDBRef(PrefsHelper.getString(this, "friend_game_room_id")));

        if (isRandomGame) {
            GameHelper.deleteUserGames(
                    WaitingActivity.this, String.valueOf(AppState.currentUser.getId()));
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is set before super.onCreate runs, so the content view already exists when
        // the base class's creation work begins.
        super.setContentView(R.layout.activity_waiting);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Removing the pending runnable stops it from touching views after the activity is
        // destroyed.
        waitingActivityHandler.removeCallbacks(waitingActivityRunnable);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // The room listeners exist only in friend mode, so they are detached only then, using the
        // same room key they were attached with.
        if (isFriendGame && roomAcceptedEventListener != null) {
            getRoomDBRef(PrefsHelper.getString(this, "friend_game_room_id"))
                    .child(GameHelper.KEY_ACCEPTED).removeEventListener(roomAcceptedEventListener);
            getRoomDBRef(PrefsHelper.getString(this, "friend_game_room_id"))
                    .child(GameHelper.KEY_STARTED).removeEventListener(roomStartEventListener);
        }

        // The same root, randomUserDbKey and foundUserId path are rebuilt here to detach the
        // random-match listener.
        if (randomUserFoundListener != null) {
            getFirebaseDatabase().getReference(getString(R.string.random_users_node_root))
                    .child(randomUserDbKey).child("foundUserId")
                    .removeEventListener(randomUserFoundListener);
        }

        super.onDestroy();
    }


    @Override
    public void setClickListener() {
        super.setClickListener();
        // The back button goes through onBackPressed, so the database cleanup there runs for
        // button presses as well.
        ClickBinder.clicks(btnBack).bind(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void setUiParameters() {
        super.setUiParameters();
        // The questions are kept only so that startQuizActivity can pass them on to QuizActivity.
        questions = getIntent().getParcelableArrayListExtra("questions");
        setLayout();
    }

    // random account status
    // waiting: wait for accept the friend game request
    // searching: search to find an account who is online to start game
    // accepted: accepted the friend request
    public enum WaitingStatus {
        WAITING,
        ACCEPTED,
        NOT_ACCEPTED,
        SEARCHING,
        FOUND,
        START_GAME;

        /**
         * This returns a new array each call, listing the six constants in declaration order.
         */
        public static WaitingStatus[] getAll() {
            return new WaitingStatus[]{WAITING, ACCEPTED, NOT_ACCEPTED, SEARCHING, FOUND, START_GAME};
        }
    }
}
