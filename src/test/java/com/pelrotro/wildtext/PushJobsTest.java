/*
 * Robolectric tests that drive the app's push handling and check its visible results: the
 * activities it starts, the notifications and dialogs it shows, and the pushes recorded by the
 * test server. setUp starts the server, signs in a guest and builds an FCMService. Each test then
 * feeds that service RemoteMessages, or hands OneSignal notifications to OneSignal, and inspects
 * the outcome. The helpers call and request build the FCM data maps and OneSignal JSON payloads.
 * Tests share static state in AppState, AppConfig2 and preferences, so setUp clears the flags that
 * decide whether call pushes act.
 */
package com.pelrotro.wildtext;

import static com.pelrotro.wildtext.TestSupport.idleFor;
import static com.pelrotro.wildtext.TestSupport.idleUntil;
import static com.pelrotro.wildtext.TestSupport.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.RemoteMessage;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationReceivedEvent;
import com.onesignal.OneSignal;
import com.pelrotro.wildtext.ui.activities.CategoriesActivity;
import com.pelrotro.wildtext.ui.activities.IncomingCallActivity;
import com.pelrotro.wildtext.ui.activities.MainActivity;
import com.pelrotro.wildtext.ui.activities.SplashScreenActivity;
import com.pelrotro.wildtext.ui.activities.StreamActivity;
import com.pelrotro.wildtext.utils.FCMService;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.state.AppConfig2;
import app.state.AppState;
import app.state.PrefsHelper;
import standin.GameServer;

