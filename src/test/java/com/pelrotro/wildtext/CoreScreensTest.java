/*
 * Drives the start path, the home menu, the music toggle and the offline dialog by building real
 * activities with Robolectric and running the main looper by hand. setUp starts GameServer through
 * TestSupport and clears the current user, so each test begins logged out. home logs in through
 * StartApp.loginBefore and sets AppState.currentUser before MainActivity is built. splashRoute and
 * open turn a started intent into the next built activity, so each test follows the same chain of
 * screens the app starts. Dialog content is checked by collecting the dialog's texts with
 * StartApp.texts.
 */
package com.pelrotro.wildtext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import com.pelrotro.wildtext.ui.activities.CategoriesActivity;
import com.pelrotro.wildtext.ui.activities.FriendsActivity;
import com.pelrotro.wildtext.ui.activities.LoginActivity;
import com.pelrotro.wildtext.ui.activities.MainActivity;
import com.pelrotro.wildtext.ui.activities.MessagesActivity;
import com.pelrotro.wildtext.ui.activities.ProfileActivity;
import com.pelrotro.wildtext.ui.activities.SettingsActivity;
import com.pelrotro.wildtext.ui.activities.SplashScreenActivity;
import com.pelrotro.wildtext.ui.activities.StoreActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.ArrayList;

import app.api.model.LoginResult;
import app.state.AppState;
import app.state.AppUtils;
import app.state.PrefsHelper;
import standin.GameServer;

/** The start path (splash routing), the home menu and the offline dialog, through the screens as the app runs them. */
@RunWith(RobolectricTestRunner.class)
public class CoreScreensTest {

    @Before
    public void setUp() {
        // Each test needs the server answering before any screen sends a request.
        TestSupport.startServer();
        // AppState is static and outlives a test, so a user left by an earlier test would change
        // where the splash screen routes.
        AppState.currentUser = null;
    }

