/*
 * Shows a titled HTML text taken from the "text" and "title" intent extras and fades the text in.
 * initializeUi binds the views and keeps the text invisible.
 * afterUiInitializedAndParametersAreSetted then fills in both strings and starts the fade. Each
 * time the screen resumes with a title equal to the privacy-policy or terms string, it calls
 * App.Companion.initPurchases().
 */
package com.pelrotro.wildtext.ui.activities;

import app.state.UiHelper;

import click.ClickBinder;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.pelrotro.wildtext.App;
import com.pelrotro.wildtext.R;
import com.pelrotro.wildtext.ui.BaseActivity;

public class SystemTextActivity extends BaseActivity {
    private static final String TAG = "SystemTextActivity";
    /**
     * Length of the text fade-in, in milliseconds.
     */
    private static final long UI_ANIMATION_DELAY = 1000;

    private ConstraintLayout rootView;
    private TextView systemText;
    private TextView tvTitle;
    private ImageView btnBack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_system_text);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initializeUi() {
        super.initializeUi();
        rootView = findViewById(R.id.container);
        systemText = findViewById(R.id.tv_system_text);
        tvTitle = findViewById(R.id.tv_title);
        btnBack = findViewById(R.id.btn_back);
        // Kept invisible until startAnimation, so the text never appears fully opaque before the
        // fade begins.
        systemText.setVisibility(View.INVISIBLE);
        UiHelper.applyDefaultTypeface(this, tvTitle);
        UiHelper.applyTypeface(this, systemText, UiHelper.getTitleFont(this));
    }

    @Override
    public void setUiParameters() {
        super.setUiParameters();
    }

    @Override
    public void afterUiInitializedAndParametersAreSetted() {
        super.afterUiInitializedAndParametersAreSetted();
        String text = getIntent().getStringExtra("text");
        String title = getIntent().getStringExtra("title");
        // Html.fromHtml renders markup in the passed text, so the extra may contain HTML tags.
        systemText.setText(Html.fromHtml(text));
        tvTitle.setText(title);
        startAnimation();
    }

    @Override
    public void setClickListener() {
        super.setClickListener();
        ClickBinder.clicks(btnBack).bind(v -> onBackPressed());
    }

    private void startAnimation() {
        // Fades from 20% to full opacity over one second; the view becomes visible at the same
        // moment the animation is attached.
        final Animation animation = new AlphaAnimation(0.2f, 1.0f);
        animation.setDuration(UI_ANIMATION_DELAY);
        systemText.setVisibility(View.VISIBLE);
        systemText.setAnimation(animation);
    }

    @Override
    public void onResume() {
        super.onResume();
        String title = getIntent().getStringExtra("title");

        // Compares case-insensitively against both localized titles, which are the exact titles
        // StoreActivity passes when opening these pages.
        if (title.toLowerCase().equals(getString(R.string.action_privacy_policy).toLowerCase()) || title.toLowerCase().equals(getString(R.string.action_terms_and_conditions).toLowerCase())) {
            App.Companion.initPurchases();
        }
    }
}
