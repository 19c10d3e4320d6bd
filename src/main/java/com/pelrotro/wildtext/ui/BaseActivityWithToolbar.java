package com.pelrotro.wildtext.ui;

import app.state.AppState;
import app.state.FirestoreRefs;
import app.state.PrefsHelper;
import app.state.UiHelper;

import click.ClickBinder;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.QuerySnapshot;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.pelrotro.wildtext.App;
import com.pelrotro.wildtext.R;
import com.pelrotro.wildtext.model.chat.ChatMessage;
import com.pelrotro.wildtext.model.chat.UserLite;
import com.pelrotro.wildtext.ui.activities.CoinOffersActivity;
import com.pelrotro.wildtext.ui.activities.MainActivity;
import com.pelrotro.wildtext.ui.activities.MessagesActivity;
import com.pelrotro.wildtext.ui.activities.StoreActivity;

import java.util.HashMap;
import java.util.List;

public class BaseActivityWithToolbar extends BaseActivity {

    private ConstraintLayout btnCoins;
    private ImageButton musicBtn;
    private ImageButton messageBtn;
    private ImageButton buyItemBtn;
    private TextView coinAmount;
    private static ImageView offView;
    private ImageView unreadMessageIndicator;
    /** The channel list's listener, each channel's message listener and whether it has unread messages; onPause removes them. */
    private ListenerRegistration channelsListener;
    private final HashMap<String, ListenerRegistration> channelMessageListeners = new HashMap<>();
    private final HashMap<String, Boolean> unreadChannels = new HashMap<>();

    @Override
    public void initializeUi() {
        super.initializeUi();
        //@formatter:off
        this.btnCoins=findViewById(R.id.btnCoins);
        this.coinAmount=findViewById(R.id.coinAmount);
        this.musicBtn = findViewById(R.id.musicBtn);
        this.messageBtn = findViewById(R.id.messageBtn);
        this.buyItemBtn = findViewById(R.id.buyItemBtn);
        this.offView = findViewById(R.id.offView);
        this.unreadMessageIndicator = findViewById(R.id.m_unreadMessageIndicator);
        //@formatter:on

        UiHelper.applyDefaultTypeface(this, btnCoins);
    }

