/*
 * Runs a one-to-one chat screen between the signed-in user and a receiver passed in the intent.
 * When a non-empty "wild_key" extra is present, that key replaces the receiver's id in every path
 * and replies are fetched from an API. Each message is written twice in Firestore engaged
 * channels: under the sender's document keyed by the other id, and under the other's document
 * keyed by the sender's id. onResume attaches listeners that reload and decrypt the list, track
 * the receiver's online status and mark messages read; onPause removes them. initializeUi must run
 * before the other setup methods, because they read messageReceiver and botKey.
 */
package com.pelrotro.wildtext.ui.activities;

import app.state.ApiClient;
import app.state.AppState;
import app.state.AppUtils;
import app.state.CryptoUtils;
import app.state.DateUtil;
import app.state.EmptyFieldChecker;
import app.state.FirestoreRefs;
import app.state.GameHelper;
import app.state.UiHelper;

import strings.StringUtils;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.QuerySnapshot;

import callback.MessageCallback;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.FriendApi;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.GlideException;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.Query;
import com.pelrotro.wildtext.R;
import com.pelrotro.wildtext.adapter.chat.ChatAdapter;
import com.pelrotro.wildtext.model.chat.ChatMessage;
import com.pelrotro.wildtext.model.chat.UserLite;
import com.pelrotro.wildtext.ui.BaseActivityWithToolbar;

import com.bumptech.glide.load.DataSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

import click.ClickBinder;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import com.bumptech.glide.request.RequestListener;

import com.bumptech.glide.request.target.Target;

