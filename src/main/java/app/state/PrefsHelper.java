/*
 * Reads and writes the default SharedPreferences with every key passed through
 * AndroidIdCipher.encrypt. String values are also encrypted on write and decrypted on read. A
 * value is found again only if encrypt maps the key to the same string on read as on write. Any
 * exception is printed and turned into a default: true for isMusicOn, false for getBoolean, "" for
 * getString. Writes are committed with apply even when encryption failed.
 */
package app.state;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public abstract class PrefsHelper {
    /**
     * Music defaults to on when the setting was never stored or the lookup fails.
     */
    public static Boolean isMusicOn(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        try {
            return sharedPreferences.getBoolean(AndroidIdCipher.encrypt("game_music_on", context), true);
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    public static Boolean getBoolean(Context context, String key) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        try {
            return sharedPreferences.getBoolean(AndroidIdCipher.encrypt(key, context), false);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * A missing key gives "" to decrypt. Any failure also returns "", which callers such as
     * GameHelper.getQuestionLanguageId treat as unset.
     */
    public static String getString(Context context, String key) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        try {
            return AndroidIdCipher.decrypt(sharedPreferences.getString(AndroidIdCipher.encrypt(key, context), ""), context);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static void putBoolean(Context context, String key, Boolean value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        try {
            // Boolean values are stored as plain booleans. Only their keys are encrypted.
            editor.putBoolean(AndroidIdCipher.encrypt(key, context), value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // apply updates the in-memory preferences at once and writes to disk in the background.
        // When encryption threw, the editor is empty and nothing changes.
        editor.apply();
    }

    public static void putString(Context context, String key, String value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        try {
            // Both encryptions finish before putString, so a failure in either stores nothing.
            String encryptedKey = AndroidIdCipher.encrypt(key, context);
            String encryptedValue = AndroidIdCipher.encrypt(value, context);
            editor.putString(encryptedKey, encryptedValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        editor.apply();
    }
}
