/*
 * Runs a one-to-one live video stream screen. It joins an Agora channel as a broadcaster with
 * camera and microphone, and attaches a remote view when the other party joins. When the token is
 * an http URL, it also plays that URL in an ExoPlayer view and polls the "get_video_message"
 * endpoint for bot messages. Chat goes through the Firebase node stream_messages/firebaseKey, is
 * merged with the locally kept bot messages, and is shown newest-first. A 60-second timer charges
 * stream minutes and cuts audio and video when the balance is gone. Most state is static so static
 * helpers and other screens can reach the live instance; initView resets that state and destroyAll
 * tears it down.
 */
package com.pelrotro.wildtext.ui.activities;

import app.api.model.StreamViewer;

import app.state.AppConfig2;
import app.state.ApiClient;
import app.state.AppState;
import app.state.AppUtils;
import app.state.GameHelper;
import app.state.NavigationHelper;
import app.state.UiHelper;

import callback.FriendRequestCallback;

import app.api.FriendApi;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.pelrotro.wildtext.R;
import com.pelrotro.wildtext.model.StreamMessages.StreamMessagesAdapter;

import io.agora.rtc2.ChannelMediaOptions;
import io.agora.rtc2.Constants;
import io.agora.rtc2.IRtcEngineEventHandler;
import io.agora.rtc2.RtcEngine;
import io.agora.rtc2.RtcEngineConfig;
import io.agora.rtc2.video.VideoCanvas;
import io.agora.rtc2.video.VideoEncoderConfiguration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

import message.StreamMessage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

public class StreamActivity extends AppCompatActivity {
    /**
     * Set to the current instance in initView; the static API calls, the timer and the dialog
     * checks use it as their context.
     */
    public static Activity activity;

    /**
     * checkSelfPermission reads indexes 0 and 1, so both entries must stay; joinChannel does
     * nothing unless both are granted.
     */
    private static final String[] REQUESTED_PERMISSIONS = {
            Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA};

    private ConstraintLayout rootView ;

    private String channelName = "";

    /**
     * Taken from the intent extras and passed to joinChannel; when it is an http URL, it also
     * becomes the ExoPlayer media URI and switches on message polling.
     */
    private static String token = "";

    private static RtcEngine rtcEngine;

    private static FrameLayout localVideoView;

    /**
     * Filled from the uid Agora reports in onJoinChannelSuccess.
     */
    private int myUid;

    /**
     * Makes the report button act only on its first tap.
     */
    private boolean isReported = false;

    /**
     * Reset to false in initView; initStreamTimer forces it to true when the minute balance runs
     * out.
     */
    private static boolean isMuted = false;

    private static boolean isCamDisabled = false;

    /**
     * Sent with every "get_video_message" poll and used as the friend-request target.
     */
    private static String otherUserKey = "";

    /**
     * Replaced in initView, on each timer tick and after every minutes update; its key marks which
     * chat messages are the local user's own.
     */
    private static StreamViewer user;

    private String otherUserName = "", otherUserProfile = "", firebaseKey = "";

    private DatabaseReference databaseReference;

    private ValueEventListener messageListener;

    private static StreamMessagesAdapter streamMessagesAdapter;

    /**
     * Shared with streamMessagesAdapter by reference, so changes must mutate this list in place
     * and then call notifyMessageList; assigning a new list would detach it from the adapter.
     */
    private static ArrayList<StreamMessage> streamMessagesList;

    /**
     * Holds messages received from the API, because every Firebase refresh clears
     * streamMessagesList and re-adds these afterwards.
     */
    private static ArrayList<StreamMessage> botMessageList;

    private static ExoPlayer exoPlayer;

    private static SurfaceView remoteView;

    private Dialog exitDialog, streamConnectionProblemDialog, streamUserLeftDialog;

    /**
     * Null whenever no "user left" countdown is pending.
     */
    private Handler dialogTimerHandler;

    /**
     * Re-posts streamMinutesRunnable every 60 s until cancelStreamTimer removes it.
     */
    private static Handler streamMinutesHandler;

    private static Runnable streamMinutesRunnable;

    /**
     * Runnables already handed to AppUtils.runDelayed keep the old reference, so after destroyAll
     * swaps this for a no-op they still reach Call_API_Get_Message, which returns at once because
     * isDestroyed is set.
     */
    private static Runnable apiRunnable;

