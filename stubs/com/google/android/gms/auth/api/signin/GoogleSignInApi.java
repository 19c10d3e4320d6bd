// Stand-in for Google Sign-In's GoogleSignInApi: the picker returns the account a test has set, and is cancelled when none is set.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import com.google.android.gms.common.api.GoogleApiClient;

public class GoogleSignInApi {
    private static GoogleSignInAccount testAccount;

    /** Test call: the account the user picks in the sign-in screen (null: the user cancels). */
    public static synchronized void setTestAccount(GoogleSignInAccount account) { testAccount = account; }

    public static synchronized GoogleSignInAccount getTestAccount() { return testAccount; }

    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN").setPackage("com.google.android.gms");
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) { return new GoogleSignInResult(getTestAccount()); }
}
