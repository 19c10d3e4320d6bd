/*
 * Shows the levels of one category, lets the player pick one, and starts either a friend challenge
 * or a random match at that level. initializeUi reads the intent extras and views,
 * afterUiInitializedAndParametersAreSetted loads the levels into the list, and tapping a level
 * only stores its id in levelId. The battle button then branches on inviteFriend. The friend path
 * asks GameHelper whether the challenge can be sent. The random path looks for a waiting opponent
 * and either joins that room or creates a new one. Each path loads questions through LevelsApi and
 * hands them to WaitingActivity or QuizActivity, and showLoadingView covers the screen while a
 * request runs.
 */
package com.pelrotro.wildtext.ui.activities;

import app.api.model.UserInfo;

import app.state.AppState;
import app.state.EmptyFieldChecker;
import app.state.GameHelper;
import app.state.PrefsHelper;
import app.state.UiHelper;

import callback.FriendCallback;
import callbacks.GameRequestCallback;
import callbacks.GameRoomCallback;
import callback.LevelsCallback;
import callback.QuestionsCallback;
import callbacks.WaitingRoomCallback;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.pelrotro.wildtext.R;
import com.pelrotro.wildtext.adapter.level.LevelAdapter;
import com.pelrotro.wildtext.model.BattleUser;
import com.pelrotro.wildtext.model.WaitingUser;
import com.pelrotro.wildtext.model.gameService.CategoryItem;
import com.pelrotro.wildtext.model.userFriendService.UserFriend;
import com.pelrotro.wildtext.ui.BaseActivityWithToolbar;

import listener.LevelClickListener;

import java.util.ArrayList;
import java.util.List;

import app.api.LevelsApi;
import app.api.UserApi;

import network.ApiCall;

import click.ClickBinder;

import level.LevelItem;

import com.google.firebase.database.DatabaseReference;

public class LevelsActivity extends BaseActivityWithToolbar {

