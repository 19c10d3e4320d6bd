/*
 * Lets the player pick a quiz category from a grid and then starts the kind of game the launching
 * intent asked for: solo, inviting a friend, accepting a friend's room, or a random match.
 * Categories are loaded from the levels API into a three-column grid. A tap runs through one of
 * several callback chains: lives check, optional Firebase room writes, opponent lookup, question
 * fetch, and finally either WaitingActivity or QuizActivity. The categorySelected flag and the
 * loading overlay are shared across these chains. They lock the screen while a chain runs, and
 * each failure path resets them so another category can be chosen.
 */
package com.pelrotro.wildtext.ui.activities;

import app.api.model.UserInfo;
import app.api.LevelsApi;
import app.api.UserApi;
import app.dialog.PromptDialog;
import app.state.AppConfig;
import app.state.AppState;
import app.state.GameHelper;
import app.state.PrefsHelper;
import app.state.UiHelper;

import click.ClickBinder;

import callbacks.CategoriesCallback;
import callback.FriendCallback;
import callbacks.GameLifeCallback;
import callbacks.GameRequestCallback;
import callbacks.GameRoomCallback;
import callback.QuestionsCallback;
import callbacks.WaitingRoomCallback;

import listeners.OnCategoryClickListener;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.pelrotro.wildtext.adapter.category.CategoryAdapter;
import com.pelrotro.wildtext.model.BattleUser;
import com.pelrotro.wildtext.model.WaitingUser;
import com.pelrotro.wildtext.model.gameService.CategoryItem;
import com.pelrotro.wildtext.model.userFriendService.UserFriend;
import com.pelrotro.wildtext.ui.BaseActivityWithToolbar;

import java.util.ArrayList;
import java.util.List;

import network.ApiCall;

import lives.GameLifeError;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.pelrotro.wildtext.R;

public class CategoriesActivity extends BaseActivityWithToolbar {
    private final static String TAG = CategoriesActivity.class.getSimpleName();
    /**
     * Read from the "language_id" extra, defaulting to 0, and passed unchanged to every category,
     * question and battle-user request.
     */
    private int languageId;
    private RecyclerView categoriesRecylerView;
    private ConstraintLayout btnBack;
    private FrameLayout rootView;
    private CategoryAdapter categoryAdapter;
    /**
     * The mode flags below come from intent extras in initializeUi. acceptFriendGame is checked
     * before the others when a category is tapped, so it wins if several are set.
     */
    private boolean inviteFriend;
    private boolean acceptFriendGame;
    /**
     * Guards against double taps. It is set when a category chain starts and cleared by onResume
     * or by any failure callback.
     */
    private boolean categorySelected;
    private boolean isRandomGame;
    private LinearLayout bannerAd;
    private TextView loadingBg;
    private SpinKitView loading;
    private boolean adLoaded = false;

    /**
     * Shows the overlay first. CategoryLoadCallback hides it again on both success and error.
     */
    private void callGetCategoriesService() {
        showLoadingView(true);
        LevelsApi.getCategories(this, new CategoryLoadCallback(this), this.languageId);
    }

    /**
     * Used for solo, friend-invite and waiting-room random games, all of which go through
     * WaitingActivity rather than straight into the quiz. randomOpponentKey is an empty string
     * except in the random path.
     */
    private void callGetQuestionsService(int categoryId, int languageId, int levelId, String randomOpponentKey) {
        LevelsApi.getQuestions(this, new QuestionsCallback() {
            @Override
            public void onError(String errorMessage) {
                showLoadingView(false);
                UiHelper.showSnackbar(rootView, CategoriesActivity.this, errorMessage, UiHelper.MessageType.ERROR);
                // Clearing the flag unlocks the grid, so the player can retry or pick another
                // category after the error.
                categorySelected = false;
            }

            @Override
            public void onSuccess(List quizQuestionList, ApiCall resp) {
                showLoadingView(false);
                Intent intent = new Intent(CategoriesActivity.this, WaitingActivity.class);
                // Copied into an ArrayList because putParcelableArrayListExtra requires one, while
                // the callback delivers a plain List.
                intent.putParcelableArrayListExtra("questions", new ArrayList<>(quizQuestionList));
                intent.putExtra("category_id", String.valueOf(categoryId));
                // Only one of the friend or random extras is added, and inviteFriend takes
                // priority. With neither set, WaitingActivity gets only the questions and category
                // id.
                if (inviteFriend) {
                    intent.putExtra("for_friend_game", inviteFriend);
                    intent.putExtra("friend", (UserFriend) getIntent().getParcelableExtra("friend"));
                } else if (isRandomGame) {
                    intent.putExtra("for_random_game", true);
                    intent.putExtra("random_user_key", randomOpponentKey);
                }
                startActivity(intent);
            }
        }, categoryId, languageId, levelId);
    }

