package com.pelrotro.wildtext.ui.activities;

import app.api.FriendApi;
import app.state.AppLinks;
import app.state.EmptyFieldChecker;
import app.state.PermissionChecker;
import app.state.PhoneFormatter;
import app.state.UiHelper;

import callback.FriendRequestCallback;

import app.dialog.PromptDialog;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.pelrotro.wildtext.R;
import com.pelrotro.wildtext.adapter.contact.ContactAdapter;
import com.pelrotro.wildtext.ui.BaseActivityWithToolbar;
import com.rilixtech.widget.countrycodepicker.CountryCodePicker;

import contactclick.ContactClickListener;

import java.util.ArrayList;
import java.util.List;

import contacts.Contact;

import click.ClickBinder;

public class AddFriendActivity extends BaseActivityWithToolbar {

    private ImageView btnBack;
    private EditText phoneNumberEditText;
    private LinearLayout phoneNumberLayout;
    private ImageButton btnAddFriend;
    private CountryCodePicker ccp;
    private FrameLayout rootView;
    private SpinKitView loading;
    private TextView loadingBg;
    private RecyclerView telephoneDirectoryRecyclerView;
    private EditText etSearchContacts;
    private ContactAdapter contactAdapter;

    private static final String TAG = "AddFriendActivity";

    @Override
    public void initializeUi() {
        super.initializeUi();
        //@formatter:off
        this.btnBack = findViewById(R.id.backBtn);
        this.rootView = findViewById(R.id.rootView);
        this.loadingBg = findViewById(R.id.loadingBg);
        this.loading = findViewById(R.id.loading);
        this.ccp = findViewById(R.id.ccp);
        this.phoneNumberEditText = findViewById(R.id.phoneNumber);
        this.phoneNumberLayout = findViewById(R.id.phoneNumberLayout);
        this.btnAddFriend = findViewById(R.id.btnAddFriend);
        this.telephoneDirectoryRecyclerView = findViewById(R.id.telephoneDirectoryRecyclerView);
        this.etSearchContacts = findViewById(R.id.etSearchContacts);
        //@formatter:on

        this.etSearchContacts.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (contactAdapter != null) {
                    contactAdapter.getFilter().filter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        UiHelper.applyDefaultTypeface(this, rootView);
        UiHelper.applyTypeface(this, ccp, UiHelper.getBodyFont(this));
        UiHelper.applyTypeface(this, phoneNumberEditText, UiHelper.getBodyFont(this));
        UiHelper.applyTypeface(this, etSearchContacts, UiHelper.getBodyFont(this));
    }

    @Override
    public void setUiParameters() {
        super.setUiParameters();


    }

    @Override
    public void afterUiInitializedAndParametersAreSetted() {
        super.afterUiInitializedAndParametersAreSetted();

        PhoneFormatter.setDefaultCountry(this, ccp);
        ccp.registerPhoneNumberTextView(phoneNumberEditText);
        fillContactList();
    }

    private void fillContactList() {

        if (PermissionChecker.hasContactsPermission(this)) {
            List<Contact> contactList = new ArrayList<>();
            Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
            while (cursor.moveToNext()) {
                Contact contact = new Contact();
                String name = cursor.getString(cursor.getColumnIndex("display_name"));
                String phone_number = cursor.getString(cursor.getColumnIndex("data1"));
                phone_number = phone_number.replace(" ", "").replace("(", "").replace(")", "").replace("-", "");
                contact.setName(name);
                contact.setPhoneNumber(phone_number);
                contactList.add(contact);
            }
            contactList.toString();
            cursor.close();
            ContactClickListener contactClickListener = new ContactClickListener() {
                @Override
                public void onAcceptClick(String phoneNumber) {
                    requestFriendFrom(phoneNumber);
                }
            };
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
            contactAdapter = new ContactAdapter(this, contactList, contactClickListener);
            telephoneDirectoryRecyclerView.setLayoutManager(gridLayoutManager);
            telephoneDirectoryRecyclerView.setAdapter(contactAdapter);
        } else {
            requestPermissions(new String[]{android.Manifest.permission.READ_CONTACTS}, 3);
            new PromptDialog.Listener() {
                @Override
                public void onLeftClicked() {

                }

                @Override
                public void onRightClicked() {

                }

                @Override
                public void onCloseClicked() {

                }
            };
        }
    }

    @Override
    public void setClickListener() {
        super.setClickListener();

        ClickBinder.clicks(btnAddFriend).bind(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ccp.isValid()) {

                    String phoneNumber = ccp.getFullNumber();
                    phoneNumber = phoneNumber.replace(" ", "").replace("(", "").replace(")", "").replace("-", "");
                    if (phoneNumber.startsWith("9005")) {
                        // Drop the zero that follows the "90" country code
                        phoneNumber = phoneNumber.substring(2);
                        phoneNumber = "+9" + phoneNumber;
                    } else {
                        phoneNumber = "+" + phoneNumber;
                    }

                    sendFriendRequest(phoneNumber);
                } else {
                    EmptyFieldChecker.shakeView(phoneNumberLayout);
                }
            }
        });

        ClickBinder.clicks(btnBack).bind(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void requestFriendFrom(String phoneNumber) {
        sendFriendRequest(phoneNumber);
    }

    private void sendFriendRequest(String phoneNumber) {
        showLoadingView(true);
        FriendApi.sendFriendRequestByPhoneNumber(this, new FriendRequestCallback() {
            @Override
            public void onSuccess() {
                showLoadingView(false);
                phoneNumberEditText.setText("");
                UiHelper.showSnackbar(rootView, AddFriendActivity.this, getString(R.string.friend_request_sent_message), UiHelper.MessageType.SUCCESS);
            }

            @Override
            public void onError(String errorMessage) {
                showLoadingView(false);

                if (errorMessage.equals(getString(R.string.user_not_found_message))) {
                    inviteFriend(phoneNumber);
                } else {
                    UiHelper.showSnackbar(rootView, AddFriendActivity.this, errorMessage, UiHelper.MessageType.ERROR);
                }
            }

            @Override
            public void onAlreadySent(String message) {
                showLoadingView(false);
                UiHelper.showSnackbar(rootView, AddFriendActivity.this, message, UiHelper.MessageType.INFO);
            }

        }, phoneNumber);
    }

    private void inviteFriend(String phoneNumber) {
        try {
            String message = getString(R.string.invite_friend_message) + "\n\n";
            String shareMessage = message + AppLinks.playStoreUrlPrefix + getPackageName();
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
            shareIntent.setType("text/plain");
            startActivity(shareIntent);
        } catch (Exception e) {

        }
    }

    private void showLoadingView(boolean show) {
        UiHelper.setEnabledRecursive(!show, rootView);
        loadingBg.setVisibility(show ? View.VISIBLE : View.GONE);
        loading.setVisibility(show ? View.VISIBLE : View.GONE);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_friend);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 3) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                fillContactList();
            }
        }
    }
}
