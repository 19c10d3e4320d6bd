/*
 * Shows a countdown in a dialog with a transparent window background that the back button and
 * outside taps cannot close. create inflates the layout, builds the dialog and then calls
 * showAndStart, which shows it and starts a CountDownTimer. The timer's callbacks write into
 * countdownView, so create must run before any tick. dismiss stops the timer before closing the
 * window, so no tick writes text after the dialog is gone.
 */
package app.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.pelrotro.wildtext.R;

public class CountdownDialog {

    private AlertDialog dialog;

    /**
     * Holds the running timer, or null once stopTimer has cancelled it.
     */
    private CountDownTimer timer;
    private TextView countdownView;

    public void create(Activity activity, long counterSeconds) {
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_countdown, null);
        dialog = new AlertDialog.Builder(activity).setView(view).create();
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        FrameLayout allLayout = view.findViewById(R.id.viewGroup_all);

        countdownView = view.findViewById(R.id.textView_countdown);

        dialog.setContentView(view);
        dialog.setCancelable(false);

        // Abrir el diálogo y empezar el temporizador
        showAndStart(counterSeconds);
    }

    public void dismiss() {
        stopTimer();
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void startTimer(long seconds) {
        // The total is seconds * 1000 ms and it ticks every 1000 ms, so create(activity, 30)
        // counts down from about 30 to zero.
        timer = new CountDownTimer(seconds * 1000, 1000) {
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 9999 ms left shows 9 and not 10.
                int secondsLeft = (int) (millisUntilFinished / 1000);
                String text = secondsLeft + "'";
                // Pads single digits to two places: 7 becomes "07'", while 12 stays "12'".
                if (secondsLeft < 10)
                    text = "0" + text;
                countdownView.setText(text);
            }

            public void onFinish() {
                // Writes the final "00'" here because the last onTick usually fires with more than
                // zero seconds left.
                countdownView.setText("00'");
                cancel();
            }
        }.start();
    }

    /**
     * Clearing the field after cancel makes a second call do nothing, so dismiss can be called
     * more than once.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void showAndStart(long seconds) {
        if (dialog != null) {
            dialog.show();
            startTimer(seconds);
        }
    }

    /**
     * Reports false until create has built the dialog.
     */
    public boolean isShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }



}
