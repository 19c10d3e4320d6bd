/*
 * Edits the current user's name and gender and saves them to the server. The gender starts from
 * AppState.currentUser when the activity object is constructed, so a current user must exist
 * before this screen is created. setUiParameters then paints the form from that user. The gender
 * buttons change only selectedGender and the tints. The save button validates the name, sends name
 * and gender in one update request, and shows the server's message or error as a snackbar.
 */
package com.pelrotro.wildtext.ui.activities;

import app.api.UserApi;
import app.api.model.UserInfo;
import app.state.AppState;
import app.state.EmptyFieldChecker;
import app.state.UiHelper;

import click.ClickBinder;

import callback.ProfileCallback;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.github.ybq.android.spinkit.SpinKitView;
import com.pelrotro.wildtext.R;
import com.pelrotro.wildtext.ui.BaseActivity;

import network.ApiCall;

import org.json.JSONException;
import org.json.JSONObject;

public class EditProfileActivity extends BaseActivity {

    private static final String TAG = "EditProfileActivity";

//                                      <--- UI --->

    private TextView loadingBg;
    private SpinKitView loading;
    private ScrollView rootView;
    private ConstraintLayout btnSave;
    private EditText etUserName;
    private ImageView btnBack;
    private LinearLayout lytGender;
    private ConstraintLayout lytMale, lytFemale;
    private ImageView imgFemale, imgMale;
    private TextView titleFemale, titleMale;

//                                      <--- PARAMS --->

    private int selectedGender = AppState.currentUser.getSex();

//                                      <--- S E R V I C E S   M E T H O D S --->

    private void callUpdateUserService(String userName) {

        // Success and error both hide the overlay shown before the request; the success snackbar
        // shows the message carried by the ApiCall rather than fixed text.
        ProfileCallback callback = new ProfileCallback() {

            @Override
            public void onSuccess(ApiCall apiCall, UserInfo result) {
                showLoadingView(false);
                UiHelper.hideKeyboard(EditProfileActivity.this);
                UiHelper.showSnackbar(rootView, EditProfileActivity.this, apiCall.getMessage(), UiHelper.MessageType.SUCCESS);
            }

            @Override
            public void onError(String errorMessage) {
                showLoadingView(false);
                UiHelper.showSnackbar(rootView, EditProfileActivity.this, errorMessage, UiHelper.MessageType.ERROR);
            }
        };
        JSONObject param = new JSONObject();

        try {
            // The name arrives from the click handler without trimming. The sex is the current
            // button state (1 or 2), or the starting value taken from the current user if no
            // button was tapped.
            param.put("name", userName);
            param.put("sex", selectedGender);
            param.toString();

        } catch (JSONException e) {

            // A JSON failure goes to the error branch, which shows its message as a snackbar.
            callback.onError(e.getMessage());
        }

        // The overlay is shown only once the body is built, just before the request goes out.
        showLoadingView(true);
        UserApi.updateUser(this, callback, param);
    }

//                                      <--- P R I V A T E   M E T H O D S --->

