/*
 * Settings screen that routes to profile editing, contact, about text, language choice,
 * subscription cancellation, logout and account deletion. The name, photo and notification entries
 * are blocked for guest users with showGuestErrorDialog. Each resume refetches user settings into
 * AppState.userSettings. Choosing a different language restarts the activity with
 * is_language_changed set, and that flag makes back open MainActivity instead of returning.
 * showCancelSubscriptionDialog is static and needs only an Activity, so it can be called without
 * an instance.
 */
package com.pelrotro.wildtext.ui.activities;

import app.dialog.SelectionDialog;
import app.dialog.PromptDialog;

import app.state.AppConfig;
import app.state.AppLinks;
import app.state.AppState;
import app.state.GameHelper;
import app.state.NavigationHelper;
import app.state.PrefsHelper;
import app.state.UiHelper;

import click.ClickBinder;

import callback.ActionCallback;
import callbacks.ActionCallback2;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.github.ybq.android.spinkit.SpinKitView;
import com.pelrotro.wildtext.App;
import com.pelrotro.wildtext.R;
import com.pelrotro.wildtext.ui.BaseActivityWithToolbar;

import java.util.List;

import app.api.UserApi;
import app.api.UserSettingsApi;

import network.ApiCall;

import app.language.Language;

public class SettingsActivity extends BaseActivityWithToolbar {

    private static final String TAG = "SettingsActivity";

    private ImageView btnBack;
    private ConstraintLayout btnChangeName, btnChangePhoto, btnNotifications,
            btnContactUs, btnAboutUs, btnSubscriptionCancel, btnLanguageSettings,
            btnLogOut, btnDeleteAccount, rootView;
    private TextView loadingBg;
    private SpinKitView loading;
    /**
     * Read from the Intent in onCreate; true only for an instance started by the language restart
     * below.
     */
    private boolean languageChanged;