    /**
     * Fires onUserLeft 20 s after startDialogTimer unless cancelDialogTimer removes it first.
     */
    private final Runnable dialogTimerRunnable = () -> onUserLeft();

    private static FrameLayout remoteVideoView;

    /**
     * Checked by the polling and the minute timer so that callbacks arriving after teardown stop.
     */
    private static boolean isDestroyed = false;

    /**
     * Returns the raw list, so callers iterate or add without type checks.
     */
    public static ArrayList getStreamMessagesList() {
        return streamMessagesList;
    }

    public static StreamViewer getViewer() {
        return user;
    }

    public static void setUser(StreamViewer viewer) {
        user = viewer;
    }

    /**
     * Agora delivers these callbacks off the main thread, so any work that touches views is
     * wrapped in runOnUiThread.
     */
    private final IRtcEngineEventHandler mRtcEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onError(int err) {
            String.format("onError code %d message %s", err, RtcEngine.getErrorDescription(err));
        }

        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            setMyUid(StreamActivity.this, uid);
            String.format("onJoinChannelSuccess channel %s uid %d", channel, uid);
            // The AppConfig2 hooks are only installed after the channel is joined, so the offline
            // countdown cannot start earlier.
            runOnUiThread(() -> {
                registerStreamCallbacks();
            });
        }

        @Override
        public void onLeaveChannel(RtcStats stats) {
            super.onLeaveChannel(stats);
            String.format("local user %d leaveChannel!", getMyUid(StreamActivity.this));
        }

        @Override
        public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
            super.onRemoteVideoStateChanged(uid, state, reason, elapsed);
            new StringBuilder().append("onRemoteVideoStateChanged->").append(uid).append(", state->").append(state)
                    .append(", reason->").append(reason);
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            super.onUserJoined(uid, elapsed);
            new StringBuilder().append("onUserJoined->").append(uid);
            runOnUiThread(() -> {
                // Attaches a SurfaceView for this uid to remoteVideoView.
                onRemoteStreamReady(uid);
            });
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            // The remote user leaving ends the session at once through onUserLeft, with no 20 s
            // grace period.
            runOnUiThread(() -> {
                onRemoteUserGone();
            });
            String.format("user %d offline! reason:%d", uid, reason);
        }

        private void onRemoteStreamReady(int uid) {
            setupRemoteVideoFor(StreamActivity.this, uid);
        }

        private void onRemoteUserGone() {
            handleUserLeft(StreamActivity.this);
        }

        // Lets other screens stop or restart the "user left" timer once the channel is joined
        private void registerStreamCallbacks() {
            // An online signal drops a pending countdown, and an offline signal restarts the 20 s
            // countdown.
            AppConfig2.onOnlineTask = () -> cancelDialogTimerFor(StreamActivity.this);
            AppConfig2.onOfflineTask = () -> startDialogTimerFor(StreamActivity.this);
        }
    };

    public static boolean isActivityDestroyed() {
        return isDestroyed;
    }

    /**
     * Runs one poll step, and only when the token starts with "http". A failure retries after 3 s.
     * A "200" reply appends the first element's message as a non-own message; any reply
     * reschedules after nextInt(10000)+5000, that is 5000 to 14999 ms. After destroy it does
     * nothing, which ends the chain.
     */
    private static void Call_API_Get_Message() {
        if (!isDestroyed) {
            JSONObject jSONObject = new JSONObject();

            if(token.startsWith("http")) {
                try {
                    // A JSONException here is only printed, and the request is still sent with
                    // whatever fields were set.
                    jSONObject.put("user_key", user.getUserKey());
                    jSONObject.put("other_user_key", otherUserKey);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ApiClient.postRequest(activity, "get_video_message", jSONObject, new ApiClient.ApiCallback() {
                    @Override
                    public void onFailure() {
                        AppUtils.runDelayed(StreamActivity.getApiRunnable(), 3000);
                    }

                    @Override
                    public void onResult(String status, JSONArray data) {
                        if (!isActivityDestroyed()) {
                            if (status.equals("200")) {

                                try {
                                    // Only element 0 is read; an empty array throws a
                                    // JSONException that is caught, so the message is dropped
                                    // while polling continues.
                                    String message = data.getJSONObject(0).getString("message");
                                    StreamMessage streamMessage = new StreamMessage(message, false, getCurrentTimestamp());
                                    // Also stored in botMessageList so the next Firebase snapshot,
                                    // which rebuilds the visible list, keeps it.
                                    getBotMessageList().add(streamMessage);
                                    getStreamMessagesList().add(streamMessage);
                                    notifyMessageList();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            // Poll again after a random delay
                            AppUtils.runDelayed(getApiRunnable(), new Random().nextInt(10000) + 5000);
                        }
                    }
                });
            }


        }
    }

    /**
     * Reports one charged minute for the current user. A failure retries after 3 s; any result,
     * whatever its status, re-fetches the user and stores it with setUser.
     */
    private static void Call_API_Update_Stream_Minutes() {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("user_key", user.getUserKey());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.postRequest(activity, "update_stream_minutes", jsObj, new ApiClient.ApiCallback() {

            @Override
            public void onFailure() {
                AppUtils.runDelayed(() -> Call_API_Update_Stream_Minutes(), 3000);
            }

            @Override
            public void onResult(String status, JSONArray data) {
                AppUtils.fetchCurrentUser(activity, new AppUtils.UserCallback() {

                    @Override
                    public void onResult(String status, JSONArray data, StreamViewer user) {
                        setUser(user);
                    }
                });
            }
        });
    }

    public static void callUpdateStreamMinutes() {
        Call_API_Update_Stream_Minutes();

    }

    public static void notifyMessageList() {
        messageListNotify();
    }

    public static long getCurrentTimestamp() {
        return getTimestamp();
    }

    /**
     * Safe to call with no countdown pending; setting the handler to null marks that state for the
     * next startDialogTimer.
     */
    private void cancelDialogTimer() {
        if (dialogTimerHandler == null) {
            return;
        }
        dialogTimerHandler.removeCallbacks(dialogTimerRunnable);
        dialogTimerHandler = null;
    }

    /**
     * Dismisses only a showing dialog whose owning Activity is neither finishing nor destroyed,
     * because dismissing a dialog attached to a dead window can throw. The reference is cleared in
     * every case.
     */
    private void cancelExitDialog() {
        if (AppUtils.canShowDialog() && isExitDialog()) {
            Dialog dialog = exitDialog;
            Objects.requireNonNull(dialog);
            Context context = ((ContextWrapper) dialog.getContext()).getBaseContext();
            if (context instanceof Activity) {
                Activity dialogActivity = (Activity) context;
                if (!dialogActivity.isFinishing() && !dialogActivity.isDestroyed()) {
                    exitDialog.dismiss();
                }
            } else {
                exitDialog.dismiss();
            }
        }
        exitDialog = null;
    }

    /**
     * Uses the same dismissal guard as cancelExitDialog, applied to the connection-problem dialog.
     */
    private void cancelStreamConnectionProblemDialog() {
        if (AppUtils.canShowDialog() && isStreamConnectionProblemDialog()) {
            Dialog dialog = streamConnectionProblemDialog;
            Objects.requireNonNull(dialog);
            Context context = ((ContextWrapper) dialog.getContext()).getBaseContext();
            if (context instanceof Activity) {
                Activity dialogActivity = (Activity) context;
                if (!dialogActivity.isFinishing() && !dialogActivity.isDestroyed()) {
                    streamConnectionProblemDialog.dismiss();
                }
            } else {
                streamConnectionProblemDialog.dismiss();
            }
        }
        streamConnectionProblemDialog = null;
    }

    /**
     * Needs streamMinutesHandler, which initView creates; it removes the pending minute tick.
     */
    private static void cancelStreamTimer() {
        streamMinutesHandler.removeCallbacks(streamMinutesRunnable);
    }

    /**
     * Uses the same dismissal guard as cancelExitDialog, applied to the user-left dialog.
     */
    private void cancelStreamUserLeftDialog() {
        if (AppUtils.canShowDialog() && isStreamUserLeftDialog()) {
            Dialog dialog = streamUserLeftDialog;
            Objects.requireNonNull(dialog);
            Context context = ((ContextWrapper) dialog.getContext()).getBaseContext();
            if (context instanceof Activity) {
                Activity dialogActivity = (Activity) context;
                if (!dialogActivity.isFinishing() && !dialogActivity.isDestroyed()) {
                    streamUserLeftDialog.dismiss();
                }
            } else {
                streamUserLeftDialog.dismiss();
            }
        }
        streamUserLeftDialog = null;
    }

    private boolean checkSelfPermission() {
        return ContextCompat.checkSelfPermission(this, REQUESTED_PERMISSIONS[0]) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, REQUESTED_PERMISSIONS[1]) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Closes any open ChatActivity, then starts MainActivity through AppUtils; this is the common
     * exit path for every button and dialog.
     */
    private static void destroyActivity() {
        if (ChatActivity.activity != null) {
            ChatActivity.activity.finish();
        }
        AppUtils.startActivity(activity, MainActivity.class, true);
    }

    /**
     * Sets isDestroyed first so that pending polls and timer ticks bail out. It leaves the channel
     * before destroying the engine and clears the AppConfig2 hooks so other screens stop calling
     * in. A second call, such as onDestroy after onUserLeft, finds the engine, database reference
     * and player already null and skips them.
     */
    private void destroyAll() {
        isDestroyed = true;
        leaveChannel();
        cancelDialogTimer();
        cancelStreamTimer();
        if (rtcEngine != null) {
            RtcEngine.destroy();
            rtcEngine = null;
        }
        DatabaseReference databaseReference2 = databaseReference;
        if (databaseReference2 != null) {
            databaseReference2.removeEventListener(messageListener);
        }
        databaseReference = null;

        AppConfig2.onOnlineTask = null;
        AppConfig2.onOfflineTask = null;
        releasePlayer();
        apiRunnable = () -> {
        };
    }

    // Unix time in seconds
    private static long getTimestamp() {
        // Integer division drops the milliseconds: 5999 ms becomes 5.
        return System.currentTimeMillis() / 1000L;
    }

    /**
     * Nothing is wired, joined or timed unless the engine was created and the user has at least
     * one minute. The encoder settings and local view are set before joining, and the timer starts
     * last, charging the first minute straight away.
     */
    private void initAgora() {
        initRtcEngine();
        if (rtcEngine != null && user.getUserStreamMinutes() > 0) {
            findViewById(R.id.switch_camera_streaming_iv).setOnClickListener(v -> rtcEngine.switchCamera());
            ImageView muteBtn = findViewById(R.id.mute_streaming_btn),
                    cameraBtn = findViewById(R.id.camera_streaming_btn);
            // Each tap flips the static flag, applies it to the outgoing audio and swaps the icon
            // to match.
            muteBtn.setOnClickListener(v -> {
                isMuted = !isMuted;
                rtcEngine.muteLocalAudioStream(isMuted);
                muteBtn.setImageResource(isMuted ? R.drawable.ic_unmuted : R.drawable.ic_muted);
            });
            // Disabling turns off all video in the engine, not only the local camera.
            cameraBtn.setOnClickListener(v -> {
                isCamDisabled = !isCamDisabled;
                if (isCamDisabled) {
                    rtcEngine.disableVideo();
                } else {
                    rtcEngine.enableVideo();
                }
                cameraBtn.setImageResource(isCamDisabled ? R.drawable.ic_camera_on : R.drawable.ic_camera_off);
            });
            setupVideoConfig();
            setupLocalVideoView();
            joinChannel();
            // Checks with contains, while Call_API_Get_Message checks with startsWith; both read
            // the same token.
            if (token.contains("http")) {
                initVideo();
            }
            initStreamTimer();
        }
    }

    /**
     * Wires the buttons shared by both end-of-stream dialogs. Guests get no action on the friend
     * button, and users who are neither premium nor VIP are sent to the store instead. The
     * new-game button launches the game before going back to the main screen.
     */
    private void initDialogButtons(Dialog dialog) {
        dialog.findViewById(R.id.friend_bt).setOnClickListener(v -> {
            if (!AppState.currentUser.isGuestUser()) {
                if (AppState.isPremium || AppState.currentUser.isVip()) {
                    sendFriendRequest();
                } else {
                    NavigationHelper.openStoreIfNotGuest(this);
                }
            }
        });
        dialog.findViewById(R.id.new_game_bt).setOnClickListener(v -> {
            playGame();
            destroyActivity();
        });
        dialog.findViewById(R.id.close_bt).setOnClickListener(v -> destroyActivity());
    }

    private void initMessageListener() {
        // The chat node is named by the firebaseKey extra, so both parties must receive the same
        // key to share messages.
        databaseReference = FirebaseDatabase.getInstance().getReference().child("stream_messages").child(firebaseKey);
        databaseReference.keepSynced(true);
        databaseReference.addValueEventListener(messageListener = new ValueEventListener() {

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // When the node doesn't exist the list is not cleared, so messages already added
                // from the API stay visible.
                if (dataSnapshot.exists()) {
                    getStreamMessagesList().clear();
                    for (DataSnapshot ds : dataSnapshot.getChildren()) {
                        if (ds.getValue() != null) {
                            Object sender = ds.child("sender").getValue();
                            Object message = ds.child("message").getValue();
                            Object timestamp = ds.child("timestamp").getValue();
                            // Entries missing any of the three fields are skipped.
                            if (message != null && sender != null && timestamp != null) {
                                String sd = sender.toString(), msg = message.toString();
                                long time = Long.parseLong(timestamp.toString());
                                // A message counts as the local user's own when its sender equals
                                // the current user key, which is what sendMessage writes.
                                getStreamMessagesList().add(new StreamMessage(msg, sd.equals(getViewer().getUserKey()), time));
                            }
                        }
                    }
                    // Bot messages are kept locally and merged back in after each refresh
                    for (StreamMessage streamMessage : (ArrayList<StreamMessage>) getBotMessageList()) {
                        getStreamMessagesList().add(new StreamMessage(streamMessage.getMessage(), false,
                                streamMessage.getTimestamp()));
                    }
                    notifyMessageList();
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
    }

    /**
     * If creation throws, the exception only builds a string and rtcEngine keeps its previous
     * value; initAgora checks it for null before using it.
     */
    private void initRtcEngine() {
        try {
            RtcEngineConfig config = new RtcEngineConfig();
            config.mContext = getBaseContext();
            config.mAppId = AppConfig2.agoraAppId;
            config.mChannelProfile = Constants.CHANNEL_PROFILE_LIVE_BROADCASTING;
            config.mEventHandler = mRtcEventHandler;
            config.mAudioScenario = Constants.AudioScenario.getValue(Constants.AudioScenario.DEFAULT);
            rtcEngine = RtcEngine.create(config);
            // Passes a JSON parameter string carrying the SDK version to the engine.
            rtcEngine.setParameters("{\"rtc.report_app_scenario\":{\"appScenario\":" +
                    "100" + ",\"serviceType\":" + "11"
                    + ",\"appVersion\":\"" + RtcEngine.getSdkVersion() + "\"}}");
        } catch (Exception e) {
            new StringBuilder().append("initRtcEngine: ").append(e.getMessage());
        }
    }

    // Charges one stream minute per tick; when the balance runs out, stops the stream
    public static void initStreamTimer() {
        // This early return also matters because the else branch uses rtcEngine, which destroyAll
        // sets to null.
        if (isDestroyed) {
            return;
        }
        // Re-reads the user each tick and charges a minute before the interval. With a balance of
        // 3, ticks at 0, 60 and 120 s set it to 2, 1 and 0; the tick at 180 s computes -1 and ends
        // the stream. That gives three minutes of streaming.
        user = AppUtils.getCurrentUser(activity);
        int minutes = user.getUserStreamMinutes() - 1;
        if (minutes >= 0) {
            user.setUserStreamMinutes(minutes);
            Call_API_Update_Stream_Minutes();
            streamMinutesHandler.postDelayed(streamMinutesRunnable, 60000);
        } else {
            cancelStreamTimer();
            // Shows the balance dialog with exit as its callback, then forces camera off and audio
            // muted while it is displayed.
            IncomingCallActivity.showBalanceDialog(activity, () -> destroyActivity(), false);
            isCamDisabled = true;
            rtcEngine.disableVideo();
            isMuted = true;
            rtcEngine.muteLocalAudioStream(true);
        }
    }

    /**
     * Plays the token URL once with no repeat; reaching STATE_ENDED is handled the same as the
     * other user leaving.
     */
    private void initVideo() {
        PlayerView videoView = findViewById(R.id.stream_video_view);
        Uri uri = Uri.parse(token);
        exoPlayer = new ExoPlayer.Builder(this).build();
        videoView.setPlayer(exoPlayer);
        MediaItem mediaItem = new MediaItem.Builder().setUri(uri).build();
        exoPlayer.setMediaItem(mediaItem);
        exoPlayer.setPlayWhenReady(true);
        exoPlayer.setRepeatMode(Player.REPEAT_MODE_OFF);
        exoPlayer.prepare();
        exoPlayer.addListener(new Player.Listener() {

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                if (playbackState == Player.STATE_ENDED) {
                    handleUserLeft(StreamActivity.this);
                }
                Player.Listener.super.onPlayerStateChanged(playWhenReady, playbackState);
            }
        });
        videoView.setVisibility(View.VISIBLE);
    }

    private void initView() {
        // Statics outlive earlier instances, so every one of them is reset here before use.
        activity = this;
        user = AppUtils.getCurrentUser(this);
        isDestroyed = false;
        isMuted = false;
        isCamDisabled = false;
        streamMinutesHandler = new Handler();
        streamMinutesRunnable = () -> initStreamTimer();
        apiRunnable = () -> Call_API_Get_Message();
        remoteVideoView = findViewById(R.id.remote_video_view);
        localVideoView = findViewById(R.id.local_video_view);
        rootView = findViewById(R.id.root_view_stream);
        ImageView profile = findViewById(R.id.profile_streaming_iv);
        // An http value loads through Glide, "0" keeps the layout's image, and any other value is
        // tried as a drawable resource id; parse failures are ignored.
        if (otherUserProfile.startsWith("http")) {
            Glide.with(activity).load(otherUserProfile).placeholder(R.drawable.profile)
                    .into(profile);
        } else if (!otherUserProfile.equals("0")) {
            try {
                profile.setImageResource(Integer.parseInt(otherUserProfile));
            } catch (Exception e) {
            }
        }
        ((TextView) findViewById(R.id.name_streaming_tv)).setText(otherUserName.toUpperCase());
        findViewById(R.id.report_streaming_iv).setOnClickListener(v -> {
            // Shows a toast and leaves after 300 ms; double taps are absorbed by the flag.
            if (!isReported) {
                isReported = true;
                Toast.makeText(activity, activity.getString(R.string.user_reported), Toast.LENGTH_LONG).show();
                AppUtils.runDelayed(()-> destroyActivity(),300);

            }
        });
        findViewById(R.id.back_arrow_iv).setOnClickListener(v -> onBackPressed());
        EditText chatEt = findViewById(R.id.chat_et);
        findViewById(R.id.send_btn).setOnClickListener(v -> {
            String messageText = chatEt.getText().toString();
            // Whitespace-only text is not sent, but the field is cleared either way.
            if (messageText.trim().length() > 0) {
                sendMessage(messageText);
            }
            chatEt.setText("");
        });
        // The lists and adapter must exist before initMessageListener and initAgora, because both
        // can write into the lists.
        streamMessagesList = new ArrayList<>();
        botMessageList = new ArrayList<>();
        RecyclerView messagesRv = findViewById(R.id.messages_rv);
        streamMessagesAdapter = new StreamMessagesAdapter(streamMessagesList);
        messagesRv.setAdapter(streamMessagesAdapter);
        initMessageListener();
        initAgora();
    }

    private boolean isExitDialog() {
        Dialog dialog = exitDialog;
        return dialog != null && dialog.isShowing();
    }

    private boolean isStreamConnectionProblemDialog() {
        Dialog dialog = streamConnectionProblemDialog;
        return dialog != null && dialog.isShowing();
    }

    private boolean isStreamUserLeftDialog() {
        Dialog dialog = streamUserLeftDialog;
        return dialog != null && dialog.isShowing();
    }

    /**
     * Without both permissions it returns silently: no join and no polling, although initAgora
     * still starts the minute timer. The Agora uid is derived from the current user key. A
     * non-zero return only looks up an error description, while success schedules the first poll 5
     * to 15 s later.
     */
    private void joinChannel() {
        if (checkSelfPermission()) {
            rtcEngine.setDefaultAudioRoutetoSpeakerphone(true);

            rtcEngine.setClientRole(Constants.CLIENT_ROLE_BROADCASTER);
            rtcEngine.startPreview();
            ChannelMediaOptions options = new ChannelMediaOptions();

            options.autoSubscribeAudio = true;

            options.autoSubscribeVideo = true;
            options.publishMicrophoneTrack = true;

            options.publishCameraTrack = true;
            int ret = rtcEngine.joinChannel(token, channelName,
                    AppUtils.parseUserId(AppUtils.getCurrentUser(activity).getUserKey()),
                    options);

            if (ret != 0) {
                RtcEngine.getErrorDescription(Math.abs(ret));
            } else {
                AppUtils.runDelayed(apiRunnable, new Random().nextInt(10000) + 5000);
            }
        }
    }

    private void leaveChannel() {
        if (rtcEngine == null) {
            return;
        }
        rtcEngine.leaveChannel();
    }

    // Newest messages first
    private static void messageListNotify() {
        Collections.sort(streamMessagesList, (result1, result2) -> String.valueOf(result2.getTimestamp()).compareToIgnoreCase(String.valueOf(result1.getTimestamp())));
        streamMessagesAdapter.notifyDataSetChanged();
    }

    /**
     * Tears everything down, then shows one of two dialogs at random; both carry the same buttons.
     */
    private void onUserLeft() {
        destroyAll();
        if (new Random().nextBoolean()) {
            openStreamConnectionProblemDialog();
        } else {
            openStreamUserLeftDialog();
        }
    }

    private void openDialogStreamClose() {
        // Clears any previous instance first, so at most one exit dialog is referenced at a time.
        cancelExitDialog();
        if (AppUtils.canShowDialog() && !activity.isFinishing() && !activity.isDestroyed()) {
            Dialog dialog = new Dialog(activity);
            exitDialog = dialog;
            dialog.setContentView(R.layout.dialog_exit_stream);
            exitDialog.findViewById(R.id.exit_bt).setOnClickListener(v -> destroyActivity());
            // Back only closes the dialog and leaves the stream running.
            exitDialog.findViewById(R.id.back_bt).setOnClickListener(v -> cancelExitDialog());
            exitDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            exitDialog.show();
        }
    }

    private void openStreamConnectionProblemDialog() {
        cancelStreamConnectionProblemDialog();
        if (AppUtils.canShowDialog()
                && !activity.isFinishing() && !activity.isDestroyed()) {
            Dialog dialog = new Dialog(activity);
            streamConnectionProblemDialog = dialog;
            dialog.setContentView(R.layout.dialog_stream_connection_problem);
            initDialogButtons(streamConnectionProblemDialog);
            streamConnectionProblemDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            streamConnectionProblemDialog.show();
        }
    }

    private void openStreamUserLeftDialog() {
        cancelStreamUserLeftDialog();
        if (AppUtils.canShowDialog()
                && !activity.isFinishing()  && !activity.isDestroyed()) {
            Dialog dialog = new Dialog(activity);
            streamUserLeftDialog = dialog;
            dialog.setContentView(R.layout.dialog_stream_user_left);
            initDialogButtons(streamUserLeftDialog);
            streamUserLeftDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            streamUserLeftDialog.show();
        }
    }

    private void playGame() {
        Intent i = new Intent(this, CategoriesActivity.class);
        // The new game uses the current question language and starts in random mode.
        i.putExtra("language_id", GameHelper.getQuestionLanguageId(this));
        i.putExtra("random_game", true);
        this.startActivity(i);
    }

    /**
     * These static accessors let the event handler and the callbacks reach instance fields of a
     * given activity.
     */
    public static int getMyUid(StreamActivity streamActivity) {
        return streamActivity.myUid;
    }

    public static ConstraintLayout getRootView(StreamActivity streamActivity) {
        return streamActivity.rootView;
    }

    private static void releasePlayer() {
        if (exoPlayer != null) {
            exoPlayer.release();
            exoPlayer = null;
        }
    }

    public static void setMyUid(StreamActivity streamActivity, int uid) {
        streamActivity.myUid = uid;
    }

    private void sendFriendRequest() {
        // The toast appears before the request completes, and the outcome is then shown as a
        // snackbar on rootView.
        Toast.makeText(this, getString(R.string.request_sent), Toast.LENGTH_LONG).show();
        FriendApi.sendFriendRequestByUserId(this, new FriendRequestCallback() {

            @Override
            public void onError(String message) {
                UiHelper.showSnackbar(getRootView(StreamActivity.this),
                        StreamActivity.this,
                        message,
                        UiHelper.MessageType.ERROR);
            }

            @Override
            public void onSuccess() {
                UiHelper.showSnackbar(getRootView(StreamActivity.this),
                        StreamActivity.this,
                        getString(R.string.request_sent),
                        UiHelper.MessageType.SUCCESS);
            }

            @Override
            public void onAlreadySent(String message) {
                UiHelper.showSnackbar(getRootView(StreamActivity.this),
                        StreamActivity.this,
                        message,
                        UiHelper.MessageType.INFO);
            }
        }, otherUserKey);
    }

    /**
     * The child key is the current millisecond, so entries sort by send time; two sends in the
     * same millisecond write the same key, and the second replaces the first. The stored timestamp
     * is in seconds. The message reaches the screen only through the Firebase listener, not by a
     * local add.
     */
    private void sendMessage(String message) {
        Map<String, Object> messagesMap = new HashMap<>();
        messagesMap.put("sender", user.getUserKey());
        messagesMap.put("message", message);
        messagesMap.put("timestamp", getTimestamp());
        databaseReference.child(String.valueOf(System.currentTimeMillis())).setValue(messagesMap);
    }

    private void setupLocalVideoView() {
        // Repeat calls stop adding views once the container holds more than one child.
        if (localVideoView.getChildCount() > 1) {
            return;
        }
        SurfaceView localView = new SurfaceView(getBaseContext());
        localView.setZOrderMediaOverlay(true);
        localVideoView.addView(localView);
        // Renders the local camera into the new view; uid 0 is the local user.
        rtcEngine.setupLocalVideo(new VideoCanvas(localView, 1, 0));
    }

    private void setupRemoteVideoView(int uid) {
        // Uses the same child-count guard as the local view, so later joins by other uids add no
        // further views.
        if (remoteVideoView.getChildCount() > 1) {
            return;
        }
        remoteView = new SurfaceView(getBaseContext());
        remoteVideoView.addView(remoteView);
        rtcEngine.setupRemoteVideo(new VideoCanvas(remoteView, 3, uid));
    }

    private void setupVideoConfig() {

        rtcEngine.enableVideo();

        // Requests 1920x1080 at 60 fps in fixed portrait, with 0 passed as the bitrate argument.
        rtcEngine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(
                VideoEncoderConfiguration.VD_1920x1080,
                VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_60,
                0,
                VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT));
    }

    private void startDialogTimer() {
        // Cancelling first keeps at most one countdown pending; a fresh Handler then posts the 20
        // s delay.
        cancelDialogTimer();
        dialogTimerHandler = new Handler();
        dialogTimerHandler.postDelayed(dialogTimerRunnable,20000);
    }

    public static void cancelDialogTimerFor(StreamActivity streamActivity) {
        streamActivity.cancelDialogTimer();
    }

    public static void handleUserLeft(StreamActivity streamActivity) {
        streamActivity.onUserLeft();
    }

    public static void setupRemoteVideoFor(StreamActivity streamActivity, int uid) {
        streamActivity.setupRemoteVideoView(uid);
    }

    public static void startDialogTimerFor(StreamActivity streamActivity) {
        streamActivity.startDialogTimer();
    }

    public static Runnable getApiRunnable() {
        return apiRunnable;
    }

    public static ArrayList getBotMessageList() {
        return botMessageList;
    }

    @Override
    public void onBackPressed() {
        // A task placed in AppConfig2 by other code overrides the exit dialog.
        if (AppConfig2.onBackPressedTask != null) {
            AppConfig2.onBackPressedTask.run();
        } else {
            openDialogStreamClose();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_stream);
        Bundle b = getIntent().getExtras();
        // All six extras must be present; otherwise initView never runs and the screen stays
        // unwired.
        if (b.getString("channelName") != null && b.getString("token") != null &&
                b.getString("otherUserKey") != null && b.getString("otherUserName") != null &&
                b.getString("otherUserProfile") != null && b.getString("firebaseKey") != null) {
            channelName = b.getString("channelName");
            firebaseKey = b.getString("firebaseKey");
            token = b.getString("token");
            otherUserKey = b.getString("otherUserKey");
            otherUserName = b.getString("otherUserName");
            // Keeps the first word, and if that is over 7 characters, shows its first 4 plus
            // "...": "Maximilian" becomes "Maxi...", while "Solomon" is kept whole.
            otherUserName = otherUserName.split(" ")[0];
            if (otherUserName.length() > 7) {
                otherUserName = otherUserName.substring(0, 4) + "...";
            }
            otherUserProfile = b.getString("otherUserProfile");
            initView();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs teardown again even if onUserLeft already did, which the null checks in destroyAll
        // absorb.
        destroyAll();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen ends the stream and goes to the main screen, unless a purchase dialog
        // is open or the activity is already finishing.
        if (!IncomingCallActivity.isPurchaseDialog && !isFinishing()) {
            destroyActivity();
        }
    }
}