    private void showLoadingView(boolean isLoading) {

        // Disables all views under rootView during the request, so the save button cannot be
        // tapped twice.
        UiHelper.setEnabledRecursive(!isLoading, rootView);
        loadingBg.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        loading.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

//                                      <--- U I   M E T H O D S   O V E R R I D E --->

    @Override
    public void afterUiInitializedAndParametersAreSetted() {
        super.afterUiInitializedAndParametersAreSetted();
    }

    @Override
    public void initializeUi() {
        super.initializeUi();

        loadingBg = findViewById(R.id.loadingBg);
        loading = findViewById(R.id.loading);

        rootView = findViewById(R.id.rootView);
        btnSave = findViewById(R.id.btnSave);
        etUserName = findViewById(R.id.etUserName);
        btnBack = findViewById(R.id.btnBack);
        lytGender = findViewById(R.id.lytGender);
        lytMale = findViewById(R.id.lytMale);
        lytFemale = findViewById(R.id.lytFemale);
        imgFemale = findViewById(R.id.imgFemale);
        titleFemale = findViewById(R.id.titleFemale);
        imgMale = findViewById(R.id.imgMale);
        titleMale = findViewById(R.id.titleMale);

        UiHelper.applyDefaultTypeface(this, rootView);
        UiHelper.applyTypeface(this, etUserName, UiHelper.getBodyFont(this));
        UiHelper.applyTypeface(this, titleMale, UiHelper.getMediumFont(this));
        UiHelper.applyTypeface(this, titleFemale, UiHelper.getMediumFont(this));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so any view lookups reached from the base class
        // setup find the inflated views.
        setContentView(R.layout.activity_edit_profile);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setClickListener() {
        super.setClickListener();

        ClickBinder.clicks(btnBack).bind(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Back uses the normal back handling and sends nothing, so unsaved edits are
                // dropped.
                onBackPressed();
            }
        });

        ClickBinder.clicks(btnSave).bind(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // A true result from validateNotEmpty ends the click, so an empty name is never
                // sent.
                if (new EmptyFieldChecker(EditProfileActivity.this).validateNotEmpty(etUserName)) {
                    return;
                }
                callUpdateUserService(etUserName.getText().toString());
            }
        });

        ClickBinder.clicks(lytMale).bind(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Selecting male tints this button turquoise, the female one navy, and sets 1. The
                // female handler mirrors it with pink and 2. Nothing is sent until Save.
                lytMale.setBackgroundTintList(ContextCompat.getColorStateList(EditProfileActivity.this, R.color.turquoise));
                titleMale.setTextColor(ContextCompat.getColor(EditProfileActivity.this, R.color.turquoise));
                imgMale.setImageTintList(ContextCompat.getColorStateList(EditProfileActivity.this, R.color.turquoise));
                lytFemale.setBackgroundTintList(ContextCompat.getColorStateList(EditProfileActivity.this, R.color.navy_text));
                titleFemale.setTextColor(ContextCompat.getColor(EditProfileActivity.this, R.color.navy_text));
                imgFemale.setImageTintList(ContextCompat.getColorStateList(EditProfileActivity.this, R.color.navy_text));
                selectedGender = 1;
            }
        });

        ClickBinder.clicks(lytFemale).bind(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                lytFemale.setBackgroundTintList(ContextCompat.getColorStateList(EditProfileActivity.this, R.color.pink));
                titleFemale.setTextColor(ContextCompat.getColor(EditProfileActivity.this, R.color.pink));
                imgFemale.setImageTintList(ContextCompat.getColorStateList(EditProfileActivity.this, R.color.pink));
                lytMale.setBackgroundTintList(ContextCompat.getColorStateList(EditProfileActivity.this, R.color.navy_text));
                titleMale.setTextColor(ContextCompat.getColor(EditProfileActivity.this, R.color.navy_text));
                imgMale.setImageTintList(ContextCompat.getColorStateList(EditProfileActivity.this, R.color.navy_text));
                selectedGender = 2;
            }
        });
    }

    @Override
    public void setUiParameters() {
        super.setUiParameters();

        // The name and tints come from AppState.currentUser. A gender other than 1 or 2 leaves
        // both buttons in their layout colours, and that value is sent unchanged unless a button
        // is tapped.
        etUserName.setText(AppState.currentUser.getName());

        if (selectedGender == 1) {

            lytMale.setBackgroundTintList(ContextCompat.getColorStateList(this, R.color.turquoise));
            titleMale.setTextColor(ContextCompat.getColor(this, R.color.turquoise));
            imgMale.setImageTintList(ContextCompat.getColorStateList(this, R.color.turquoise));
            lytFemale.setBackgroundTintList(ContextCompat.getColorStateList(this, R.color.navy_text));
            titleFemale.setTextColor(ContextCompat.getColor(this, R.color.navy_text));
            imgFemale.setImageTintList(ContextCompat.getColorStateList(this, R.color.navy_text));

        } else if (selectedGender == 2) {

            lytFemale.setBackgroundTintList(ContextCompat.getColorStateList(this, R.color.pink));
            titleFemale.setTextColor(ContextCompat.getColor(this, R.color.pink));
            imgFemale.setImageTintList(ContextCompat.getColorStateList(this, R.color.pink));
            lytMale.setBackgroundTintList(ContextCompat.getColorStateList(this, R.color.navy_text));
            titleMale.setTextColor(ContextCompat.getColor(this, R.color.navy_text));
            imgMale.setImageTintList(ContextCompat.getColorStateList(this, R.color.navy_text));
        }
    }
}
