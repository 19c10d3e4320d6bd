/*
 * Runs the account-creation screen that follows verification. It reads the verification session id
 * from preferences and fetches the matching user to prefill the name, picture and gender. It then
 * either creates the account here or hands the form to SMS verification. The gender buttons and
 * the server prefill both write selectedGender, and the create button requires it to differ from
 * the sentinel 9. Creation posts a JSON body, stores the returned token and user, uploads any
 * picked picture, and then opens MainActivity. Every network step shows and hides the same loading
 * overlay around its call.
 */
package com.pelrotro.wildtext.ui.activities;

import com.bumptech.glide.request.target.Target;

import app.api.UserApi;
import app.api.model.LoginResult;
import app.api.model.UploadProfilePictureResult;
import app.api.model.UserInfo;
import app.state.AppState;
import app.state.EmptyFieldChecker;
import app.state.NetworkUtils;
import app.state.PrefsHelper;
import app.state.UiHelper;

import callback.GuestUserCallback;
import callback.ProfilePicCallback;
import callback.UserCallback;

import click.ClickBinder;

import com.bumptech.glide.load.DataSource;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.GlideException;
import com.github.ybq.android.spinkit.SpinKitView;
import com.pelrotro.wildtext.App;
import com.pelrotro.wildtext.R;
import com.pelrotro.wildtext.ui.BaseActivity;
import com.onesignal.OneSignal;

import network.ApiCall;

import org.json.JSONException;
import org.json.JSONObject;

import com.bumptech.glide.request.RequestListener;

public class CreateUserActivity extends BaseActivity {

    private static final String TAG = "CreateUserActivity";
    /**
     * Static, so a picked picture outlives this activity instance; createVerifiedUser uploads it
     * after the account exists when it is non-null and has a non-empty path.
     */
    public static Uri selectedFileUri;

//                                      <--- UI --->

    private TextView loadingBg;
    private SpinKitView loading;
    private ScrollView rootView;
    private LinearLayout lytGender;
    private ConstraintLayout lytMale, lytFemale;
    private ImageView imgFemale, imgMale;
    private TextView titleFemale, titleMale;
    private ConstraintLayout btnSelectPhoto;
    private ConstraintLayout btnCreateUser;
    private EditText etUserName;
    private ImageView userImage;
    private ImageView noUserImage;

//                                      <--- PARAMS --->

    private String sessionId;
    // 9 means no gender has been chosen yet
    private int selectedGender = 9;
    /**
     * Read from the launching intent's extras; when true, the create button passes the name and
     * gender to SmsVerificationActivity instead of creating the account here.
     */
    private boolean isSignWithGoogle = false;

//      <--- S E R V I C E S   M E T H O D S --->