    private static final String TAG = "LevelsActivity";
    /**
     * Comes from the category_item extra; its name becomes the title, and its id goes with every
     * level, room and question request.
     */
    private CategoryItem categoryItem;
    /**
     * Comes from the language_id extra and is 0 when absent; it is passed to question requests and
     * to the BattleUser of a joined room.
     */
    private int languageId;
    private ScrollView rootView;
    private TextView loadingBg;
    private SpinKitView loading;
    private TextView tvTitle;
    private RecyclerView levelsRecylerView;
    /**
     * Comes from the for_friend_game extra and is false when absent; it picks between the
     * friend-challenge and random-match paths of the battle button and is forwarded to
     * WaitingActivity.
     */
    private boolean inviteFriend;
    private ConstraintLayout btnBack;
    private ConstraintLayout btnBattle;
    /**
     * Id of the level last tapped in the list; 0 means no level has been picked, and the battle
     * button treats that as an empty choice.
     */
    private int levelId;
    private LevelAdapter levelAdapter;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_levels);
        super.onCreate(savedInstanceState);

    }

    @Override
    public void afterUiInitializedAndParametersAreSetted() {
        super.afterUiInitializedAndParametersAreSetted();
        tvTitle.setText(categoryItem.getName());
        callGetLevelsService();
    }

    @Override
    public void initializeUi() {
        super.initializeUi();
        // Extras are read here rather than in onCreate, so they are available to the later setup
        // steps.
        languageId = getIntent().getIntExtra("language_id",0);
        categoryItem = getIntent().getParcelableExtra("category_item");


        rootView = findViewById(R.id.root_view);
        loadingBg = findViewById(R.id.loading_bg);
        levelsRecylerView = findViewById(R.id.level_recylerView);


        loading = findViewById(R.id.loading);
        tvTitle = findViewById(R.id.tv_title);
        btnBattle = findViewById(R.id.btn_battle);
        btnBack = findViewById(R.id.btn_back);


        UiHelper.applyDefaultTypeface(this, btnBack);
        UiHelper.applyDefaultTypeface(this, tvTitle);
        UiHelper.applyDefaultTypeface(this, btnBattle);


        inviteFriend = getIntent().getBooleanExtra("for_friend_game",false);



    }

    /**
     * Fetches the level list with the overlay shown. On success it hides the overlay and puts a
     * new LevelAdapter in place of any earlier one. On failure it shows the error in a snackbar
     * and leaves the list unchanged.
     */
    private void callGetLevelsService() {

        showLoadingView(true);

        LevelsApi.getLevels(this, new LevelsCallback() {
            @Override
            public void onSuccess(List<LevelItem> levelItems) {

                showLoadingView(false);

                // Tapping a level only records its id; nothing starts until the battle button is
                // pressed.
                LevelClickListener levelClickListener = new LevelClickListener() {
                    @Override
                    public void onLevelClicked(LevelItem levelItem) {
                        levelId = levelItem.getId();
                    }
                };

                // A LinearLayoutManager with its default orientation lays the levels out as one
                // vertical list.
                LinearLayoutManager gridLayoutManager = new LinearLayoutManager(LevelsActivity.this);

                levelAdapter = new LevelAdapter(LevelsActivity.this, levelItems, levelClickListener);
                levelsRecylerView.setLayoutManager(gridLayoutManager);
                levelsRecylerView.setAdapter(levelAdapter);


            }

            @Override
            public void onFailure(String errorMessage) {
                showLoadingView(false);
                UiHelper.showSnackbar(rootView, LevelsActivity.this, errorMessage, UiHelper.MessageType.ERROR);

            }
        });

    }

    /**
     * Loads the questions for the picked level and opens WaitingActivity with them. On the random
     * path, key is the room key from createWaitingRoom. On the friend path it is the empty string,
     * and it is never put in the intent.
     */
    private void callGetQuestionsService(int categoryId, int languageId, int levelId, String key) {

        showLoadingView(true);
        LevelsApi.getQuestions(this, new QuestionsCallback() {
            @Override
            public void onSuccess(List questions, ApiCall apiCall) {
                showLoadingView(false);

                Intent startWaitingActivity = new Intent(LevelsActivity.this, WaitingActivity.class);
                // NO_HISTORY keeps WaitingActivity out of the back stack once the user leaves it.
                startWaitingActivity.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                // The raw List is copied into an ArrayList because putParcelableArrayListExtra
                // accepts only an ArrayList; the category id is sent as a String.
                startWaitingActivity.putParcelableArrayListExtra("questions", new ArrayList(questions));
                startWaitingActivity.putExtra("category_id", String.valueOf(categoryId));

                // Friend games forward the friend taken from this activity's own intent; random
                // games instead set for_random_game and pass the room key.
                if(inviteFriend){
                    startWaitingActivity.putExtra("for_friend_game", inviteFriend);
                    // Get UserFriend data from the Intent and add it to startWaitingActivity
                    UserFriend userFriend = getIntent().getParcelableExtra("friend");
                    startWaitingActivity.putExtra("friend",userFriend);
                }else{
                    startWaitingActivity.putExtra("for_random_game", true);
                    startWaitingActivity.putExtra("random_user_key", key);
                }

                startActivity(startWaitingActivity);

            }

            @Override
            public void onError(String errorMessage) {
                showLoadingView(false);
                UiHelper.showSnackbar(rootView, LevelsActivity.this, errorMessage, UiHelper.MessageType.ERROR);
            }
        }, categoryId, languageId, levelId);
    }

    /**
     * Random-match path: findRandomOpponent searches by category, picked level and the current
     * user's country code. onFound joins an existing room; onNotFound creates a room whose
     * onCreated callback goes on to callGetQuestionsService.
     */
    private void checkWaitingRoom(){

        GameRoomCallback callback = new GameRoomCallback() {
            @Override
            public void onCreated(String gameRoomId, String randomUserKey) {
                callGetQuestionsService(categoryItem.getId(), languageId, levelId, randomUserKey);
            }
        };

        WaitingRoomCallback checkWaitingRoomCallback = new WaitingRoomCallback() {
            @Override
            public void onFound(WaitingUser waitingUser, String otherUserKey) {

                // The joining BattleUser carries the current user's id and this screen's category
                // and language. The room id is saved in preferences under friend_game_room_id
                // before this user is written into the room.
                BattleUser battleUser =
                        new BattleUser(AppState.currentUser.getId(),0,0,categoryItem.getId(), languageId);

                PrefsHelper.putString(LevelsActivity.this, "friend_game_room_id", waitingUser.getGameRoomId());
                GameHelper.saveBattleRoom(getRoomDBRef(waitingUser.getGameRoomId()), battleUser);


                // Fetch other user from api service with FriendCallback
                // Start the battle

                // Tell the waiting user who found them
                DatabaseReference userDBRef = getFirebaseDatabase().getReference(getString(R.string.db_waiting_room));
                // The current user's id is written as a String under the otherUserKey child of the
                // db_waiting_room node, the key that findRandomOpponent reported for the opponent.
                userDBRef.child(otherUserKey).child("foundUserId").setValue(String.valueOf(AppState.currentUser.getId()));


                FriendCallback friendCallback = new FriendCallback() {
                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        // The questions use the waiting user's level id, parsed from its String
                        // form, not this screen's levelId, so the joined game runs at the level
                        // the waiting user chose. Integer.valueOf throws NumberFormatException if
                        // that value is not a decimal number.
                        getQuestionsAndStartBattle(categoryItem.getId(), languageId, Integer.valueOf(waitingUser.getLevelId()), userInfo.toUserFriend(),waitingUser.getGameRoomId());
                    }

                    @Override
                    public void onError(String errorMessage) {
                        // On failure the overlay is hidden and the message is shown.
                        showLoadingView(false);
                        UiHelper.showSnackbar(rootView, LevelsActivity.this, errorMessage, UiHelper.MessageType.ERROR);
                    }
                };
                // The opponent's id is sent as a String; on success its UserInfo is turned into
                // the UserFriend that QuizActivity receives.
                UserApi.getUserDetailsById(LevelsActivity.this,friendCallback,String.valueOf(waitingUser.getUserId()));

            }

            @Override
            public void onNotFound() {
                // With nobody waiting, a room is created for this category and the picked level.
                GameHelper.createWaitingRoom(LevelsActivity.this, callback, categoryItem, levelId);
            }
        };

        GameHelper.findRandomOpponent(this, checkWaitingRoomCallback, categoryItem, levelId, AppState.currentUser.getCountryCode() );
    }

    /**
     * Final step after joining a waiting opponent: it loads the questions and opens QuizActivity
     * directly, with the opponent as friend. It does not show the overlay itself; both callbacks
     * only hide it.
     */
    private void getQuestionsAndStartBattle(int categoryId, int languageId, int levelId, UserFriend userFriend, String gameRoomId){

        QuestionsCallback questionsCallback = new QuestionsCallback() {
            @Override
            public void onSuccess(List questions, ApiCall apiCall) {
                // Start the battle

                Intent intent = new Intent(LevelsActivity.this, QuizActivity.class);

                intent.putParcelableArrayListExtra("questions", new ArrayList(questions));
                intent.putExtra("category_id", String.valueOf(categoryId));
                intent.putExtra("friend", userFriend);

                // Mark the game room as started

                DatabaseReference databaseReference = getRoomDBRef(gameRoomId);
                // The started flag is written before the overlay is hidden and QuizActivity opens;
                // the write's completion is not awaited.
                databaseReference.child(GameHelper.KEY_STARTED).setValue(GameHelper.TRUE_VALUE);

                showLoadingView(false);
                startActivity(intent);
            }

            @Override
            public void onError(String errorMessage) {
                // A failed question load hides the overlay and shows the error. The room stays
                // unmarked.
                showLoadingView(false);
                UiHelper.showSnackbar(rootView, LevelsActivity.this, errorMessage, UiHelper.MessageType.ERROR);
            }
        };

        LevelsApi.getQuestions(this, questionsCallback,categoryId, languageId, levelId);
    }

    /**
     * Passing true disables every view under rootView and shows the dimmed background and the
     * spinner; passing false undoes both.
     */
    private void showLoadingView(boolean enabled) {
        UiHelper.setEnabledRecursive(!enabled, rootView);
        loadingBg.setVisibility(enabled ? View.VISIBLE : View.GONE);
        loading.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setUiParameters() {
        super.setUiParameters();
    }

    @Override
    public void setClickListener() {
        super.setClickListener();

        ClickBinder.clicks(btnBack).bind(view -> {
            onBackPressed();
        });

        ClickBinder.clicks(btnBattle).bind(view -> {
            // A levelId of 0 means no level was tapped, so the list is shaken instead of anything
            // starting.
            if (levelId != 0){

                if(inviteFriend){
                    // Friend path: on success the questions load with an empty room key. On error
                    // a snackbar appears only for a non-empty message, and the overlay is hidden
                    // either way.
                    GameRequestCallback gameRequestCallback = new GameRequestCallback() {
                        @Override
                        public void onSuccess() {
                            callGetQuestionsService(categoryItem.getId(), languageId, levelId, "");
                        }

                        @Override
                        public void onError(String errorMessage) {
                            if(!errorMessage.isEmpty()){
                                UiHelper.showSnackbar(rootView, LevelsActivity.this, errorMessage, UiHelper.MessageType.ERROR);
                            }
                            showLoadingView(false);
                        }
                    };

                    // The friend to challenge is taken from this activity's own intent under the
                    // friend key.
                    GameHelper.
                            checkChallengeAvailable(
                                    getRootRef(),
                                    this,
                                    getIntent().getParcelableExtra("friend"),
                                    gameRequestCallback,
                                    categoryItem,
                                    levelId
                            );
                } else{
                    checkWaitingRoom();
                }

            } else {

                EmptyFieldChecker.shakeView(levelsRecylerView);

            }
        });

    }


}
