/*
 * Shows the current user's chat conversations as a list and keeps it live from Firestore while the
 * screen is in the foreground. On resume, a listener on the user's engaged channels fetches each
 * friend's user document, resolves a room key and registers a second listener on that friend's
 * message collection. That listener decrypts the messages and stores one Conversation per friend
 * in messagesHashMap, then refills messageList, which the adapter shows. onPause removes every
 * listener. Tapping a row opens ChatActivity for premium or VIP users, and deleting a row removes
 * the channel entry and then each message document.
 */
package com.pelrotro.wildtext.ui.activities;

import app.state.AppConfig2;
import app.state.AppState;
import app.state.AppUtils;
import app.state.CryptoUtils;
import app.state.FirestoreRefs;
import app.state.NavigationHelper;
import app.state.UiHelper;

import click.ClickBinder;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.QuerySnapshot;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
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
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.pelrotro.wildtext.R;
import com.pelrotro.wildtext.adapter.message.MessageAdapter;
import com.pelrotro.wildtext.model.chat.ChatMessage;
import com.pelrotro.wildtext.model.chat.UserLite;
import com.pelrotro.wildtext.ui.BaseActivityWithToolbar;

import app.dialog.PromptDialog;

import callback.MessageActionListener;

import callroom.CameraRoomData;

