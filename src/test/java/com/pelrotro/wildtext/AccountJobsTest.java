/*
 * Robolectric tests that drive the login, account creation, settings and profile screens against
 * the local game server, checking both what the screens show or start and what the server then
 * stores, read back with direct http calls. setUp starts the server, clears the static session and
 * app state that tests share through SessionState, AppState and CreateUserActivity, and loads the
 * same texts the splash screen loads. Helpers tap views and then idle the looper, and started or
 * next take the next activity start, so each step sees the effects of the one before.
 */
package com.pelrotro.wildtext;

import static com.pelrotro.wildtext.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.firebase.auth.FirebaseAuth;
import com.pelrotro.wildtext.ui.activities.ChangePhotoActivity;
import com.pelrotro.wildtext.ui.activities.CreateUserActivity;
import com.pelrotro.wildtext.ui.activities.EditProfileActivity;
import com.pelrotro.wildtext.ui.activities.LoginActivity;
import com.pelrotro.wildtext.ui.activities.MainActivity;
import com.pelrotro.wildtext.ui.activities.NotificationsActivity;
import com.pelrotro.wildtext.ui.activities.ProfileActivity;
import com.pelrotro.wildtext.ui.activities.SettingsActivity;
import com.pelrotro.wildtext.ui.activities.SmsVerificationActivity;
import com.pelrotro.wildtext.ui.activities.SystemTextActivity;
import com.rilixtech.widget.countrycodepicker.CountryCodePicker;

import com.android.volley.RequestQueue;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.io.InputStream;
import java.net.URL;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import app.api.AppInfoApi;
import app.api.BattleStatisticsService;
import app.api.GameLifeService;
import app.api.UserApi;
import app.api.model.UploadProfilePictureResult;
import app.state.AppConfig;
import app.state.AppState;
import app.state.PrefsHelper;
import app.state.SessionState;
import callback.ProfilePicCallback;
import callbacks.ActionCallback2;
import callbacks.BattleStatisticCallback;
import callbacks.GameLifeCallback;
import network.ApiCall;
import standin.GameServer;

