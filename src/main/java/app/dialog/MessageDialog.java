/*
 * Shows a fixed warning dialog as soon as it is constructed and sends each tap to a Listener. The
 * text is built from two string resources. Each of the three tappable areas calls its own Listener
 * method and then closes the dialog, so at most one callback fires for each dialog.
 */
package app.dialog;

import click.ClickBinder;
import app.state.UiHelper;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.pelrotro.wildtext.R;

public class MessageDialog {

    /**
     * The left area calls onLeftClicked, the right area onRightClicked and the close button
     * onCloseClicked.
     */
    public interface Listener {
        void onLeftClicked();
        void onRightClicked();
        void onCloseClicked();
    }

    private AlertDialog dialog;

    public MessageDialog(Listener listener, Activity activity) {
        init(activity, listener);
    }

    private void init(Activity activity, Listener listener){
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_message, null);

        this.dialog = new AlertDialog.Builder(activity).setView(view).create();
        Window window = this.dialog.getWindow();
        // A color of 0 is fully transparent, so only the inflated layout's own background is
        // drawn.
        window.setBackgroundDrawable(new ColorDrawable(0));

        FrameLayout allLayout = view.findViewById(R.id.viewGroup_all);
        ConstraintLayout leftLayout = view.findViewById(R.id.constraintLayout_left);
        ConstraintLayout rightLayout = view.findViewById(R.id.constraintLayout_right);

        TextView warning = view.findViewById(R.id.textView_warning_dialog);
        // Puts the main warning on the first line and the detail in "( ... )" on the second line.
        warning.setText(activity.getString(R.string.warning_message) + "\n( " + activity.getString(R.string.warning_message_detail) + " )");

        UiHelper.applyDefaultTypeface(activity, allLayout);

        ImageButton closeButton = view.findViewById(R.id.imageButton_close);

        // The listener is called before dismiss, so the callback runs while the dialog is still
        // showing.
        ClickBinder.clicks(leftLayout)
                .bind(v -> {
                    listener.onLeftClicked();
                    dismiss();
                });

        ClickBinder.clicks(rightLayout)
                .bind(v -> {
                    listener.onRightClicked();
                    dismiss();
                });

        ClickBinder.clicks(closeButton)
                .bind(v -> {
                    listener.onCloseClicked();
                    dismiss();
                });

        this.dialog.setContentView(view);

        // There is no separate show method; constructing a MessageDialog is what displays it.
        this.dialog.show();
    }

    /**
     * Listeners and outside callers both reach this method; it only forwards to the AlertDialog.
     */
    public void dismiss(){
        if(this.dialog != null) {
            this.dialog.dismiss();
        }
    }

}
