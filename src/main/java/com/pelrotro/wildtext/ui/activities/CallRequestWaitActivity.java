/*
 * Holds the waiting screen while a video-call invitation is pending. On creation it reads the
 * other user's key, name and profile from the extras, sends an "invited_stream" signal, shows the
 * other user's picture and name, and starts a front-camera preview with CameraX. Every pause
 * resets AppConfig2.callAccepted. If the flag was not set before that pause, the pause also sends
 * "decline_stream" and returns to MainActivity. The static activity field holds the latest
 * instance and serves as the context for signals, image loading and navigation.
 */
package com.pelrotro.wildtext.ui.activities;

import app.api.model.StreamViewer;

import app.state.AppConfig2;
import app.state.AppUtils;

import com.google.common.util.concurrent.ListenableFuture;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraControl;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.Preview;
import androidx.camera.core.UseCaseGroup;
import androidx.camera.core.ViewPort;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;

import com.pelrotro.wildtext.R;

import java.util.concurrent.ExecutionException;

public class CallRequestWaitActivity extends AppCompatActivity {

    /**
     * An empty otherUserKey means no invitation was sent, and onPause checks that to skip the
     * decline signal.
     */
    private String otherUserKey = "", otherUserName = "", otherUserProfileExtra = "";
    private StreamViewer user;
    public static Activity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_request_wait);
        initView();
    }

    private void initView() {

        Bundle bundle = getIntent().getExtras();
        activity = this;

        // All three extras are needed. Without any one of them, no signal is sent, no preview
        // starts and only the close button works.
        if (bundle.getString("profile") != null && bundle.getString("name") != null && bundle.getString("otherUserKey") != null) {
            otherUserKey = bundle.getString("otherUserKey");
            user = AppUtils.getCurrentUser(activity);
            String profile = bundle.getString("profile");
            otherUserName = bundle.getString("name");
            // The raw profile value is kept so that the decline signal carries the same profile as
            // the invitation.
            otherUserProfileExtra = profile;

            AppUtils.sendStreamSignal(activity, user.getUserKey(), otherUserKey, "invited_stream", otherUserName,
                    otherUserProfileExtra);
            ImageView imageView = findViewById(R.id.imagePhoto);
            // A profile can take four forms. An http URL is loaded with a grey circle placeholder.
            // "null" shows the default user image. "0" keeps the layout's image. Any other value
            // is parsed as a drawable resource id, such as the numeric profile passed from
            // CameraRoomActivity.
            if (profile.startsWith("http")) {
                Glide.with(activity)
                        .load(profile)
                        .placeholder(R.drawable.cercle_light_grey)
                        .into(imageView);
            } else if (profile.equals("null")) {
                imageView.setImageResource(R.drawable.img_user_default);
            } else if (!profile.equals("0")) {
                // A value that is not a number, or not a valid resource, is ignored, and the
                // layout's image stays.
                try {
                    imageView.setImageResource(Integer.parseInt(profile));
                } catch (Exception ignored) {
                }
            }
            TextView tvName = findViewById(R.id.txtName);
            // The name is uppercased with the default locale.
            tvName.setText(otherUserName.toUpperCase());

            //start Camera
            startCamera();

            //startVideo
            startVideo();
        }


        // Close always goes back to MainActivity. The pause that follows sends the decline if the
        // call was not accepted.
        findViewById(R.id.btnClose).setOnClickListener(view -> activityDestroy());
    }

    private void activityDestroy() {
        AppUtils.startActivity(activity, MainActivity.class, true);
    }

    @Override
    public void onPause() {
        super.onPause();
        releasePlayer();
        // Any pause counts as a decline unless callAccepted was set beforehand. The decline
        // event is sent and the user is returned to MainActivity.
        if (user != null && !otherUserKey.equals("") && !AppConfig2.callAccepted) {
            AppUtils.sendStreamSignal(activity, user.getUserKey(), otherUserKey, "decline_stream", otherUserName,
                    otherUserProfileExtra);
            activityDestroy();
        }
        // Clearing the flag on every pause means one acceptance covers only the next pause.
        AppConfig2.callAccepted = false;
    }

    private void releasePlayer() {
    }

    private void startVideo() {
    }

    private void startCamera() {

        PreviewView previewView = findViewById(R.id.cameraPreviewView);
        // The provider arrives asynchronously. Its listener runs on the main executor, so it can
        // touch views and bind to this activity's lifecycle.
        ListenableFuture<ProcessCameraProvider> cameraProviderFuture = ProcessCameraProvider.getInstance(activity);
        cameraProviderFuture.addListener(() -> {
            try {
                ProcessCameraProvider cameraProvider = cameraProviderFuture.get();
                // Only the front camera is requested.
                CameraSelector cameraSelector = new CameraSelector.Builder().requireLensFacing(CameraSelector.LENS_FACING_FRONT).build();
                Preview preview = new Preview.Builder().build();
                preview.setSurfaceProvider(previewView.getSurfaceProvider());
                ViewPort viewPort = previewView.getViewPort();
                // getViewPort returns null until the PreviewView has been laid out. In that case
                // the camera is started again after the next layout.
                if (viewPort != null) {
                    UseCaseGroup useCaseGroup = new UseCaseGroup.Builder().addUseCase(preview).setViewPort(viewPort).build();
                    // unbindAll comes first, so a restart after layout does not leave an earlier
                    // use case bound. The preview is then tied to this activity's lifecycle.
                    cameraProvider.unbindAll();
                    Camera camera = cameraProvider.bindToLifecycle(this, cameraSelector, useCaseGroup);
                    CameraControl cameraControl = camera.getCameraControl();
                    // Linear zoom takes a value from 0 to 1 across the camera's zoom range, so 0.3
                    // is 30 percent of the way from minimum to maximum.
                    cameraControl.setLinearZoom(0.3f);
                } else {
                    previewView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                        @Override
                        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                            // The listener removes itself before restarting, so it fires once, and
                            // startCamera fetches the provider again.
                            previewView.removeOnLayoutChangeListener(this);
                            startCamera();
                        }
                    });
                }
            } catch (ExecutionException | InterruptedException e) {
                // A failed provider future is only printed, and no preview is shown.
                e.printStackTrace();
            }
        }, ContextCompat.getMainExecutor(this));
    }

}
