/*
 * Runs the sign-in screen. It signs out of Firebase, prepares Google sign-in, and starts WhatsApp
 * verification, Google sign-in, SMS verification or guest creation from the buttons AppConfig
 * enables. WhatsApp verification saves a reference number in SessionState and opens a deep link;
 * when the user comes back, onResume trades that reference for a session id and opens
 * CreateUserActivity. Google sign-in returns through onActivityResult, signs into Firebase with
 * the ID token and also opens CreateUserActivity, while a guest login saves an access token and
 * goes straight to MainActivity. Once the UI is set up, it asks for terms acceptance, wires the
 * terms and privacy links, and offers an update when the installed version is older than
 * AppConfig.minVersion.
 */
package com.pelrotro.wildtext.ui.activities;

import app.api.model.LoginResult;

import verification.VerificationInfo;

import app.dialog.NoticeDialog;

import app.state.AppConfig;
import app.state.AppState;
import app.state.GameHelper;
import app.state.NetworkUtils;
import app.state.PrefsHelper;
import app.state.SessionState;
import app.state.UiHelper;

import callback.GuestUserCallback;
import callback.SessionIdCallback;
import callback.VerificationCallback;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.pelrotro.wildtext.App;
import com.pelrotro.wildtext.R;
import com.pelrotro.wildtext.ui.BaseActivity;
import com.onesignal.OneSignal;

import java.util.Objects;

import app.api.OtpApi;
import app.api.UserApi;

import network.ApiCall;

import click.ClickBinder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entry screen for sign-in. It offers WhatsApp, Google (the login_with_telegram row), SMS or guest login, and checks
 * for a forced update.
 */
public class LoginActivity extends BaseActivity {

