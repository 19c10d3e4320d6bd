/*
 * Verifies a phone number for sign-up along one of two paths, chosen from the launch extras. When
 * a user name is passed, the Google path puts the normalized number and country straight into a
 * create-user request with the Firebase user's email, uploads a picked profile picture if there is
 * one, and opens the main screen. Otherwise the send button requests a code, six one-character
 * boxes collect it, and a successful check saves the session id and opens the user-creation
 * screen. The code path passes the number, country and reference number through static
 * SessionState fields, so sendOtp must succeed before checkOtp can submit a matching code.
 */
package com.pelrotro.wildtext.ui.activities;

import app.api.UserApi;
import app.api.OtpApi;
import callback.GuestUserCallback;
import callback.OtpSendCallback;
import callback.ProfilePicCallback;
import callback.VerificationCallback2;
import network.ApiCall;
import app.api.model.LoginResult;
import app.api.model.UploadProfilePictureResult;
import verification.OtpSendResponse;
import verification.VerificationSession;
import app.state.AppConfig;
import app.state.AppState;
import app.state.EmptyFieldChecker;
import app.state.NetworkUtils;
import app.state.PhoneFormatter;
import app.state.PrefsHelper;
import app.state.SessionState;
import app.state.UiHelper;
import click.ClickBinder;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.pelrotro.wildtext.App;
import com.pelrotro.wildtext.R;
import com.pelrotro.wildtext.ui.BaseActivity;
import com.onesignal.OneSignal;
import com.rilixtech.widget.countrycodepicker.CountryCodePicker;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class SmsVerificationActivity extends BaseActivity {

    private static final String TAG = "SmsVerificationActivity";
    private ConstraintLayout sendCode, btnVerify;
    private EditText phoneNumberEditText;
    private ScrollView rootView;
    private CountryCodePicker ccp;
    private LinearLayout phoneNumberLayout, sendCodeLayout, enterOTPLayout;
    private EditText otp1, otp2, otp3, otp4, otp5, otp6;
    /**
     * phoneNumber and countryCode are filled and read only on the Google path; the code path keeps
     * its number and country in SessionState instead.
     */
    private String phoneNumber,countryCode, userName;
    private TextView tvLinks;
    /**
     * Stays 0 unless the launch extras carry a user name; with a name but no gender extra it
     * becomes 9.
     */
    private int userGender;
    /**
     * Selects the path for the send button and the screen title; it is true only when the extras
     * hold both a user name and a true flag.
     */
    private boolean isSignWithGoogle = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        setContentView(R.layout.activity_sms_verification);

        Bundle extras = getIntent().getExtras();
        // Extras without a user name are ignored entirely, so a flag passed alone leaves the code
        // path active.
        if (extras != null && extras.getString("userName") != null) {
            isSignWithGoogle = extras.getBoolean("isSignWithGoogle", false);
            userName = extras.getString("userName");
            userGender = extras.getInt("userGender", 9);
        }

        // Runs after the fields are set, so anything super.onCreate triggers already sees the
        // chosen path.
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initializeUi() {
        super.initializeUi();

        sendCode = findViewById(R.id.send_code);
        ccp = findViewById(R.id.ccp);
        ccp.setTypeFace(ResourcesCompat.getFont(this, R.font.sen));
        phoneNumberEditText = findViewById(R.id.phone_number_edittext);
        phoneNumberLayout = findViewById(R.id.phone_number_layout);
        sendCodeLayout = findViewById(R.id.send_code_layout);
        enterOTPLayout = findViewById(R.id.enter_otp_layout);
        tvLinks = findViewById(R.id.tv_links);
        btnVerify = findViewById(R.id.btn_verify);
        rootView = findViewById(R.id.root_view);

        otp1 = findViewById(R.id.otp1);
        otp2 = findViewById(R.id.otp2);
        otp3 = findViewById(R.id.otp3);
        otp4 = findViewById(R.id.otp4);
        otp5 = findViewById(R.id.otp5);
        otp6 = findViewById(R.id.otp6);

        UiHelper.applyDefaultTypeface(this, rootView);
        UiHelper.applyTypeface(this, ccp, UiHelper.getBodyFont(this));
        UiHelper.applyTypeface(this, phoneNumberEditText, UiHelper.getBodyFont(this));
        UiHelper.applyTypeface(this, enterOTPLayout, UiHelper.getBodyFont(this));
        UiHelper.applyDefaultTypeface(this, btnVerify);

        TextView mTextView = findViewById(R.id.textView);
        // Only the title text changes for the Google path; the same phone layout serves both
        // paths.
        if (isSignWithGoogle) {
            mTextView.setText(R.string.sign_in_with_google);
        }
    }

    @Override
    public void afterUiInitializedAndParametersAreSetted() {
        super.afterUiInitializedAndParametersAreSetted();

        // The default country is set before the text field is registered, so the picker starts
        // with a country when it begins reading the typed number.
        PhoneFormatter.setDefaultCountry(this, ccp);

        // Links the phone field to the picker, so the ccp.isValid and ccp.getFullNumber calls in
        // the click handler read what the user typed.
        ccp.registerPhoneNumberTextView(phoneNumberEditText);
        setPrivacyAndTermsLinks(tvLinks);
        setEditTextChangedListener();
    }

    @Override
    public void setClickListener() {
        super.setClickListener();

        ClickBinder.clicks(sendCode)
                .bind(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An invalid number only shakes the phone row; no request is sent on
                        // either path.
                        if (!ccp.isValid()) {
                            EmptyFieldChecker.shakeView(phoneNumberLayout);
                        } else {
                            if (isSignWithGoogle) {
                                // Strips spaces, brackets, dashes and any plus sign, then adds one
                                // plus sign: for example "1 (555) 010-2000" becomes
                                // "+15550102000".
                                phoneNumber = "+" + ccp.getFullNumber()
                                        .replace(" ", "").replace("(", "").replace(")", "")
                                        .replace("-", "").replace("+", "");
                                countryCode = ccp.getSelectedCountryNameCode();
                                // requireNonNull throws a NullPointerException if no Firebase user
                                // is signed in at this point.
                                sendServerAuthWithGoogle(Objects.requireNonNull(FirebaseAuth.getInstance().getCurrentUser()));
                            } else {
                                sendOtp();
                            }
                        }
                    }
                });

        ClickBinder.clicks(btnVerify)
                .bind(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // checkOtp runs only when all six calls return false; the && stops at the
                        // first true, so the boxes after it are not checked.
                        if (!new EmptyFieldChecker(SmsVerificationActivity.this).validateNotEmpty(otp1)
                                && !new EmptyFieldChecker(SmsVerificationActivity.this).validateNotEmpty(otp2)
                                && !new EmptyFieldChecker(SmsVerificationActivity.this).validateNotEmpty(otp3)
                                && !new EmptyFieldChecker(SmsVerificationActivity.this).validateNotEmpty(otp4)
                                && !new EmptyFieldChecker(SmsVerificationActivity.this).validateNotEmpty(otp5)
                                && !new EmptyFieldChecker(SmsVerificationActivity.this).validateNotEmpty(otp6)) {
                            checkOtp();
                        }
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // While the code step is showing, back returns to the phone step with the boxes cleared
        // and the reference number kept, so the screen stays open.
        if (enterOTPLayout.getVisibility() == View.VISIBLE) {
            showOtpLayout(false, true);
        } else {
            // The stored reference number is cleared before leaving, so a later visit cannot
            // submit a code against the old request.
            SessionState.referenceNumber = "";
            super.onBackPressed();
        }
    }

    private void checkOtp() {
        // Joins the boxes in order, for example "4","0","1","9","2","7" gives "401927"; an empty
        // box simply adds nothing.
        String oneTimeCode = (otp1.getText().toString()) + (otp2.getText().toString()) +
                (otp3.getText().toString()) + (otp4.getText().toString()) +
                (otp5.getText().toString()) + (otp6.getText().toString());

        // The number, country and reference number come from SessionState as sendOtp left them, so
        // they match the request that sent the code.
        OtpApi.checkOtp(this, new VerificationCallback2() {
            @Override
            public void onError(@NonNull String message) {
                UiHelper.showSnackbar(rootView, SmsVerificationActivity.this, message, UiHelper.MessageType.ERROR);
            }

            @Override
            public void onSuccess(@NonNull ApiCall apiCall, @NonNull VerificationSession data) {
                Intent intent = new Intent(SmsVerificationActivity.this, CreateUserActivity.class);
                // The used code is gone on a return from CreateUserActivity: the phone step shows.
                showOtpLayout(false, true);
                // The verification session id is saved to preferences before the next screen
                // starts, under the key "verification_session_id".
                PrefsHelper.putString(SmsVerificationActivity.this, "verification_session_id", data.getSessionId());
                startActivity(intent);
            }
        }, SessionState.phoneNumber, SessionState.countryNameCode, SessionState.referenceNumber, oneTimeCode);
    }

    private void clearOtp() {
        // Each setText("") fires that box's watcher with length 0: otp1 hides the keyboard and
        // otp2 to otp6 each move focus back one box, so focus ends on otp5.
        otp1.setText("");
        otp2.setText("");
        otp3.setText("");
        otp4.setText("");
        otp5.setText("");
        otp6.setText("");
    }

    private void sendOtp() {
        @NonNull OtpSendCallback callback = new OtpSendCallback() {
            @Override
            public void onError(@NonNull String errorMessage) {
                // A failed send keeps or returns the user to the phone step with the boxes
                // cleared.
                showOtpLayout(false, true);
                UiHelper.showSnackbar(rootView,
                        SmsVerificationActivity.this, errorMessage, UiHelper.MessageType.ERROR);
            }

            @Override
            public void onSuccess(@NonNull ApiCall apiCall, @NonNull OtpSendResponse response) {
                // The reference number from the response is what checkOtp later submits with the
                // typed code.
                SessionState.referenceNumber = response.getReferenceNumber();
                // Shows the code step with cleared boxes and focus on otp1.
                showOtpLayout(true, true);
            }
        };

        // Stored before the request so checkOtp later submits the same number and country that
        // received the code, in the Google path's "+digits" form.
        SessionState.phoneNumber = "+" + ccp.getFullNumber().replace(" ", "").replace("(", "")
                .replace(")", "").replace("-", "").replace("+", "");
        SessionState.countryNameCode = ccp.getSelectedCountryNameCode();

        OtpApi.sendOtp(this, callback, SessionState.phoneNumber, SessionState.countryNameCode);
    }

    private void sendServerAuthWithGoogle(FirebaseUser firebaseUser) {
        JSONObject request = new JSONObject();

        try {

            // The OneSignal device state is refreshed into AppState here and supplies the push
            // token and player id for the request.
            AppState.deviceState = OneSignal.getDeviceState();

            request.put("uuid", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
            request.put("name", userName);
            // Sends the gender as read from the extras, which is 9 when the gender extra was
            // missing.
            request.put("sex", userGender);
            // The Google path does no code check, so a literal "-" goes in the session id field.
            request.put("verifykit_session_id", "-");
            request.put("push_token", AppState.deviceState.getPushToken());
            request.put("player_id", AppState.deviceState.getUserId());
            request.put("ip_address", NetworkUtils.getIpAddress(true));
            request.put("device_type", UserApi.Platform.ANDROID.code);
            request.put("phone_number", phoneNumber);
            request.put("country_code", countryCode);
            request.put("email", firebaseUser.getEmail());

            try {
                PackageManager manager = getPackageManager();
                PackageInfo info = manager.getPackageInfo(
                        getPackageName(), 0);
                String version = info.versionName;

                // The version is added only when the package lookup succeeds; otherwise the
                // request goes without it.
                request.put("app_version", version);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            String requestBody = request.toString();
        } catch (JSONException ignored) {

        }

        @NonNull GuestUserCallback callback = new GuestUserCallback() {
            @Override
            public void onError(@NonNull String errorMessage) {
                UiHelper.showSnackbar(rootView, SmsVerificationActivity.this, errorMessage, UiHelper.MessageType.ERROR);
            }

            @Override
            public void onSuccess(@NonNull ApiCall apiCall, @NonNull LoginResult loginResult) {
                // The access token and logged-in flag are stored before any follow-up call, so the
                // picture upload runs as the new user.
                PrefsHelper.putString(SmsVerificationActivity.this, "api_access_token", loginResult.getAccessToken());
                AppState.currentUser = loginResult.getUser();

                PrefsHelper.putBoolean(SmsVerificationActivity.this, "is_user_logged", true);

                // Open New Activity
                if (CreateUserActivity.selectedFileUri != null && !CreateUserActivity.selectedFileUri.getPath().isEmpty()) {
                    // A picture picked on the user-creation screen is uploaded first, and that
                    // upload opens the main screen when it succeeds.
                    uploadUserImage(CreateUserActivity.selectedFileUri.getPath());
                } else {
                    Intent intent = new Intent(SmsVerificationActivity.this, MainActivity.class);
                    startActivity(intent);
                }
            }
        };

        UserApi.createUserWithGoogle(this, callback, request);
    }

    private void setEditTextChangedListener() {
        // Each box moves focus forward after one character and back after being emptied; any other
        // length leaves focus where it is.
        otp1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String text = editable.toString();
                if (text.length() == 1) otp2.requestFocus();
                else if (text.length() == 0) {
                    // Emptying the first box has no earlier box to go back to, so it hides the
                    // keyboard and drops focus instead.
                    UiHelper.hideKeyboard(SmsVerificationActivity.this);
                    otp1.clearFocus();
                }
            }
        });

        otp2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String text = editable.toString();
                if (text.length() == 1) otp3.requestFocus();
                else if (text.length() == 0) otp1.requestFocus();
            }
        });

        otp3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String text = editable.toString();
                if (text.length() == 1) otp4.requestFocus();
                else if (text.length() == 0) otp2.requestFocus();
            }
        });

        otp4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String text = editable.toString();
                if (text.length() == 1) otp5.requestFocus();
                else if (text.length() == 0) otp3.requestFocus();
            }
        });

        otp5.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String text = editable.toString();
                if (text.length() == 1) otp6.requestFocus();
                else if (text.length() == 0) otp4.requestFocus();
            }
        });

        otp6.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String text = editable.toString();
                // Typing the last character submits at once; unlike the verify button, no
                // empty-field check runs on the other five boxes first.
                if (text.length() == 1) {
                    UiHelper.hideKeyboard(SmsVerificationActivity.this);
                    checkOtp();
                    otp6.clearFocus();
                } else if (text.length() == 0) otp5.requestFocus();
            }
        });
    }

    private void setPrivacyAndTermsLinks(TextView linkTextView) {
        // Both spans share this Intent, and each click overwrites the "text" and "title" extras
        // before starting, so the last click decides what is shown.
        Intent intent = new Intent(SmsVerificationActivity.this, SystemTextActivity.class);

        ClickableSpan clickableTerms = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                intent.putExtra("text", AppConfig.termsText);
                intent.putExtra("title", getString(R.string.terms_policy));
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Keeps the link colour and other state set by super but removes the underline.
                ds.setUnderlineText(false);
            }
        };

        ClickableSpan clickablePrivacy = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                intent.putExtra("text", AppConfig.privacyText);
                intent.putExtra("title", getString(R.string.privacy_policy));
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };

        String completeString1 = getString(R.string.terms_and_policy,
                getString(R.string.terms_policy), getString(R.string.privacy_policy));

        SpannableString ss = new SpannableString(completeString1);

        // The terms span covers the first characters of the string, as many as the terms label
        // has.
        ss.setSpan(clickableTerms, 0, getString(R.string.terms_policy).length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The privacy span starts three characters after the terms label and runs to the end: with
        // a 12-character terms label it covers index 15 onward. This relies on the formatted
        // string starting with the terms label, having three characters between the labels, and
        // ending with the privacy label.
        ss.setSpan(clickablePrivacy, getString(R.string.terms_policy).length() + 3, ss.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        linkTextView.setText(ss);
        // Without this movement method the spans draw as links but taps on them do nothing.
        linkTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void showOtpLayout(boolean show, boolean clearFields) {
        // The two layouts are always set to opposite visibilities, so exactly one step is showing.
        sendCodeLayout.setVisibility(show ? View.GONE : View.VISIBLE);
        enterOTPLayout.setVisibility(show ? View.VISIBLE : View.GONE);

        if (clearFields) clearOtp();
        // Focus is requested after clearing, because clearOtp's watchers leave focus on otp5; this
        // moves it back to the first box.
        if (show) otp1.requestFocus();
    }

    private void uploadUserImage(String filePath) {
        @NonNull ProfilePicCallback callback = new ProfilePicCallback() {
            @Override
            public void onError(@NonNull String errorMessage) {
                // A failed upload only shows the error; the user is already logged in but stays on
                // this screen.
                UiHelper.showSnackbar(rootView, SmsVerificationActivity.this,
                        errorMessage, UiHelper.MessageType.ERROR);
            }

            @Override
            public void onSuccess(@NonNull ApiCall apiCall, @NonNull UploadProfilePictureResult uploadProfilePictureResult) {
                // The returned picture URL is stored on the user already saved in AppState before
                // the main screen opens.
                AppState.currentUser.setProfilePicUrl(uploadProfilePictureResult.getProfilePicUrl());
                Intent intent = new Intent(SmsVerificationActivity.this, MainActivity.class);
                startActivity(intent);
            }
        };

        UserApi.uploadProfilePic(this, callback, filePath);
    }

    /**
     * Runs on every return to the foreground, not only the first start, so the music is paused
     * again each time.
     */
    @Override
    public void onResume() {
        super.onResume();
        // A return, for example from reading the text message, keeps the step the user was on.
        App.Companion.pauseMusic();
    }
}
