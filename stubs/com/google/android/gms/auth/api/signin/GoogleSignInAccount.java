// Stand-in for Google Sign-In's GoogleSignInAccount: the id token and e-mail of a signed-in Google account.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String idToken, email;

    public GoogleSignInAccount(String idToken, String email) { this.idToken = idToken; this.email = email; }

    public String getIdToken() { return idToken; }

    public String getEmail() { return email; }
}
