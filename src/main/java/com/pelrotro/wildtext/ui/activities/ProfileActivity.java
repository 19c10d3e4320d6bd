/*
 * Shows the signed-in user's profile: name, battle counts, points, lives, progress toward the next
 * level, rank icons and profile picture. It also offers buttons to start a random game, open
 * online friends or go back. All figures are read from AppState in setUiParameters, which expects
 * currentUser and gameLives to be set. The profile picture is requested afterwards through Glide,
 * and a placeholder image is swapped in when loading fails. A banner ad is requested only when
 * UiHelper.shouldShowAds allows it.
 */
package com.pelrotro.wildtext.ui.activities;

import com.bumptech.glide.request.target.Target;

import app.state.AppConfig;
import app.state.AppState;
import app.state.GameHelper;
import app.state.UiHelper;

import click.ClickBinder;

import com.bumptech.glide.request.RequestListener;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.GlideException;
import com.github.ybq.android.spinkit.SpinKitView;
import com.pelrotro.wildtext.R;
import com.pelrotro.wildtext.ui.BaseActivityWithToolbar;
import com.slaviboy.progressbar.ProgressBar;

import com.bumptech.glide.load.DataSource;

public class ProfileActivity extends BaseActivityWithToolbar {

    private ScrollView rootView;

    /**
     * This overlay and the spinner are always shown or hidden together by showLoadingView.
     */
    private TextView loadingBg;
    private SpinKitView loading;
    private ImageView userImage, noUserImage;
    private ConstraintLayout btnRandomGame, btnFriendGame, btnBackToMenu;
    private TextView tvUsername, tvBattleCount, tvWinCount, tvLostCount, tvPoint, tvGameLives;
    private ImageView userLevelAvatar, userLevelAvatarFrom, userLevelAvatarTo;
    private LinearLayout bannerAd;
    private ProgressBar pointProgressBar;

    private static final String TAG = "ProfileActivity";
    private boolean adLoaded = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        setContentView(R.layout.activity_profile);
        super.onCreate(savedInstanceState);
    }

    private void setProfileImage(String Url) {
        // Both listener methods return false, so Glide still puts the loaded drawable or the error
        // state into userImage itself; the listener only toggles the placeholder.
        Glide.with(this)
                .load(Url)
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

    private void showLoadingView(boolean state) {
        // While loading is shown, every view under rootView is disabled so the screen cannot be
        // used behind the overlay.
        UiHelper.setEnabledRecursive(!state, rootView);
        loadingBg.setVisibility(state ? View.VISIBLE : View.GONE);
        loading.setVisibility(state ? View.VISIBLE : View.GONE);
    }

    private void showNoUserImageView(boolean state) {
        // INVISIBLE rather than GONE keeps the hidden image's space, so swapping the picture and
        // the placeholder never shifts the layout.
        noUserImage.setVisibility(state ? View.VISIBLE : View.INVISIBLE);
        userImage.setVisibility(!state ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void initializeUi() {
        super.initializeUi();
        rootView = findViewById(R.id.profile_rootView);
        loadingBg = findViewById(R.id.loading_bg);
        loading = findViewById(R.id.loading);

        userImage = findViewById(R.id.user_image);
        noUserImage = findViewById(R.id.no_user_image);

        btnRandomGame = findViewById(R.id.btnRandomGame);
        btnFriendGame = findViewById(R.id.btnFriendGame);
        btnBackToMenu = findViewById(R.id.btnBackToMenu);

        tvUsername = findViewById(R.id.tvUsername);
        tvBattleCount = findViewById(R.id.tvBattleCount);
        tvWinCount = findViewById(R.id.tvWinCount);
        tvLostCount = findViewById(R.id.tvLoosCount);
        tvPoint = findViewById(R.id.tvPoint);
        tvGameLives = findViewById(R.id.tvGameLives);
        userLevelAvatar = findViewById(R.id.userLevelAvatar);
        userLevelAvatarFrom = findViewById(R.id.userLevelAvatarFrom);
        userLevelAvatarTo = findViewById(R.id.userLevelAvatarTo);

        bannerAd = findViewById(R.id.bannerAdView);
        pointProgressBar = findViewById(R.id.point_progressBar);

        // Closes any keyboard left open from the previous screen.
        UiHelper.hideKeyboard(this, rootView);
    }

    @Override
    public void setClickListener() {
        super.setClickListener();
        ClickBinder.clicks(btnRandomGame).bind(view -> {
            Intent intent = new Intent(ProfileActivity.this, CategoriesActivity.class);
            // The random game goes through the category screen with the user's question language
            // and the random_game flag set.
            intent.putExtra("language_id", GameHelper.getQuestionLanguageId(ProfileActivity.this));
            intent.putExtra("random_game", true);
            startActivity(intent);
        });

        ClickBinder.clicks(btnFriendGame).bind(view -> {
            Intent intent = new Intent(ProfileActivity.this, OnlineFriendsActivity.class);
            startActivity(intent);
        });

        ClickBinder.clicks(btnBackToMenu).bind(v -> onBackPressed());
    }

    @Override
    public void setUiParameters() {
        super.setUiParameters();
        tvUsername.setText(AppState.currentUser.getName());
        // When battleStatistics is null, all three counters show "0".
        tvBattleCount.setText(AppState.battleStatistics != null ? String.valueOf(AppState.battleStatistics.getTotal()) : "0");
        tvWinCount.setText(AppState.battleStatistics != null ? String.valueOf(AppState.battleStatistics.getVictories()) : "0");
        tvLostCount.setText(AppState.battleStatistics != null ? String.valueOf(AppState.battleStatistics.getLoose()) : "0");
        tvPoint.setText(getString(R.string.points, AppState.currentUser.getPoints()));
        tvGameLives.setText(getString(R.string.lives, AppState.gameLives.getGameLives()));

        // The level span is minPointsPerLevel but never less than 200, e.g. a config value of 120
        // gives 200, and 350 stays 350.
        int topLimit = AppConfig.minPointsPerLevel >= 200 ? AppConfig.minPointsPerLevel : 200;

        // Points into the current span become a percentage, e.g. 450 points with a span of 200
        // leave 50, and 50 / 2.0 gives 25% on the bar.
        int remainingPoint = AppState.currentUser.getPoints() % topLimit;
        float remainingPercent = remainingPoint / (topLimit / 100.0f);
        pointProgressBar.setPercentage(remainingPercent);

        // The current level's icon is set in two places, while the "to" icon shows the next level,
        // level + 1, with the last flag set to false.
        GameHelper.setRankIcon(userLevelAvatar, AppState.currentUser.getLevel(), true);
        GameHelper.setRankIcon(userLevelAvatarFrom, AppState.currentUser.getLevel(), true);
        GameHelper.setRankIcon(userLevelAvatarTo, (AppState.currentUser.getLevel() + 1), false);
    }

    @Override
    public void afterUiInitializedAndParametersAreSetted() {
        super.afterUiInitializedAndParametersAreSetted();
        // An empty URL skips the Glide request, so the image views keep their layout defaults; the
        // URL itself must not be null.
        if (!AppState.currentUser.getProfilePicUrl().isEmpty()) {
            setProfileImage(AppState.currentUser.getProfilePicUrl());
        }
        if (UiHelper.shouldShowAds()) {
            loadBannerAd();
        }
    }

    private void loadBannerAd() {
    }
}