    private static final String TAG = "LoginActivity";
    private ScrollView rootView;
    private TextView loadingBg;
    private SpinKitView loading;
    private ImageView logoText;
    private ImageView astronaut;
    private FrameLayout logoLayout;
    private TextView tvLinks;
    private ConstraintLayout loginWithWhatsapp;
    private ConstraintLayout loginWithTelegram;
    private ConstraintLayout loginWithSms;
    private ConstraintLayout btnGuest;
    /**
     * Built in onCreate with enableAutoManage, so its connection follows this activity's
     * lifecycle.
     */
    private GoogleApiClient mGoogleApiClient;
    private FirebaseAuth firebaseAuth;
    /**
     * Request code for the Google sign-in screen, matched in onActivityResult to pick out that
     * result.
     */
    private final int RC_SIGN_IN = 9001;
    private Runnable phoneNumberRequiredRunnable;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login);
        super.onCreate(savedInstanceState);

        firebaseAuth = FirebaseAuth.getInstance();
        // Any Firebase user left from an earlier session is signed out, so the getCurrentUser
        // check in firebaseAuthWithGoogle only sees a user from the new Google sign-in.
        firebaseAuth.signOut();

        // requestIdToken with the web client id makes the account carry the ID token that
        // firebaseAuthWithGoogle turns into a Firebase credential.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, null)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN){
            if (data == null){
                return;
            }

            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            Objects.requireNonNull(result);
            if (result.isSuccess()){
                GoogleSignInAccount account = result.getSignInAccount();
                Objects.requireNonNull(account);
                firebaseAuthWithGoogle(account);
            }
        }
    }

    private void firebaseAuthWithGoogle(GoogleSignInAccount account) {

        AuthCredential authCredential = GoogleAuthProvider.getCredential(account.getIdToken(), null);
        // The outcome is judged by getCurrentUser rather than the task result; a failed sign-in
        // leaves no current user, so nothing happens and no error is shown.
        firebaseAuth.signInWithCredential(authCredential).addOnCompleteListener(this, task -> {
            if (firebaseAuth.getCurrentUser() != null){
                Intent intent = new Intent(this, CreateUserActivity.class);
                // isSignWithGoogle marks the Google path for CreateUserActivity.
                intent.putExtra("isSignWithGoogle", true);
                startActivity(intent);
            }
        });

    }

    /**
     * Checks the reference number saved in SessionState.verificationReference and stores the returned session
     * id before opening CreateUserActivity.
     */
    private void getVerificationSessionId() {

        SessionIdCallback sessionIdCallback = new SessionIdCallback() {
            @Override
            public void onSuccess(String verificationSessionId) {

                // Put verification session id on shared preferences; the used reference is not checked again
                PrefsHelper.putString(LoginActivity.this, "verification_session_id", verificationSessionId);
                SessionState.verificationReference = "";
                Intent intent = new Intent(LoginActivity.this, CreateUserActivity.class);
                startActivity(intent);
            }

            @Override
            public void onError(String errorMessage) {

                UiHelper.showSnackbar(rootView, LoginActivity.this, errorMessage, UiHelper.MessageType.ERROR);
                // Clearing the reference on error as well means onResume will not retry a failed
                // check; the user has to start verification again.
                SessionState.verificationReference = "";

            }
        };

        // The reference is read when the request is sent, so a later change to SessionState does
        // not affect this check.
        OtpApi.checkValidation(this, sessionIdCallback, SessionState.verificationReference);

    }

    @Override
    public void onResume() {
        super.onResume();
        if (!SessionState.verificationReference.isEmpty()){
            getVerificationSessionId();
        }

        // The music pauses on every resume, not only the first.
        App.Companion.pauseMusic();
    }

    /**
     * Builds the agreement sentence from a format string that takes the terms and privacy titles,
     * and makes both titles clickable. Both spans share one Intent; each click overwrites its text
     * and title extras before starting SystemTextActivity.
     */
    private void setPrivacyAndTermsLinks(TextView textView) {

        Intent systemTextActivityIntent = new Intent(this, SystemTextActivity.class);

        ClickableSpan clickableSpanOne = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                systemTextActivityIntent.putExtra("text", AppConfig.termsText);
                systemTextActivityIntent.putExtra("title", getString(R.string.terms_and_conditions));
                startActivity(systemTextActivityIntent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Underlining is turned off while the rest of the base link styling is kept.
                ds.setUnderlineText(false);
            }
        };

        ClickableSpan clickableSpanTwo = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                systemTextActivityIntent.putExtra("text", AppConfig.privacyText);
                systemTextActivityIntent.putExtra("title", getString(R.string.privacy_policy));
                startActivity(systemTextActivityIntent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };

        String strLink =
                this.getString(R.string.by_registering_you_have_agreed_to_our_terms_and_conditions_and_privacy_policy,
                        getString(R.string.terms_and_conditions),
                        getString(R.string.privacy_policy));

        SpannableString spannableString = new SpannableString(strLink);
        // The offsets assume the sentence starts with the terms title and that the privacy span
        // runs from three characters after it to the end. For example, with a 5-character terms
        // title the first span covers 0 to 5 and the second starts at 8.
        spannableString.setSpan(clickableSpanOne, 0, getString(R.string.terms_and_conditions).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(clickableSpanTwo, 3+getString(R.string.terms_and_conditions).length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
        // LinkMovementMethod is what lets the ClickableSpans receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());

    }

    private void showLoadingView(boolean enabled) {
        UiHelper.setEnabledRecursive(!enabled, rootView);
        loadingBg.setVisibility(enabled ? View.VISIBLE : View.GONE);
        loading.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    /**
     * The primary and tertiary buttons open the terms and privacy texts. Only the secondary button
     * records acceptance in are_terms_accepted, so the dialog comes back each time this screen is
     * set up until that button is pressed.
     */
    private void showTermsAndConditionsDialog() {
        NoticeDialog.Listener listener = new NoticeDialog.Listener() {

            @Override
            public void onPrimaryClicked() {
                Intent intent = new Intent(LoginActivity.this, SystemTextActivity.class);
                intent.putExtra("text", AppConfig.termsText);
                intent.putExtra("title", getString(R.string.terms_and_conditions));
                startActivity(intent);
            }

            @Override
            public void onSecondaryClicked() {
                PrefsHelper.putBoolean(LoginActivity.this, "are_terms_accepted", true);
            }

            @Override
            public void onTertiaryClicked() {
                Intent intent = new Intent(LoginActivity.this, SystemTextActivity.class);
                intent.putExtra("text", AppConfig.privacyText);
                intent.putExtra("title", getString(R.string.privacy_policy));
                startActivity(intent);
            }

        };

        new NoticeDialog(listener, this);
    }

    @Override
    public void afterUiInitializedAndParametersAreSetted() {
        super.afterUiInitializedAndParametersAreSetted();

        if(!PrefsHelper.getBoolean(this, "are_terms_accepted")){
            showTermsAndConditionsDialog();
        }

        setPrivacyAndTermsLinks(tvLinks);

        // The OneSignal device state is cached in AppState here and fetched again in
        // createGuestUser before its push token and user id are sent.
        AppState.deviceState = OneSignal.getDeviceState();

        String currentVersion = "";
        try {
            currentVersion = getPackageManager().getPackageInfo(getPackageName(), 0 ).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The update sheet appears only when AppConfig forces updates and compareVersions returns
        // a negative result, meaning the installed version is lower than minVersion.
        if(AppConfig.forceUpdate && GameHelper.compareVersions(currentVersion, AppConfig.minVersion) < 0){
            GameHelper.showUpdateAppSheet(this);
        }
    }

    @Override
    public void initializeUi() {
        super.initializeUi();

        rootView = findViewById(R.id.root_view);
        loadingBg = findViewById(R.id.loading_bg);
        loading = findViewById(R.id.loading);
        logoText = findViewById(R.id.logo_text);
        astronaut = findViewById(R.id.astronaut);
        logoLayout = findViewById(R.id.logo_layout);
        tvLinks = findViewById(R.id.tv_links);
        loginWithWhatsapp = findViewById(R.id.login_with_whatsapp);
        loginWithTelegram = findViewById(R.id.login_with_telegram);
        loginWithSms = findViewById(R.id.login_with_sms);
        btnGuest = findViewById(R.id.btn_guest);

        // Each login row is shown or removed according to its AppConfig switch; GONE also frees
        // the row's space in the layout.
        loginWithWhatsapp.setVisibility(AppConfig.whatsappEnabled ? View.VISIBLE : View.GONE);
        loginWithTelegram.setVisibility(AppConfig.telegramEnabled ? View.VISIBLE : View.GONE);
        loginWithSms.setVisibility(AppConfig.smsEnabled ? View.VISIBLE : View.GONE);

        // Guest login needs both the config switch and a network connection at setup time. With
        // guestDelayed, the button keeps its space while INVISIBLE and appears after 3000 ms.
        if(AppConfig.guestEnabled && NetworkUtils.isNetworkAvailable(this)){
            if(AppConfig.guestDelayed){
                btnGuest.setVisibility(View.INVISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        btnGuest.setVisibility(View.VISIBLE);
                    }
                },3000);
            }else {
                btnGuest.setVisibility(View.VISIBLE);
            }
        }else{
            btnGuest.setVisibility(View.GONE);
        }


        // The default typeface is applied to the whole view tree under rootView.
        UiHelper.applyDefaultTypeface(this, rootView);

    }

    @Override
    public void setClickListener() {
        super.setClickListener();

        ClickBinder.clicks(loginWithWhatsapp).bind(view -> {
            createVerificationByApp(1);
        });

        ClickBinder.clicks(loginWithTelegram).bind(view -> {
            createVerificationByApp(2);
        });

        // SMS skips createVerificationByApp and opens SmsVerificationActivity directly.
        ClickBinder.clicks(loginWithSms).bind(view -> {
            Intent intent = new Intent(this, SmsVerificationActivity.class);
            startActivity(intent);
        });

        ClickBinder.clicks(btnGuest).bind(view -> {
            createGuestUser();
        });
    }

    /**
     * Sends device details to UserApi.createGuestUser with the overlay shown. Success stores the
     * access token under api_access_token, sets AppState.currentUser and opens MainActivity; an
     * error only hides the overlay and shows no message.
     */
    private void createGuestUser(){
        showLoadingView(true);
        AppState.deviceState = OneSignal.getDeviceState();
        GuestUserCallback callback = new GuestUserCallback() {
            @Override
            public void onSuccess(ApiCall apiCall, LoginResult loginResult) {
                PrefsHelper.putString(LoginActivity.this, "api_access_token", loginResult.getAccessToken());
                AppState.currentUser = loginResult.getUser();
                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                startActivity(intent);
                showLoadingView(false);
            }

            @Override
            public void onError(String errorMessage) {
                showLoadingView(false);
            }
        };
        JSONObject json = new JSONObject();
        try {
            // The device's ANDROID_ID is sent as the uuid; the push token and player id come from
            // the device state fetched just above.
            json.put("uuid", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
            json.put("sex", 9);
            json.put("ip_address", NetworkUtils.getIpAddress(true));
            json.put("device_type", UserApi.Platform.ANDROID.code);
            json.put("push_token", AppState.deviceState.getPushToken());
            json.put("player_id", AppState.deviceState.getUserId());
            try {
                // If the version lookup fails, the stack trace is printed and the request is sent
                // without app_version.
                PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                String version = pInfo.versionName;
                json.put("app_version",version );
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            String params = json.toString();

        } catch (JSONException e) {
            callback.onError(e.getMessage());
        }
        UserApi.createGuestUser(this, callback, json);
    }

    // 1 opens the WhatsApp verification link, 2 starts Google sign-in
    private void createVerificationByApp(int verificationTypeCode) {
        VerificationCallback verificationCallback = new VerificationCallback() {
            @Override
            public void onSuccess(ApiCall apiCall, VerificationInfo verification) {
                // The link is opened with ACTION_VIEW in whichever app handles it, which takes the
                // user away from this screen.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(verification.getDeepLink()));
                // The deep link is kept in SessionState.verificationDeepLink. The reference number in
                // userName is what onResume checks.
                SessionState.verificationDeepLink = verification.getDeepLink();
                SessionState.verificationReference = verification.getReferenceNumber();
                startActivity(intent);

            }

            @Override
            public void onError(String errorMessage) {
                UiHelper.showSnackbar(rootView, LoginActivity.this, errorMessage, UiHelper.MessageType.ERROR);
            }
        };

        // A code other than 1 or 2 does nothing.
        if (verificationTypeCode == 1) {
            OtpApi.verifyWithWhatsapp(this, verificationCallback);
        } else if (verificationTypeCode == 2) {
            signWithGoogle();
        }

    }

    private void signWithGoogle(){
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        // The result comes back to onActivityResult under RC_SIGN_IN.
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public void onBackPressed() {

        // Back closes this activity and every activity below it in the task, and the base back
        // handling is skipped, which is why the lint warning is suppressed.
        finishAffinity();

    }


}