    @Override
    public void onBackPressed() {
        // When the flag is set, back starts MainActivity and this activity is not finished.
        if (!languageChanged) {
            super.onBackPressed();
        } else {
            Intent i = new Intent(this, MainActivity.class);
            startActivity(i);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The layout is set before super.onCreate, so it is already in place if the base class
        // looks up views during its own onCreate.
        setContentView(R.layout.activity_setting);
        super.onCreate(savedInstanceState);

        languageChanged = getIntent().getBooleanExtra("is_language_changed", false);
    }

    @Override
    public void onResume(){
        super.onResume();
        // Refetching on every resume also refreshes the settings after returning from any screen
        // opened here.
        getUserSettings();
    }

    private void contactUs() {
        Intent Email = new Intent(Intent.ACTION_VIEW);
        // Builds a mailto URI whose subject, body and recipient come from string resources and
        // AppLinks.supportEmail; the chooser lets the user pick the mail app.
        Email.setData(Uri.parse("mailto:?subject="
                + getString(R.string.app_name) + " " + getString(R.string.contact_us) + "&body="
                + getString(R.string.welcome_to_contact_us) + "\n\n"
                + getString(R.string.please_write_down_below)
                + "&to=" + AppLinks.supportEmail));
        startActivity(Intent.createChooser(Email, getString(R.string.send_feedback_via)));
    }

    @Override
    public void initializeUi() {
        super.initializeUi();

        btnBack = findViewById(R.id.btnBack);
        rootView = findViewById(R.id.rootView);

        btnChangeName = findViewById(R.id.btnChangeName);
        btnChangePhoto = findViewById(R.id.btnChangePhoto);
        btnNotifications = findViewById(R.id.btnNotifications);
        btnContactUs = findViewById(R.id.btnContactUs);
        btnAboutUs = findViewById(R.id.btnAboutUs);
        btnSubscriptionCancel = findViewById(R.id.btnSubscriptionCancel);
        btnLanguageSettings = findViewById(R.id.btnLanguageSettings);
        btnDeleteAccount = findViewById(R.id.btnDeleteAccount);
        btnLogOut = findViewById(R.id.btnLogOut);
        loadingBg = findViewById(R.id.loadingBg);
        loading = findViewById(R.id.loading);

        // The subscription-cancel and delete-account rows are shown only when
        // App.Companion.isMusicOn() returns true.
        if (App.Companion.isMusicOn()) {
            btnSubscriptionCancel.setVisibility(View.VISIBLE);
            btnDeleteAccount.setVisibility(View.VISIBLE);
        } else {
            btnSubscriptionCancel.setVisibility(View.GONE);
            btnDeleteAccount.setVisibility(View.GONE);
        }

        UiHelper.applyDefaultTypeface(this, rootView);
    }

    @Override
    public void setClickListener() {
        super.setClickListener();

        ClickBinder.clicks(btnBack).bind(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        ClickBinder.clicks(btnChangeName).bind(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guest users get an error dialog instead of the edit screen; the same rule holds
                // for the photo and notification entries.
                if (!AppState.currentUser.isGuestUser()) {
                    Intent i = new Intent(SettingsActivity.this, EditProfileActivity.class);
                    startActivity(i);
                } else {
                    showGuestErrorDialog();
                }
            }
        });

        ClickBinder.clicks(btnChangePhoto).bind(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!AppState.currentUser.isGuestUser()) {
                    Intent i = new Intent(SettingsActivity.this, ChangePhotoActivity.class);
                    startActivity(i);
                } else {
                    showGuestErrorDialog();
                }
            }
        });

        ClickBinder.clicks(btnNotifications).bind(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!AppState.currentUser.isGuestUser()) {
                    Intent i = new Intent(SettingsActivity.this, NotificationsActivity.class);
                    startActivity(i);
                } else {
                    showGuestErrorDialog();
                }
            }
        });

        ClickBinder.clicks(btnContactUs).bind(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                contactUs();
            }
        });

        ClickBinder.clicks(btnAboutUs).bind(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(SettingsActivity.this, SystemTextActivity.class);
                // SystemTextActivity receives its body from AppConfig.aboutText and its title from
                // resources.
                i.putExtra("text", AppConfig.aboutText);
                i.putExtra("title", getString(R.string.about_us));
                startActivity(i);
            }
        });

        ClickBinder.clicks(btnLanguageSettings).bind(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectionDialog.Listener listener = new SelectionDialog.Listener() {
                    @Override
                    public void onConfirmed(Language selectedItem, String selectedValue) {
                        // Maps the chosen display name to a locale code, defaulting to en when
                        // nothing matches. The names are compared with string resources, so the
                        // matching uses the strings of the current locale.
                        String localeCode = "en";

                        if (selectedValue.equals(getString(R.string.english))) {
                            localeCode = "en";
                        } else if (selectedValue.equals(getString(R.string.turkish))) {
                            localeCode = "tr";
                        } else if (selectedValue.equals(getString(R.string.german))) {
                            localeCode = "de";
                        } else if (selectedValue.equals(getString(R.string.spanish))) {
                            localeCode = "es";
                        } else if (selectedValue.equals(getString(R.string.french))) {
                            localeCode = "fr";
                        } else if (selectedValue.equals(getString(R.string.hindi))) {
                            localeCode = "hi";
                        } else if (selectedValue.equals(getString(R.string.italian))) {
                            localeCode = "it";
                        } else if (selectedValue.equals(getString(R.string.thai))) {
                            localeCode = "th";
                        }

                        // Restart the screen when another language was picked
                        if (!selectedValue.equals(PrefsHelper.getString(SettingsActivity.this, "app_language"))) {
                            finish();
                            Intent intent = getIntent();
                            intent.putExtra("is_language_changed", true);
                            startActivity(intent);
                        }
                        // Stores the locale code, applies it, then records the display name and
                        // the question language id taken from the selected item.
                        PrefsHelper.putString(SettingsActivity.this, "locale", localeCode);
                        GameHelper.setLocale(SettingsActivity.this, localeCode);
                        PrefsHelper.putString(SettingsActivity.this, "app_language", selectedValue);
                        PrefsHelper.putString(SettingsActivity.this, "questions_language_id", String.valueOf(selectedItem.getId()));
                    }

                    @Override
                    public void onCancelled() {

                    }
                };
                SelectionDialog selectionDialog = new SelectionDialog(listener, SettingsActivity.this);
                selectionDialog.show();
            }
        });

        ClickBinder.clicks(btnSubscriptionCancel).bind(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCancelSubscriptionDialog(SettingsActivity.this);
            }
        });

        ClickBinder.clicks(btnLogOut).bind(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavigationHelper.logout(SettingsActivity.this);
            }
        });

        ClickBinder.clicks(btnDeleteAccount).bind(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirmation dialog: only the right (yes) button triggers deletion; cancel and
                // close do nothing.
                new PromptDialog.Builder(SettingsActivity.this, new PromptDialog.Listener() {
                    @Override
                    public void onRightClicked() {
                        deleteAccountRequest();
                    }

                    @Override
                    public void onLeftClicked() {

                    }

                    @Override
                    public void onCloseClicked() {

                    }
                }).setLeft(getString(R.string.cancel), getDrawable(R.drawable.rounded_strokeless_3),
                        ContextCompat.getColor(SettingsActivity.this, R.color.blue), true)
                        .setRight(getString(R.string.yes), getDrawable(R.drawable.rounded_strokeless_1),
                                ContextCompat.getColor(SettingsActivity.this, R.color.red), true)
                        .setTitle(getString(R.string.delete_account)).setIcon(getDrawable(R.drawable.ic_danger))
                        .build().show();
            }
        });
    }

    /**
     * Both outcomes clear the profile picture URL, hide the loading view and log out; only success
     * also shows a snackbar with the server message.
     */
    private void deleteAccountRequest() {
        showLoadingView(true);
        UserApi.deleteAccount(this, new ActionCallback2() {
            @Override
            public void onSuccess(String successMessage) {
                AppState.currentUser.setProfilePicUrl("");
                showLoadingView(false);
                UiHelper.showSnackbar(rootView, SettingsActivity.this, successMessage, UiHelper.MessageType.SUCCESS);
                NavigationHelper.logout(SettingsActivity.this);
            }

            @Override
            public void onError(String errorMessage) {
                AppState.currentUser.setProfilePicUrl("");
                showLoadingView(false);
                NavigationHelper.logout(SettingsActivity.this);
            }
        });
    }

    /**
     * Disables the whole tree and shows both the background overlay and the spinner together.
     */
    private void showLoadingView(boolean show) {
        UiHelper.setEnabledRecursive(!show, rootView);
        loadingBg.setVisibility(show ? View.VISIBLE : View.GONE);
        loading.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void afterUiInitializedAndParametersAreSetted() {
        super.afterUiInitializedAndParametersAreSetted();
    }

    /**
     * Stores the raw list in AppState.userSettings; an error leaves the previous value in place.
     */
    private void getUserSettings() {
        UserSettingsApi.getUserSettings(this, new ActionCallback() {
            @Override
            public void onSuccess(ApiCall apiCall, List listModel) {
                AppState.userSettings = listModel;
            }

            @Override
            public void onError(String errorMessage) {

            }
        });
    }

    /**
     * The yes button opens the store's subscription page for this package through an ACTION_VIEW
     * Intent; cancel and close only dismiss.
     */
    public static void showCancelSubscriptionDialog(Activity activity) {
        new PromptDialog.Builder(activity, new PromptDialog.Listener() {
            @Override
            public void onRightClicked() {
                Intent i = new Intent();
                i.setAction(Intent.ACTION_VIEW);
                i.setData(Uri.parse("http://play.google.com/store/account/subscriptions"
                        + "?package=" + activity.getPackageName()));
                activity.startActivity(i);
            }

            @Override
            public void onLeftClicked() {

            }

            @Override
            public void onCloseClicked() {

            }
        }).setLeft(activity.getString(R.string.cancel), activity.getDrawable(R.drawable.rounded_strokeless_3),
                ContextCompat.getColor(activity, R.color.blue), true)
                .setRight(activity.getString(R.string.yes), activity.getDrawable(R.drawable.rounded_strokeless_1),
                        ContextCompat.getColor(activity, R.color.red), true)
                .setTitle(activity.getString(R.string.cancel_subscription)).setIcon(activity.getDrawable(R.drawable.ic_danger))
                .build().show();
    }
}
