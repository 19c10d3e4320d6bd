package com.pelrotro.wildtext.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;

public class DemoActivity extends BaseActivity {

    private static final String TAG = "DemoActivity";

    @Override
    public void initializeUi() {
        super.initializeUi();
    }

    @Override
    public void setUiParameters() {
        super.setUiParameters();
    }

    @Override
    public void afterUiInitializedAndParametersAreSetted() {
        super.afterUiInitializedAndParametersAreSetted();

    }

    @Override
    public void setClickListener() {
        super.setClickListener();

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