    /** Runs the splash screen until it starts the next screen (at most 20 s) and returns that intent. */
    private Intent splashRoute() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // Each pass moves the looper 100 ms of virtual time so posted retries and delays fire,
        // then sleeps 20 ms of real time so network threads can answer; 1000 passes give 100 s of
        // looper time and about 20 s of real sleeping.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(splash).getNextStartedActivity();
            // getNextStartedActivity consumes the intent, so the caller gets it once.
            if (next != null) return next;
            Thread.sleep(20);
        }
        throw new AssertionError("splash never routed");
    }

    private MainActivity home(boolean guest) throws Exception {
        LoginResult login = StartApp.loginBefore(guest);
        AppState.currentUser = login.getUser();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Taps the view and opens the screen it starts (null when it starts none). */
    private Activity open(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(a).getNextStartedActivity();
        // The new activity is built with the started intent itself so its extras reach it;
        // asSubclass fails the test if the target is not an Activity.
        return next == null ? null : Robolectric.buildActivity(classOf(next).asSubclass(Activity.class), next).setup().get();
    }

    private static Class<?> classOf(Intent i) {
        // Resolves the intent's explicit component; a class name unknown to the test classpath
        // becomes a test failure rather than a checked exception.
        try { return Class.forName(i.getComponent().getClassName()); } catch (ClassNotFoundException e) { throw new AssertionError(e); }
    }

    @Test
    public void splashSendsANewUserToLoginOnceTheServerAnswers() throws Exception {
        // With the server down, the splash screen has to retry until it gets an answer instead of
        // routing on the first failure.
        GameServer.stop(); // the first requests fail; the server is back a second later
        AppUtils.runDelayed(GameServer::start, 1000);
        assertEquals(LoginActivity.class, classOf(splashRoute()));
    }

    @Test
    public void splashRefreshesALoggedInUserAndSendsHomeWithCoins() throws Exception {
        // A guest login stored beforehand makes the splash screen take the logged-in path and
        // refresh that user.
        LoginResult login = StartApp.loginBefore(true);
        Intent next = splashRoute();
        assertEquals(MainActivity.class, classOf(next));
        // The splash screen has reloaded the user into AppState, so the id matches the one from
        // the login.
        assertEquals(login.getUser().getId(), AppState.currentUser.getId());
        MainActivity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The coin label shows the login's coin count as plain decimal text.
        assertEquals(String.valueOf(login.getUser().getCoins()), ((android.widget.TextView) home.findViewById(R.id.coinAmount)).getText().toString());
    }

    @Test
    public void homeMenuOpensEachScreen() throws Exception {
        MainActivity home = home(false);
        // buttons and screens are paired by index: button i must open screens[i].
        int[] buttons = {R.id.btnStartGame, R.id.btnFriends, R.id.btnProfile, R.id.btnMessages, R.id.btnStore, R.id.btnSettings};
        Class<?>[] screens = {CategoriesActivity.class, FriendsActivity.class, ProfileActivity.class, MessagesActivity.class,
                StoreActivity.class, SettingsActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            // The same home is tapped each time; open consumes each started intent, so every pass
            // sees only its own screen.
            Activity screen = open(home, buttons[i]);
            assertEquals(screens[i], screen.getClass());
            // A screen that finished right after setup would mean it bounced back, for example on
            // a missing user.
            assertFalse(screen.isFinishing());
        }
    }

    @Test
    public void aGuestGetsTheGuestDialogInsteadOfTheStore() throws Exception {
        MainActivity home = home(true);
        // A guest tapping the store starts no screen; open returns null in that case.
        assertNull(open(home, R.id.btnStore));
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertTrue(StartApp.texts(d.getWindow().getDecorView(), new ArrayList<>()).contains(home.getString(R.string.guest_user_error)));
        // The guest dialog does not block the other menu buttons.
        assertTrue(open(home, R.id.btnSettings) instanceof SettingsActivity);
    }

    @Test
    public void musicButtonStopsAndRestartsAppsPlayer() throws Exception {
        MainActivity home = home(true);
        View off = home.findViewById(R.id.offView);
        // The app-wide player is already playing when home opens, as the music preference starts
        // on.
        assertTrue(App.Companion.getPlayer().isPlaying());
        home.findViewById(R.id.musicBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // One tap turns the stored preference, the player and the off marker all off together.
        assertFalse(PrefsHelper.isMusicOn(home));
        assertFalse(App.Companion.getPlayer().isPlaying());
        assertEquals(View.VISIBLE, off.getVisibility());
        home.findViewById(R.id.musicBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PrefsHelper.isMusicOn(home));
        assertTrue(App.Companion.getPlayer().isPlaying());
        assertEquals(View.GONE, off.getVisibility());
        // another toolbar screen opens and closes: the toggle marks home again
        new Instrumentation().callActivityOnPause(home);
        Robolectric.buildActivity(SettingsActivity.class).setup().pause().stop().destroy();
        new Instrumentation().callActivityOnResume(home);
        home.findViewById(R.id.musicBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the round trip the tap still acts on home's own off marker.
        assertEquals(View.VISIBLE, off.getVisibility());
    }

    private Dialog goOffline(Activity a) {
        ConnectivityManager cm = a.getSystemService(ConnectivityManager.class);
        // The shadow connectivity manager reports a disconnected Wi-Fi network as the active one.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        // The broadcast is what makes the app's receiver look at the network state again.
        a.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        assertTrue(d.isShowing());
        // The texts are joined with toString because the title may sit inside a longer text view.
        assertTrue(StartApp.texts(d.getWindow().getDecorView(), new ArrayList<>()).toString().contains(a.getString(R.string.no_internet_connection_title)));
        return d;
    }

    @Test
    public void offlineDialogTryAgainDismissesAndReappearsOnTheNextOutage() throws Exception {
        MainActivity home = home(false);
        Dialog d = goOffline(home);
        // The right-hand button is "try again"; it must close the dialog without finishing home.
        d.findViewById(R.id.constraintLayout_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(d.isShowing());
        assertFalse(home.isFinishing());
        // Reporting a connected network and broadcasting resets the app's offline state before the
        // next outage.
        shadowOf(home.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // A second outage must show a new dialog, not reuse the dismissed one.
        assertTrue(goOffline(home) != d);
    }
}