    /**
     * Used when joining a room that already exists (accepting a friend's room, or a random
     * opponent found in the waiting room). It goes straight to QuizActivity with the opponent as
     * "friend", and levelId is the level stored by the other side rather than the fixed 2.
     */
    private void getQuestionsAndStartBattle(int categoryId, int languageId, int levelId, UserFriend userFriend, String gameRoomId) {
        LevelsApi.getQuestions(this, new QuestionsCallback() {
            @Override
            public void onError(String errorMessage) {
                // Unlike callGetQuestionsService, no snackbar is shown here; the overlay just
                // disappears and the grid is unlocked.
                showLoadingView(false);
                categorySelected = false;
            }

            @Override
            public void onSuccess(List quizQuestionList, ApiCall resp) {
                Intent intent = new Intent(CategoriesActivity.this, QuizActivity.class);
                intent.putParcelableArrayListExtra("questions", new ArrayList<>(quizQuestionList));
                intent.putExtra("category_id", String.valueOf(categoryId));
                intent.putExtra("friend", userFriend);

                // Mark the room so the opponent knows the battle has begun
                getRoomDBRef(gameRoomId).child(GameHelper.KEY_STARTED).setValue(GameHelper.TRUE_VALUE);

                showLoadingView(false);

                startActivity(intent);
            }
        }, categoryId, languageId, levelId);
    }

