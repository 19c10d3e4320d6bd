/*
 * Reacts to connectivity broadcasts for one Activity. When the network is lost it shows a single
 * non-cancelable prompt offering to exit, and when the network returns it dismisses that prompt.
 * The dialog field is the state shared between broadcasts, so repeated offline broadcasts reuse
 * one dialog instead of stacking new ones. Hooks in AppConfig2 let other code react to each
 * change.
 */
package com.pelrotro.wildtext.receivers;

import app.dialog.PromptDialog;

import app.state.AppConfig2;
import app.state.NetworkUtils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import com.pelrotro.wildtext.R;

public class NetworkChangeReceiver extends BroadcastReceiver {

    /**
     * Non-null only while the offline prompt is showing. It is reset to null on dismissal so the
     * next outage builds a fresh one.
     */
    public PromptDialog dialog;
    public Activity activity;
    public NetworkChangeReceiver(Activity activity){
        this.activity = activity;
    }

    /**
     * Static accessor used from the anonymous listener to reach the owning activity.
     */
    public static Activity getActivity(NetworkChangeReceiver receiver) {
        return receiver.activity;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // onOfflineTask runs on every offline broadcast, even when the dialog is already up.
        // onOnlineTask runs on every connected broadcast, whether or not there was a dialog to
        // dismiss.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            PromptDialog.Listener listener = new PromptDialog.Listener() {
                @Override
                public void onCloseClicked() {

                }

                @Override
                public void onLeftClicked() {
                    // Exit button: finishes this activity and the activities below it in the same
                    // task.
                    getActivity(NetworkChangeReceiver.this).finishAffinity();
                }

                @Override
                public void onRightClicked() {

                }
            };
            // Builds the prompt only once per outage; later offline broadcasts skip straight to
            // the offline task.
            if (dialog == null) {
                // The dialog is built on the activity rather than the broadcast context, because a
                // dialog window needs an activity to attach to.
                dialog =
                        new PromptDialog.Builder(activity, listener)
                                .setLeft(
                                        context.getString(R.string.exit),
                                        context.getDrawable(R.drawable.ic_baseline_done_24),
                                        ContextCompat.getColor(context, R.color.md_grey_900),
                                        false)
                                .setRight(
                                        context.getString(R.string.btn_try_again),
                                        context.getDrawable(R.drawable.ic_baseline_clear_24),
                                        ContextCompat.getColor(context, R.color.green_600),
                                        true)
                                .setTitle(context.getString(R.string.no_internet_connection_title)
                                + "\n\n" + context.getString(R.string.no_internet_connection_text)
                                + "\n")
                                .setIcon(context.getDrawable(R.drawable.background_gradient_red_circle_zero_padding))
                                .setCancelable(Boolean.FALSE)
                                .build();
                dialog.show();
            }
            if (AppConfig2.onOfflineTask != null) {
                AppConfig2.onOfflineTask.run();
            }
        } else {
            // INTERNET IS BACK
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
            if (AppConfig2.onOnlineTask != null) {
                AppConfig2.onOnlineTask.run();
            }
        }
    }
}
