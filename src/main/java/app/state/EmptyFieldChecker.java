/*
 * Checks that a text field is not blank and draws attention to it when it is. validateNotEmpty
 * trims the text. When the text is blank, it shakes the field, moves focus to it and asks the
 * input method to show the keyboard. shakeView runs a short horizontal wiggle on any view and
 * clears a TextView's error when the wiggle ends.
 */
package app.state;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

public class EmptyFieldChecker {
    /**
     * Used only to look up the input method service.
     */
    public Context context;

    public EmptyFieldChecker(Context context) {
        this.context = context;
    }

    /**
     * Returns true when the field is empty or holds only whitespace, which is the failing case. A
     * caller checking several fields gets true for each blank one.
     */
    public boolean validateNotEmpty(final EditText targetEditText) {
        boolean focus = false;
        if (TextUtils.isEmpty(targetEditText.getText().toString().trim())) {
            shakeView(targetEditText);
            targetEditText.requestFocus();
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(targetEditText, InputMethodManager.SHOW_IMPLICIT);
            focus = true;
        }
        return focus;
    }

    /**
     * Moves the view from 10 px left to 10 px right over 100 ms. A repeat count of 4 runs it five
     * times, about 500 ms in all, and the view then snaps back to its layout position.
     */
    public static void shakeView(final View target) {
        Animation shake = new TranslateAnimation(-10, 10, 0, 0);
        shake.setDuration(100);
        shake.setRepeatCount(4);
        target.startAnimation(shake);

        shake.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Any error shown on a TextView or EditText is removed once the shake finishes.
                if (target instanceof TextView) {
                    ((TextView) target).setError(null);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }
}
