/*
 * Robolectric checks of small app rules: chat text encryption, the question-language default,
 * StrokedTextView's paint style, empty-field detection, encrypted preferences, phone formatting
 * and OneSignal's notification-open URL handling. Each test builds its inputs directly against the
 * application context, with no server.
 */
package app.state;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.onesignal.OSNotificationOpenBehaviorFromPushPayload;
import com.pelrotro.wildtext.views.StrokedTextView;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The plain Application replaces the manifest's application class for these tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LeafRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void chatTextRoundTripsAndAWrongKeyFails() throws Exception {
        // An 18-character key; the wrong key below is a different 16-character string.
        String key = "1234567890abcdef" + "42";
        String hex = CryptoUtils.encryptToHex("hello there", context, key);
        // The cipher text comes out as upper-case hex digits only.
        assertTrue(hex.matches("[0-9A-F]+"));
        assertEquals("hello there", CryptoUtils.decryptToString(hex, context, key));
        String other;
        // A wrong key may fail on padding, counted as null, or yield other text; either way the
        // original must not come back.
        try {
            other = CryptoUtils.decryptToString(hex, context, "fedcba0987654321");
        } catch (javax.crypto.BadPaddingException e) {
            other = null;
        }
        assertNotEquals("hello there", other);
    }

    @Test
    public void questionLanguageIsOneWithoutAStoredIdOrALanguageList() {
        // With the language list cleared and nothing stored, the lookup falls back to id 1.
        AppConfig.languages = null;
        assertEquals(1, GameHelper.getQuestionLanguageId(context));
    }

    @Test
    public void strokedTextIsFilledAgainOnceItsOutlineIsRemoved() {
        StrokedTextView view = new StrokedTextView(context, null);
        view.setText("Q");
        view.layout(0, 0, 40, 40);
        Canvas canvas = new Canvas(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
        // Drawing once with an outline and once without checks that the paint is set back to FILL
        // instead of staying in a stroke style.
        view.setStrokeWidth(2);
        view.draw(canvas);
        view.setStrokeWidth(0);
        view.draw(canvas);
        assertEquals(Paint.Style.FILL, view.getPaint().getStyle());
    }

    @Test
    public void anEmptyFieldIsCaught() {
        EditText field = new EditText(Robolectric.buildActivity(android.app.Activity.class).setup().get());
        EmptyFieldChecker checker = new EmptyFieldChecker(field.getContext());
        // validateNotEmpty returns true when the field counts as empty, and whitespace-only text
        // does.
        field.setText("   ");
        assertTrue(checker.validateNotEmpty(field));
        field.setText("Ann");
        assertFalse(checker.validateNotEmpty(field));
    }

    @Test
    public void prefsAreStoredEncryptedAndReadBack() {
        PrefsHelper.putString(context, "api_access_token", "tok-123");
        PrefsHelper.putBoolean(context, "is_user_logged", true);
        // The raw default preferences must hold neither the key name nor the plain value, while
        // PrefsHelper still reads both back.
        SharedPreferences raw = PreferenceManager.getDefaultSharedPreferences(context);
        assertFalse(raw.getAll().containsKey("api_access_token"));
        assertFalse(raw.getAll().containsValue("tok-123"));
        assertEquals("tok-123", PrefsHelper.getString(context, "api_access_token"));
        assertTrue(PrefsHelper.getBoolean(context, "is_user_logged"));
        // A key never stored reads back as an empty string, and music counts as on with nothing
        // stored.
        assertEquals("", PrefsHelper.getString(context, "verification_session_id"));
        assertTrue(PrefsHelper.isMusicOn(context));
    }

    @Test
    public void phoneNumbersComeOutInternationalOrUnchanged() {
        // A full international number gets spaces and a dash; one without a plus sign, or one too
        // short to format such as "+1 000", comes back as given.
        assertEquals("+1 415-555-2671", PhoneFormatter.formatPhoneNumber(context, "+14155552671"));
        assertEquals("4155552671", PhoneFormatter.formatPhoneNumber(context, "4155552671"));
        assertEquals("+1 000", PhoneFormatter.formatPhoneNumber(context, "+1 000"));
    }

    @Test
    public void notificationOpenUrlFollowsTheManifest() throws Exception {
        // "custom" holds a JSON string, since getUri parses optString("custom"); the URL is padded
        // with spaces to check trimming.
        JSONObject payload = new JSONObject().put("custom", new JSONObject().put("u", " https://wildtext.example/x ").toString());
        // The manifest sets NotificationOpened.DEFAULT to DISABLE: no launch URL, no default open.
        assertNull(new OSNotificationOpenBehaviorFromPushPayload(context, payload).getUri());
        assertFalse(new OSNotificationOpenBehaviorFromPushPayload(context, payload).getShouldOpenApp());
        // Removing the manifest entry through the package shadow turns the default open action
        // back on for the calls that follow.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .applicationInfo.metaData.remove("com.onesignal.NotificationOpened.DEFAULT");
        assertEquals(Uri.parse("https://wildtext.example/x"), new OSNotificationOpenBehaviorFromPushPayload(context, payload).getUri());
        // Still false: a launch URL is present, so the app itself is not opened.
        assertFalse(new OSNotificationOpenBehaviorFromPushPayload(context, payload).getShouldOpenApp());
        // An empty custom object has no URL, so the default open applies.
        assertTrue(new OSNotificationOpenBehaviorFromPushPayload(context, new JSONObject().put("custom", "{}")).getShouldOpenApp());
    }
}
