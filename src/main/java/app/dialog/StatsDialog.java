/*
 * Builds a battle-statistics dialog. Its nested Builder collects a title, subtitle, rank, an
 * optional image source, a BattleStatistics object and two button setups. build passes the Builder
 * to the constructor, which fills the views but does not show them, so callers must call show().
 * The counts come from the statistics, or read "0" when none were set. GameHelper draws the rank
 * icon, and Glide loads the detail image when one is given. Each of the three tap targets calls a
 * Listener method and then closes through the static close helper.
 */
package app.dialog;

import click.ClickBinder;
import app.state.GameHelper;
import app.state.UiHelper;

import com.bumptech.glide.Glide;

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
import com.pelrotro.wildtext.model.userFriendService.BattleStatistics;
import com.pelrotro.wildtext.views.StrokedTextView;

public class StatsDialog {

    public interface Listener {
        void onLeftClicked();
        void onRightClicked();
        void onCloseClicked();
    }

    /**
     * Holds the values until build; the Builder never sets cancelable, so the AlertDialog's
     * default cancel behaviour applies.
     */
    public static class Builder {
        private Activity activity;
        private Listener listener;

        /**
         * May stay null; init then shows "0" for the total, victories and losses.
         */
        private BattleStatistics stats;
        private String title;
        private String message;
        private String footer;
        private String subtitle;
        /**
         * The source handed to Glide; null or empty shows the default icon instead.
         */
        private  String detail;
        /**
         * Passed to GameHelper.setRankIcon; it is 0 if setRank is never called.
         */
        private int rank;

        private Drawable leftIcon;
        private int leftColor;

        private Drawable rightIcon;
        private int rightColor;

        /**
         * Both default to false, so a button stays GONE unless setLeft or setRight is called with
         * true.
         */
        private boolean leftVisible;
        private boolean rightVisible;

        public Builder(Activity activity, Listener listener) {
            this.activity = activity;
            this.listener = listener;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setDetail(String detail) {
            this.detail = detail;
            return this;
        }

        public Builder setRank(int rank) {
            this.rank = rank;
            return this;
        }

        public Builder setSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public Builder setStats(BattleStatistics stats) {
            this.stats = stats;
            return this;
        }

        /**
         * message is the left button's label, and leftIcon becomes the left area's background, not
         * an image view's drawable.
         */
        public Builder setLeft(String message, Drawable leftIcon, int leftColor, boolean leftVisible) {
            this.message = message;
            this.leftIcon = leftIcon;
            this.leftColor = leftColor;
            this.leftVisible = leftVisible;
            return this;
        }

        /**
         * footer is the right button's label, and rightIcon becomes the right area's background.
         */
        public Builder setRight(String footer, Drawable rightIcon, int rightColor, boolean rightVisible) {
            this.footer = footer;
            this.rightIcon = rightIcon;
            this.rightColor = rightColor;
            this.rightVisible = rightVisible;
            return this;
        }

        /**
         * Each call creates a new dialog from the current values; call show() on it to display it.
         */
        public StatsDialog build() {
            return new StatsDialog(this, listener, activity);
        }
    }

    private AlertDialog dialog;

    public StatsDialog(Builder builder, Listener listener, Activity activity) {
        init(builder, activity, listener);
    }

    private void init(Builder builder, Activity activity, Listener listener){
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_stats, null);

        this.dialog = new AlertDialog.Builder(activity).setView(view).create();
        Window window = this.dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));

        FrameLayout allLayout = view.findViewById(R.id.viewGroup_all);

        TextView subtitle = view.findViewById(R.id.textView_subtitle_dialog);
        ImageView iconDetail = view.findViewById(R.id.imageView_detail_dialog);
        ImageView defaultIcon = view.findViewById(R.id.imageView_icon_dialog);
        TextView totalTextView = view.findViewById(R.id.textView_total);
        TextView victoriesTextView = view.findViewById(R.id.textView_victories);
        TextView looseTextView = view.findViewById(R.id.textView_loose);
        ConstraintLayout leftLayout = view.findViewById(R.id.constraintLayout_left);
        ConstraintLayout rightLayout = view.findViewById(R.id.constraintLayout_right);

        UiHelper.applyDefaultTypeface(activity, allLayout);

        ImageButton closeButton = view.findViewById(R.id.imageButton_close);

        TextView titleTextView = view.findViewById(R.id.textView_title);
        StrokedTextView leftStrokedTextView = view.findViewById(R.id.strokedTextView_left);
        StrokedTextView rightStrokedTextView = view.findViewById(R.id.strokedTextView_right);
        ImageView rankIcon = view.findViewById(R.id.imageView_rank_dialog);

        // A null drawable leaves that area with no background.
        leftLayout.setBackground(builder.leftIcon);
        rightLayout.setBackground(builder.rightIcon);
        leftStrokedTextView.setStrokeColor(builder.leftColor);
        rightStrokedTextView.setStrokeColor(builder.rightColor);

        titleTextView.setText(builder.title);

        leftStrokedTextView.setText(builder.message);
        rightStrokedTextView.setText(builder.footer);
        subtitle.setText(builder.subtitle);
        // With stats whose getTotal() returns 12 the text is "12". With no stats, all three fields
        // read "0".
        totalTextView.setText( builder.stats != null ? String.valueOf(builder.stats.getTotal()) : "0" );
        victoriesTextView.setText( builder.stats != null ? String.valueOf(builder.stats.getVictories()) : "0" );
        looseTextView.setText( builder.stats != null ? String.valueOf(builder.stats.getLoose()) : "0");

        // The rank and the true flag go straight to GameHelper, which sets the image on rankIcon.
        GameHelper.setRankIcon(rankIcon, builder.rank, true);

        // Glide loads the image asynchronously into iconDetail, and the default icon is hidden so
        // only one of the two shows.
        if(builder.detail != null && !builder.detail.isEmpty()) {
            Glide.with(activity)
                    .load(builder.detail)
                    .into(iconDetail);
            iconDetail.setVisibility(View.VISIBLE);
            iconDetail.setVisibility(View.VISIBLE);
            defaultIcon.setVisibility(View.GONE);
        } else {
            iconDetail.setVisibility(View.GONE);
            defaultIcon.setVisibility(View.VISIBLE);
        }

        titleTextView.setVisibility(View.VISIBLE);

        // Inside these lambdas this is the StatsDialog, so close(this) dismisses this dialog. The
        // left area reports onRightClicked and the right area onLeftClicked; callers rely on it.
        ClickBinder.clicks(leftLayout)
                .bind(v -> {
                    listener.onRightClicked();
                    close(this);
                });
        ClickBinder.clicks(rightLayout)
                .bind(v -> {
                    listener.onLeftClicked();
                    close(this);
                });
        // Unlike PromptDialog, this close button always fires onCloseClicked and dismisses; there
        // is no cancelable flag to check.
        ClickBinder.clicks(closeButton)
                .bind(view13 -> {
                    listener.onCloseClicked();
                    close(this);
                });

        this.dialog.setContentView(view);

        // Applied after setContentView; with the default false flags both buttons are removed from
        // the layout.
        leftLayout.setVisibility(builder.leftVisible ? View.VISIBLE : View.GONE);
        rightLayout.setVisibility(builder.rightVisible ? View.VISIBLE : View.GONE);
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

    /**
     * Static helper that only forwards to the instance's dismiss.
     */
    private static void close(StatsDialog dialog) {
        dialog.dismiss();
    }

}