/** Log in, create the account, settings and profile, through their screens on the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Plain activity used as the Context for direct API calls and preference writes outside the
     * screens under test.
     */
    private Activity host;

    @Before
    public void setUp() {
        startServer();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // These statics outlive a single test in the same process, so they are reset here;
        // otherwise a reference, picked file or loaded value from an earlier test would carry
        // over.
        SessionState.verificationReference = "";
        SessionState.referenceNumber = "";
        CreateUserActivity.selectedFileUri = null;
        // No Google account by default, so sign-in yields nothing until a test sets one.
        GoogleSignInApi.setTestAccount(null);
        FirebaseAuth.getInstance().signOut();
        AppState.gameLives = null;
        AppState.battleStatistics = null;
        AppState.userSettings = null;
        // Each of the four fetches bumps the counter once on success; any error throws and fails
        // setUp.
        AtomicInteger loaded = new AtomicInteger();
        ActionCallback2 cb = new ActionCallback2() {
            public void onSuccess(String m) { loaded.incrementAndGet(); }
            public void onError(String m) { throw new AssertionError(m); }
        };
        // what the splash screen loads before the login screen
        AppInfoApi.fetchSystemSettings(host, cb);
        AppInfoApi.fetchTermsAndConditions(host, cb);
        AppInfoApi.fetchPrivacyPolicy(host, cb);
        AppInfoApi.fetchAboutUs(host, cb);
        // Waits for all four texts, which later tests compare through AppConfig.termsText,
        // privacyText and aboutText.
        assertTrue(idleUntil(() -> loaded.get() == 4, 10000));
    }

    // ---- helpers ----

    private static void tap(Activity a, int id) {
        // performClick runs the listener at once; the short idle then lets any work it posted on
        // the looper run.
        a.findViewById(id).performClick();
        idleFor(50);
    }

    private static void tap(Dialog d, int id) {
        d.findViewById(id).performClick();
        idleFor(50);
    }

    /**
     * Waits for an activity start and consumes it: getNextStartedActivity removes it from the
     * queue, unlike peekNextStartedActivity.
     */
    private static Intent started(Activity a) {
        assertTrue("nothing started from " + a.getClass().getSimpleName(), idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null, 10000));
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Checks the started component by class name, then launches that class with the same intent so
     * its extras arrive.
     */
    private static Activity next(Activity a, Class<?> expected) {
        Intent i = started(a);
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return launch(expected.asSubclass(Activity.class), i);
    }

    /**
     * Message the server answers for a token it does not know; screens are expected to show it.
     */
    private static final String UNAUTHORIZED = "Unauthorized: missing or unknown access token";

    /**
     * True only when one text under the content root equals the given text exactly.
     */
    private static boolean shows(Activity a, String text) {
        return texts(a.findViewById(android.R.id.content)).contains(text);
    }

    /**
     * Terms are marked accepted before launching, so the terms notice does not appear.
     */
    private LoginActivity login() {
        PrefsHelper.putBoolean(host, "are_terms_accepted", true);
        return launch(LoginActivity.class, new Intent());
    }

    /** A verified account as the Google path makes it, logged in. */
    private void verified(String name) throws Exception {
        // The email uses nanoTime so each run creates a new account; the token and logged flag are
        // then stored as the app stores them, and currentUser is parsed from the returned user
        // object.
        JSONObject r = http(null, "createUserWithGoogle", new JSONObject().put("name", name)
                .put("email", System.nanoTime() + "@example.com").put("sex", 1)).getJSONObject("results");
        PrefsHelper.putString(host, "api_access_token", r.getString("access_token"));
        PrefsHelper.putBoolean(host, "is_user_logged", true);
        AppState.currentUser = new com.google.gson.Gson().fromJson(r.getJSONObject("user").toString(), app.api.model.UserInfo.class);
    }


    /**
     * Reads the current user from the server with whatever token is stored, to check server-side
     * state after a screen acts.
     */
    private static JSONObject me() throws Exception {
        return http(PrefsHelper.getString(RuntimeEnvironment.getApplication(), "api_access_token"), "user", null);
    }

    /**
     * Ten digits: "532" plus seven zero-padded random digits, e.g. nextInt returning 42 gives
     * 5320000042; random so runs do not reuse a number.
     */
    private static String phone() {
        return "532" + String.format("%07d", new Random().nextInt(10_000_000));
    }

    /**
     * Picking TR makes the screen prefix the number with +90, as the SMS test checks.
     */
    private static void enterPhone(SmsVerificationActivity s, String number) {
        ((CountryCodePicker) s.findViewById(R.id.ccp)).setCountryForNameCode("TR");
        ((EditText) s.findViewById(R.id.phone_number_edittext)).setText(number);
        tap(s, R.id.send_code);
    }

    /**
     * Puts one digit in each of the six boxes; the code must have at least six characters or
     * substring throws.
     */
    private static void typeCode(SmsVerificationActivity s, String code) {
        int[] ids = {R.id.otp1, R.id.otp2, R.id.otp3, R.id.otp4, R.id.otp5, R.id.otp6};
        for (int i = 0; i < 6; i++) ((EditText) s.findViewById(ids[i])).setText(code.substring(i, i + 1));
    }

    /**
     * An 8 by 8 JPEG whose exact bytes are compared after an upload and a download.
     */
    private static byte[] jpeg() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", out);
        return out.toByteArray();
    }

    /** The user picks this image in the picker the screen started; it comes back as a content:// Uri. */
    private static void pick(Activity a, byte[] image) {
        // The picker start is taken from the for-result queue and then drained from the plain
        // queue, so a later started call does not see the picker.
        ShadowActivity.IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, req.intent.getAction());
        // nanoTime keeps each Uri unique, and registering a stream lets the screen open that Uri
        // through its content resolver.
        Uri uri = Uri.parse("content://media/external/images/media/" + System.nanoTime());
        shadowOf(a.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(image));
        // Delivers RESULT_OK with the Uri as data, as a real picker would.
        shadowOf(a).receiveResult(req.intent, Activity.RESULT_OK, new Intent().setData(uri));
        idleFor(50);
    }

    private static byte[] download(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    private SettingsActivity settings() {
        return launch(SettingsActivity.class, new Intent());
    }

    // ---- log in ----

    @Test
    public void guestLoginCreatesAccountStoresTokenAndOpensHome() {
        LoginActivity l = login();
        // Guest login also assumes the server has switched all four login options on.
        for (int id : new int[]{R.id.login_with_whatsapp, R.id.login_with_telegram, R.id.login_with_sms, R.id.btn_guest})
            assertEquals("server switches the option on", View.VISIBLE, l.findViewById(id).getVisibility());
        tap(l, R.id.btn_guest);
        // started consumes the MainActivity start; the stored token and guest flag show the
        // account was created.
        assertEquals(MainActivity.class.getName(), started(l).getComponent().getClassName());
        assertFalse(PrefsHelper.getString(l, "api_access_token").isEmpty());
        assertTrue(AppState.currentUser.isGuestUser());
    }

    @Test
    public void termsNoticeOpensTheTextsAndOnlyAcceptStopsItComingBack() {
        // Terms are not accepted in this test, so launching shows the notice.
        LoginActivity l = launch(LoginActivity.class, new Intent());
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // Left opens the terms text, rendered from HTML, so it is compared with Html.fromHtml of
        // the fetched text.
        tap(d, R.id.constraintLayout_left);
        SystemTextActivity t = (SystemTextActivity) next(l, SystemTextActivity.class);
        assertEquals("Terms and Conditions", ((TextView) t.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(android.text.Html.fromHtml(AppConfig.termsText).toString(), ((TextView) t.findViewById(R.id.tv_system_text)).getText().toString());
        // Center opens the privacy text, passed as the "text" extra.
        tap(d, R.id.constraintLayout_center);
        assertEquals(AppConfig.privacyText, started(l).getStringExtra("text"));
        // Opening the texts does not accept the terms, so the next launch shows a new notice
        // instance.
        assertFalse(PrefsHelper.getBoolean(l, "are_terms_accepted"));
        Dialog again = ShadowDialog.getLatestDialog();
        launch(LoginActivity.class, new Intent());
        assertNotSame("not accepted: shown again", again, ShadowDialog.getLatestDialog());
        // Right accepts: the notice closes and the flag is stored.
        tap(ShadowDialog.getLatestDialog(), R.id.constraintLayout_right);
        assertFalse("accept closes the notice", ShadowDialog.getLatestDialog().isShowing());
        assertTrue(PrefsHelper.getBoolean(l, "are_terms_accepted"));
        Dialog last = ShadowDialog.getLatestDialog();
        // Once accepted, a new launch shows no further dialog, so the latest one is unchanged.
        launch(LoginActivity.class, new Intent());
        assertSame(last, ShadowDialog.getLatestDialog());
    }

    @Test
    public void smsLoginVerifiesTheLoggedCodeRefusesAWrongOneThenCreatesTheAccountWithPhoto() throws Exception {
        SmsVerificationActivity s = (SmsVerificationActivity) next(tapped(login(), R.id.login_with_sms), SmsVerificationActivity.class);
        String number = phone();
        enterPhone(s, number);
        // The code-entry layout becomes visible once the server has accepted the number.
        assertTrue(idleUntil(() -> s.findViewById(R.id.enter_otp_layout).getVisibility() == View.VISIBLE, 10000));
        // The stored number is +90 plus the ten digits, the same format the Google path uses.
        assertEquals("the Google path's format", "+90" + number, SessionState.phoneNumber);
        new Instrumentation().callActivityOnPause(s); // off to read the text message
        // Coming back must keep the code-entry layout visible instead of resetting the screen.
        new Instrumentation().callActivityOnResume(s);
        assertEquals(View.VISIBLE, s.findViewById(R.id.enter_otp_layout).getVisibility());
        // The server logs the code it would send, and that code is read here.
        String code = GameServer.lastSmsCode();
        // Picks a code that surely differs: 111111 if the real code is 000000, else 000000; no
        // button is tapped, so the typed code alone is expected to be checked.
        typeCode(s, code.equals("000000") ? "111111" : "000000");
        assertTrue(idleUntil(() -> shows(s, "Wrong verification code"), 10000));
        assertNull(shadowOf(s).peekNextStartedActivity());
        typeCode(s, code);
        // The right code leads to account creation with a verification session id stored.
        CreateUserActivity c = (CreateUserActivity) next(s, CreateUserActivity.class);
        assertFalse(PrefsHelper.getString(c, "verification_session_id").isEmpty());
        // Waits for the lookup to end before anything on the form is tapped.
        settle(c);
        tap(c, R.id.btnCreateUser);
        tap(c, R.id.btnSelectPhoto);
        byte[] image = jpeg();
        pick(c, image);
        ((EditText) c.findViewById(R.id.etUserName)).setText("Sam");
        // A name without a gender: within 500 ms nothing may start.
        tap(c, R.id.btnCreateUser);
        idleFor(500);
        assertNull("name and gender are required", shadowOf(c).peekNextStartedActivity());
        // Male is stored as sex 1, checked on the server below.
        tap(c, R.id.lytMale);
        tap(c, R.id.btnCreateUser);
        assertEquals(MainActivity.class.getName(), started(c).getComponent().getClassName());
        JSONObject user = me().getJSONObject("results");
        assertEquals("Sam", user.getString("name"));
        assertEquals("verified", user.getString("type"));
        assertEquals(1, user.getInt("sex"));
        // The image downloaded from the stored profile URL must match the picked bytes exactly.
        assertArrayEquals("the picked image is uploaded", image, download(AppState.currentUser.getProfilePicUrl()));
    }

    /** The account lookup by verification session has ended (its loading view is gone). */
    private static void settle(CreateUserActivity c) {
        assertTrue(idleUntil(() -> c.findViewById(R.id.loadingBg).getVisibility() == View.GONE, 10000));
    }

    /**
     * Returns the activity so a tap can be chained into next.
     */
    private static Activity tapped(Activity a, int id) {
        tap(a, id);
        return a;
    }

    @Test
    public void whatsappLoginValidatesTheReferenceOnReturn() {
        // The controller is kept to drive pause and resume, as leaving for WhatsApp and coming
        // back would.
        ActivityController<LoginActivity> lc = Robolectric.buildActivity(LoginActivity.class, new Intent());
        // Stored before setup because the notice check runs while the screen is created.
        PrefsHelper.putBoolean(host, "are_terms_accepted", true);
        LoginActivity l = lc.setup().get();
        tap(l, R.id.login_with_whatsapp);
        // WhatsApp opens through an ACTION_VIEW link carrying the current verification reference.
        Intent wa = started(l);
        assertEquals(Intent.ACTION_VIEW, wa.getAction());
        String ref = SessionState.verificationReference;
        assertTrue(wa.getData().toString().contains(ref));
        lc.pause().resume(); // back without sending the message
        // Resuming without a message makes the screen show that nothing was received, and no
        // screen starts.
        assertTrue(idleUntil(() -> shows(l, "WhatsApp message not received yet"), 10000));
        assertNull(shadowOf(l).peekNextStartedActivity());

        // A second attempt; the reference read just after is whatever this tap stored.
        tap(l, R.id.login_with_whatsapp);
        started(l);
        // The server is told a WhatsApp message arrived for that reference from a fresh +90
        // number; true means it accepted it.
        assertTrue(GameServer.whatsappMessage(SessionState.verificationReference, "+90" + phone()));
        // Resuming now validates the reference and opens account creation with a session id
        // stored.
        lc.pause().resume();
        next(l, CreateUserActivity.class);
        assertFalse(PrefsHelper.getString(l, "verification_session_id").isEmpty());
        lc.pause().resume(); // back from the account screen: the used reference is not checked again
        idleFor(500);
        // The refusal text would appear if the used reference were sent again.
        assertFalse(shows(l, "Unknown verification reference"));
    }

    @Test
    public void googleLoginTakesTheSignedInAccountThroughThePhoneStep() throws Exception {
        LoginActivity l = login();
        // The button with id login_with_telegram is the one labelled for Google.
        assertTrue(texts(l.findViewById(R.id.login_with_telegram)).contains("Log in with Google"));
        tap(l, R.id.login_with_telegram);
        // The sign-in start is taken from the for-result queue, drained from the plain queue, then
        // answered as cancelled.
        ShadowActivity.IntentForResult cancelled = shadowOf(l).getNextStartedActivityForResult();
        shadowOf(l).getNextStartedActivity();
        shadowOf(l).receiveResult(cancelled.intent, Activity.RESULT_CANCELED, new Intent());
        idleFor(100);
        assertNull("no account picked: nothing happens", shadowOf(l).peekNextStartedActivity());

        // The test account makes the next sign-in return this id token and a unique email.
        GoogleSignInApi.setTestAccount(new GoogleSignInAccount("id-token-ann", "ann" + System.nanoTime() + "@example.com"));
        tap(l, R.id.login_with_telegram);
        shadowOf(l).receiveResult(shadowOf(l).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        shadowOf(l).getNextStartedActivity();
        CreateUserActivity c = (CreateUserActivity) next(l, CreateUserActivity.class);
        settle(c);
        ((EditText) c.findViewById(R.id.etUserName)).setText(" Ann ");
        // Female is stored as sex 2.
        tap(c, R.id.lytFemale);
        tap(c, R.id.btnCreateUser);
        // Creating a Google account first goes through the phone step, titled with the Google
        // sign-in text.
        SmsVerificationActivity s = (SmsVerificationActivity) next(c, SmsVerificationActivity.class);
        assertEquals(s.getString(R.string.sign_in_with_google), ((TextView) s.findViewById(R.id.textView)).getText().toString());
        ((CountryCodePicker) s.findViewById(R.id.ccp)).setCountryForNameCode("TR");
        ((EditText) s.findViewById(R.id.phone_number_edittext)).setText(phone());
        // Counts the texts on screen so a new error text shows up as a larger count.
        int shown = texts(s.findViewById(android.R.id.content)).size();
        GameServer.stop(); // the server cannot be reached: the failure is told
        tap(s, R.id.send_code);
        assertTrue(idleUntil(() -> texts(s.findViewById(android.R.id.content)).size() > shown, 10000));
        assertNull(shadowOf(s).peekNextStartedActivity());
        // With the server back, the next send goes straight to MainActivity with no code step, and
        // the user is logged in, named, female and not a guest.
        startServer();
        enterPhone(s, phone());
        assertEquals(MainActivity.class.getName(), started(s).getComponent().getClassName());
        assertTrue(PrefsHelper.getBoolean(s, "is_user_logged"));
        assertEquals("Ann", AppState.currentUser.getName());
        assertEquals(2, AppState.currentUser.getSex());
        assertFalse(AppState.currentUser.isGuestUser());
    }

    // ---- settings ----

    @Test
    public void changeLanguageRestartsSettingsInThePickedLanguage() throws Exception {
        // A verified account, then the language list is fetched so AppConfig.languages is filled
        // for the dialog.
        verified("Lang");
        AtomicInteger done = new AtomicInteger();
        AppInfoApi.fetchLanguages(host, new ActionCallback2() {
            public void onSuccess(String m) { done.incrementAndGet(); }
            public void onError(String m) { throw new AssertionError(m); }
        });
        assertTrue(idleUntil(() -> done.get() == 1, 10000));
        SettingsActivity s = settings();
        tap(s, R.id.btnLanguageSettings);
        Dialog d = ShadowDialog.getLatestDialog();
        ((Spinner) d.findViewById(R.id.spinner_language)).setSelection(1);
        ((Spinner) d.findViewById(R.id.spinner_name)).setSelection(1);
        tap(d, R.id.constraintLayout_confirm);
        // Confirming finishes settings and starts it again in the new locale.
        assertTrue(s.isFinishing());
        SettingsActivity again = (SettingsActivity) next(s, SettingsActivity.class);
        assertEquals("tr", again.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals(String.valueOf(AppConfig.languages.get(1).getId()), PrefsHelper.getString(again, "questions_language_id"));
        // Back from the restarted settings opens MainActivity.
        again.onBackPressed();
        assertEquals(MainActivity.class.getName(), started(again).getComponent().getClassName());
        // Restores English in both the resources and the stored locale, since later tests compare
        // English texts.
        app.state.GameHelper.setLocale(again, "en");
        PrefsHelper.putString(again, "locale", "en");
    }

    @Test
    public void contactUsOpensAMailToSupport() throws Exception {
        loginGuest(host);
        SettingsActivity s = settings();
        tap(s, R.id.btnContactUs);
        // The started intent is a chooser, and the mail intent sits in its EXTRA_INTENT.
        Intent mail = started(s).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto", mail.getData().getScheme());
        // The mailto data must end with the support address as its to parameter.
        assertTrue(mail.getData().toString().endsWith("&to=" + app.state.AppLinks.supportEmail));
    }

    @Test
    public void aboutUsShowsTheServerText() throws Exception {
        loginGuest(host);
        SettingsActivity s = settings();
        tap(s, R.id.btnAboutUs);
        SystemTextActivity t = (SystemTextActivity) next(s, SystemTextActivity.class);
        assertEquals("About us", ((TextView) t.findViewById(R.id.tv_title)).getText().toString());
        // The about text is also HTML, so it is compared after Html.fromHtml.
        assertEquals(android.text.Html.fromHtml(AppConfig.aboutText).toString(), ((TextView) t.findViewById(R.id.tv_system_text)).getText().toString());
    }

    @Test
    public void cancelSubscriptionOpensPlaySubscriptionsOnYes() throws Exception {
        loginGuest(host);
        SettingsActivity s = settings();
        tap(s, R.id.btnSubscriptionCancel);
        // Right is Yes; the started intent's data is the Play subscriptions page for this package.
        tap(ShadowDialog.getLatestDialog(), R.id.constraintLayout_right);
        assertEquals("http://play.google.com/store/account/subscriptions?package=" + s.getPackageName(), started(s).getDataString());
    }

    @Test
    public void logOutClearsTheTokenAndOpensLogin() throws Exception {
        loginGuest(host);
        SettingsActivity s = settings();
        tap(s, R.id.btnLogOut);
        assertEquals(LoginActivity.class.getName(), started(s).getComponent().getClassName());
        // Logging out leaves an empty token and a false logged flag.
        assertEquals("", PrefsHelper.getString(s, "api_access_token"));
        assertFalse(PrefsHelper.getBoolean(s, "is_user_logged"));
    }

    @Test
    public void deleteAccountRemovesItOnTheServerAndLogsOut() throws Exception {
        verified("Del");
        // The token is kept before deletion so the server can be asked about it afterwards.
        String token = PrefsHelper.getString(host, "api_access_token");
        SettingsActivity s = settings();
        tap(s, R.id.btnDeleteAccount);
        tap(ShadowDialog.getLatestDialog(), R.id.constraintLayout_left); // Cancel
        // Cancel must start nothing within 500 ms.
        idleFor(500);
        assertNull(shadowOf(s).peekNextStartedActivity());
        tap(s, R.id.btnDeleteAccount);
        tap(ShadowDialog.getLatestDialog(), R.id.constraintLayout_right); // Yes
        assertEquals(LoginActivity.class.getName(), started(s).getComponent().getClassName());
        // After deletion the old token gets a 401 header code from the server.
        assertEquals(401, http(token, "user", null).getJSONObject("responseHeader").getInt("code"));
    }

    @Test
    public void guestsGetTheGuestPromptInsteadOfProfileEditing() throws Exception {
        loginGuest(host);
        SettingsActivity s = settings();
        for (int id : new int[]{R.id.btnChangeName, R.id.btnChangePhoto, R.id.btnNotifications}) {
            // Each button must show a new dialog, the guest prompt, and start no screen.
            Dialog before = ShadowDialog.getLatestDialog();
            tap(s, id);
            assertNotSame(before, ShadowDialog.getLatestDialog());
            assertNull(shadowOf(s).peekNextStartedActivity());
        }
    }

    // ---- profile ----

    @Test
    public void profileShowsNameBattlesLivesPointsAndPhoto() throws Exception {
        verified("Pro");
        String token = PrefsHelper.getString(host, "api_access_token");
        // Two battles against user 1, one won by each side: total 2, one win, one loss, as the
        // profile later shows.
        for (String winner : new String[]{String.valueOf(AppState.currentUser.getId()), "1"})
            http(token, "sendBattleStatistics", new JSONObject().put("ownerUserId", AppState.currentUser.getId())
                    .put("opponentUserId", 1).put("winnerUserId", winner));
        // The callbacks are empty; the wait below relies on these services filling
        // AppState.gameLives and AppState.battleStatistics themselves.
        GameLifeService.getUserGameLives(host, new GameLifeCallback() {
            public void onSuccess(ApiCall c, lives.GameLifeError l) { }
            public void onError(String m) { }
        });
        BattleStatisticsService.getBattleStatistics(host, new BattleStatisticCallback() {
            public void onSuccess(ApiCall c, app.statistics.BattleStatistics2 b) { }
            public void onError(String m) { }
        });
        // The upload takes a file path, so the JPEG is written to a temp file first.
        File pic = File.createTempFile("pic", ".jpg");
        Files.write(pic.toPath(), jpeg());
        UserApi.uploadProfilePic(host, new ProfilePicCallback() {
            // The returned URL is stored on currentUser, which the wait below checks.
            public void onSuccess(ApiCall c, UploadProfilePictureResult r) { AppState.currentUser.setProfilePicUrl(r.getProfilePicUrl()); }
            public void onError(String m) { throw new AssertionError(m); }
        }, pic.getPath());
        // Waits until lives, both battles and the photo URL are in place, so the profile screen
        // opens on complete data.
        assertTrue(idleUntil(() -> AppState.gameLives != null && AppState.battleStatistics != null && AppState.battleStatistics.getTotal() == 2
                && !AppState.currentUser.getProfilePicUrl().isEmpty(), 10000));
        ProfileActivity p = launch(ProfileActivity.class, new Intent());
        assertEquals("Pro", ((TextView) p.findViewById(R.id.tvUsername)).getText().toString());
        assertEquals("2", ((TextView) p.findViewById(R.id.tvBattleCount)).getText().toString());
        assertEquals("1", ((TextView) p.findViewById(R.id.tvWinCount)).getText().toString());
        assertEquals("1", ((TextView) p.findViewById(R.id.tvLoosCount)).getText().toString());
        // A new account has zero points.
        assertEquals("Points: 0", ((TextView) p.findViewById(R.id.tvPoint)).getText().toString());
        assertEquals("Lives: " + AppState.gameLives.getGameLives(), ((TextView) p.findViewById(R.id.tvGameLives)).getText().toString());
        // The photo view shows and the placeholder hides once the image has loaded.
        assertTrue("photo", idleUntil(() -> p.findViewById(R.id.user_image).getVisibility() == View.VISIBLE
                && p.findViewById(R.id.no_user_image).getVisibility() == View.INVISIBLE, 10000));
    }

    @Test
    public void editProfileSavesNameAndGender() throws Exception {
        verified("Old");
        // Edit name is reached from settings and prefilled with the current name.
        EditProfileActivity e = (EditProfileActivity) next(tapped(settings(), R.id.btnChangeName), EditProfileActivity.class);
        EditText name = e.findViewById(R.id.etUserName);
        assertEquals("Old", name.getText().toString());
        name.setText("New");
        tap(e, R.id.lytFemale);
        String token = PrefsHelper.getString(e, "api_access_token");
        // A bad token forces the save to be refused; the real token is put back afterwards.
        PrefsHelper.putString(e, "api_access_token", "expired");
        tap(e, R.id.btnSave);
        assertTrue("a refused save is told", idleUntil(() -> shows(e, UNAUTHORIZED), 10000));
        PrefsHelper.putString(e, "api_access_token", token);
        tap(e, R.id.btnSave);
        assertTrue(idleUntil(() -> shows(e, "Profile updated"), 10000));
        // Server and local user both carry the new name, and sex 2 matches the female choice.
        JSONObject user = me().getJSONObject("results");
        assertEquals("New", user.getString("name"));
        assertEquals(2, user.getInt("sex"));
        assertEquals("New", AppState.currentUser.getName());
    }

    /**
     * Runs with native graphics, and the picked JPEG is shown as a preview in this test.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void changePhotoPicksUploadsAndDeletes() throws Exception {
        verified("Pic");
        ChangePhotoActivity c = (ChangePhotoActivity) next(tapped(settings(), R.id.btnChangePhoto), ChangePhotoActivity.class);
        tap(c, R.id.btn_select_photo_activity_change_photo);
        byte[] image = jpeg();
        pick(c, image);
        assertEquals("the pick is previewed", View.INVISIBLE, c.findViewById(R.id.img_no_user_activity_change_photo).getVisibility());
        String token = PrefsHelper.getString(c, "api_access_token");
        // Same refused-then-accepted pattern as editing the profile.
        PrefsHelper.putString(c, "api_access_token", "expired");
        tap(c, R.id.btn_save_change_photo);
        assertTrue("a refused upload is told", idleUntil(() -> shows(c, UNAUTHORIZED), 10000));
        PrefsHelper.putString(c, "api_access_token", token);
        tap(c, R.id.btn_save_change_photo);
        assertTrue(idleUntil(() -> shows(c, "Profile picture updated"), 10000));
        // The server's stored picture must be the exact picked bytes.
        assertArrayEquals(image, download(me().getJSONObject("results").getString("profilePicUrl")));
        // Deleting empties the URL both locally and on the server and shows the placeholder again.
        tap(c, R.id.btn_delete_photo_activity_change_photo);
        assertTrue(idleUntil(() -> shows(c, "Profile picture deleted"), 10000));
        assertEquals("", AppState.currentUser.getProfilePicUrl());
        assertEquals("", me().getJSONObject("results").getString("profilePicUrl"));
        assertEquals(View.VISIBLE, c.findViewById(R.id.img_no_user_activity_change_photo).getVisibility());
    }

    @Test
    public void notificationSwitchesAreSavedAndReloaded() throws Exception {
        verified("Note");
        // The controller is kept so settings can be paused and resumed, which reloads the user
        // settings.
        ActivityController<SettingsActivity> sc = Robolectric.buildActivity(SettingsActivity.class, new Intent()).setup();
        // Waits for the three settings to load before opening the notification switches.
        assertTrue(idleUntil(() -> AppState.userSettings != null && AppState.userSettings.size() == 3, 10000));
        NotificationsActivity n = (NotificationsActivity) next(tapped(sc.get(), R.id.btnNotifications), NotificationsActivity.class);
        SwitchMaterial[] switches = {NotificationsActivity.getSwitchVibration(n), NotificationsActivity.getSwitchFriendRequest(n),
                NotificationsActivity.getSwitchMessageNotification(n)};
        // Records each switch's state, then clicks it to flip and save it.
        boolean[] before = new boolean[3];
        for (int i = 0; i < 3; i++) {
            before[i] = switches[i].isChecked();
            switches[i].performClick();
        }
        // Repeats pause and resume until the reloaded message_notification value equals the
        // flipped state written as the text true or false.
        assertTrue(idleUntil(() -> {
            sc.pause().resume();
            idleFor(300);
            for (Object o : AppState.userSettings) if (((settings.UserSetting) o).getKey().equals("message_notification"))
                return ((settings.UserSetting) o).getValue().equals(String.valueOf(!before[2]));
            return false;
        }, 10000));
        // The reopened switches must show all three flipped values.
        NotificationsActivity again = (NotificationsActivity) next(tapped(sc.get(), R.id.btnNotifications), NotificationsActivity.class);
        assertEquals(!before[0], NotificationsActivity.getSwitchVibration(again).isChecked());
        assertEquals(!before[1], NotificationsActivity.getSwitchFriendRequest(again).isChecked());
        assertEquals(!before[2], NotificationsActivity.getSwitchMessageNotification(again).isChecked());
        // a refused save flips the switch back once, with no save of its own
        int[] saves = {0};
        // Counts saveUserSettings requests as they are queued; an int array lets the lambda change
        // the count.
        App.Companion.getInstance().getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED && request.getUrl().endsWith("saveUserSettings")) saves[0]++;
        });
        // The expired token makes the next save fail.
        PrefsHelper.putString(again, "api_access_token", "expired");
        NotificationsActivity.getSwitchVibration(again).performClick();
        // The condition is never true, so this just idles for the whole 2000.
        idleUntil(() -> false, 2000);
        // The switch is back at its saved value after the refusal.
        assertEquals(!before[0], NotificationsActivity.getSwitchVibration(again).isChecked());
        // Exactly one save, the click's own; flipping back after the refusal sends none.
        assertEquals(1, saves[0]);
    }
}