    @Override
    public void setClickListener() {
        super.setClickListener();
        ClickBinder.clicks(btnCoins).bind(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!AppState.currentUser.isGuestUser()) {
                    if (!(BaseActivityWithToolbar.this instanceof CoinOffersActivity)) {
                        Intent intent = new Intent(BaseActivityWithToolbar.this, CoinOffersActivity.class);
                        startActivity(intent);
                    }
                } else {
                    showGuestErrorDialog();
                }
            }
        });

        ClickBinder.clicks(musicBtn).bind(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleMusic(BaseActivityWithToolbar.this);
            }
        });

        ClickBinder.clicks(messageBtn).bind(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!AppState.currentUser.isGuestUser()) {
                    Intent intent = new Intent(BaseActivityWithToolbar.this, MessagesActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    startActivity(intent);
                } else {
                    showGuestErrorDialog();
                }
            }
        });

        ClickBinder.clicks(buyItemBtn).bind(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!AppState.currentUser.isGuestUser()) {
                    if (!(BaseActivityWithToolbar.this instanceof StoreActivity)) {
                        Intent intent = new Intent(BaseActivityWithToolbar.this, StoreActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        startActivity(intent);
                    }
                } else {
                    showGuestErrorDialog();
                }
            }
        });

    }

    @Override
    public void setUiParameters() {
        super.setUiParameters();
        if (AppState.currentUser != null) {
            coinAmount.setText(String.valueOf(AppState.currentUser.getCoins()));
        } else {
            finishAffinity();
        }

    }

    @Override
    public void afterUiInitializedAndParametersAreSetted() {
        super.afterUiInitializedAndParametersAreSetted();
    }

    private void areThereAnyUnreadMessage() {
        channelsListener = FirestoreRefs.getUserChannelDocument(this)
                .collection(FirestoreRefs.engagedChatChannelsName)
                .addSnapshotListener(new EventListener<QuerySnapshot>() {
                    @Override
                    public void onEvent(@Nullable QuerySnapshot snapshots,
                                  @Nullable FirebaseFirestoreException e) {

                        if (e != null) {
                            //Error
                            String strError = e.getMessage();
                            return;
                        }
                        if (snapshots != null && !snapshots.isEmpty()) {

                            for (DocumentSnapshot ownDocument : snapshots.getDocuments()) {
                                FirestoreRefs.getChannels(BaseActivityWithToolbar.this).document(ownDocument.getId()).get()
                                        .addOnCompleteListener(new OnCompleteListener() {
                                            @Override
                                            public void onComplete(Task task) {
                                                if (task.isSuccessful()) {
                                                    DocumentSnapshot document = (DocumentSnapshot) task.getResult();
                                                    UserLite userLite = document.toObject(UserLite.class);
                                                    // A channel without its user document, or one already listened to, adds no listener.
                                                    if (userLite == null) return;
                                                    final String channel = userLite.getUuid().toString();
                                                    if (channelMessageListeners.containsKey(channel)) return;
                                                    channelMessageListeners.put(channel, FirestoreRefs.getEngagedChannels(BaseActivityWithToolbar.this).document(String.valueOf(AppState.currentUser.getId()))
                                                            .collection(channel).addSnapshotListener(new EventListener<QuerySnapshot>() {
                                                        @Override
                                                        public void onEvent(@Nullable QuerySnapshot snapshots, @Nullable FirebaseFirestoreException e) {

                                                            if (e != null) {
                                                                //Error
                                                                String strError = e.getMessage();
                                                                return;
                                                            }

                                                            if (snapshots != null && !snapshots.isEmpty()) {

                                                                boolean areThereAnyMessage = false;

                                                                for (DocumentSnapshot ownDocument : snapshots.getDocuments()) {
                                                                    ChatMessage message = (ChatMessage) ownDocument.toObject(ChatMessage.class);
                                                                    if (!message.isRead()) {
                                                                        areThereAnyMessage = true;
                                                                        break;
                                                                    }
                                                                }
                                                                // The indicator shows while any channel has an unread message.
                                                                unreadChannels.put(channel, areThereAnyMessage);
                                                                areThereAnyMessage = unreadChannels.containsValue(true);
                                                                BaseActivityWithToolbar.this.unreadMessageIndicator.setVisibility(areThereAnyMessage ? View.VISIBLE : View.GONE);

                                                                if (BaseActivityWithToolbar.this instanceof MainActivity) {
                                                                    ((MainActivity) BaseActivityWithToolbar.this).getUnreadMessageIndicatorForMain().setVisibility(areThereAnyMessage ? View.VISIBLE : View.GONE);
                                                                }

                                                                return;
                                                            } else if (snapshots.isEmpty()) {
                                                                unreadChannels.put(channel, false);
                                                                int shown = unreadChannels.containsValue(true) ? View.VISIBLE : View.GONE;
                                                                BaseActivityWithToolbar.this.unreadMessageIndicator.setVisibility(shown);
                                                                if (BaseActivityWithToolbar.this instanceof MainActivity) {
                                                                    ((MainActivity) BaseActivityWithToolbar.this).getUnreadMessageIndicatorForMain().setVisibility(shown);
                                                                }
                                                            }
                                                        }
                                                    }));
                                                }
                                            }
                                        });
                            }

                        }
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        //MUSIC FOR ALL ACTIVITIES
        if (PrefsHelper.isMusicOn(this)) {
            App.Companion.resumeMusic();
        }
        // The music toggle marks the screen in front.
        offView = findViewById(R.id.offView);

        if (PrefsHelper.isMusicOn(this)) {
            offView.setVisibility(View.GONE);
        } else {
            offView.setVisibility(View.VISIBLE);
        }

        if (AppState.currentUser != null) {
            coinAmount.setText(String.valueOf(AppState.currentUser.getCoins()));
        }
        areThereAnyUnreadMessage();
    }

    public static void toggleMusic(Context context) {
        changeMusic(context);
    }

    private static void changeMusic(Context context) {
        if (PrefsHelper.isMusicOn(context)) {
            BaseActivityWithToolbar.muteMusic(context);
        } else {
            App.Companion.resumeMusic();
            PrefsHelper.putBoolean(context, "game_music_on", true);
            if (offView != null) {
                offView.setVisibility(View.GONE);
            }
        }

    }

    public static void muteMusic(Context context) {
        if (offView != null) {
            offView.setVisibility(View.VISIBLE);
        }
        App.Companion.pauseMusic();
        PrefsHelper.putBoolean(context, "game_music_on", false);
    }

    @Override
    public void onPause() {
        super.onPause();
        App.Companion.pauseMusic();
        if (channelsListener != null) {
            channelsListener.remove();
            channelsListener = null;
        }
        for (ListenerRegistration registration : channelMessageListeners.values()) registration.remove();
        channelMessageListeners.clear();
        unreadChannels.clear();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static ImageView getUnreadMessageIndicator(BaseActivityWithToolbar baseActivityWithToolbar) {
        return baseActivityWithToolbar.unreadMessageIndicator;
    }

}