/** Push messages: FCM routing and notifications, the FCM token, OneSignal foreground dialogs and tapped notifications. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {
    private Application app;
    private FCMService fcm;
    /**
     * The signed-in guest's id as text, matched against the "to" field of pushes recorded by the
     * server.
     */
    private String me;

    @Before
    public void setUp() throws Exception {
        // The server is started and the database reset before the guest signs in, so each test
        // starts from a fresh login.
        TestSupport.startServer();
        FirebaseDatabase.reset();
        app = RuntimeEnvironment.getApplication();
        TestSupport.loginGuest(Robolectric.buildActivity(Activity.class).setup().get());
        // Static fields keep their values between tests in one JVM. They are cleared here because
        // the first test shows call pushes are ignored while a quiz runs.
        AppState.streamViewer = null;
        AppConfig2.quizRunning = false;
        me = String.valueOf(AppState.currentUser.getId());
        // create() runs the service's onCreate with a Robolectric context, as the system would
        // before it delivers messages.
        fcm = Robolectric.buildService(FCMService.class).create().get();
    }

    private void receive(Map<String, String> data, RemoteMessage.Notification n) {
        fcm.onMessageReceived(new RemoteMessage(data, n));
        // Idling lets work posted by the message handler run, so assertions see the activities and
        // notifications it produced.
        idleFor(100);
    }

    /**
     * The signal type travels in isHiddenPush. For room connections it is a %_%-separated string,
     * not a single word.
     */
    private static Map<String, String> call(String type) {
        Map<String, String> d = new HashMap<>();
        d.put("isHiddenPush", type);
        d.put("otherUserKey", "77");
        d.put("otherUserName", "Caller");
        d.put("otherUserProfile", "0");
        return d;
    }

    @Test
    public void fcmOpensCallScreensOnlyForASignedInUserOutsideAQuizAndReadsTheRoomSignalLiterally() {
        MainActivity main = launch(MainActivity.class, new Intent(app, MainActivity.class));
        // Launching MainActivity queues its own start. Clearing the queue means each
        // getNextStartedActivity below sees only what a push started.
        shadowOf(app).clearNextStartedActivities();
        AppConfig2.quizRunning = true;
        receive(call("invited_stream"), null);
        assertNull(shadowOf(app).getNextStartedActivity());
        AppConfig2.quizRunning = false;
        receive(call("invited_stream"), null);
        Intent incoming = shadowOf(app).getNextStartedActivity();
        assertEquals(IncomingCallActivity.class.getName(), incoming.getComponent().getClassName());
        assertEquals("77", incoming.getStringExtra("otherUserKey"));
        assertNull(incoming.getStringExtra("acceptInvite"));
        // An accept signal reuses the incoming-call screen with acceptInvite "yes" and also sets
        // AppConfig2.callAccepted.
        receive(call("accept_stream"), null);
        assertEquals("yes", shadowOf(app).getNextStartedActivity().getStringExtra("acceptInvite"));
        assertTrue(AppConfig2.callAccepted);
        // Split on %_%, this gives the prefix plus four fields (tok, room9, 77, Caller), and the
        // test expects nothing to start.
        receive(call("connect_stream_room%_%tok%_%room9%_%77%_%Caller"), null);
        assertNull("four fields are not a room", shadowOf(app).getNextStartedActivity());
        // With five fields after the prefix, the first three become token, channelName and
        // firebaseKey. The name "Caller One" keeps its space, which is the literal reading the
        // test name refers to.
        receive(call("connect_stream_room%_%tok%_%room9%_%77%_%Caller One%_%0"), null);
        Intent stream = shadowOf(app).getNextStartedActivity();
        assertEquals(StreamActivity.class.getName(), stream.getComponent().getClassName());
        assertEquals("tok", stream.getStringExtra("token"));
        assertEquals("room9", stream.getStringExtra("channelName"));
        assertEquals("77", stream.getStringExtra("firebaseKey"));
        // Clearing is_user_logged must stop call pushes even though the user object is still set.
        PrefsHelper.putBoolean(app, "is_user_logged", false);
        receive(call("invited_stream"), null);
        assertNull(shadowOf(app).getNextStartedActivity());
        // Pushes must not replace the activity registered in MainActivity.activity.
        assertSame(main, MainActivity.activity);
    }

    @Test
    public void plainPushesBecomeNotificationsThatOpenTheApp() {
        Map<String, String> data = new HashMap<>();
        data.put("title", "New friend");
        data.put("body", "Ann wants to play");
        receive(data, null);
        // Covers the notification payload path, alongside the title and body data fields used
        // above.
        receive(new HashMap<>(), new RemoteMessage.Notification("Hello", "A message for you"));
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(2, shown.size());
        List<String> titles = new java.util.ArrayList<>();
        for (Notification n : shown) titles.add(shadowOf(n).getContentTitle() + ": " + shadowOf(n).getContentText());
        assertTrue(titles.toString(), titles.contains("New friend: Ann wants to play") && titles.contains("Hello: A message for you"));
        // The check reads the second notification's content intent and expects it to open
        // SplashScreenActivity.
        Intent open = shadowOf(shown.get(1).contentIntent).getSavedIntent();
        assertEquals(SplashScreenActivity.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void aNewFcmTokenIsSavedOnTheServerForPushes() throws Exception {
        fcm.onNewToken("token-" + me);
        // The condition never holds, so this just idles the full 1.5 seconds to let the token
        // upload finish before a push is requested.
        idleUntil(() -> false, 1500);
        // A signal from another account makes the server send a push to me, and the server records
        // the push token it used.
        CallJobsTest.signal(CallJobsTest.newAccount("Rival"), me, "invited_stream");
        // The first recorded push addressed to me decides the result, and it passes only if it
        // carries the new token.
        assertTrue(idleUntil(() -> {
            for (Map<String, Object> p : GameServer.pushes())
                if (String.valueOf(p.get("to")).equals(me)) return ("token-" + me).equals(p.get("pushToken"));
            return false;
        }, 10000));
    }

    /**
     * Every field is a string except the three battle counts. The tapped-notification test reads
     * _totalBattleCount back as the int 6.
     */
    private static JSONObject request(String action) throws Exception {
        return new JSONObject().put("_action", action).put("_id", "12").put("_name", "Ann").put("_image", "")
                .put("_level", "3").put("_roomId", "room-5").put("_victories", 4).put("_loose", 2).put("_totalBattleCount", 6);
    }

    @Test
    public void foregroundGameAndFriendRequestsShowAsDialogs() throws Exception {
        MainActivity main = launch(MainActivity.class, new Intent(app, MainActivity.class));
        shadowOf(app).clearNextStartedActivities();
        OSNotificationReceivedEvent game = OneSignal.receiveNotification(new OSNotification(request("game_request")));
        idleFor(100);
        // A completed event with no notification to show means the foreground handler swallowed
        // the system notification and showed a dialog instead.
        assertTrue(game.completed);
        assertNull(game.shown);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(TestSupport.texts(dialog.getWindow().getDecorView()).contains(app.getString(R.string.game_request_title)));
        // The left button accepts, which opens CategoriesActivity for the request's room.
        dialog.findViewById(R.id.constraintLayout_left).performClick();
        Intent accept = shadowOf(app).getNextStartedActivity();
        assertEquals(CategoriesActivity.class.getName(), accept.getComponent().getClassName());
        assertEquals("room-5", accept.getStringExtra("game_room_id"));
        OSNotificationReceivedEvent friend = OneSignal.receiveNotification(new OSNotification(request("friendship")));
        idleFor(100);
        assertNull(friend.shown);
        assertTrue(TestSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(app.getString(R.string.contact_request_title)));
        // Actions other than game_request and friendship pass through, so the event still carries
        // a notification to display.
        OSNotificationReceivedEvent other = OneSignal.receiveNotification(new OSNotification(request("news")));
        idleFor(100);
        assertNotNull(other.shown);
    }

    @Test
    public void aTappedGameRequestOpensTheAppOnHomeWithThePopup() throws Exception {
        // Unlike the foreground case, a tap opens the splash screen and carries the requester's
        // data as extras.
        OneSignal.openNotification(new OSNotification(request("game_request")));
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashScreenActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra("show_game_request_popup", false));
        assertEquals("12", open.getStringExtra("requester_id"));
        assertEquals(6, open.getIntExtra("requester_total_battle_count", 0));
        Activity splash = launch(SplashScreenActivity.class, open);
        // Waits up to 15 seconds for the splash screen to forward to home. Peeking leaves the
        // intent queued for the next line.
        assertTrue(idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null, 15000));
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("show_game_request_popup", false));
        // Launching home with the forwarded extras shows the popup. The idle gives it time to
        // appear.
        launch(MainActivity.class, home);
        idleFor(500);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        assertTrue(TestSupport.texts(popup.getWindow().getDecorView()).contains("Ann"));
        // The splash activity is expected to still be alive after forwarding.
        assertFalse(splash.isDestroyed());
    }
}