    private void callGetUserDetailsBySessionIdService() {

        // Prefills the form from the server record for sessionId, so sessionId must be loaded
        // first, as afterUiInitializedAndParametersAreSetted does. The overlay blocks input until
        // either callback hides it; on error the form stays empty.
        showLoadingView(true);
        UserApi.findBySessionId(this, new UserCallback() {

            @Override
            public void onSuccess(ApiCall apiCall, UserInfo user) {

                etUserName.setText(user.getName());
                // An empty URL keeps the no-picture placeholder that
                // afterUiInitializedAndParametersAreSetted shows at start.
                if (!user.getProfilePicUrl().isEmpty()) {
                    setProfileImage(user.getProfilePicUrl());
                }
                // Values 1 and 2 repaint the matching button as the click handlers do. Any other
                // value leaves the tints unchanged but still replaces the sentinel 9, so the
                // create button's gender check then passes.
                selectedGender = user.getSex();
                if (selectedGender == 1) {
                    lytMale.setBackgroundTintList(ContextCompat.getColorStateList(CreateUserActivity.this, R.color.turquoise));
                    titleMale.setTextColor(ContextCompat.getColor(CreateUserActivity.this, R.color.turquoise));
                    imgMale.setImageTintList(ContextCompat.getColorStateList(CreateUserActivity.this, R.color.turquoise));
                    lytFemale.setBackgroundTintList(ContextCompat.getColorStateList(CreateUserActivity.this, R.color.navy_text));
                    titleFemale.setTextColor(ContextCompat.getColor(CreateUserActivity.this, R.color.navy_text));
                    imgFemale.setImageTintList(ContextCompat.getColorStateList(CreateUserActivity.this, R.color.navy_text));
                } else if (selectedGender == 2) {
                    lytFemale.setBackgroundTintList(ContextCompat.getColorStateList(CreateUserActivity.this, R.color.pink));
                    titleFemale.setTextColor(ContextCompat.getColor(CreateUserActivity.this, R.color.pink));
                    imgFemale.setImageTintList(ContextCompat.getColorStateList(CreateUserActivity.this, R.color.pink));
                    lytMale.setBackgroundTintList(ContextCompat.getColorStateList(CreateUserActivity.this, R.color.navy_text));
                    titleMale.setTextColor(ContextCompat.getColor(CreateUserActivity.this, R.color.navy_text));
                    imgMale.setImageTintList(ContextCompat.getColorStateList(CreateUserActivity.this, R.color.navy_text));
                }

                showLoadingView(false);
            }

            @Override
            public void onError(String errorMessage) {
                showLoadingView(false);
            }

        }, sessionId);
    }

    private void createVerifiedUser() {

        // A successful run goes account creation, token and user stored, optional picture upload,
        // then MainActivity; each failure shows a snackbar and leaves the user on this screen.
        showLoadingView(true);
        GuestUserCallback callback = new GuestUserCallback() {

            @Override
            public void onSuccess(ApiCall apiCall, LoginResult result) {

                showLoadingView(false);
                // The token and user are saved before any upload, because uploadUserImage's
                // success handler writes into AppState.currentUser.
                PrefsHelper.putString(CreateUserActivity.this, "api_access_token", result.getAccessToken());
                AppState.currentUser = result.getUser();
                if (selectedFileUri != null && !selectedFileUri.getPath().isEmpty()) {
                    uploadUserImage(selectedFileUri.getPath());
                } else {
                    Intent i = new Intent(CreateUserActivity.this, MainActivity.class);
                    startActivity(i);
                }
            }

            @Override
            public void onError(String errorMessage) {

                showLoadingView(false);
                UiHelper.showSnackbar(rootView, CreateUserActivity.this, errorMessage, UiHelper.MessageType.ERROR);
            }
        };
        JSONObject user = new JSONObject();

        try {
            // ANDROID_ID is sent as the device uuid; the push token and player id come from the
            // OneSignal device state, which is also cached in AppState.deviceState.
            String uuid = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);

            AppState.deviceState = OneSignal.getDeviceState();
            user.put("uuid", uuid);
            user.put("name", etUserName.getText().toString());
            user.put("sex", selectedGender);
            user.put("verifykit_session_id", sessionId);
            user.put("push_token", AppState.deviceState.getPushToken());
            user.put("player_id", AppState.deviceState.getUserId());
            user.put("ip_address", NetworkUtils.getIpAddress(true));
            user.put("device_type", UserApi.Platform.ANDROID.code);

            try {
                // If the package lookup fails, the body is sent without app_version; the other
                // fields are unaffected.
                PackageInfo pInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
                String appVersion = pInfo.versionName;
                user.put("app_version", appVersion);

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            user.toString();

        } catch (JSONException e) {

            // A JSON failure is reported through the same callback, which hides the overlay and
            // shows the message as a snackbar.
            callback.onError(e.getMessage());
        }

        UserApi.createVerifiedUser(this, callback, user);
    }

//      <--- P R I V A T E   M E T H O D S --->

