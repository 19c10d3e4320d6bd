/*
 * Lets the signed-in user preview, upload or remove their profile picture, keeping the URL in
 * AppState.currentUser in step with the server. Setup loads the stored URL when it is non-empty.
 * The image picker, started with request code 12, returns a Uri that is kept in selectedFileUri
 * and previewed. Save uploads that file's path and Delete removes the remote picture. Each request
 * covers the screen with a disabling loading overlay until its callback arrives, and on success
 * writes the new URL, or an empty string, back into the shared user object.
 */
package com.pelrotro.wildtext.ui.activities;

import app.state.AppState;
import app.state.UiHelper;

import callbacks.ActionCallback2;
import callback.ProfilePicCallback;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.github.ybq.android.spinkit.SpinKitView;
import com.pelrotro.wildtext.R;
import com.pelrotro.wildtext.ui.BaseActivity;

import app.api.UserApi;

import click.ClickBinder;

import app.api.model.UploadProfilePictureResult;

import network.ApiCall;

public class ChangePhotoActivity extends BaseActivity {

    private final static String TAG = "ChangePhotoActivity";

    private ImageView noUserImage;
    private ImageView userImage;
    private TextView loadingBg;
    private SpinKitView loading;
    private ScrollView rootView;
    private ImageView btnBack;
    private ConstraintLayout btnSelectPhoto;
    private ConstraintLayout btnSave;
    private ConstraintLayout btnDeletePhoto;
    /**
     * Set from the picker result and cleared after a successful upload; while it is null, Save
     * does nothing.
     */
    private Uri selectedFileUri;

    @Override
    public void afterUiInitializedAndParametersAreSetted() {
        super.afterUiInitializedAndParametersAreSetted();
        // An empty URL marks a user with no picture, so no load is attempted for it.
        if (!AppState.currentUser.getProfilePicUrl().isEmpty()) {
            setProfileImage(AppState.currentUser.getProfilePicUrl());
        }

    }

    @Override
    public void initializeUi() {
        super.initializeUi();
        loadingBg = findViewById(R.id.pbbg_activity_change_photo);
        loading = findViewById(R.id.pb_activity_change_photo);
        rootView = findViewById(R.id.scroll_activity_change_photo);
        btnBack = findViewById(R.id.btn_back_activity_change_photo);
        btnSelectPhoto = findViewById(R.id.btn_select_photo_activity_change_photo);
        userImage = findViewById(R.id.img_user_activity_change_photo);
        noUserImage = findViewById(R.id.img_no_user_activity_change_photo);
        btnSave = findViewById(R.id.btn_save_change_photo);
        btnDeletePhoto = findViewById(R.id.btn_delete_photo_activity_change_photo);

        UiHelper.applyDefaultTypeface(this, rootView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 12 is the request code used when starting the image picker
        if (resultCode == RESULT_OK && requestCode == 12) {
            if (data != null) {
                // The path of the returned Uri, not the Uri itself, is what both this preview and
                // a later Save hand on.
                selectedFileUri = UiHelper.pickedImage(this, data.getData());
                setProfileImage(selectedFileUri.getPath());
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is set before super.onCreate so that any view lookup done during the base
        // class's creation finds this layout's views.
        setContentView(R.layout.activity_change_photo);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setClickListener() {
        super.setClickListener();

        ClickBinder.clicks(btnSelectPhoto).bind(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                UiHelper.startImagePicker(ChangePhotoActivity.this, 12);
            }
        });

        ClickBinder.clicks(btnBack).bind(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ClickBinder.clicks(btnSave).bind(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A Save click is ignored unless an image has been picked and its path is
                // non-empty.
                if (selectedFileUri != null && !selectedFileUri.getPath().isEmpty()) {
                    uploadUserImage(selectedFileUri.getPath());
                }
            }
        });

        ClickBinder.clicks(btnDeletePhoto).bind(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Delete only calls the API when the user currently has a URL; after a successful
                // delete the URL is empty, so repeated clicks do nothing.
                if (!AppState.currentUser.getProfilePicUrl().isEmpty()) {
                    deleteUserImage();
                }
            }
        });

    }

    @Override
    public void setUiParameters() {
        super.setUiParameters();
    }

    private void deleteUserImage() {
        showLoadingView(true);
        UserApi.deleteProfilePic(this, new ActionCallback2() {
            @Override
            public void onError(String errorMessage) {
                showLoadingView(false);
                UiHelper.showSnackbar(rootView, ChangePhotoActivity.this, errorMessage, UiHelper.MessageType.ERROR);
            }

            @Override
            public void onSuccess(String successMessage) {
                final String emptyImageUrl = "";
                // Using the empty string, not null, keeps the isEmpty checks in setup and in the
                // Delete click working.
                AppState.currentUser.setProfilePicUrl(emptyImageUrl);
                showLoadingView(false);
                // Only the placeholder is shown; the old drawable stays in userImage behind it.
                showNoUserImageView(true);
                UiHelper.showSnackbar(rootView, ChangePhotoActivity.this, successMessage, UiHelper.MessageType.SUCCESS);
            }
        });
    }

    /**
     * Works for both a remote URL and a local file path. Both listener methods return false, so
     * Glide still handles the result on the target itself; the listener only toggles which of the
     * two image views is visible.
     */
    private void setProfileImage(String profilePicUrl) {
        Glide.with(this)
                .load(profilePicUrl)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        showNoUserImageView(false);
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        showNoUserImageView(true);
                        return false;
                    }
                })
                .into(userImage);
    }

    private void showLoadingView(boolean visible) {
        // Every view under rootView is disabled while a request runs, which blocks a second Save
        // or Delete. Both callbacks of each request pass false here, so the screen is re-enabled
        // on success and on error alike.
        UiHelper.setEnabledRecursive(!visible, rootView);
        loadingBg.setVisibility(visible ? View.VISIBLE : View.GONE);
        loading.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void showNoUserImageView(boolean visible) {
        // INVISIBLE rather than GONE keeps the hidden view's space in the layout, so the screen
        // does not shift when the two views swap.
        noUserImage.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        userImage.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
    }

    private void uploadUserImage(String fileAbsolutePath) {
        showLoadingView(true);
        UserApi.uploadProfilePic(this, new ProfilePicCallback() {
            @Override
            public void onError(String errorMessage) {
                showLoadingView(false);
                UiHelper.showSnackbar(rootView, ChangePhotoActivity.this, errorMessage, UiHelper.MessageType.ERROR);
            }

            @Override
            public void onSuccess(ApiCall apiCall, UploadProfilePictureResult uploadProfilePictureResult) {
                // Clearing the Uri means a second Save does nothing until a new image is picked;
                // the preview itself stays on screen.
                selectedFileUri = null;
                showLoadingView(false);

                // Storing the server's URL enables Delete on this screen and is what the next
                // setup loads instead of the local file.
                AppState.currentUser.setProfilePicUrl(uploadProfilePictureResult.getProfilePicUrl());
                UiHelper.showSnackbar(rootView, ChangePhotoActivity.this, apiCall.getMessage(), UiHelper.MessageType.SUCCESS);
            }
        }, fileAbsolutePath);
    }



}