public class ChatActivity
        extends BaseActivityWithToolbar
        implements
        EasyPermissions.PermissionCallbacks {
    private static final String TAG = "ChatActivity";
    /**
     * Views and the list are static so the static showLoadingView can reach them; they always hold
     * the most recently initialized instance's objects.
     */
    private static RecyclerView chatRecyclerView;
    private static ChatAdapter chatAdapter;
    private static List<ChatMessage> chatItemList;
    private static FrameLayout rootView;
    private static TextView loadingBg;
    private static SpinKitView loading;
    private static ImageView btnHome;
    private static ImageView btnBack;
    private static ImageView btnSend;
    private static ImageView friendStatusIndicator;
    private EditText etWriteMessage;
    private ConstraintLayout btnSendLayout;
    /**
     * Set by the status listener, or forced true for bots in onResume; while false, each sent
     * message also triggers a push notification.
     */
    private boolean isReceiverOnline;
    private boolean isReceiverBot = false;
    /**
     * An empty value means a human receiver; a non-empty value is used by getMessageReceiverUuid
     * in place of the receiver's uuid.
     */
    private String botKey = "";
    private ImageView userImage;
    private ImageView userLevelAvatar;
    private TextView tvUsername;
    private ImageView noUserImage;
    /**
     * Firestore listener handles, kept so onPause can detach each one and null it before onResume
     * attaches fresh ones.
     */
    private ListenerRegistration messageStatusListenerRegistration, messageStatusListenerRegistration2, chatListenerRegistration;
    private UserLite messageReceiver;
    /**
     * Kept so onPause can remove this exact listener from the same status path it was added to.
     */
    private ValueEventListener friendStatusListener;
    /**
     * Set in onResume and cleared in onDestroy; Call_API_Get_Action checks it so pending bot
     * requests and retries stop once the screen is destroyed.
     */
    public static Activity activity;

    /**
     * Asks the API for a bot reply to the given text, sending both keys and the text, then stores
     * any reply as an incoming message through sendMessageOtherUser. It returns at once for human
     * receivers. On failure it schedules itself again after 3000 ms with the same text, and it
     * repeats for as long as requests fail and the entry check still passes.
     */
    private void Call_API_Get_Action(String url) {
        if (!isReceiverBot || activity == null) return;
        JSONObject loginData = new JSONObject();
        try {
            loginData.put("user_key", AppState.currentUser.getId());
            loginData.put("other_user_key", getMessageReceiverUuid());
            loginData.put("message", url);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiClient.postRequest(activity, "send_message_get_action", loginData, new ApiClient.ApiCallback() {
            @Override
            public void onResult(String resultCode, JSONArray jsonArray) {
                // Only result code "200" is handled; any other code ends the exchange with no
                // reply stored and no retry.
                if (resultCode.equals("200")) {
                    try {
                        // An empty array or a missing "message" field throws here; the catch below
                        // logs it and no reply is stored.
                        JSONObject obj = jsonArray.getJSONObject(0);
                        String message = obj.getString("message");
                        sendMessageOtherUser(message);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure() {
                AppUtils.runDelayed(() -> {
                    retry(url);
                }, 3000);
            }

            private void retry(String text) {
                Call_API_Get_Action(text);
            }
        });
    }

    /**
     * Converts any decryption failure into a bare Exception, so the caller can tell a failed key
     * order apart and try the other one. The initial assignment is only a placeholder, replaced on
     * success.
     */
    private String decryptMessage(String enc, String sharedStr) throws Exception {
        String dec = enc;
        try {
            dec = CryptoUtils.decryptToString(enc, this, sharedStr);
        } catch (Exception e) {
            throw new Exception();
        }
        return dec;
    }

    /**
     * Listens to the current user's copy of the conversation, ordered by timestamp ascending, and
     * rebuilds the whole list on every snapshot. The loading overlay stays up until the first
     * result or error arrives.
     */
    private void getFriendMessages() {
        showLoadingView(true);
        chatListenerRegistration = FirestoreRefs
                .getEngagedChannels(this)
                .document(String.valueOf(AppState.currentUser.getId()))
                .collection(getMessageReceiverUuid())
                .orderBy(FirestoreRefs.timeStampField, Query.Direction.ASCENDING)
                .addSnapshotListener(new EventListener<QuerySnapshot>() {
                    @Override
                    public void onEvent(@Nullable QuerySnapshot value, @Nullable FirebaseFirestoreException error) {
                        // On error the overlay is hidden and the list keeps whatever it showed
                        // before.
                        if (error != null) {
                            final String errorMessage = error.getMessage();
                            showLoadingView(false);
                            return;
                        }

                        if (value != null && !value.isEmpty()) {
                            // Each snapshot carries the full result set, not just changes, so the
                            // list is cleared before refilling to avoid duplicates.
                            chatItemList.clear();
                            for (final DocumentSnapshot documentSnap : value.getDocuments()) {
                                final ChatMessage chatMessage = documentSnap.toObject(ChatMessage.class);
                                String message = "";
                                // Messages may be keyed in either order of the two user ids
                                try {
                                    message = decryptMessage(chatMessage.getMessage(), getMessageReceiverUuid() + AppState.currentUser.getId());
                                    chatMessage.setMessage(message);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // If this second key order also fails, the message is still
                                    // added, with its text left exactly as stored.
                                    try {
                                        message = decryptMessage(chatMessage.getMessage(), AppState.currentUser.getId() + getMessageReceiverUuid());
                                        chatMessage.setMessage(message);
                                    } catch (Exception ee) {
                                        ee.printStackTrace();
                                    }
                                }
                                chatItemList.add(chatMessage);
                                String msg = chatMessage.toString();
                            }
                            // The adapter holds this same list instance, so a change notification
                            // is enough to redraw it.
                            chatAdapter.notifyDataSetChanged();
                            // The snapshot was non-empty, so the list has at least one item and
                            // the index is valid; this scrolls to the newest message.
                            chatRecyclerView.scrollToPosition(chatItemList.size() - 1);
                            showLoadingView(false);
                        } else if (value != null && value.isEmpty()) {
                            showLoadingView(false);
                        }
                    }
                });
    }


    /**
     * Watches the receiver's entry under the users-status path in the Realtime Database and
     * recolors the status dot on each change.
     */
    private void getFriendStatus() {
        friendStatusListener = getRootRef()
                .child(getString(R.string.path_users_status))
                .child(getMessageReceiverUuid())
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                        // A missing entry leaves both the dot and isReceiverOnline unchanged from
                        // their previous values.
                        final boolean isOnline = dataSnapshot.getValue() != null;
                        if (isOnline) {
                            // The receiver counts as online only when the stored value equals the
                            // state_online string; any other value shows the grey dot.
                            isReceiverOnline = dataSnapshot.getValue().equals(getString(R.string.state_online));
                            if (isReceiverOnline)
                                friendStatusIndicator.setImageResource(R.drawable.green_circle);
                            else
                                friendStatusIndicator.setImageResource(R.drawable.grey_circle);
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {
                    }
                });


    }


    /**
     * Every Firestore path and API call uses this id, so for a bot all reads and writes go to the
     * bot key instead of the receiver's uuid.
     */
    private String getMessageReceiverUuid() {
        return botKey.equals("") ? messageReceiver.getUuid().toString() : botKey;
    }


    @Override
    public void afterUiInitializedAndParametersAreSetted() {
        super.afterUiInitializedAndParametersAreSetted();

    }

    /**
     * Reads the receiver and the optional bot key from the intent extras, binds views, and wires
     * the list to its adapter. Intent extras must be present and must contain "receiver_user";
     * setUiParameters, onResume and the send paths all use messageReceiver.
     */
    @Override
    public void initializeUi() {
        super.initializeUi();

        final Bundle bundle = getIntent().getExtras();

        messageReceiver = (UserLite) bundle.get("receiver_user");
        botKey = getIntent().getExtras().getString("wild_key", "");
        // Whether the receiver is a bot depends only on whether "wild_key" is non-empty.
        isReceiverBot = !botKey.equals("");
        rootView = findViewById(R.id.chat_activity_root_layout);
        loadingBg = findViewById(R.id.loading_bg);
        loading = findViewById(R.id.loading);
        chatRecyclerView = findViewById(R.id.chat_recyclerView);
        btnSend = findViewById(R.id.btnSend);
        btnBack = findViewById(R.id.btnBack);
        btnHome = findViewById(R.id.btnHome);
        etWriteMessage = findViewById(R.id.et_write_message);
        btnSendLayout = findViewById(R.id.btnSendLayout);
        userImage = findViewById(R.id.chat_activity_toolbar_user_profile_image);
        noUserImage = findViewById(R.id.no_user_able_image);
        userLevelAvatar = findViewById(R.id.userLevelAvatar);
        tvUsername = findViewById(R.id.tv_username);
        friendStatusIndicator = findViewById(R.id.user_activity_status);
        View video_call_invite = findViewById(R.id.video_call_invite);
        video_call_invite.setOnClickListener(v -> {
            otherUserInviteStream();
        });

        UiHelper.applyDefaultTypeface(this, rootView);
        UiHelper.applyTypeface(this, etWriteMessage, UiHelper.getBodyFont(this));

        // The list is created here and shared with the adapter; the snapshot listener changes it
        // in place rather than replacing it. The cast holds because it is built as an ArrayList.
        chatItemList = new ArrayList<>();
        chatAdapter = new ChatAdapter(this, (ArrayList<ChatMessage>) chatItemList, messageReceiver);
        chatRecyclerView.setHasFixedSize(true);
        final LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        chatRecyclerView.setLayoutManager(llm);
        chatRecyclerView.setAdapter(chatAdapter);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_chat);
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the static reference makes any pending Call_API_Get_Action, including a
        // scheduled retry, return without sending.
        activity = null;
    }

    @Override
    public void onPause() {
        // Detaches every listener attached in onResume, so each resume leaves exactly one of each
        // active instead of stacking duplicates.
        super.onPause();
        if (chatListenerRegistration != null) {
            chatListenerRegistration.remove();
            chatListenerRegistration = null;
        }
        if (messageStatusListenerRegistration != null) {
            messageStatusListenerRegistration.remove();
            messageStatusListenerRegistration = null;
        }

        if (messageStatusListenerRegistration2 != null) {
            messageStatusListenerRegistration2.remove();
            messageStatusListenerRegistration2 = null;
        }
        if (friendStatusListener != null) {
            // Removal must target the same path the listener was added on, which holds as long as
            // getMessageReceiverUuid returns the same value it did in onResume.
            getRootRef().child(getString(R.string.path_users_status)).child(getMessageReceiverUuid()).removeEventListener(friendStatusListener);
            friendStatusListener = null;
        }
    }

    @Override
    public void onPermissionsGranted(int names, @NonNull List<String> perms) {
        otherUserInviteStream();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        activity = this;
        getFriendMessages();
        if (!isReceiverBot) {
            getFriendStatus();
        } else {
            // Bots have no status entry, so they are shown and treated as online, which also
            // suppresses push notifications to them.
            friendStatusIndicator.setImageResource(R.drawable.green_circle);
            isReceiverOnline = true;
        }
        updateMessageReadStatuses();
    }

    @Override
    public void onPermissionsDenied(int names, @NonNull List<String> perms) {

    }

    /**
     * Opens the call request screen with the receiver's picture, name and key once camera and
     * audio permission are both held; otherwise it requests both with request code 0.
     */
    private void otherUserInviteStream() {
        if (EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)) {
            Bundle extras = new Bundle();
            // An empty image URL is passed on as the literal text "null".
            if (!StringUtils.isEmpty(messageReceiver.getImageUrl()))
                extras.putString("profile", messageReceiver.getImageUrl());
            else
                extras.putString("profile", "null");
            extras.putString("name", messageReceiver.getName());
            extras.putString("otherUserKey", getMessageReceiverUuid());
            AppUtils.openActivity(this, CallRequestWaitActivity.class, extras, false);
        } else
            EasyPermissions.requestPermissions(this, AppUtils.getString(this, R.string.permission_rationale),
                    0, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    /**
     * Pushes a notification carrying the plain text only while the receiver is not online; its
     * callback ignores both success and error.
     */
    private void sendMessageNotification(final String friend_username, final String message) {
        MessageCallback listener = new MessageCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(String message) {
            }
        };

        if (!isReceiverOnline) {
            FriendApi.sendMessageNotification(
                    this,
                    listener,
                    friend_username,
                    message
            );
            return;
        }
    }

    /**
     * Stores a bot reply as an incoming message: from the receiver's id, to the current user, with
     * type "2". It uses the same key order as sendMessageToUser, receiver id then current user id,
     * so the first decryption attempt in getFriendMessages matches. If encryption throws, the text
     * is stored as plain text.
     */
    private void sendMessageOtherUser(String msg) {
        final String saveCurrentDate = DateUtil.formatNowUtc("yyyyMMdd");
        final String saveCurrentTime = DateUtil.formatNowUtc("HHmmss");
        String encoded = msg;

        try {
            encoded = CryptoUtils.encryptToHex(msg, this, getMessageReceiverUuid() + AppState.currentUser.getId());
        } catch (Exception e) {
            e.printStackTrace();
        }

        final ChatMessage message = new ChatMessage();
        message.setMessage(encoded);
        message.setFrom(getMessageReceiverUuid());
        message.setTo(String.valueOf(AppState.currentUser.getId()));
        message.setRead(true);
        message.setReadByFriend(false);
        message.setDate(saveCurrentDate);
        message.setTime(saveCurrentTime);
        message.setType("2");

        // The receiver's copy is written first with read true; the flag is then set false before
        // the current user's copy, so only that copy starts unread.
        try {
            FirestoreRefs
                    .getEngagedChannels(this)
                    .document(getMessageReceiverUuid())
                    .collection(String.valueOf(AppState.currentUser.getId()))
                    .document(message.getMessageID())
                    .set(message)
            ;

            message.setRead(false);

            FirestoreRefs
                    .getEngagedChannels(this)
                    .document(String.valueOf(AppState.currentUser.getId()))
                    .collection(getMessageReceiverUuid())
                    .document(message.getMessageID())
                    .set(message)
            ;

            // Besides the two message copies, this saves the receiver's profile under the users
            // path and marks the channel with "exists" under each user's engaged-channels
            // subcollection.
            FirestoreRefs.firestore.document(getString(R.string.path_users) + "/" + getMessageReceiverUuid()).set(messageReceiver);
            Map<String, Object> data = new HashMap<>();
            data.put("exists", true);
            FirestoreRefs.firestore.document(getString(R.string.path_users) + "/" + String.valueOf(AppState.currentUser.getId())).collection(FirestoreRefs.engagedChatChannelsName).document(getMessageReceiverUuid()).set(data);
            FirestoreRefs.firestore.document(getString(R.string.path_users) + "/" + getMessageReceiverUuid()).collection(FirestoreRefs.engagedChatChannelsName).document(String.valueOf(AppState.currentUser.getId())).set(data);
        } catch (Exception e2) {
        }

    }

    /**
     * Sends the typed text as an outgoing message of type "1" and writes the same pair of copies
     * and channel markers that sendMessageOtherUser writes. It sets the flags the other way round:
     * the sender's copy is read, and the receiver's copy is unread.
     */
    private void sendMessageToUser(String msg) {
        final String saveCurrentDate = DateUtil.formatNowUtc("yyyyMMdd");
        final String saveCurrentTime = DateUtil.formatNowUtc("HHmmss");
        String encoded = msg;
        try {
            encoded = CryptoUtils.encryptToHex(msg, this, getMessageReceiverUuid() + AppState.currentUser.getId());
        } catch (Exception e) {
            e.printStackTrace();
        }

        final ChatMessage message = new ChatMessage();
        message.setMessage(encoded);
        message.setFrom(String.valueOf(AppState.currentUser.getId()));
        message.setTo(getMessageReceiverUuid());
        message.setRead(true);
        message.setReadByFriend(false);
        message.setDate(saveCurrentDate);
        message.setTime(saveCurrentTime);
        message.setType("1");

        try {
            FirestoreRefs
                    .getEngagedChannels(this)
                    .document(String.valueOf(AppState.currentUser.getId()))
                    .collection(getMessageReceiverUuid())
                    .document(message.getMessageID())
                    .set(message)
            ;

            message.setRead(false);

            FirestoreRefs
                    .getEngagedChannels(this)
                    .document(getMessageReceiverUuid())
                    .collection(String.valueOf(AppState.currentUser.getId()))
                    .document(message.getMessageID())
                    .set(message)
            ;

            FirestoreRefs.firestore.document(getString(R.string.path_users) + "/" + getMessageReceiverUuid()).set(messageReceiver);
            Map<String, Object> data = new HashMap<>();
            data.put("exists", true);
            FirestoreRefs.firestore.document(getString(R.string.path_users) + "/" + getMessageReceiverUuid()).collection(FirestoreRefs.engagedChatChannelsName).document(String.valueOf(AppState.currentUser.getId())).set(data);
            FirestoreRefs.firestore.document(getString(R.string.path_users) + "/" + AppState.currentUser.getId()).collection(FirestoreRefs.engagedChatChannelsName).document(getMessageReceiverUuid()).set(data);

            // Receives the plain text rather than the encrypted form, and only sends a
            // notification while isReceiverOnline is false.
            sendMessageNotification(getMessageReceiverUuid(), msg);
            etWriteMessage.setText("");

            // Ask for a bot reply after a random delay
            AppUtils.runDelayed(() -> {
                // The delay is nextInt(3000) + 2000, so it falls between 2000 and 4999 ms. For a
                // human receiver the call returns at its first check.
                Call_API_Get_Action(msg);
            }, new Random().nextInt(3000) + 2000);

        } catch (Exception e2) {
        }

    }

    /**
     * A value starting with "http" is loaded with Glide, and the listener toggles the placeholder
     * by outcome. Returning false lets Glide continue its normal handling of the result. Any other
     * value except "0" is parsed as a drawable resource id. If parsing fails, the views are left
     * as they were.
     */
    private void setProfileImage(String imageUrl) {
        if (imageUrl.startsWith("http")) {
            Glide.with(this)
                    .load(imageUrl)
                    .listener(
                            new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(
                                        @Nullable GlideException e,
                                        @Nullable Object model,
                                        @NonNull Target<Drawable> target,
                                        boolean isFirstResource) {
                                    showNoUserImageView(true);
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(
                                        @NonNull Drawable resource,
                                        Object model,
                                        Target<Drawable> target,
                                        @NonNull DataSource dataSource,
                                        boolean isFirstResource) {
                                    showNoUserImageView(false);
                                    return false;
                                }
                            })
                    .into(userImage);
        } else if (!imageUrl.equals("0")) {
            try {
                userImage.setImageResource(Integer.parseInt(imageUrl));
                showNoUserImageView(false);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Disables every view under the root while loading so no input is taken, and shows the overlay
     * and spinner.
     */
    private static void showLoadingView(boolean show) {
        UiHelper.setEnabledRecursive(!show, rootView);
        loadingBg.setVisibility(show ? View.VISIBLE : View.GONE);
        loading.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * INVISIBLE rather than GONE keeps the toolbar layout the same whichever image is showing.
     */
    private void showNoUserImageView(final boolean show) {
        noUserImage.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        userImage.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Attaches two listeners. One marks every message in the current user's copy as read, and the
     * other marks every message in the receiver's copy as readByFriend. Each snapshot updates all
     * of its documents, including ones already marked, and errors are ignored.
     */
    private void updateMessageReadStatuses() {
        messageStatusListenerRegistration = FirestoreRefs
                .getEngagedChannels(this)
                .document(String.valueOf(AppState.currentUser.getId()))
                .collection(getMessageReceiverUuid())
                .addSnapshotListener(new EventListener<QuerySnapshot>() {
                    @Override
                    public void onEvent(@Nullable QuerySnapshot value, @Nullable FirebaseFirestoreException error) {
                        if (value != null && !value.isEmpty()) {
                            for (final DocumentSnapshot documentSnap : value.getDocuments()) {
                                final Map<String, Object> updates = new HashMap<>();
                                updates.put("read", true);
                                documentSnap.getReference().update(updates);
                            }
                        }
                    }
                });

        messageStatusListenerRegistration2 = FirestoreRefs
                .getEngagedChannels(this)
                .document(getMessageReceiverUuid())
                .collection(String.valueOf(AppState.currentUser.getId()))
                .addSnapshotListener(new EventListener<QuerySnapshot>() {
                    @Override
                    public void onEvent(@Nullable QuerySnapshot value, @Nullable FirebaseFirestoreException error) {
                        if (value != null && !value.isEmpty()) {
                            for (final DocumentSnapshot documentSnap : value.getDocuments()) {
                                final Map<String, Object> updates = new HashMap<>();
                                updates.put("readByFriend", true);
                                documentSnap.getReference().update(updates);
                            }
                        }
                    }
                });
    }

    @Override
    public void setClickListener() {
        super.setClickListener();

        ClickBinder.clicks(btnSend).bind(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(etWriteMessage.getText().toString())) {
                    EmptyFieldChecker.shakeView(btnSendLayout);
                } else {
                    sendMessageToUser(etWriteMessage.getText().toString().trim());
                }

            }
        });

        ClickBinder.clicks(btnBack).bind(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the chat was opened with the "open_chat_activity" flag, back starts
                // MainActivity without clearing anything; otherwise it performs normal back
                // navigation.
                final boolean fromActivity = getIntent().getBooleanExtra("open_chat_activity", false);
                if (fromActivity) {
                    Intent intent = new Intent(ChatActivity.this, MainActivity.class);
                    startActivity(intent);
                } else {
                    onBackPressed();
                }
            }
        });

        ClickBinder.clicks(btnHome).bind(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChatActivity.this, MainActivity.class);
                // Clearing the task leaves MainActivity as the only screen, so back from it exits
                // rather than returning here.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
    }

    @Override
    public void setUiParameters() {
        super.setUiParameters();

        if (!StringUtils.isEmpty(messageReceiver.getImageUrl()))
            setProfileImage(messageReceiver.getImageUrl());
        tvUsername.setText(messageReceiver.getName());
        GameHelper.setRankIcon(userLevelAvatar, messageReceiver.getLevel(), true);
    }
}
