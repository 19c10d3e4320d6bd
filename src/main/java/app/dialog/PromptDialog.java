/*
 * Builds a configurable prompt dialog with an icon, a title, up to two styled buttons and a close
 * button. Callers set options on the nested Builder, and build passes the Builder to the
 * constructor, which inflates and configures the view without showing it. show must be called to
 * display it. The left and right buttons each call their Listener method and then dismiss. The
 * close button works only while the Builder's cancelable flag is true, and the same flag controls
 * dismissal by back press or outside tap.
 */
package app.dialog;

import click.ClickBinder;
import app.state.UiHelper;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.pelrotro.wildtext.R;
import com.pelrotro.wildtext.views.StrokedTextView;

public class PromptDialog {

    public interface Listener {
        void onLeftClicked();
        void onRightClicked();
        void onCloseClicked();
    }

    /**
     * Collects every display option; nothing is applied to views until build creates the
     * PromptDialog.
     */
    public static class Builder {
        private Activity activity;
        private Listener listener;

        /**
         * Package-private and true by default. init reads it both for setCancelable and inside the
         * close button's handler.
         */
        boolean cancelable = true;
        private Drawable icon;
        private String title;
        private String message;
        private String footer;
        private Drawable leftBackground;
        /**
         * Used as the stroke color of the left button's label; it stays 0 if setLeft is never
         * called.
         */
        private int leftColor;
        private Drawable rightBackground;
        private int rightColor;

        /**
         * Both flags default to false, so a button whose setLeft or setRight is never called with
         * true stays GONE.
         */
        private boolean leftVisible;
        private boolean rightVisible;


        public Builder(Activity activity, Listener listener) {
            this.activity = activity;
            this.listener = listener;
        }

        /**
         * The Boolean is unboxed on assignment, so passing null throws a NullPointerException.
         */
        public Builder setCancelable(Boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setIcon(Drawable icon) {
            this.icon = icon;
            return this;
        }

        /**
         * Despite its name, message is the left button's label; leftBackground becomes the whole
         * left area's background.
         */
        public Builder setLeft(String message, Drawable leftBackground, int leftColor, boolean leftVisible) {
            this.message = message;
            this.leftBackground = leftBackground;
            this.leftColor = leftColor;
            this.leftVisible = leftVisible;
            return this;
        }

        /**
         * footer is the right button's label, shown in the right stroked text view.
         */
        public Builder setRight(String footer, Drawable rightBackground, int rightColor, boolean rightVisible) {
            this.footer = footer;
            this.rightBackground = rightBackground;
            this.rightColor = rightColor;
            this.rightVisible = rightVisible;
            return this;
        }

        /**
         * Each call creates a separate dialog from the Builder's current values; it is not shown
         * until show().
         */
        public PromptDialog build() {
            return new PromptDialog(this, listener, activity);
        }
    }

    private AlertDialog dialog;

    /**
     * build passes the Builder's own listener and activity here, which take the place of the
     * Builder's fields in init.
     */
    public PromptDialog(Builder builder, Listener listener, Activity activity) {
        init(builder, activity, listener);
    }

    private void init(Builder builder, Activity activity, Listener listener){
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_prompt, null);


        this.dialog = new AlertDialog.Builder(activity).setView(view).create();
        Window window = this.dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));

        FrameLayout allLayout = view.findViewById(R.id.viewGroup_all);
        ConstraintLayout leftLayout = view.findViewById(R.id.constraintLayout_left);
        ConstraintLayout rightLayout = view.findViewById(R.id.constraintLayout_right);

        UiHelper.applyDefaultTypeface(activity, allLayout);

        ImageButton closeButton = view.findViewById(R.id.imageButton_close);
        ImageView iconImageView = view.findViewById(R.id.imageView_icon);
        TextView titleTextView = view.findViewById(R.id.textView_title);

        StrokedTextView leftStrokedTextView = view.findViewById(R.id.strokedTextView_left);
        StrokedTextView rightStrokedTextView = view.findViewById(R.id.strokedTextView_right);


        // If a background was never set, null is passed, and a view with a null background draws
        // none.
        leftLayout.setBackground(builder.leftBackground);
        rightLayout.setBackground(builder.rightBackground);
        leftStrokedTextView.setStrokeColor(builder.leftColor);
        rightStrokedTextView.setStrokeColor(builder.rightColor);

        titleTextView.setText(builder.title);

        iconImageView.setImageDrawable(builder.icon);

        leftStrokedTextView.setText(builder.message);
        rightStrokedTextView.setText(builder.footer);

        titleTextView.setVisibility(View.VISIBLE);
        iconImageView.setVisibility(View.VISIBLE);

        // With false, back presses and outside taps no longer close the dialog; only the two
        // buttons or dismiss() do.
        this.dialog.setCancelable(builder.cancelable);

        // GONE removes a hidden button from the layout, so it takes up no space.
        leftLayout.setVisibility(builder.leftVisible ? View.VISIBLE : View.GONE);
        rightLayout.setVisibility(builder.rightVisible ? View.VISIBLE : View.GONE);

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
                .bind(view13 -> {
                    // When cancelable is false, a close tap does nothing: it fires no callback and
                    // does not dismiss.
                    if (builder.cancelable) {
                        listener.onCloseClicked();
                        dismiss();
                    }
                });

        this.dialog.setContentView(view);
    }

    public void dismiss(){
        if(this.dialog != null) {
            this.dialog.dismiss();
        }
    }

    /**
     * Required to display the dialog, because init never shows it.
     */
    public void show(){
        if(this.dialog != null)
            this.dialog.show();
    }

}