    /**
     * While loading, every view under rootView is disabled and the overlay is shown. Passing false
     * reverses both, which is why each chain's end or failure calls it with false.
     */
    private void showLoadingView(boolean show) {
        UiHelper.setEnabledRecursive(!show, rootView);
        loadingBg.setVisibility(show ? View.VISIBLE : View.GONE);
        loading.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Reached from a category tap when GameHelper.hasGameLives() is false. The listener is shared
     * by both dialog variants below.
     */
    private void showNoLivesErrorDialog() {

        PromptDialog.Listener listener = new PromptDialog.Listener() {
            @Override
            public void onRightClicked() {
                // When no life can be earned, the right button does nothing.
                if (AppConfig.adRewardLife == 0) return;

                showRewardedAd();
            }

            @Override
            public void onLeftClicked() {
                // Guest users cannot open the store and get the guest error dialog instead.
                if (!AppState.currentUser.isGuestUser()) {
                    Intent intent = new Intent(CategoriesActivity.this, StoreActivity.class);
                    startActivity(intent);
                } else {
                    showGuestErrorDialog();
                }
            }

            @Override
            public void onCloseClicked() {
            }
        };

        // The second button depends on whether a life can still be earned
        if (AppConfig.adRewardLife != 0) {
            new PromptDialog.Builder(this, listener)
                    .setLeft(getString(R.string.buy_lives), getDrawable(R.drawable.ic_btn_blue_bg), ContextCompat.getColor(this, R.color.clr_no_lives_left_text), true)
                    .setRight(getString(R.string.watch_ad_get_lives, AppConfig.adRewardLife) + "\n" + getString(R.string.watch_ad_hint), getDrawable(R.drawable.ic_btn_green_bg), ContextCompat.getColor(this, R.color.clr_no_lives_right_text), true)
                    .setTitle(getString(R.string.no_lives_title))
                    .setIcon(getDrawable(R.drawable.ic_astronaut_no_life))
                    .build()
                    .show();
        } else {
            new PromptDialog.Builder(this, listener)
                    .setLeft(getString(R.string.buy_lives), getDrawable(R.drawable.ic_btn_blue_bg), ContextCompat.getColor(this, R.color.clr_no_lives_left_text), true)
                    .setRight(getString(R.string.close), getDrawable(R.drawable.ic_btn_red_bg), ContextCompat.getColor(this, R.color.clr_no_lives_close_text), true)
                    .setTitle(getString(R.string.no_lives_title))
                    .setIcon(getDrawable(R.drawable.ic_astronaut_no_life))
                    .build()
                    .show();
        }
    }

    private void loadBannerAd() {

    }

    private void showInterstitialAd() {

    }

    private void showRewardedAd() {
        showLoadingView(true);
        // A one-element array lets the anonymous callback set the flag, since captured locals must
        // be effectively final.
        final boolean[] rewarded = {false};

        // The callback is created but not passed to anything
        new GameLifeCallback() {
            @Override
            public void onSuccess(ApiCall apiCall, GameLifeError gameLifeResp) {
                rewarded[0] = true;

            }

            @Override
            public void onError(String errorMessage) {

            }
        };

    }

    @Override
    public void afterUiInitializedAndParametersAreSetted() {
        super.afterUiInitializedAndParametersAreSetted();
        callGetCategoriesService();

        if (UiHelper.shouldShowAds()) {
            showInterstitialAd();
            loadBannerAd();
        }
    }

    @Override
    public void initializeUi() {
        super.initializeUi();
        rootView = findViewById(R.id.rootView);
        categoriesRecylerView = findViewById(R.id.categoriesRecylerView);
        btnBack = findViewById(R.id.btnBack);
        loadingBg = findViewById(R.id.loadingBg);
        loading = findViewById(R.id.loading);
        bannerAd = findViewById(R.id.bannerAd);

        // Mode extras are read once here and not reread, so the flags keep the values the activity
        // was started with.
        languageId = getIntent().getIntExtra("language_id", 0);
        UiHelper.applyDefaultTypeface(this, btnBack);
        inviteFriend = getIntent().getBooleanExtra("for_friend_game", false);
        acceptFriendGame = getIntent().getBooleanExtra("accept_friend_game", false);
        isRandomGame = getIntent().getBooleanExtra("random_game", false);
    }

    @Override
    public void onBackPressed() {
        // An accepting player who backs out deletes the whole room node, so the inviter's room
        // does not stay open with no opponent.
        if (acceptFriendGame) {
            GameHelper.deleteReference(getRoomDBRef(getIntent().getStringExtra("game_room_id")));
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is set before the base onCreate runs, so view lookups made during it find the
        // inflated views.
        setContentView(R.layout.activity_categories);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning from WaitingActivity, QuizActivity or LevelsActivity unlocks the grid. This
        // matters mainly for the level-selection path, which never clears the flag itself.
        categorySelected = false;
    }

    @Override
    public void setClickListener() {
        super.setClickListener();
        ClickBinder.clicks(btnBack)
                .bind(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
    }

    @Override
    public void setUiParameters() {
        super.setUiParameters();
    }

    /**
     * Holds the activity so nested listeners further down the chain can reach it through
     * loadCallback.activity.
     */
    private class CategoryLoadCallback implements CategoriesCallback {
        private final CategoriesActivity activity;

        CategoryLoadCallback(CategoriesActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onLoaded(List categories) {
            showLoadingView(false);
            CategoryClickListener listener = new CategoryClickListener(this);
            // The grid is built only once the categories arrive, so before that the RecyclerView
            // has no adapter. A failed load leaves it empty with just a snackbar.
            GridLayoutManager layoutManager = new GridLayoutManager(activity, 3);
            categoryAdapter = new CategoryAdapter(activity, categories, listener);
            categoriesRecylerView.setLayoutManager(layoutManager);
            categoriesRecylerView.setAdapter(categoryAdapter);
        }

        @Override
        public void onError(String errorMessage) {
            showLoadingView(false);
            UiHelper.showSnackbar(rootView, activity, errorMessage, UiHelper.MessageType.ERROR);
        }
    }

    private class CategoryClickListener implements OnCategoryClickListener {
        private final CategoryLoadCallback loadCallback;

        CategoryClickListener(CategoryLoadCallback callback) {
            loadCallback = callback;
        }

        @Override
        public void onCategoryClick(CategoryItem item) {
            // Lives are checked before the double-tap guard, so the no-lives dialog can appear
            // even while another chain is running, and no lock is taken.
            if (!GameHelper.hasGameLives()) {
                showNoLivesErrorDialog();
                return;
            }

            if (categorySelected) return;
            showLoadingView(true);
            categorySelected = true;

            if (acceptFriendGame) {
                // Accepting path: the room id is saved to preferences, this player's BattleUser
                // (with both numeric fields 0) is written into the room, and then the level the
                // inviter stored under "level_id" is read back.
                UserFriend secondUser = getIntent().getParcelableExtra("second_user");
                String gameRoomId = getIntent().getStringExtra("game_room_id");
                PrefsHelper.putString(loadCallback.activity, "friend_game_room_id", gameRoomId);
                DatabaseReference friendRef = getRoomDBRef(gameRoomId);
                BattleUser battleUser = new BattleUser(AppState.currentUser.getId(), 0, 0, item.getId(), languageId);
                GameHelper.saveBattleRoom(friendRef, battleUser);
                friendRef.child("level_id").get().addOnCompleteListener(new LevelIdCompleteListener(this, item, secondUser, gameRoomId));
            } else if (AppConfig.showLevelSelection) {
                Intent intent = new Intent(loadCallback.activity, LevelsActivity.class);
                intent.putExtra("category_item", item);
                intent.putExtra("language_id", languageId);

                if (inviteFriend) {
                    intent.putExtra("for_friend_game", inviteFriend);
                    intent.putExtra("friend", (UserFriend) getIntent().getParcelableExtra("friend"));
                }

                loadCallback.activity.startActivity(intent);
                showLoadingView(false);
            } else if (inviteFriend) {
                UserFriend userFriend = getIntent().getParcelableExtra("friend");
                // The remaining branches use the fixed level 2. For a friend invite, the challenge
                // is checked first, and questions are fetched only if
                // FriendInviteCallback.onSuccess is called.
                GameHelper.checkChallengeAvailable(getRootRef(), loadCallback.activity, userFriend, new FriendInviteCallback(this, item), item, 2);
            } else if (isRandomGame) {

                RandomMatchCallback randomCallback = new RandomMatchCallback(this, item);
                GameHelper.findRandomOpponent(loadCallback.activity, randomCallback, item, 2, AppState.currentUser.getCountryCode());
            } else {
                // Solo game: no room or opponent, and an empty opponent key.
                callGetQuestionsService(item.getId(), languageId, 2, "");
            }
        }
    }

    /**
     * Called after a new waiting room has been created because no opponent was waiting. This
     * player then goes to WaitingActivity carrying the opponent key that the room callback
     * supplies.
     */
    private class RandomMatchRetryCallback implements GameRoomCallback {
        private final RandomMatchCallback randomMatch;

        RandomMatchRetryCallback(RandomMatchCallback callback) {
            randomMatch = callback;
        }

        @Override
        public void onCreated(String roomId, String opponentGameKey) {
            callGetQuestionsService(randomMatch.item.getId(), languageId, 2, opponentGameKey);
        }
    }

    private class RandomMatchCallback implements WaitingRoomCallback {
        private final CategoryClickListener clickListener;
        private final CategoryItem item;

        RandomMatchCallback(CategoryClickListener listener, CategoryItem item) {
            clickListener = listener;
            this.item = item;
        }

        /**
         * Joins an opponent who is already waiting. It writes this player into their game room,
         * records this player's id as "foundUserId" on their waiting-room entry, then fetches the
         * opponent's profile before starting the battle.
         */
        @Override
        public void onFound(WaitingUser waitingUser, String userKey) {
            BattleUser battleUser = new BattleUser(AppState.currentUser.getId(), 0, 0, item.getId(), languageId);
            PrefsHelper.putString(clickListener.loadCallback.activity, "friend_game_room_id", waitingUser.getGameRoomId());
            GameHelper.saveBattleRoom(getRoomDBRef(waitingUser.getGameRoomId()), battleUser);
            getFirebaseDatabase().getReference(getString(R.string.db_waiting_room)).child(userKey).child("foundUserId").setValue(String.valueOf(AppState.currentUser.getId()));
            BattleJoinCallback joinCallback = new BattleJoinCallback(this, waitingUser);
            UserApi.getUserDetailsById(clickListener.loadCallback.activity, joinCallback, String.valueOf(waitingUser.getUserId()));
        }

        /**
         * No one is waiting, so this player opens a waiting room at level 2 and waits to be found.
         */
        @Override
        public void onNotFound() {
            RandomMatchRetryCallback retryCallback = new RandomMatchRetryCallback(this);
            GameHelper.createWaitingRoom(clickListener.loadCallback.activity, retryCallback, item, 2);
        }
    }

    private class BattleJoinCallback implements FriendCallback {
        private final RandomMatchCallback randomMatch;
        private final WaitingUser user;

        BattleJoinCallback(RandomMatchCallback callback, WaitingUser waitingUser) {
            randomMatch = callback;
            user = waitingUser;
        }

        @Override
        public void onSuccess(UserInfo userInfo) {
            // The level comes from the waiting user's record and must parse as an integer. For
            // example, "2" becomes 2, while a non-numeric value throws.
            getQuestionsAndStartBattle(randomMatch.item.getId(), languageId, Integer.valueOf(user.getLevelId()), userInfo.toUserFriend(), user.getGameRoomId());
        }

        @Override
        public void onError(String errorMessage) {
            // A failed profile lookup unlocks the grid, but the room and "foundUserId" written in
            // onFound are left as they are.
            showLoadingView(false);
            categorySelected = false;
        }
    }

    private class FriendInviteCallback implements GameRequestCallback {
        private final CategoryClickListener clickListener;
        private final CategoryItem item;

        FriendInviteCallback(CategoryClickListener listener, CategoryItem categoryItem) {
            clickListener = listener;
            item = categoryItem;
        }

        @Override
        public void onSuccess() {
            callGetQuestionsService(item.getId(), languageId, 2, "");
        }

        @Override
        public void onError(String errorMessage) {

            // An empty message unlocks the screen without a snackbar, so the caller can fail
            // quietly.
            if (!errorMessage.isEmpty())
                UiHelper.showSnackbar(rootView, clickListener.loadCallback.activity, errorMessage, UiHelper.MessageType.ERROR);

            categorySelected = false;
            showLoadingView(false);
        }
    }

    private class LevelIdCompleteListener implements OnCompleteListener<DataSnapshot> {
        private final CategoryClickListener clickListener;
        private final CategoryItem item;
        private final UserFriend friend;
        private final String roomId;

        LevelIdCompleteListener(CategoryClickListener listener, CategoryItem categoryItem, UserFriend userFriend, String gameRoomId) {
            clickListener = listener;
            item = categoryItem;
            friend = userFriend;
            roomId = gameRoomId;
        }

        @Override
        public void onComplete(@NonNull Task<DataSnapshot> task) {
            // The stored level must be a string of digits, or Integer.valueOf throws. A missing
            // value or a failed read unlocks the list and shows an error.
            if (task.isSuccessful() && task.getResult().getValue() != null) {
                // The cast assumes the level was stored as a string. A value stored as a number
                // would be read back as a Long, and this cast would throw.
                String levelId = (String) task.getResult().getValue();
                getQuestionsAndStartBattle(item.getId(), languageId, Integer.valueOf(levelId), friend, roomId);
            } else {
                UiHelper.showSnackbar(rootView, clickListener.loadCallback.activity, getString(R.string.room_has_no_level), UiHelper.MessageType.ERROR);
                categorySelected = false;
                showLoadingView(false);
            }
        }
    }
}
