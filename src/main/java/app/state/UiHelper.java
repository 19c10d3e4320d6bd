package app.state;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelrotro.wildtext.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Fonts, enabling, keyboard and message helpers shared by the screens.
 */
public abstract class UiHelper {

    public enum MessageType {
        SUCCESS(0xFF2E7D32), ERROR(0xFFC62828), INFO(0xFF323232);

        final int color;

        MessageType(int color) {
            this.color = color;
        }
    }

    public static Typeface getBodyFont(Context context) {
        return Typeface.create("sans-serif", Typeface.NORMAL);
    }

    public static Typeface getMediumFont(Context context) {
        return Typeface.create("sans-serif-medium", Typeface.NORMAL);
    }

    public static Typeface getTitleFont(Context context) {
        return Typeface.create("sans-serif", Typeface.BOLD);
    }

    public static Typeface getLightFont(Context context) {
        return Typeface.create("sans-serif-light", Typeface.NORMAL);
    }

    public static void applyDefaultTypeface(Context context, View view) {
        applyTypeface(context, view, getBodyFont(context));
    }

    /** Sets the typeface on every TextView in the tree, keeping each one's bold/italic style. */
    public static void applyTypeface(Context context, View view, Typeface typeface) {
        if (view instanceof TextView) {
            Typeface current = ((TextView) view).getTypeface();
            ((TextView) view).setTypeface(typeface, current == null ? Typeface.NORMAL : current.getStyle());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                applyTypeface(context, ((ViewGroup) view).getChildAt(i), typeface);
            }
        }
    }

    public static void setEnabledRecursive(boolean enabled, View view) {
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                setEnabledRecursive(enabled, ((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Shows the message in a bar at the bottom of the activity for 3 s, colored by type. */
    public static void showSnackbar(View root, Activity activity, String message, MessageType type) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        TextView bar = new TextView(activity);
        bar.setText(message);
        bar.setTextColor(0xFFFFFFFF);
        bar.setBackgroundColor(type.color);
        bar.setPadding(40, 30, 40, 30);
        content.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        root.postDelayed(() -> content.removeView(bar), 3000);
    }

    /** Tells that the friend cannot be challenged now. */
    public static void showAlertDialog(Activity activity, String friendName) {
        new AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.friend_not_available, friendName))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public static void hideKeyboard(Activity activity) {
        hideKeyboard(activity, activity.getCurrentFocus());
    }

    /** The keyboard belongs to the focused view; with none there is nothing to hide. */
    public static void hideKeyboard(Activity activity, View view) {
        if (view != null) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Opens the gallery; the picked image's Uri comes back in onActivityResult. */
    public static void startImagePicker(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), requestCode);
    }

    /** The picked image (a content:// Uri) copied into the cache, as the file:// Uri whose path the uploads read. */
    public static Uri pickedImage(Activity activity, Uri uri) {
        File file = new File(activity.getCacheDir(), "picked_image.jpg");
        try (InputStream in = activity.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        } catch (IOException | RuntimeException e) {
            return uri;
        }
        return Uri.fromFile(file);
    }

    public static boolean shouldShowAds() {
        return !AppState.isPremium && AppState.currentUser != null && AppState.currentUser.showAds();
    }
}
