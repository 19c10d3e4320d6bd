package app.state;

import android.content.Context;
import android.provider.Settings;

/**
 * Deterministic AES (CryptoUtils) keyed by this device's ANDROID_ID, so an encrypted key can be looked up.
 */
public abstract class AndroidIdCipher {
    public static String encrypt(String value, Context context) throws Exception {
        return CryptoUtils.encryptToHex(value, context, androidId(context));
    }

    public static String decrypt(String hex, Context context) throws Exception {
        return hex.isEmpty() ? hex : CryptoUtils.decryptToString(hex, context, androidId(context));
    }

    private static String androidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null ? id : "";
    }
}
