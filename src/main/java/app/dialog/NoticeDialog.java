/*
 * Shows a notice dialog from the dialog_notice layout with three tappable areas, and forwards each
 * tap to a Listener. The left area calls onPrimaryClicked, the right area onSecondaryClicked and
 * the center area onTertiaryClicked. The dialog is shown at the end of construction and cannot be
 * cancelled with back or an outside tap. Only the right and center areas close it, through the
 * static close helper that calls dismiss.
 */
package app.dialog;

import click.ClickBinder;
import app.state.UiHelper;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.pelrotro.wildtext.R;
import com.pelrotro.wildtext.views.StrokedTextView;

public class NoticeDialog {

    /**
     * Each method is called from the click handler of one layout area: left, right or center.
     */
    public interface Listener {
        void onPrimaryClicked();
        void onSecondaryClicked();
        void onTertiaryClicked();
    }

    private AlertDialog dialog;

    public NoticeDialog(Listener listener, Activity activity) {
        init(activity, listener);
    }

    private void init(Activity activity, Listener listener){
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_notice, null);

        this.dialog = new AlertDialog.Builder(activity).setView(view).create();
        Window window = this.dialog.getWindow();
        // A transparent window background, so only the layout's own shapes are visible.
        window.setBackgroundDrawable(new ColorDrawable(0));

        FrameLayout allLayout = view.findViewById(R.id.viewGroup_all);

        ConstraintLayout leftLayout = view.findViewById(R.id.constraintLayout_left);
        ConstraintLayout rightLayout = view.findViewById(R.id.constraintLayout_right);
        ConstraintLayout centerLayout = view.findViewById(R.id.constraintLayout_center);

        UiHelper.applyDefaultTypeface(activity, allLayout);

        ImageView iconImageView = view.findViewById(R.id.imageView_icon);
        TextView titleTextView = view.findViewById(R.id.textView_title);

        StrokedTextView leftStrokedTextView = view.findViewById(R.id.strokedTextView_left);
        StrokedTextView rightStrokedTextView = view.findViewById(R.id.strokedTextView_right);
        StrokedTextView centerStrokedTextView = view.findViewById(R.id.strokedTextView_center);

        // Forces the title and the icon to be visible whatever visibility the layout declares.
        titleTextView.setVisibility(View.VISIBLE);
        iconImageView.setVisibility(View.VISIBLE);

        // Because the primary area does not dismiss, the dialog stays until the user taps the
        // right or center area or a caller invokes dismiss().
        this.dialog.setCancelable(false);

        // The primary button leaves the dialog open; the secondary (accept) and center ones close it.
        ClickBinder.clicks(leftLayout)
                .bind(v -> {
                    // No dismiss here; the listener decides what happens while the notice stays
                    // open.
                    listener.onPrimaryClicked();
                });

        ClickBinder.clicks(rightLayout)
                .bind(v -> {
                    listener.onSecondaryClicked();
                    // Inside the lambda, this is the NoticeDialog, so close(this) dismisses this
                    // instance.
                    close(this);
                });

        ClickBinder.clicks(centerLayout)
                .bind(v -> {
                    listener.onTertiaryClicked();
                    close(this);
                });

        this.dialog.setContentView(view);

        // Construction shows the dialog at once; there is no show method to call later.
        this.dialog.show();
    }

    public void dismiss(){
        if(this.dialog != null) {
            this.dialog.dismiss();
        }
    }

    /**
     * Static helper that only forwards to the instance's dismiss.
     */
    private static void close(NoticeDialog dialog) {
        dialog.dismiss();
    }

}