    private void setProfileImage(String url) {
        // Glide loads either a server URL or a local file path into userImage. Each listener
        // returns false, so Glide still applies the image or the failure itself, and only the
        // placeholder swap happens here.
        Glide.with(this)
                .load(url)
                .listener(new RequestListener<Drawable>() {

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        showNoUserImageView(false);
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        showNoUserImageView(true);
                        return false;
                    }
                })
                .into(userImage);
    }

    private void showLoadingView(boolean isLoading) {

        // Disabling every view under rootView while loading stops repeat taps on the buttons
        // during a request.
        UiHelper.setEnabledRecursive(!isLoading, rootView);
        loadingBg.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        loading.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    private void showNoUserImageView(boolean isShow) {

        // INVISIBLE rather than GONE keeps both image views' space in the layout, so swapping them
        // does not shift the form.
        noUserImage.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
        userImage.setVisibility(isShow ? View.INVISIBLE : View.VISIBLE);
    }

    private void uploadUserImage(String filePath) {

        // Runs only after the account exists; if the upload fails, the account is already created
        // and the user stays here with the error snackbar.
        showLoadingView(true);
        UserApi.uploadProfilePic(this, new ProfilePicCallback() {

            @Override
            public void onSuccess(ApiCall apiCall, UploadProfilePictureResult result) {

                showLoadingView(false);
                // The returned URL is copied into the shared current user, so AppState.currentUser
                // matches the uploaded picture before MainActivity opens.
                AppState.currentUser.setProfilePicUrl(result.getProfilePicUrl());
                Intent i = new Intent(CreateUserActivity.this, MainActivity.class);
                startActivity(i);
            }

            @Override
            public void onError(String errorMessage) {

                showLoadingView(false);
                UiHelper.showSnackbar(rootView, CreateUserActivity.this, errorMessage, UiHelper.MessageType.ERROR);
            }

        }, filePath);
    }

//      <--- U I   M E T H O D S   O V E R R I D E --->

    @Override
    public void afterUiInitializedAndParametersAreSetted() {
        super.afterUiInitializedAndParametersAreSetted();

        // The placeholder stays until setProfileImage succeeds, either from the prefill or from a
        // picked image.
        showNoUserImageView(true);
        // The id stored under verification_session_id selects the user record fetched here and is
        // later sent as verifykit_session_id on creation.
        sessionId = PrefsHelper.getString(this, "verification_session_id");
        callGetUserDetailsBySessionIdService();
    }

    @Override
    public void initializeUi() {
        super.initializeUi();

        loadingBg = findViewById(R.id.loadingBg);
        loading = findViewById(R.id.loading);

        rootView = findViewById(R.id.rootView);
        lytGender = findViewById(R.id.lytGender);
        lytMale = findViewById(R.id.lytMale);
        lytFemale = findViewById(R.id.lytFemale);
        imgFemale = findViewById(R.id.imgFemale);
        titleFemale = findViewById(R.id.titleFemale);
        imgMale = findViewById(R.id.imgMale);
        titleMale = findViewById(R.id.titleMale);
        btnSelectPhoto = findViewById(R.id.btnSelectPhoto);
        btnCreateUser = findViewById(R.id.btnCreateUser);
        etUserName = findViewById(R.id.etUserName);
        userImage = findViewById(R.id.userImage);
        noUserImage = findViewById(R.id.noUserImage);

        UiHelper.applyDefaultTypeface(this, rootView);
        UiHelper.applyTypeface(this, etUserName, UiHelper.getBodyFont(this));
        UiHelper.applyTypeface(this, titleMale, UiHelper.getMediumFont(this));
        UiHelper.applyTypeface(this, titleFemale, UiHelper.getMediumFont(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

       // Only an OK result for request code 11, the code the photo button passes to
       // startImagePicker, with non-null data updates the picture; a cancelled pick keeps the
       // previous selection.
       if (resultCode == RESULT_OK) {
           if (requestCode == 11) {
               if (data != null) {
                   // The returned Uri is stored statically and previewed by its path, the same
                   // path later handed to uploadUserImage.
                   selectedFileUri = UiHelper.pickedImage(this, data.getData());
                   setProfileImage(selectedFileUri.getPath());
               }
           }
       }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so any view lookups reached from the base class
        // setup find the inflated views.
        setContentView(R.layout.activity_create_user);
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Missing extras or a missing key default to false, which takes the direct
            // account-creation path.
            isSignWithGoogle = extras.getBoolean("isSignWithGoogle", false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Music is paused each time this screen returns to the foreground.
        App.Companion.pauseMusic();
    }

    @Override
    public void setClickListener() {
        super.setClickListener();

        ClickBinder.clicks(btnSelectPhoto).bind(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                UiHelper.startImagePicker(CreateUserActivity.this, 11);
            }
        });

        ClickBinder.clicks(btnCreateUser).bind(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // A true result from validateNotEmpty ends the click, so an empty name never
                // reaches either path below.
                if (new EmptyFieldChecker(CreateUserActivity.this).validateNotEmpty(etUserName)) {
                    return;
                }
                // The value is still 9 only if neither gender button was tapped and the prefill
                // set no value; in that case the gender row shakes and nothing is sent.
                if (selectedGender == 9) {
                    EmptyFieldChecker.shakeView(lytGender);
                    return;
                }
                if (isSignWithGoogle) {
                    Intent i = new Intent(CreateUserActivity.this, SmsVerificationActivity.class);
                    Bundle b = new Bundle();
                    b.putBoolean("isSignWithGoogle", isSignWithGoogle);
                    // The name is trimmed for the SMS path, but createVerifiedUser sends the field
                    // text untrimmed.
                    b.putString("userName", etUserName.getText().toString().trim());
                    b.putInt("userGender", selectedGender);
                    i.putExtras(b);
                    startActivity(i);
                    return;
                }
                createVerifiedUser();
            }
        });

        ClickBinder.clicks(lytMale).bind(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Selecting male tints the male button turquoise, the female one navy, and sets
                // selectedGender to 1. The female handler mirrors this with pink and 2.
                lytMale.setBackgroundTintList(ContextCompat.getColorStateList(CreateUserActivity.this, R.color.turquoise));
                titleMale.setTextColor(ContextCompat.getColor(CreateUserActivity.this, R.color.turquoise));
                imgMale.setImageTintList(ContextCompat.getColorStateList(CreateUserActivity.this, R.color.turquoise));
                lytFemale.setBackgroundTintList(ContextCompat.getColorStateList(CreateUserActivity.this, R.color.navy_text));
                titleFemale.setTextColor(ContextCompat.getColor(CreateUserActivity.this, R.color.navy_text));
                imgFemale.setImageTintList(ContextCompat.getColorStateList(CreateUserActivity.this, R.color.navy_text));
                selectedGender = 1;
            }
        });

        ClickBinder.clicks(lytFemale).bind(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                lytFemale.setBackgroundTintList(ContextCompat.getColorStateList(CreateUserActivity.this, R.color.pink));
                titleFemale.setTextColor(ContextCompat.getColor(CreateUserActivity.this, R.color.pink));
                imgFemale.setImageTintList(ContextCompat.getColorStateList(CreateUserActivity.this, R.color.pink));
                lytMale.setBackgroundTintList(ContextCompat.getColorStateList(CreateUserActivity.this, R.color.navy_text));
                titleMale.setTextColor(ContextCompat.getColor(CreateUserActivity.this, R.color.navy_text));
                imgMale.setImageTintList(ContextCompat.getColorStateList(CreateUserActivity.this, R.color.navy_text));
                selectedGender = 2;
            }
        });
    }

    @Override
    public void setUiParameters() {
        super.setUiParameters();
    }
}
