/*
 * Asks whether to enter the camera room. Yes opens CameraRoomActivity, exit finishes this screen,
 * and back does nothing, so these two buttons are the only way out.
 */
package com.pelrotro.wildtext.ui.activities;

import app.state.AppUtils;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.pelrotro.wildtext.R;

public class CallRoomActivity extends AppCompatActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_room);
        initView();
    }


    private void initView() {
        findViewById(R.id.btnYes)
                .setOnClickListener(view -> AppUtils.startActivity(this, CameraRoomActivity.class, true));

        findViewById(R.id.btnExit)
                .setOnClickListener(view -> finish());
    }

    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen
    }

}
