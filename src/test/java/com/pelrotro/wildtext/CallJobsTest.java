/*
 * Drives the app's video-call flows end to end under Robolectric against GameServer: each test
 * signs in a guest, seeds stream minutes through the server's client endpoint, opens screens and
 * waits for the pushes the server records. The helpers build requests with http, find recorded
 * pushes and either hand them to FCMService (deliver) or only return them (deliverTo), while next
 * and follow turn a screen's last started intent into the following activity. Minute charges are
 * checked by polling the server's get_user record rather than the app's copy. setUp clears the
 * static AppState and AppConfig2 flags the tests read or set, so each test starts as a guest
 * without premium or a pending call.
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
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.RemoteMessage;
import com.pelrotro.wildtext.ui.activities.CallRequestWaitActivity;
import com.pelrotro.wildtext.ui.activities.CallRoomActivity;
import com.pelrotro.wildtext.ui.activities.CameraRoomActivity;
import com.pelrotro.wildtext.ui.activities.ChatActivity;
import com.pelrotro.wildtext.ui.activities.IncomingCallActivity;
import com.pelrotro.wildtext.ui.activities.MainActivity;
import com.pelrotro.wildtext.ui.activities.StreamActivity;
import com.pelrotro.wildtext.utils.FCMService;
import com.revenuecat.purchases.Purchases;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import app.state.AppConfig2;
import app.state.AppState;
import app.state.AppUtils;
import io.agora.rtc2.RtcEngine;
import standin.GameServer;

/** Video calls: the camera room, the outgoing and incoming call screens and the stream, on the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CallJobsTest {
    /**
     * The Robolectric application, used for intents, preferences, string lookups and granting
     * permissions.
     */
    private Application app;
    /**
     * The signed-in guest's id as a string; it is the user_key of every server request and the
     * recipient checked in pushes.
     */
    private String me;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        // Resetting FirebaseDatabase and Purchases keeps data and test purchases from an earlier
        // test out of this one.
        FirebaseDatabase.reset();
        Purchases.reset();
        app = RuntimeEnvironment.getApplication();
        // Camera and microphone are granted up front so the call screens, which bind a camera
        // preview, run without a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // loginGuest needs an Activity, so a bare one is built and taken through setup just for
        // the login.
        TestSupport.loginGuest(Robolectric.buildActivity(Activity.class).setup().get());
        AppState.streamViewer = null;
        AppState.isPremium = false;
        AppConfig2.callAccepted = false;
        AppConfig2.onBackPressedTask = null;
        // Read after the login, since AppState.currentUser is the user the login produced.
        me = String.valueOf(AppState.currentUser.getId());
    }

    /** The server grants minutes for a receipt the test accepted, as after a paid store purchase. */
    static void giveMinutes(String key, int minutes) throws Exception {
        // A random receipt makes each grant unique; the server is told to accept it with this many
        // minutes, then purchase_minutes sends the same receipt, so the credit follows the path of
        // a real paid purchase.
        String receipt = "test-" + UUID.randomUUID();
        GameServer.acceptReceipt(receipt, minutes);
        http(null, "client", new JSONObject().put("action", "purchase_minutes").put("user_key", key)
                .put("purchase_data", receipt).put("minutes", minutes));
    }

    static int serverMinutes(String key) throws Exception {
        // get_user answers with a data array; the first row's stream_minutes is the server-side
        // balance.
        return http(null, "client", new JSONObject().put("action", "get_user").put("user_key", key))
                .getJSONArray("data").getJSONObject(0).getInt("stream_minutes");
    }

    static String newAccount(String name) throws Exception {
        // A random email gives a fresh account on every call; the new user's numeric id is
        // returned as a string, the same form as me.
        return String.valueOf(http(null, "createUserWithGoogle", new JSONObject().put("name", name)
                .put("email", UUID.randomUUID() + "@test.org")).getJSONObject("results").getJSONObject("user").getInt("id"));
    }

    /** Another device sends a stream signal through the server. */
    static void signal(String from, String to, String type) throws Exception {
        // The type is sent as given, with a fixed name "Rival" and profile "0"; signalRoom uses
        // the same action with a payload appended to the type.
        http(null, "client", new JSONObject().put("action", "send_stream_signal").put("user_key", from)
                .put("other_user_key", to).put("type", type).put("name", "Rival").put("profile", "0"));
    }

    /** Waits for the server's push of this type to this user and hands it to the app's FCM service. */
    static Map<String, String> deliver(String to, String type) {
        // A one-element array lets the polling lambda store the match, as a lambda cannot assign a
        // local variable.
        Map<String, String>[] data = new Map[1];
        // Polls for up to 10000, failing with the push type in the message if none arrives.
        assertTrue("no push " + type, idleUntil(() -> {
            // Matching uses startsWith on isHiddenPush, so a type that carries a payload after it,
            // as connect_stream_room%_%... does, still matches its bare name; when several pushes
            // match, the last one in the list is kept.
            for (Map<String, Object> p : GameServer.pushes())
                if (String.valueOf(p.get("to")).equals(to) && ((Map<?, ?>) p.get("data")).get("isHiddenPush").toString().startsWith(type))
                    data[0] = (Map<String, String>) p.get("data");
            return data[0] != null;
        }, 10000));
        // The push data is copied into a new map for RemoteMessage and passed straight to a
        // created FCMService's onMessageReceived; the short idle lets the main looper run what
        // that handling posts.
        Robolectric.buildService(FCMService.class).create().get().onMessageReceived(new RemoteMessage(new HashMap<>(data[0]), null));
        idleFor(100);
        return data[0];
    }

    /** The home screen of a signed-in user: it loads the user's minutes and the minute packs. */
    MainActivity home(boolean deeplink) {
        // The deeplink preference and openCallRoomOnStart steer where home goes next; the first
        // test passes true and then finds CallRoomActivity as the next started screen.
        AppUtils.getPreferences(app).edit().putBoolean("is_deeplink_user", deeplink).commit();
        AppConfig2.openCallRoomOnStart = true;
        MainActivity main = launch(MainActivity.class, new Intent(app, MainActivity.class));
        // Waiting for availablePackages means the minute packs are loaded, which the pack dialogs
        // in later steps list.
        assertTrue(idleUntil(() -> AppConfig2.availablePackages != null, 10000));
        return main;
    }

    @SuppressWarnings("unchecked")
    static ActivityController<?> next(Activity from) throws Exception {
        // Takes and consumes the screen's next started intent, resolves its class by name and sets
        // the activity up with that intent; unlike follow it returns the controller so the caller
        // can drive pause and destroy.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).setup();
    }

    /** The stream screen goes away as when it finishes. */
    static void end(ActivityController<?> c) {
        ((Activity) c.get()).finish();
        // finish comes before the lifecycle is walked down, and the idle lets work posted from
        // onDestroy run before the test goes on.
        c.pause().stop().destroy();
        idleFor(100);
    }

    /**
     * Clicks and then idles 100 so posted work from the click runs; the view is returned for
     * further checks.
     */
    static View click(Activity a, int id) {
        View v = a.findViewById(id);
        v.performClick();
        idleFor(100);
        return v;
    }

    @Test
    public void callRoomOpensTheTenCameraRoomsWithTheServersMinutesAndGatesMessages() throws Exception {
        // 7 minutes on the server must reach the app (checked below) and then the camera room's
        // time label as "7".
        giveMinutes(me, 7);
        MainActivity main = home(true);
        assertTrue(idleUntil(() -> AppUtils.getCurrentUser(app).getUserStreamMinutes() == 7, 10000));
        Activity callRoom = follow(main);
        assertTrue(callRoom instanceof CallRoomActivity);
        // Back alone does not leave the call room; it is the btnYes confirmation that finishes it
        // and starts the camera room.
        callRoom.onBackPressed();
        assertFalse(callRoom.isFinishing());
        click(callRoom, R.id.btnYes);
        assertTrue(callRoom.isFinishing());
        CameraRoomActivity room = (CameraRoomActivity) follow(callRoom);
        assertEquals("7", ((android.widget.TextView) room.findViewById(R.id.tvTime)).getText().toString());
        RecyclerView list = room.findViewById(R.id.room_list_rv);
        // Ten rooms are listed; the man filter leaves 0 and the woman filter brings all 10 back.
        assertEquals(10, list.getChildCount());
        click(room, R.id.fitlerMan);
        assertEquals(0, list.getChildCount());
        click(room, R.id.filterWoman);
        assertEquals(10, list.getChildCount());
        // message a room: a guest without premium gets nothing, a premium user the chat with that room's user
        list.getChildAt(0).performClick();
        // A guest without premium who taps a room starts no screen; after isPremium is set, the
        // same tap opens ChatActivity with a wild_user_ key and finishes the room.
        assertNull(shadowOf(room).getNextStartedActivity());
        AppState.isPremium = true;
        list.getChildAt(0).performClick();
        Intent chat = shadowOf(room).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertTrue(chat.getStringExtra("wild_key").startsWith("wild_user_"));
        assertTrue(room.isFinishing());
    }

    @Test
    public void videoCallToACameraRoomWaitsThenTheRoomAcceptsAndTheStreamPlaysItsVideo() throws Exception {
        giveMinutes(me, 3);
        home(false);
        assertTrue(idleUntil(() -> AppUtils.getCurrentUser(app).getUserStreamMinutes() == 3, 10000));
        // Unbinding every use case first means the later non-empty bound() check can only pass if
        // the wait screen bound its own preview.
        ProcessCameraProvider.getInstance(app).get().unbindAll();
        CameraRoomActivity room = launch(CameraRoomActivity.class, new Intent(app, CameraRoomActivity.class));
        RecyclerView list = room.findViewById(R.id.room_list_rv);
        list.getChildAt(0).findViewById(R.id.itemVideoCallButton).performClick();
        idleFor(100);
        ActivityController<?> waiting = next(room);
        Activity wait = (Activity) waiting.get();
        assertTrue(wait instanceof CallRequestWaitActivity);
        assertTrue("the camera preview is bound", idleUntil(() -> !ProcessCameraProvider.bound().isEmpty(), 5000));
        // The room's key is kept from the wait screen's intent so the accept push can be matched
        // against it.
        String roomKey = wait.getIntent().getStringExtra("otherUserKey");
        // The wait screen shows the called room's name in upper case.
        assertTrue(texts(wait.getWindow().getDecorView()).contains(wait.getIntent().getStringExtra("name").toUpperCase()));
        // the room's user takes the call: its accept comes back as a push
        Map<String, String> accept = deliver(me, "accept_stream");
        assertEquals(roomKey, accept.get("otherUserKey"));
        // The accept push opens IncomingCallActivity over the home screen held in
        // MainActivity.activity.
        Activity incoming = follow(MainActivity.activity);
        assertTrue(incoming instanceof IncomingCallActivity);
        // Pausing the wait screen after the accept must not finish it, as it would for a decline.
        waiting.pause();
        assertFalse("a pause after the accept is no decline", wait.isFinishing());
        click(incoming, R.id.btn_accept_call);
        assertTrue(idleUntil(() -> shadowOf(incoming).peekNextStartedActivity() != null, 10000));
        ActivityController<?> streaming = next(incoming);
        StreamActivity stream = (StreamActivity) streaming.get();
        // A camera room stream is given a video URL in its token extra, and the video view is
        // visible.
        assertTrue(stream.getIntent().getStringExtra("token").startsWith("https://videos.example/"));
        assertEquals(View.VISIBLE, stream.findViewById(R.id.stream_video_view).getVisibility());
        // Starting the stream charges one minute: the server balance goes from 3 to 2.
        assertTrue(idleUntil(() -> {
            try {
                return serverMinutes(me) == 2;
            } catch (Exception e) {
                return false;
            }
        }, 10000));
        end(streaming);
    }

    @Test
    public void outgoingCallIsSentThroughTheServerAndEndsOnDeclineOrClose() throws Exception {
        String rival = newAccount("Rival");
        home(false);
        Bundle b = new Bundle();
        b.putString("profile", "0");
        b.putString("name", "Rival");
        b.putString("otherUserKey", rival);
        // The wait screen alone places the call; the extras name the callee, so the invite must
        // reach the callee's key.
        CallRequestWaitActivity wait = launch(CallRequestWaitActivity.class, new Intent(app, CallRequestWaitActivity.class).putExtras(b));
        // deliverTo is used because the invite is meant for the other account's device, not this
        // app.
        Map<String, String> invite = deliverTo(rival, "invited_stream");
        // The invite carries this user's key and name and an empty profile, as the guest has no
        // photo.
        assertEquals(List.of(me, AppState.currentUser.getName(), ""), List.of(invite.get("otherUserKey"), invite.get("otherUserName"), invite.get("otherUserProfile")));
        // the callee declines: the wait screen closes and home tells the call was rejected
        signal(rival, me, "decline_stream");
        deliver(me, "decline_stream");
        assertTrue(wait.isFinishing());
        // The idle gives the rejected-call dialog time to appear on home before it is looked up.
        idleFor(500);
        Dialog rejected = ShadowDialog.getLatestDialog();
        assertNotNull(rejected.findViewById(R.id.rejectedFriendLayoutOK));
        rejected.findViewById(R.id.rejectedFriendLayoutOK).performClick();
        assertFalse(rejected.isShowing());
        // the caller closes a new call: a decline reaches the callee and one home screen opens
        ActivityController<CallRequestWaitActivity> c = Robolectric.buildActivity(CallRequestWaitActivity.class,
                new Intent(app, CallRequestWaitActivity.class).putExtras(b)).setup();
        CallRequestWaitActivity again = c.get();
        click(again, R.id.btnClose);
        c.pause();
        // Closing goes to home; the started intents are cleared so they do not mix with the third
        // call's.
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        shadowOf(again).clearNextStartedActivities();
        // Closing also sends a decline_stream push to the callee.
        deliverTo(rival, "decline_stream");
        // the callee accepts a third call: the caller (no photo) sends the room, which opens the callee's stream
        giveMinutes(me, 2);
        // Minutes are set on the server and on the app's user alike, since accepting an incoming
        // call is gated on the app's count.
        AppUtils.getCurrentUser(app).setUserStreamMinutes(2);
        signal(rival, me, "accept_stream");
        deliver(me, "accept_stream");
        click(follow(MainActivity.activity), R.id.btn_accept_call);
        // The callee's room push is handed to this app as if it had arrived, and should open the
        // stream screen.
        deliver(rival, "connect_stream_room");
        boolean opened = false;
        // Every started intent is drained; the loop passes if any is StreamActivity with
        // otherUserProfile "null", the text a caller without a photo sends.
        for (Intent i; (i = shadowOf(MainActivity.activity).getNextStartedActivity()) != null; )
            opened |= StreamActivity.class.getName().equals(i.getComponent().getClassName()) && "null".equals(i.getStringExtra("otherUserProfile"));
        assertTrue("the room push opens the stream", opened);
    }

    @Test
    public void aCallRejectedWhenHomeIsGoneShowsNoDialog() throws Exception {
        // With the deeplink flag off, home does not go on to the call room.
        AppUtils.getPreferences(app).edit().putBoolean("is_deeplink_user", false).commit();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        // The latest dialog is noted first so the end can show no newer one was added.
        Dialog before = ShadowDialog.getLatestDialog();
        // The rejected dialog is asked for and home is destroyed at once; the idle gives any
        // delayed dialog time to appear, and the unchanged latest dialog shows none did.
        MainActivity.openCallRejectedDialog();
        home.pause().stop().destroy();
        Robolectric.buildActivity(Activity.class).setup(); // another screen is in front
        idleFor(500);
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    /** The server's push of this type to this user (not handed to this device's app). */
    static Map<String, String> deliverTo(String to, String type) {
        Map<String, String>[] data = new Map[1];
        assertTrue("no push " + type, idleUntil(() -> {
            for (Map<String, Object> p : GameServer.pushes())
                if (String.valueOf(p.get("to")).equals(to) && type.equals(((Map<?, ?>) p.get("data")).get("isHiddenPush")))
                    data[0] = (Map<String, String>) p.get("data");
            return data[0] != null;
        }, 10000));
        return data[0];
    }

    @Test
    public void incomingCallAskedToBuyMinutesUnpaidThenAcceptedWithMinutesJoinsTheStream() throws Exception {
        String rival = newAccount("Rival");
        home(false);
        signal(rival, me, "invited_stream");
        deliver(me, "invited_stream");
        IncomingCallActivity incoming = (IncomingCallActivity) follow(MainActivity.activity);
        // no minutes: the minute packs are offered; a purchase that is not paid adds nothing
        click(incoming, R.id.btn_accept_call);
        Dialog packs = ShadowDialog.getLatestDialog();
        RecyclerView rows = packs.findViewById(R.id.recycler_view);
        assertEquals(5, rows.getChildCount());
        // No test purchase is set, so tapping a pack is not paid: no receipt is recorded for this
        // user, the balance stays 0 and the dialog stays open.
        rows.getChildAt(0).findViewById(R.id.mainLayout).performClick();
        idleFor(500);
        assertTrue(packs.isShowing());
        assertEquals(0, GameServer.receipts().stream().filter(r -> me.equals(r.get("user"))).count());
        assertEquals(0, AppUtils.getCurrentUser(app).getUserStreamMinutes());
        packs.findViewById(R.id.img_icon).performClick();
        // with minutes the accept reaches the caller, whose room signal opens the stream
        giveMinutes(me, 2);
        AppUtils.getCurrentUser(app).setUserStreamMinutes(2);
        click(incoming, R.id.btn_accept_call);
        deliverTo(rival, "accept_stream");
        // A token is asked from the server for the caller's room1, addressed to this user's
        // numeric id.
        String token = http(null, "client", new JSONObject().put("action", "agora_token_generate").put("user_key", rival)
                .put("app_id", AppConfig2.agoraAppId).put("channel_name", "room1").put("user", Integer.parseInt(me)))
                .getJSONArray("data").getJSONObject(0).getString("token");
        // The room payload is five fields joined by %_%: token, channel name, caller key, caller
        // name and profile "0".
        signalRoom(rival, me, token + "%_%room1%_%" + rival + "%_%Rival Player%_%0");
        deliver(me, "connect_stream_room");
        // The room push finishes the incoming screen and starts the stream with that token and
        // channel; the caller's name appears as "RIVAL".
        assertTrue(incoming.isFinishing());
        ActivityController<?> streaming = next(MainActivity.activity);
        StreamActivity stream = (StreamActivity) streaming.get();
        assertEquals(token, stream.getIntent().getStringExtra("token"));
        assertEquals("room1", stream.getIntent().getStringExtra("channelName"));
        assertTrue(texts(stream.getWindow().getDecorView()).contains("RIVAL"));
        end(streaming);
    }

    static void signalRoom(String from, String to, String payload) throws Exception {
        // The payload rides inside the type after connect_stream_room%_%, which is why deliver
        // matches by prefix.
        http(null, "client", new JSONObject().put("action", "send_stream_signal").put("user_key", from)
                .put("other_user_key", to).put("type", "connect_stream_room%_%" + payload).put("name", "Rival").put("profile", "0"));
    }

    /** Home with these stream minutes on the server and in the app, then the stream screen with the peer. */
    ActivityController<StreamActivity> streamWithMinutes(String rival, int minutes) throws Exception {
        giveMinutes(me, minutes);
        home(false);
        // Waiting until the app shows the seeded minutes means the stream starts charging from
        // that count.
        assertTrue(idleUntil(() -> AppUtils.getCurrentUser(app).getUserStreamMinutes() == minutes, 10000));
        return stream(rival);
    }

    /** The stream screen as the room signal opens it, with a peer that has its own account. */
    ActivityController<StreamActivity> stream(String rival) throws Exception {
        Bundle b = new Bundle();
        // The token is generated for this user on room2; the peer's key doubles as firebaseKey,
        // the stream_messages path the tests write to.
        String token = http(null, "client", new JSONObject().put("action", "agora_token_generate").put("user_key", me)
                .put("app_id", AppConfig2.agoraAppId).put("channel_name", "room2").put("user", Integer.parseInt(me)))
                .getJSONArray("data").getJSONObject(0).getString("token");
        b.putString("channelName", "room2");
        b.putString("token", token);
        b.putString("otherUserKey", rival);
        b.putString("otherUserName", "Rival");
        b.putString("otherUserProfile", "0");
        b.putString("firebaseKey", rival);
        return Robolectric.buildActivity(StreamActivity.class, new Intent(app, StreamActivity.class).putExtras(b)).setup();
    }

    boolean serverMinutesAre(int n) {
        // Polls the server balance; a failed request counts as not yet equal and the poll goes on.
        return idleUntil(() -> {
            try {
                return serverMinutes(me) == n;
            } catch (Exception e) {
                return false;
            }
        }, 10000);
    }

    @Test
    public void streamShowsThePeerCarriesChatBothWaysAndChargesAMinuteEachMinuteUntilLeft() throws Exception {
        String rival = newAccount("Rival");
        ActivityController<StreamActivity> streaming = streamWithMinutes(rival, 5);
        StreamActivity stream = streaming.get();
        // Opening the stream charges one minute at once: 5 becomes 4.
        assertTrue(serverMinutesAre(4));
        // A peer joining adds exactly one child to the remote video frame.
        RtcEngine.peerJoined(Integer.parseInt(rival));
        idleFor(100);
        assertEquals(1, ((FrameLayout) stream.findViewById(R.id.remote_video_view)).getChildCount());
        ((EditText) stream.findViewById(R.id.chat_et)).setText("hello there");
        click(stream, R.id.send_btn);
        Map<String, Object> theirs = new HashMap<>();
        theirs.put("sender", "1" + me); // another viewer, whose key holds this user's key
        theirs.put("message", "hi back");
        // The timestamp is in seconds and five seconds ahead; the same value keys the message
        // under stream_messages of the peer.
        theirs.put("timestamp", System.currentTimeMillis() / 1000 + 5);
        GameJobsTest.db("stream_messages/" + rival + "/" + (System.currentTimeMillis() / 1000 + 5)).setValue(theirs);
        idleFor(100);
        RecyclerView rows = stream.findViewById(R.id.messages_rv);
        List<String> shown = texts(rows);
        assertTrue(shown.toString(), shown.contains("hello there") && shown.contains("hi back"));
        List<String> others = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) others.addAll(texts(rows.getChildAt(i).findViewById(R.id.otherUserLayout)));
        // Only "hi back" sits in an otherUserLayout: the sent text shows as this user's own, and
        // the sender whose key merely contains this user's key shows as someone else.
        assertEquals(List.of("hi back"), others);
        // A full minute later the second charge lands: 4 becomes 3.
        idleFor(60000);
        assertTrue(serverMinutesAre(3));
        // leave: Back asks, Exit goes home; no minute is charged after that
        stream.onBackPressed();
        // Back opens a dialog and its Exit starts home.
        ShadowDialog.getLatestDialog().findViewById(R.id.exit_bt).performClick();
        idleFor(100);
        assertEquals(MainActivity.class.getName(), shadowOf(stream).getNextStartedActivity().getComponent().getClassName());
        streaming.pause().stop().destroy();
        // After destroy, a new message must leave the static message list at its earlier size,
        // showing the listener was removed.
        int kept = StreamActivity.getStreamMessagesList().size();
        theirs.put("message", "too late");
        GameJobsTest.db("stream_messages/" + rival + "/" + (System.currentTimeMillis() / 1000 + 6)).setValue(theirs);
        idleFor(100);
        assertEquals("the chat listener is gone", kept, StreamActivity.getStreamMessagesList().size());
        // Three more minutes pass with the sleep letting any request in flight finish; the balance
        // staying at 3 shows charging stopped on leave.
        idleFor(180000);
        Thread.sleep(300);
        idleFor(100);
        assertEquals(3, serverMinutes(me));
    }

    @Test
    public void streamOutOfMinutesOffersPacksAndAPaidTopUpKeepsItRunning() throws Exception {
        String rival = newAccount("Rival");
        ActivityController<StreamActivity> streaming = streamWithMinutes(rival, 1);
        StreamActivity stream = streaming.get();
        // With 1 minute the opening charge leaves 0, and after the next minute the pack dialog
        // shows with no toast.
        assertTrue(serverMinutesAre(0));
        idleFor(60000);
        Dialog packs = ShadowDialog.getLatestDialog();
        assertTrue(packs.isShowing());
        assertNull(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast());
        // A test purchase of the 3minute product makes the store complete the pack tap, and the
        // server is told to accept that receipt for 3 minutes.
        Purchases.setTestPurchase("3minute");
        RecyclerView rows = packs.findViewById(R.id.recycler_view);
        rows.getChildAt(0).findViewById(R.id.mainLayout).performClick();
        // the server takes the store's receipt of this purchase
        GameServer.acceptReceipt(Purchases.lastReceipt, 3);
        // The dialog closes and the stream keeps running; the server ends at 2, the 3 bought
        // minutes less one more charge, with the success toast.
        assertTrue(idleUntil(() -> !packs.isShowing(), 15000));
        assertFalse(stream.isFinishing());
        assertTrue(serverMinutesAre(2));
        assertEquals(app.getString(R.string.coin_purchase_success), ShadowToast.getTextOfLatestToast());
        end(streaming);
    }

    @Test
    public void peerLeavingEndsTheStreamWithADialogAndReportGoesHome() throws Exception {
        String rival = newAccount("Rival");
        ActivityController<StreamActivity> streaming = streamWithMinutes(rival, 5);
        StreamActivity stream = streaming.get();
        RtcEngine.peerJoined(Integer.parseInt(rival));
        idleFor(100);
        // The peer leaving shows a dialog with a close button.
        RtcEngine.peerLeft(Integer.parseInt(rival));
        idleFor(100);
        Dialog left = ShadowDialog.getLatestDialog();
        assertNotNull(left.findViewById(R.id.close_bt));
        // The balance at the peer's exit stays the same through two more minutes, so charging
        // stops when the peer leaves.
        int charged = serverMinutes(me);
        idleFor(120000);
        assertEquals(charged, serverMinutes(me));
        left.findViewById(R.id.close_bt).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(stream).getNextStartedActivity().getComponent().getClassName());
        // report: a thank-you and home
        end(streaming);
        // A fresh stream screen for the same peer is used for the report path.
        ActivityController<StreamActivity> reporting = stream(rival);
        StreamActivity other = reporting.get();
        click(other, R.id.report_streaming_iv);
        assertEquals(app.getString(R.string.user_reported), ShadowToast.getTextOfLatestToast());
        // After the report toast the screen finishes once a short idle has passed.
        idleFor(400);
        assertTrue(other.isFinishing());
        end(reporting);
    }
}