import chat.Conversation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class MessagesActivity extends BaseActivityWithToolbar {

    private static final String TAG = "MessagesActivity";
    /**
     * Static, so the static showEmptyLayout and showLoadingView can reach it; each initializeUi
     * call overwrites it with the views of the instance being set up.
     */
    private static FrameLayout rootView;
    private static TextView loadingBg;
    private static SpinKitView loading;
    private ConstraintLayout btnHome;
    private static FrameLayout emptyMessagesLayout;
    private static FrameLayout messagesLayout;
    private RecyclerView messagesRecyclerView;
    private MessageAdapter messageAdapter;
    /**
     * The adapter is given this same list object, which is only cleared and refilled and never
     * replaced, so notifyDataSetChanged shows the new contents.
     */
    private List<Conversation> messageList;
    /**
     * One conversation per friend, keyed by the friend's uuid as a string; messageList is rebuilt
     * from its values after every message snapshot.
     */
    private HashMap<String, Conversation> messagesHashMap;
    /**
     * Replaced by a fresh list on each message snapshot; the Conversation built from it keeps that
     * list, so a later snapshot for another friend does not change it.
     */
    private List<ChatMessage> chatItemList;
    /**
     * The most recent friend listener registered; the same registration is also stored in
     * messageBoxEventListeners.
     */
    private ListenerRegistration messageBoxEventListener;
    /** Every friend's message listener by its key, and the channel list's listener; onPause removes them. */
    private final HashMap<String, ListenerRegistration> messageBoxEventListeners = new HashMap<>();
    /**
     * Listener on the user's engaged chat channel list, registered by getMessages on each resume.
     */
    private ListenerRegistration channelsEventListener;

    /**
     * Static accessors to fields and private methods, called from the anonymous listeners in
     * getMessages and afterUiInitializedAndParametersAreSetted.
     */
    public static List<ChatMessage> getChatItemList(MessagesActivity activity) {
        return activity.chatItemList;
    }

    public static MessageAdapter getMessageAdapter(MessagesActivity activity) {
        return activity.messageAdapter;
    }

    public static List<Conversation> getMessageList(MessagesActivity activity) {
        return activity.messageList;
    }

    public static HashMap<String, Conversation> getMessagesHashMap(MessagesActivity activity) {
        return activity.messagesHashMap;
    }

    public static void setChatItemList(MessagesActivity activity, List<ChatMessage> chatItemList) {
        activity.chatItemList = chatItemList;
    }

    public static void setMessageBoxEventListener(MessagesActivity activity, ListenerRegistration messageBoxEventListener) {
        activity.messageBoxEventListener = messageBoxEventListener;
    }

    public static String decryptMessageFor(MessagesActivity activity, String encryptedMessage, String roomKey) throws Exception {
        return activity.decryptMessage(encryptedMessage, roomKey);
    }

    public static void openMessageFor(MessagesActivity activity, UserLite friend) {
        activity.openMessage(friend);
    }

    public static void setEmptyLayoutVisible(boolean visible) {
        showEmptyLayout(visible);
    }

    public static void setLoadingVisible(boolean visible) {
        showLoadingView(visible);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_messages);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listeners are registered on every resume and onPause removes them all, so each
        // foreground period has one set.
        getMessages();
    }

    private void getMessages() {
        // The overlay stays up until a channel error, an empty channel list, a missing user
        // document or the first handled message snapshot hides it.
        showLoadingView(true);
        // handleSnapshot runs for the first snapshot and again on every change to the channel
        // list.
        channelsEventListener = FirestoreRefs.getUserChannelDocument(MessagesActivity.this).collection(FirestoreRefs.engagedChatChannelsName).addSnapshotListener(new EventListener() {
            @Override
            public void onEvent(@Nullable Object value, @Nullable FirebaseFirestoreException error) {
                handleSnapshot((QuerySnapshot) value, error);
            }

            @SuppressLint("NotifyDataSetChanged")
            public void handleSnapshot(@Nullable QuerySnapshot value, @Nullable FirebaseFirestoreException error) {
                if (error != null) {
                    error.getMessage();
                    setLoadingVisible(false);
                    return;
                }

                if (value != null) {
                    if(!value.isEmpty()) {
                        // Every firing walks all channel entries, not only changed ones; the
                        // per-key check below keeps repeated firings from stacking listeners.
                        for (DocumentSnapshot item : value.getDocuments()) {
                            // The entry's id is used as a document id in the channels collection;
                            // each get completes on its own, so conversations can arrive in any
                            // order.
                            FirestoreRefs.getChannels(MessagesActivity.this).document(item.getId()).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                @Override
                                public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                                    if (task.isSuccessful()) {
                                        DocumentSnapshot document = task.getResult();
                                        UserLite friend = document.toObject(UserLite.class);
                                        // A channel without its user document shows no conversation.
                                        if (friend == null) {
                                            MessagesActivity.setLoadingVisible(false);
                                            return;
                                        }
                                        int uuid=friend.getUuid();

                                        // Use the stored room key for this friend if there is one, else the plain uuid
                                        String key=String.valueOf(uuid);
                                        // Example: friend uuid 42 and a cameraRoomUsers entry
                                        // whose key parses to 42 gives that entry's key; with no
                                        // such entry the key stays "42". The first match wins.
                                        for(CameraRoomData data : AppConfig2.cameraRoomUsers) {
                                            if (AppUtils.parseUserId(data.getUserKey()) == uuid) {
                                                key = data.getUserKey();
                                                break;
                                            }
                                        }


                                        // Path is engaged channels, then the current user's id,
                                        // then key. The key must match the one the delete handler
                                        // resolves, or deletion targets a different collection.
                                        // A friend already listened to keeps its one listener.
                                        if (messageBoxEventListeners.containsKey(key)) return;
                                        messageBoxEventListener = FirestoreRefs.getEngagedChannels(MessagesActivity.this).document(String.valueOf(AppState.currentUser.getId())).collection(key).addSnapshotListener(new EventListener() {
                                            @SuppressLint("NotifyDataSetChanged")
                                            @Override
                                            public void onEvent(@Nullable Object value, @Nullable FirebaseFirestoreException error) {
                                                handleSnapshot((QuerySnapshot) value, error);
                                            }

                                            @SuppressLint("NotifyDataSetChanged")
                                            public void handleSnapshot(@Nullable QuerySnapshot value, @Nullable FirebaseFirestoreException error) {
                                                // An error on one friend's collection leaves the
                                                // list, the empty layout and the overlay as they
                                                // were.
                                                if (error != null) {
                                                    error.getMessage();
                                                    return;
                                                }
                                                if (value != null && !value.isEmpty()) {
                                                    // Each snapshot carries the whole collection, so the
                                                    // conversation is rebuilt from all of its documents
                                                    // every time.
                                                    chatItemList=new ArrayList<>();
                                                    for(DocumentSnapshot chatItem : value.getDocuments()){
                                                        ChatMessage message= chatItem.toObject(ChatMessage.class);
                                                        // The room key may have been built as sender+receiver or receiver+sender
                                                        try {
                                                            message.setMessage(MessagesActivity.decryptMessageFor(MessagesActivity.this, message.getMessage(), message.getFrom() + message.getTo()));

                                                        } catch (Exception e){
                                                            e.printStackTrace();
                                                            // A failed first attempt never calls setMessage, so
                                                            // this works on the stored text; if both attempts
                                                            // fail the message keeps its stored text.
                                                            try {
                                                                message.setMessage(MessagesActivity.decryptMessageFor(MessagesActivity.this, message.getMessage(), message.getTo() + message.getFrom()));
                                                            } catch (Exception e2){
                                                                e2.printStackTrace();
                                                            }
                                                        }


                                                        chatItemList.add(message);
                                                    }

                                                    Conversation msg = new Conversation(friend,"", chatItemList);
                                                    // put replaces this friend's earlier conversation,
                                                    // so a friend never appears twice in the list.
                                                    MessagesActivity.getMessagesHashMap(MessagesActivity.this).put(msg.getFriend().getUuid().toString(), msg);

                                                    // Cleared and refilled in place because the adapter
                                                    // holds this same list object.
                                                    MessagesActivity.getMessageList(MessagesActivity.this).clear();
                                                    MessagesActivity.getMessageList(MessagesActivity.this).addAll(new ArrayList<>(MessagesActivity.getMessagesHashMap(MessagesActivity.this).values()));
                                                    // Sorting by Conversation's own ordering and then
                                                    // reversing gives descending order.
                                                    Collections.sort(MessagesActivity.getMessageList(MessagesActivity.this));
                                                    Collections.reverse(MessagesActivity.getMessageList(MessagesActivity.this));

                                                    MessagesActivity.getMessageAdapter(MessagesActivity.this).notifyDataSetChanged();
                                                }else if(value.isEmpty()){
                                                    MessagesActivity.getMessagesHashMap(MessagesActivity.this).remove(friend.getUuid().toString());
                                                    MessagesActivity.getMessageList(MessagesActivity.this).clear();
                                                    MessagesActivity.getMessageList(MessagesActivity.this).addAll(new ArrayList<>(MessagesActivity.getMessagesHashMap(MessagesActivity.this).values()));
                                                    Collections.sort(MessagesActivity.getMessageList(MessagesActivity.this));
                                                    Collections.reverse(MessagesActivity.getMessageList(MessagesActivity.this));

                                                    MessagesActivity.getMessageAdapter(MessagesActivity.this).notifyDataSetChanged();
                                                }

                                                // Decided from the whole list, so one friend's empty
                                                // collection shows the empty layout only when no
                                                // other conversation remains.
                                                if (MessagesActivity.getMessageList(MessagesActivity.this).size() == 0) {
                                                    MessagesActivity.setEmptyLayoutVisible(true);
                                                } else {
                                                    MessagesActivity.setEmptyLayoutVisible(false);
                                                }

                                                MessagesActivity.setLoadingVisible(false);
                                            }
                                        });
                                        // The channel listener fires again on every channel
                                        // change; recording the key here makes those later firings
                                        // skip this friend instead of adding another listener.
                                        messageBoxEventListeners.put(key, messageBoxEventListener);
                                    }
                                }
                            });
                        }
                    }else if(value.isEmpty()){
                        // An empty channel list means there are no conversations, so the empty
                        // layout is shown directly and no message listeners are registered.
                        MessagesActivity.setEmptyLayoutVisible(true);
                        MessagesActivity.setLoadingVisible(false);
                    }
                }
            }
        });
    }

    @Override
    public void initializeUi() {
        super.initializeUi();
        rootView=findViewById(R.id.RootView);
        loadingBg=findViewById(R.id.loadingBg);
        loading=findViewById(R.id.loading);
        btnHome=findViewById(R.id.btnHome);
        emptyMessagesLayout=findViewById(R.id.emptyMessagesLayout);
        messagesLayout=findViewById(R.id.messagesLayout);
        messagesRecyclerView=findViewById(R.id.messagesRecyclerView);
        UiHelper.applyDefaultTypeface(this,rootView);
        UiHelper.applyTypeface(this,emptyMessagesLayout, UiHelper.getMediumFont(this));
        // The adapter built in afterUiInitializedAndParametersAreSetted wraps messageList, and the
        // message listeners write to both collections, so both must exist by then.
        messageList=new ArrayList<>();
        messagesHashMap = new HashMap<>();

    }

    @Override
    public void setClickListener() {
        super.setClickListener();
        ClickBinder.clicks(btnHome)
                .bind(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(MessagesActivity.this, MainActivity.class);
                        // The two flags start MainActivity in a new task and clear the current
                        // one, so going back does not return to this screen.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                });
    }

    @Override
    public void setUiParameters() {
        super.setUiParameters();
    }

    @Override
    public void afterUiInitializedAndParametersAreSetted() {
        super.afterUiInitializedAndParametersAreSetted();
        final MessageActionListener listener = new MessageActionListener() {
            @Override
            public void onItemClick(int position) {
                // Users who are neither premium nor VIP are sent to the store instead of the chat.
                if(!AppState.isPremium && !AppState.currentUser.isVip()){
                    NavigationHelper.openStoreIfNotGuest(MessagesActivity.this);
                }else {
                    // position indexes messageList, the same list the adapter displays.
                    MessagesActivity.openMessageFor(MessagesActivity.this, MessagesActivity.getMessageList(MessagesActivity.this).get(position).getFriend());
                }
            }

            @Override
            public void onDeleteClick(int position) {
                PromptDialog.Listener clickListener = new PromptDialog.Listener() {
                    @Override
                    public void onLeftClicked() {
                        // The friend's uuid string goes through the same key resolution as
                        // getMessages, so the deletes reach the collection that friend's listener
                        // watches.
                        String key= MessagesActivity.getMessageAdapter(MessagesActivity.this).getItem(position).getFriend().getUuid().toString();
                        int uuid = AppUtils.parseUserId(key);

                        for(CameraRoomData data : AppConfig2.cameraRoomUsers) {
                            if (AppUtils.parseUserId(data.getUserKey()) == uuid) {
                                key = data.getUserKey();
                                break;
                            }
                        }

                        String finalKey = key;
                        // The channel entry is deleted first; the message documents are fetched
                        // and removed only after that delete succeeds.
                        FirestoreRefs.getUserChannelDocument(MessagesActivity.this).collection(FirestoreRefs.engagedChatChannelsName).document(key).delete().addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(@NonNull Task<Void> task) {
                                if (task.isSuccessful()) {
                                    FirestoreRefs.getEngagedChannels(MessagesActivity.this).document(String.valueOf(AppState.currentUser.getId())).collection(finalKey).get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                                        @Override
                                        public void onComplete(@NonNull Task<QuerySnapshot> task) {
                                            if (task.isSuccessful()) {
                                                // Each document is deleted by its own call; as they
                                                // go, the friend's listener sees the collection
                                                // shrink and, once it is empty, drops the
                                                // conversation.
                                                for (DocumentSnapshot doc : task.getResult().getDocuments()){
                                                    doc.getReference().delete();
                                                }
                                            }
                                        }
                                    });
                                }
                            }
                        });
                    }

                    // Cancel and close take no action in this listener.
                    @Override
                    public void onRightClicked() {

                    }

                    @Override
                    public void onCloseClicked() {

                    }
                };

                PromptDialog prompt = new PromptDialog.Builder(MessagesActivity.this, clickListener)
                        .setLeft(getString(R.string.delete), MessagesActivity.this.getDrawable(R.drawable.ic_delete), ContextCompat.getColor(MessagesActivity.this, R.color.red), true)
                        .setRight(getString(R.string.cancel), MessagesActivity.this.getDrawable(R.drawable.ic_close), ContextCompat.getColor(MessagesActivity.this, R.color.soft_text2), true)
                        .setTitle(getString(R.string.delete_message))
                        .setIcon(MessagesActivity.this.getDrawable(R.drawable.ic_chat))
                        .build();
                prompt.show();
            }

        };
        // A span count of 1 gives a single-column list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);

        messageAdapter = new MessageAdapter(this,messageList,listener);
        messagesRecyclerView.setLayoutManager(gridLayoutManager);
        messagesRecyclerView.setAdapter(messageAdapter);
    }


    @Override
    public void onPause() {
        super.onPause();
        // The latest registration is also held in the map, which is emptied below.
        if(this.messageBoxEventListener!=null){
            this.messageBoxEventListener.remove();
            this.messageBoxEventListener =null;
        }
        for (ListenerRegistration registration : messageBoxEventListeners.values()) registration.remove();
        // Clearing the map lets the next onResume register each friend's listener again, since
        // getMessages skips keys already present.
        messageBoxEventListeners.clear();
        if (channelsEventListener != null) {
            channelsEventListener.remove();
            channelsEventListener = null;
        }
    }

    private void openMessage(UserLite friend) {

        String key="";
        // The same key resolution as in getMessages. The first match in cameraRoomUsers wins, and
        // with no match an empty string is sent as wild_key.
        for(CameraRoomData d : AppConfig2.cameraRoomUsers) {
            if (AppUtils.parseUserId(d.getUserKey()) == friend.getUuid()) {
                key = d.getUserKey();
                break;
            }
        }

        // The friend and the resolved key go to ChatActivity as extras.
        Intent intent=new Intent(this, ChatActivity.class);
        intent.putExtra("receiver_user",friend);
        intent.putExtra("wild_key",key);
        startActivity(intent);
    }

    /**
     * Any failure from CryptoUtils becomes a plain Exception, which the callers catch to try the
     * other key order.
     */
    private String decryptMessage(String encryptedMessage, String roomKey) throws Exception {
        try {
            String decryptedMessage = CryptoUtils.decryptToString(encryptedMessage,this,roomKey);
            return decryptedMessage;

        } catch (Exception e) {
            throw new Exception();
        }
    }

    private static void showEmptyLayout(boolean mustShowEmptyLayout) {
        // Hidden messages use INVISIBLE, so that layout keeps its space, while the empty layout
        // uses GONE.
        emptyMessagesLayout.setVisibility(mustShowEmptyLayout? View.VISIBLE : View.GONE);
        messagesLayout.setVisibility(mustShowEmptyLayout? View.INVISIBLE: View.VISIBLE);
    }

    private static void showLoadingView(boolean isGonna) {
        // Disables every view under rootView while loading, so input is ignored until the overlay
        // is hidden.
        UiHelper.setEnabledRecursive(!isGonna,rootView);
        loadingBg.setVisibility(isGonna ? View.VISIBLE : View.GONE);
        loading.setVisibility(isGonna ? View.VISIBLE : View.GONE);
    }
}
